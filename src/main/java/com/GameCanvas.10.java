package com;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas
  extends Canvas
  implements GameListener, ActionTable, Updatable, GameData, Runnable
{
  AppMIDlet midlet;
  public static GameCanvas instance;
  int screenWidth;
  int score;
  Quest quest;
  private int saveExtra;
  private Overlay overlay;
  private Scene scene;
  private Panel[] effects3;
  private int frameIndex = 0;
  private Background background;
  private Dialog2 dialog;
  private QuestLog dialog2;
  private boolean upHeld;
  private boolean downHeld;
  private boolean fireHeld;
  private boolean altHeld;
  private boolean fireHeld2;
  private boolean attacking;
  private boolean backTriggered;
  private boolean jumpHeld;
  private boolean attackHeld;
  private boolean jumpTriggered;
  private boolean fading;
  private boolean actionRequested;
  private boolean altTriggered;
  private boolean downTriggered;
  private boolean starHeld;
  private boolean starTriggered;
  private boolean poundHeld;
  private boolean poundTriggered;
  private boolean leftSoftHeld;
  private boolean rightSoftHeld;
  private boolean anyKeyPressed;
  private int tickCount;
  private int frameDelay;
  private int animFrame;
  int stage;
  private int pauseTick;
  private String title;
  private int loadStep;
  Image[] images;
  Image[] icons;
  String message;
  private int baseDelay = 30;
  private int cellHeight = 30;
  private int viewMode;
  private int chapterIndex2;
  private int achievementStage;
  private boolean flagFirstRun;
  private boolean cheatArmed;
  private boolean flagK;
  private boolean flagBoss;
  private int autoTickCount;
  private int autoTickDelay;
  private int autoTickElapsed;
  private int[][] monsterPaths;
  private int chapterIndex;
  int[][] inventory3;
  int[][] altMapGrid;
  int mapIndex;
  private boolean cutscenePlaying;
  private boolean fightWon;
  private int killCount;
  private int killCount2;
  Actor[] actors;
  private Actor[] npcs2;
  int activeIndex;
  private String[] menuItems;
  private String[] labels2;
  private int focusIndex;
  private String[][] labelGrid;
  public static int counter2;
  int attackStat;
  int bonusLevel;
  private String[] listLabels;
  private int[] listOrder;
  private String[] itemLines;
  String[] labels;
  private Callback viewAction;
  private Callback failEffect;
  int[][] grid;
  private int padY;
  private int padZ;
  private int itemType;
  private int marginX;
  private int hodeState;
  private int pauseTimer;
  private int activeTab;
  private int scrollIndexA;
  int centerPos;
  private int cursorB;
  private int[][] activeEntries;
  private int questScroll;
  private int countA;
  private int indexA;
  private String[] chapterNames;
  
  private void updatePanels()
  {
    updateAnimation();
    if (this.backTriggered)
    {
      this.backTriggered = false;
      changeState(24, 0);
    }
    if (this.effects3 != null && this.effects3.length >= 3)
    {
      if ((this.upHeld) || (this.attackHeld))
      {
        this.attackHeld = false;
        this.upHeld = false;
        this.effects3[(this.focusIndex + 1)].selected = false;
        this.focusIndex = ((2 + --this.focusIndex) % 2);
        this.effects3[(this.focusIndex + 1)].selected = true;
      }
      if ((this.downHeld) || (this.downTriggered))
      {
        this.downTriggered = false;
        this.downHeld = false;
        this.attackHeld = false;
        this.upHeld = false;
        this.effects3[(this.focusIndex + 1)].selected = false;
        this.focusIndex = (++this.focusIndex % 2);
        this.effects3[(this.focusIndex + 1)].selected = true;
      }
    }
    if ((this.fireHeld) || (this.fading))
    {
      this.fading = false;
      this.fireHeld = false;
      this.effects3[0].scrollUp();
    }
    if ((this.altHeld) || (this.altTriggered))
    {
      this.altTriggered = false;
      this.altHeld = false;
      this.effects3[0].scrollDown();
    }
    if ((this.fireHeld2) || (this.actionRequested))
    {
      this.actionRequested = false;
      this.fireHeld2 = false;
      switch (this.focusIndex)
      {
      case 0: 
        boolean uploaded = ScoreUploader.instance.upload(this.midlet, this, 
          new StringBuffer().append("Thành tựu hiện tại").append(this.score).append("Điểm. Có tải thành tích lên mạng ko?").toString(), 
          "1X02", 
          new StringBuffer().append("").append(this.score).toString(), 
          "Phân tích dữ liệu tải lên");
        if (uploaded) {
          String[] messages = {
            "Tải lên thành công!", 
            "OK" };
        }
        break;
      case 1: 
        changeState(24, 0);
      }
    }
  }
  
  private void updateResult()
  {
    updateAnimation();
    if (this.backTriggered)
    {
      this.backTriggered = false;
      changeState(4, 0);
    }
    if ((this.fireHeld2) || (this.actionRequested))
    {
      this.actionRequested = false;
      this.fireHeld2 = false;
      switch (this.focusIndex)
      {
      case 0: 
        changeState(4, 0);
        break;
      }
    }
    if ((this.fireHeld) || (this.fading))
    {
      this.fading = false;
      this.fireHeld = false;
      this.effects3[0].scrollUp();
    }
    if ((this.altHeld) || (this.altTriggered))
    {
      this.altTriggered = false;
      this.altHeld = false;
      this.effects3[0].scrollDown();
    }
  }
  
  private void handleMenuCommand(String paramString)
  {
    if (paramString.equals("Quay lại game"))
    {
      changeState(19, 0);
      this.actors[this.activeIndex].clearInput();
    }
    else if (paramString.equals("Tự độn hồi phục"))
    {
      changeState(19, 22);
      this.actors[this.activeIndex].clearInput();
    }
    else if (paramString.equals("Đối thoại"))
    {
      this.actors[this.activeIndex].clearInput();
    }
    else if ((paramString.equals("Trị liệu")) || (paramString.equals("Xóa kỹ năng")) || (paramString.equals("Trọng trí thuộc tính")) || (paramString.equals("Mở kho")) || (paramString.equals("Nâng cấp lưu trữ")))
    {
      // these entries need no handling here
    }
    else if (paramString.equals("Mua đạo cụ"))
    {
      changeState(19, 16);
      this.actors[this.activeIndex].clearInput();
    }
    else if ((paramString.equals("Cường hóa trang bị")) || (paramString.equals("Yêu cầu nhiệm vụ")) || (paramString.equals("Thông tin nhân vật")) || (paramString.equals("Trạng thái nhân vật")) || (paramString.equals("Kỹ năng")) || (paramString.equals("Vật phẩm")) || (paramString.equals("DS nhiệm vụ")) || (paramString.equals("Quay lại thánh đường")))
    {
      // these entries need no handling here
    }
    else if (paramString.equals("Mua bí tịch"))
    {
      String[] entries = this.labelGrid[0];
      GameCanvas canvas = this;
      Callback[] actions = new Callback[entries.length];
      for (int i = 0; i < actions.length; i++)
      {
        if (!entries[i].equals("Học khinh công")) {
          if (entries[i].equals("Ko có tự thiên thư thượng")) {
            actions[i] = new BuyBookOneAction(canvas);
          } else if (entries[i].equals("K có Vô tự thiên thư hạ")) {
            actions[i] = new BuyBookTwoAction(canvas);
          } else if (entries[i].equals("Nhân đôi EXP")) {
            actions[i] = new BuyDoubleExpAction(canvas);
          } else if (entries[i].equals("Nhân đôi tiền")) {
            actions[i] = new BuyDoubleDropAction(canvas);
          } else if (entries[i].equals("10万游戏币")) {
            actions[i] = new BuyCoinsAction(canvas);
          } else if ((!entries[i].equals("Mua Tinh Phách toái phiến")) && (!entries[i].equals("Mua Viễn Cổ Tinh Phách"))) {
            actions[i] = new PurchaseAction(canvas);
          }
        }
      }
      if (canvas.dialog == null) {
        canvas.dialog = new Dialog2();
      }
      canvas.dialog.show(0, 0, entries, actions, canvas, 0);
    }
    else if (paramString.equals("Hệ thống"))
    {
      GameCanvas canvas = this;
      String[] source = this.labels2;
      canvas.menuItems = new String[source.length];
      for (int i = 0; i < canvas.menuItems.length; i++) {
        canvas.menuItems[i] = source[i];
      }
      changeState(19, 6);
    }
    else if (paramString.equals("Lưu tiến độ"))
    {
      changeState(19, 0);
      GameCanvas canvas = this;
      try
      {
        RecordStore store = RecordStore.openRecordStore("dcyy_rec", true);
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(localByteArrayOutputStream);
        dataOutputStream.writeInt(canvas.score);
        dataOutputStream.writeInt(canvas.chapterIndex2);
        dataOutputStream.writeInt(canvas.achievementStage);
        dataOutputStream.writeInt(canvas.attackStat);
        dataOutputStream.writeInt(canvas.bonusLevel);
        dataOutputStream.writeInt(canvas.baseDelay);
        dataOutputStream.writeInt(canvas.cellHeight);
        dataOutputStream.writeInt(canvas.saveExtra);
        dataOutputStream.writeInt(canvas.hodeState);
        dataOutputStream.writeInt(canvas.marginX);
        dataOutputStream.writeInt(canvas.pauseTimer);
        dataOutputStream.writeInt(canvas.killCount2);
        dataOutputStream.writeInt(canvas.killCount);
        int actorCount = canvas.actors.length;
        dataOutputStream.writeInt(actorCount);
        for (int i1 = 0; i1 < actorCount; i1++)
        {
          dataOutputStream.writeInt(canvas.actors[i1].x);
          dataOutputStream.writeInt(canvas.actors[i1].y);
          dataOutputStream.writeInt(canvas.actors[i1].homeX);
          dataOutputStream.writeInt(canvas.actors[i1].homeY);
          dataOutputStream.writeInt(canvas.actors[i1].state);
          dataOutputStream.writeInt(canvas.actors[i1].direction);
          dataOutputStream.writeInt(canvas.actors[i1].hp);
          dataOutputStream.writeInt(canvas.actors[i1].level);
          dataOutputStream.writeInt(canvas.actors[i1].mp);
          dataOutputStream.writeInt(canvas.actors[i1].maxMp);
          dataOutputStream.writeInt(canvas.actors[i1].exp);
          dataOutputStream.writeBoolean(canvas.actors[i1].alive);
          dataOutputStream.writeBoolean(canvas.actors[i1].visible);
        }
        int npcCount = 0;
        if (canvas.npcs2 != null) {
          npcCount = canvas.npcs2.length;
        }
        dataOutputStream.writeInt(npcCount);
        for (int i2 = 0; i2 < npcCount; i2++)
        {
          dataOutputStream.writeInt(canvas.npcs2[i2].x);
          dataOutputStream.writeInt(canvas.npcs2[i2].y);
          dataOutputStream.writeInt(canvas.npcs2[i2].homeX);
          dataOutputStream.writeInt(canvas.npcs2[i2].homeY);
          dataOutputStream.writeInt(canvas.npcs2[i2].state);
          dataOutputStream.writeInt(canvas.npcs2[i2].direction);
          dataOutputStream.writeInt(canvas.npcs2[i2].hp);
          dataOutputStream.writeInt(canvas.npcs2[i2].level);
          dataOutputStream.writeInt(canvas.npcs2[i2].mp);
          dataOutputStream.writeInt(canvas.npcs2[i2].maxMp);
          dataOutputStream.writeInt(canvas.npcs2[i2].exp);
          dataOutputStream.writeBoolean(canvas.npcs2[i2].alive);
          dataOutputStream.writeBoolean(canvas.npcs2[i2].visible);
        }
        dataOutputStream.writeBoolean(canvas.flagFirstRun);
        dataOutputStream.writeBoolean(canvas.cheatArmed);
        dataOutputStream.writeBoolean(canvas.flagK);
        dataOutputStream.writeBoolean(canvas.flagBoss);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].hp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].maxHp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].mp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].maxMp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].attack);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].defense);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].agility);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].luck);
        for (int i3 = 0; i3 < canvas.monsterPaths.length; i3++) {
          for (int i4 = 0; i4 < canvas.monsterPaths[i3].length; i4++) {
            dataOutputStream.writeInt(canvas.monsterPaths[i3][i4]);
          }
        }
        int skillCount = canvas.actors[canvas.activeIndex].skills.length;
        dataOutputStream.writeInt(skillCount);
        for (int i6 = 0; i6 < skillCount; i6++) {
          dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].skills[i6]);
        }
        int itemCount = canvas.actors[canvas.activeIndex].items.length;
        dataOutputStream.writeInt(itemCount);
        for (int i8 = 0; i8 < itemCount; i8++) {
          dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].items[i8]);
        }
        dataOutputStream.writeBoolean(canvas.actors[canvas.activeIndex].mounted);
        for (int i9 = 0; i9 < canvas.inventory3.length; i9++) {
          for (int i10 = 0; i10 < canvas.inventory3[i9].length; i10++) {
            dataOutputStream.writeInt(canvas.inventory3[i9][i10]);
          }
        }
        int questCount = QuestLog.count();
        dataOutputStream.writeInt(questCount);
        for (int i12 = 0; i12 < questCount; i12++)
        {
          dataOutputStream.writeInt(canvas.dialog2.getId(i12));
          dataOutputStream.writeInt(canvas.dialog2.getStage(i12));
          dataOutputStream.writeInt(canvas.dialog2.getProgress(i12));
          dataOutputStream.writeInt(canvas.dialog2.getTarget(i12));
          dataOutputStream.writeInt(canvas.dialog2.getReward(i12));
        }
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        if (store.getNumRecords() == 0) {
          store.addRecord(arrayOfByte, 0, arrayOfByte.length);
        } else {
          store.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
        }
        store.closeRecordStore();
        localByteArrayOutputStream.close();
        dataOutputStream.close();
      }
      catch (RecordStoreFullException localRecordStoreFullException)
      {
        localRecordStoreFullException.printStackTrace();
      }
      catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
      {
        localRecordStoreNotFoundException.printStackTrace();
      }
      catch (RecordStoreException localRecordStoreException)
      {
        localRecordStoreException.printStackTrace();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      showMessage(new String[] { "Đã lưu!", "Quay lại" }, 2, 0);
    }
    else if (paramString.equals("Túi"))
    {
      changeState(19, 16);
      this.actors[this.activeIndex].clearInput();
    }
    else if (paramString.equals("Cài đặt"))
    {
      changeState(19, 3);
    }
    else if (paramString.equals("Quay lại menu"))
    {
      changeState(19, 0);
      GameCanvas canvas = this;
      Callback[] actions = new Callback[2];
      actions[0] = new ReturnToMenuAction(canvas);
      actions[1] = new CloseDialogAction(canvas);
      if (canvas.dialog == null) {
        canvas.dialog = new Dialog2();
      }
      String[] texts = { "Có quay lại Menu không?", "OK", "Quay lại" };
      canvas.dialog.show(2, 0, texts, actions, canvas, 0);
    }
    else if (paramString.equals("Xem thành tích"))
    {
      changeState(19, 24);
    }
    else if (paramString.equals("Trợ giúp"))
    {
      changeState(19, 4);
    }
    else
    {
      changeState(19, 0);
      this.actors[this.activeIndex].clearInput();
    }
  }
  
  private void tickAutoAction()
  {
    if (this.autoTickCount > 0) {
      if (this.autoTickElapsed++ > this.autoTickDelay)
      {
        this.autoTickElapsed = 0;
        try
        {
          updateGame();
        }
        catch (Exception localException)
        {
          System.out.println(localException.toString());
        }
        this.autoTickCount -= 1;
        if (this.autoTickCount == 0) {
          if (this.fightWon) {
            changeState(-1, 9);
          } else {
            this.cutscenePlaying = false;
            changeState(6, 11);
          }
        }
      }
    }
  }
  
  private void showHint(int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      showDialog("");
      break;
    case 1: 
      showDialog("Nhấn phím mũi tên để đổi vũ khí");
      break;
    case 2: 
      showDialog("Nhấn OK để luyện hóa \"Ỷ Thiên kiếm\"");
      break;
    case 3: 
      showDialog("Nhấn OK để luyện hóa Ỷ Thiên kiếm vi\" Tinh phẩm\"");
      break;
    case 4: 
      showDialog("Nhấn phím OK để quay lại luyện hóa");
      break;
    case 5: 
      showDialog("Ấn phím quay lại để quay lại game");
    }
  }
  
  private void refreshList()
  {
    int cursor = 0;
    int maxIndex = 0;
    switch (this.activeTab)
    {
    case 1: 
    {
      cursor = this.countA;
      String[] entries;
      int entryCount;
      if ((this.chapterIndex >= 0) && (this.chapterIndex < ActionTable.chapterEntries.length) && (0 != (entryCount = ActionTable.chapterEntries[this.chapterIndex].length)))
      {
        String[] s = new String[entryCount];
        for (int k = 0; k < entryCount; k++)
        {
          int entry;
          if ((0 <= (entry = ActionTable.chapterEntries[this.chapterIndex][k])) && (entry < ActionTable.entryTexts.length)) {
            s[k] = ActionTable.entryTexts[entry][0];
          }
        }
        entries = s;
      }
      else
      {
        entries = null;
      }
      this.labels = entries;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.countA = MathUtil.clamp(cursor, maxIndex);
      break;
    }
    case 2: 
      cursor = this.scrollIndexA;
      this.labels = buildNameList(this.inventory3);
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.scrollIndexA = MathUtil.clamp(cursor, maxIndex);
      break;
    case 3: 
      cursor = this.centerPos;
      this.labels = this.chapterIndex < 2 ? null : this.chapterNames;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.centerPos = MathUtil.clamp(cursor, maxIndex);
      break;
    case 4: 
    {
      cursor = this.cursorB;
      String[] names;
      if (this.activeEntries == null)
      {
        names = null;
      }
      else
      {
        int entryCount;
        if ((entryCount = this.activeEntries.length) == 0)
        {
          names = null;
        }
        else
        {
          String[] s = new String[entryCount];
          for (int k = 0; k < entryCount; k++)
          {
            int itemId = this.activeEntries[k][0];
            int index = lookupItemIndex(itemId);
            int row = GameData.itemInfo[index][2];
            int column = GameData.itemInfo[index][1];
            s[k] = GameData.itemNames[row][column][0];
          }
          names = s;
        }
      }
      this.labels = names;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.cursorB = MathUtil.clamp(cursor, maxIndex);
      break;
    }
    case 5: 
      cursor = this.questScroll;
      this.labels = this.itemLines;
      break;
    case 6: 
      cursor = this.indexA;
      this.labels = buildNameList(this.altMapGrid);
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.cursorB = MathUtil.clamp(cursor, maxIndex);
    }
    // Tab order: tabs before the active one, then the later ones in reverse, the active one last
    int tab = this.activeTab;
    this.listOrder = new int[this.listLabels.length];
    int pos = 0;
    for (int k = 0; k < this.listLabels.length; k++) {
      if (k < tab) {
        this.listOrder[(pos++)] = k;
      }
    }
    for (int k = this.listLabels.length - 1; k >= 0; k--) {
      if (k > tab) {
        this.listOrder[(pos++)] = k;
      }
    }
    this.listOrder[pos] = tab;
    buildTooltip(this.activeTab, cursor);
  }
  
  private int initMapView(int index, int itemType, int padZ, int padY)
  {
    if ((index >= 0) && (index < GameData.mapGrids.length))
    {
      this.grid = GameData.mapGrids[index];
      this.padY = padY;
      this.padZ = padZ;
      this.itemType = itemType;
      int i = index;
      int i_0 = padY;
      if (padZ == 0) {
        this.viewAction = new GridAction(this, i, i_0);
      } else if (padZ == 1) {
        this.viewAction = new GridAltAction(this, i, i_0);
      }
      this.failEffect = new GridFailAction(this, i);
      return 18;
    }
    return 1;
  }
  
  private String[] buildNameList(int[][] grid2d)
  {
    if (this.chapterIndex < 2) {
      return null;
    }
    int i = findEmptySlot(grid2d);
    if (i == 0) {
      return null;
    }
    String[] labelsOut = new String[i];
    for (int k = 0; k < i; k++) {
      labelsOut[k] = nameOf(grid2d[k][0]);
    }
    return labelsOut;
  }
}
