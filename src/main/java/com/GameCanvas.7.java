package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas
  extends Canvas
  implements Constants, ActionTable, Updatable, GameData, Runnable
{
  AppMIDlet midlet;
  private boolean running = true;
  
  int screenWidth;
  
  int screenHeight;
  int score;
  TileMap map;
  ChatBox buffer;
  GraphicsUtil utils;
  private boolean dirty;
  private int charge = 0;
  private Dialog2 dialog;
  private boolean upHeld;
  private boolean fireHeld;
  private boolean altHeld;
  private boolean fireHeld2;
  private boolean inMenu;
  private boolean backTriggered;
  private boolean attackHeld;
  private boolean fading;
  private boolean actionRequested;
  private boolean altTriggered;
  int cameraY2;
  private Image titleImage;
  private Image[] characterImages;
  private Image footerImage;
  private Image[] buttonImages;
  Image[] iconImages;
  private int titleY;
  private int menuY;
  private int lastSelect;
  private String[] mainMenuItems = { "Bắt đầu", "Tiếp tục", "Cài đặt", "Xem thành tích", "Trợ giúp", "Thông tin", "Thoát" };
  String message;
  private int charIndex;
  private boolean continueGame;
  private boolean flagB;
  private int pendingAction;
  int[][] inventory3;
  private boolean fightWon;
  int attackStat;
  int bonusLevel;
  private boolean fadeSkip;
  private Image bannerImage;
  private Image[] bannerFrames;
  private int animFrame2;
  private int bannerX;
  private int animTimer;
  private int[] bannerHeights;
  private boolean bannerDone;
  private int lastMenu;
  private int fontIndex;
  private int rowCount;
  private int alpha;
  private int pos1;
  private int pos2;
  private boolean flagW;
  private int animFrame3;
  int cursorX;
  private Callback labelA;
  private Callback failEffect;
  int[][] grid;
  private int itemType;
  private int padY;
  private int padZ;
  int gridW;
  int frameTimer;
  boolean busy;
  private boolean flagY;
  boolean isPaused2;
  private boolean flagZ;
  private int highlightTimer;
  private int cursorB;
  int baseIndex;
  
  private void updateState()
  {
    switch (this.cursorX)
    {
    case 0: 
      if (this.padY == 1)
      {
        this.gridW = 1;
        this.cursorX = 2;
        this.isPaused2 = true;
      }
      else if (this.padY == 0)
      {
        this.cursorX = 1;
        this.flagY = true;
      }
      break;
    case 1: 
      if (this.flagY)
      {
        // largest count the held materials allow, 0 when nothing is needed
        int[][] needs = this.grid;
        int n2;
        if ((needs != null) && (needs.length != 0))
        {
          n2 = 99;
          for (int k = 0; k < needs.length; k++)
          {
            int id = needs[k][0];
            int per = needs[k][1];
            if (per > 0)
            {
              int v = getValueOf(id, this.inventory3) / per;
              n2 = GraphicsUtil.min(n2, v);
            }
          }
        }
        else
        {
          n2 = 0;
        }
        showQuantityDialog(9, 1, 1, n2, "");
        this.flagY = false;
      }
      else
      {
        this.cameraY2 = 19;
      }
      break;
    case 2: 
      if (this.isPaused2)
      {
        Callback[] ok = new Callback[2];
        ok[0] = new RefineCheckAction(this);
        ok[1] = new NoAction(this);
        if (this.dialog == null) {
          this.dialog = new Dialog2();
        }
        String desc = "";
        switch (this.padY)
        {
        case 0: 
          desc = desc + describeItem(this.itemType, 0, false);
          desc = desc + "|Đơn" + describeTraining(this.cursorB);
          desc = desc + "|Luyện hóa" + this.gridW + "Cái";
          break;
        case 1: 
          desc = desc + describeAttribute(this.itemType);
        }
        String[] items = { desc, "OK", "Hủy bỏ" };
        
        this.dialog.open(1, 0, items, ok, this, 0);
        this.isPaused2 = false;
      }
      else
      {
        this.cameraY2 = 19;
      }
      break;
    case 3: 
      this.frameTimer += 2;
      if (this.frameTimer >= 100)
      {
        this.frameTimer = 100;
        this.cursorX = 4;
        this.flagZ = true;
        this.busy = false;
        if (this.baseIndex == 3)
        {
          this.baseIndex = 4;
          showHint(this.baseIndex);
        }
      }
      if ((this.baseIndex == 0) && ((this.fireHeld2) || (this.actionRequested) || (this.backTriggered)))
      {
        this.backTriggered = false;
        this.actionRequested = false;
        this.fireHeld2 = false;
        this.cameraY2 = 19;
        this.busy = false;
        showMessage(new String[] { "Hủy luyện hóa" }, 2, 0);
      }
      break;
    case 4: 
      if (this.flagZ)
      {
        boolean[] ok = new boolean[this.gridW];
        int m = 0;
        int k = 0;
        for (int j = 0; j < this.gridW; j++)
        {
          int n = GraphicsUtil.random(0, 100);
          if (n <= this.padZ)
          {
            ok[j] = true;
            this.labelA.execute(null, this);
            m++;
            System.out.println(n + "/" + this.padZ + "Luyện hóa thành công" + j);
          }
          else
          {
            ok[j] = false;
            this.failEffect.execute(null, this);
            k++;
            System.out.println(n + "/" + this.padZ + "Luyện hóa thất bại" + j);
          }
        }
        Callback[] ok2 = new Callback[1];
        ok2[0] = new ConfirmAction(this);
        if (this.dialog == null) {
          this.dialog = new Dialog2();
        }
        String desc2 = "";
        if (m > 0)
        {
          if (this.padY == 0)
          {
            desc2 = desc2 + "Luyện hóa thành công" + m + "Cái" + nameOf(this.itemType) + "！";
            desc2 = desc2 + "|Tiêu hao";
            for (int n = 0; n < this.grid.length; n++) {
              desc2 = desc2 + "|" + m * this.grid[n][1] + "Cái" + nameOf(this.grid[n][0]);
            }
          }
          else
          {
            if (this.itemType != 1)
            {
              int attr = this.attackStat;
              desc2 = desc2 + "Hợp thành thành công" + GameData.names[attr] + "\u1ef6 Thiên kiếm" + "！";
            }
            else
            {
              int attr = this.bonusLevel;
              desc2 = desc2 + "Hợp thành thành công" + GameData.names[attr] + "Đồ Long đao" + "！";
            }
            desc2 = desc2 + "|Tiêu hao";
            for (int n = 0; n < this.grid.length; n++) {
              desc2 = desc2 + "|" + this.grid[n][1] * m + "Cái" + nameOf(this.grid[n][0]);
            }
          }
        }
        if (k > 0)
        {
          if (this.padY == 0) {
            desc2 = desc2 + "|Luyện hóa thất bại" + k + "Lần";
          } else {
            desc2 = desc2 + "|Luyện hóa thất bại!";
          }
          desc2 = desc2 + "|Tiêu hao";
          for (int n = 0; n < this.grid.length; n++) {
            desc2 = desc2 + "|" + k * this.grid[n][1] + "Cái" + nameOf(this.grid[n][0]);
          }
        }
        String[] items2 = { desc2, "OK" };
        
        this.dialog.open(1, 0, items2, ok2, this, 0);
        this.flagZ = false;
      }
      else
      {
        this.cameraY2 = 19;
      }
      break;
    }
  }
  
  private void updateBanner()
  {
    if (this.bannerDone)
    {
      setCaptions("", "Quay lại");
      if (this.backTriggered)
      {
        this.backTriggered = false;
        advanceScript();
        changeState(20, 0);
        setCaptions("", "");
      }
    }
    else
    {
      setCaptions("", "Bỏ qua");
      int w = this.bannerImage.getWidth();
      if (this.backTriggered)
      {
        this.backTriggered = false;
        
        this.animFrame2 = 127;
        this.animTimer = 10;
        
        this.bannerX = (this.screenWidth - w);
        for (int k = this.bannerFrames.length - 1; k >= 0; k--)
        {
          int height = this.bannerFrames[k].getHeight();
          this.bannerHeights[k] = height;
        }
        this.bannerDone = true;
      }
    }
  }
  
  private void handleStartInput()
  {
    if (this.backTriggered)
    {
      this.backTriggered = false;
      this.charge = 0;
      ((MusicPlayer) null).start();
      this.charge = 0;
      this.dirty = true;
      startStage(-1, 4, 2);
    }
    if (this.inMenu)
    {
      this.inMenu = false;
      ((MusicPlayer) null).start(0);
      this.charge = 60;((MusicPlayer) null).seek(this.charge);
      this.dirty = true;
      startStage(-1, 4, 2);
    }
  }
  
  private void updateMenu()
  {
    int limit = GraphicsUtil.clamp(this.screenHeight, 5, 320);
    if ((this.titleImage != null) && (this.alpha >= 255) && (this.titleY < this.titleImage.getHeight() + limit))
    {
      int d = this.titleImage.getHeight() + limit - this.titleY;
      this.titleY += d / 3;
    }
    if ((this.footerImage != null) && (this.alpha >= 255) && (this.menuY > this.screenHeight - this.footerImage.getHeight() - limit - 30))
    {
      int d = (this.menuY - (this.screenHeight - this.footerImage.getHeight() - limit - 30)) / 3;
      this.menuY -= (d > 0 ? d : 1);
      this.footerImage.getHeight();
    }
    this.menuY = ((this.screenHeight - 40));
    this.animFrame3 += 1;
    if (this.flagW) {
      if (this.highlightTimer++ > 2)
      {
        this.flagW = false;
        this.highlightTimer = 0;
      }
    }
    if ((this.fadeSkip) && (this.alpha < 255)) {
      this.alpha = 255;
    }
    int baseY = 0;
    if ((this.characterImages != null) && (this.characterImages[0] != null))
    {
      int bh = this.characterImages[0].getHeight();
      baseY = this.screenHeight - bh >> 1;
      if (this.fontIndex == 0) {
        this.fontIndex = baseY;
      }
    }
    // bob up and down around baseY
    if (this.lastMenu == -1) {
      if (this.pos1++ > this.pos2)
      {
        this.pos1 = 0;
        if (this.fontIndex > baseY - this.rowCount) {
          this.fontIndex -= 1;
        } else {
          this.lastMenu = 1;
        }
      }
    }
    else if (this.pos1++ > this.pos2)
    {
      this.pos1 = 0;
      if (this.fontIndex < baseY + this.rowCount)
      {
        this.fontIndex += 1;
      }
      else
      {
        this.lastMenu = -1;
      }
    }
    if ((this.upHeld) || (this.attackHeld))
    {
      this.attackHeld = false;
      this.upHeld = false;
    }
    if ((this.fireHeld) || (this.fading))
    {
      this.fading = false;
      this.fireHeld = false;
      this.flagW = true;
      this.lastSelect = ((this.mainMenuItems.length + --this.lastSelect) % this.mainMenuItems.length);
    }
    if ((this.altHeld) || (this.altTriggered))
    {
      this.altTriggered = false;
      this.altHeld = false;
      this.flagW = true;
      this.lastSelect = (++this.lastSelect % this.mainMenuItems.length);
    }
    if ((this.fireHeld2) || (this.actionRequested))
    {
      this.actionRequested = false;
      this.fireHeld2 = false;
      if (this.mainMenuItems[this.lastSelect].equals("Bắt đầu"))
      {
        this.continueGame = (this.flagB = false);
        changeState(-1, 9);
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Tiếp tục")) {
        try
        {
          RecordStore rs = RecordStore.openRecordStore("dcyy_rec", true);
          int n = rs.getNumRecords();
          if (n > 0)
          {
            this.continueGame = true;
            this.flagB = false;
            changeState(-1, 9);
          }
          else
          {
            showMessage(new String[] { "Không có lưu trữ", "Quay lại" }, 2, 0);
          }
          rs.closeRecordStore();
        }
        catch (RecordStoreFullException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreNotFoundException e)
        {
          e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
          e.printStackTrace();
        }
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Xem thành tích"))
      {
        changeState(0, 24);
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Trợ giúp"))
      {
        changeState(0, 4);
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Thông tin"))
      {
        changeState(0, 5);
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Cài đặt"))
      {
        changeState(0, 3);
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Thú vị hơn"))
      {
        this.running = false;
        this.midlet.url = "http://portal.example";
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Thoát"))
      {
        SaveStore.Launcher.owner = 1;
        SaveStore.Launcher.launch(this.midlet, this, "YOUR_APP_ID", "Một chuyến thăm", "10", this.screenWidth, this.screenHeight, -6, -7);
        
        this.running = false;
      }
      else if (this.mainMenuItems[this.lastSelect].equals("Diễn đàn"))
      {
        SaveStore.Launcher.owner = 0;
        SaveStore.Launcher.launch(this.midlet, this, "YOUR_APP_ID", "Một chuyến thăm", "10", this.screenWidth, this.screenHeight, -6, -7);
      }
    }
  }
  
  private void slideIn()
  {
    if (this.charIndex < this.screenHeight >> 1)
    {
      int d = (this.screenHeight >> 1) - this.charIndex;
      this.charIndex += (d /= 3);this.charIndex += (d == 0 ? 1 : 0);
    }
    else
    {
      changeState(9, 0);
      if (this.continueGame) {
        startStage(2, 3, 2);
      } else if (this.fightWon) {
        startStage(3, 12, 0);
      } else {
        resetState();startStage(2, 3, 2);
      }
    }
  }
}
