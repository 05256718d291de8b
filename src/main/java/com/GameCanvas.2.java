package com;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas extends Canvas implements Constants, ActionTable,Updatable,GameData, Runnable {
    AppMIDlet midlet;
    public static GameCanvas instance;

    int screenWidth;
    int screenHeight;

    int score;
    private Dialog dialog2;

    Image[] itemIcons;

    private int baseDelay = 30;
    private int count = baseDelay;

    private int cellHeight = 30;
    private int currentMaxDelay = cellHeight;

    private int pendingAction;
    private int chapterIndex2;

    private int achievementStage;

    private boolean flagFirstRun;

    private int cheatStep;

    private boolean cheatArmed;

    private boolean flagK;

    private boolean flagBoss;

    private int[] cellX;
    private int[] cellY;

    private boolean autoAttack;

    private int baseDamage;

    private int baseDefense;

    private int atk;

    private int def;

    //bang gia tri

    private int[][] monsterPaths;

    private int bonusHp;
    private int bonusMp;

    private int bonusAtk;

    private int bonusDef;


    private int[][] cursorPos;

    private int[][] gridSizes;

//tui do
    int[][] inventory3;

    private int[][] equipLevels;

    private int[][] gemLevels;

    int[][] altMapGrid;

    private int[][] layout6;

    Actor[] actors;
    private int[] actorOrder;
    private int actorCount;
    private int infoRow;
    private int[] order;
    private int hintStep;

    private int atkBase;
    private int atkBonus;

    private int defBonus;

    private int savedOffsetY;




    private int hpBonus;
    private int mpBonus;
    private int luckBonus;


    private Button[] enemies;
    private Button[] allies;
    int attackStat;
    int bonusLevel;
    private int fadeLevel;

    private int[][] activeEntries;

    private int cameraX2;
    private int cameraY;

    private String infoText;


    private void buildActiveEntries() {
        Vector vector = new Vector();
        for (int i = 0; i < GameData.ITEM_TABLE.length; i++) {
            if (GameData.ITEM_TABLE[i][7] >= 0) {
                int[] item = new int[3];
                item[0] = GameData.ITEM_TABLE[i][0];
                item[1] = GameData.ITEM_TABLE[i][7];
                item[2] = GameData.ITEM_TABLE[i][8];
                vector.addElement(item);
            }
        }
        if (vector.size() > 0) {
            activeEntries = new int[vector.size()][3];
            for (int i2 = 0; i2 < activeEntries.length; i2++) {
                int[] ints = (int[]) vector.elementAt(i2);
                activeEntries[i2][0] = ints[0];
                activeEntries[i2][1] = ints[1];
                activeEntries[i2][2] = ints[2];
            }
        }
    }

    private void resetState() {
        this.score = 0;
        this.chapterIndex2 = 1;
        this.achievementStage = 0;
        this.hintStep = 0;
        this.atkBase = 0;
        this.baseDelay = 30;
        this.count = this.baseDelay;
        this.cellHeight = 80;
        this.currentMaxDelay = this.cellHeight;
        this.attackStat = 0;
        this.bonusLevel = 0;
        this.flagFirstRun = false;
        this.cheatStep = 66;
        this.cheatArmed = false;
        this.flagK = true;
        this.flagBoss = false;
        this.atkBonus = 0;
        this.defBonus = 0;
        this.savedOffsetY = 1;
        this.hpBonus = 0;
        this.mpBonus = 0;
        this.luckBonus = 0;
        this.enemies = null;
        this.allies = null;
        this.baseDamage = 1;
        this.baseDefense = 0;
        this.atk = -1;
        this.def = -1;
        this.bonusDef = 0;
        this.bonusAtk = 0;
        this.bonusHp = 0;
        this.bonusMp = 0;
        this.monsterPaths = new int[ActionTable.ENTRIES.length][];
        for (int i = 0; i < this.monsterPaths.length; i++) {
            this.monsterPaths[i] = new int[ActionTable.ENTRIES[i].length];
            for (int j = 0; j < this.monsterPaths[i].length; j++) {
                this.monsterPaths[i][j] = 1;
            }
        }

        this.cellX = null;
        this.cellY = null;

        this.autoAttack = false;
        this.gridSizes = new int[][] { { 12, 3 }, { 2, 3 }, { 2, 3 }, { 6, 8 }, { 6, 3 }, { 1, 1 } };
        this.inventory3 = null;
        if (this.inventory3 == null) {
            this.inventory3 = new int[this.gridSizes[0][0] * this.gridSizes[0][1]][3];
            for (int i2 = 0; i2 < this.inventory3.length; i2++) {
                for (int j2 = 0; j2 < this.inventory3[i2].length; j2++) {
                    this.inventory3[i2][j2] = -1;
                }
            }
            addSlot(this.inventory3, 0, 0, 0);
            compactSlots(this.inventory3);
        }
        this.equipLevels = null;
        if (this.equipLevels == null) {
            this.equipLevels = new int[this.gridSizes[2][0] * this.gridSizes[2][1]][3];
            for (int i3 = 0; i3 < this.equipLevels.length; i3++) {
                for (int j3 = 0; j3 < this.equipLevels[i3].length; j3++) {
                    this.equipLevels[i3][j3] = -1;
                }
            }
        }
        this.gemLevels = null;
        if (this.gemLevels == null) {
            this.gemLevels = new int[this.gridSizes[3][0] * this.gridSizes[3][1]][3];
            for (int i4 = 0; i4 < this.gemLevels.length; i4++) {
                for (int j4 = 0; j4 < this.gemLevels[i4].length; j4++) {
                    this.gemLevels[i4][j4] = -2;
                    if (i4 < 12) {
                        this.gemLevels[i4][j4] = -1;
                    }
                }
            }
        }
        if (this.altMapGrid == null) {
            this.altMapGrid = new int[this.gridSizes[4][0] * this.gridSizes[4][1]][3];
            for (int i5 = 0; i5 < this.altMapGrid.length; i5++) {
                for (int j5 = 0; j5 < this.altMapGrid[i5].length; j5++) {
                    this.altMapGrid[i5][j5] = -1;
                }
            }
            addSlot(this.altMapGrid, 10, 0, 0);
            addSlot(this.altMapGrid, 11, 0, 0);
            addSlot(this.altMapGrid, 12, 0, 0);
            addSlot(this.altMapGrid, 13, 0, 0);
            addSlot(this.altMapGrid, 14, 0, 0);
            addSlot(this.altMapGrid, 15, 0, 0);
            addSlot(this.altMapGrid, 16, 0, 0);
            addSlot(this.altMapGrid, 17, 0, 0);
            addSlot(this.altMapGrid, 18, 0, 0);
            addSlot(this.altMapGrid, 19, 0, 0);
            addSlot(this.altMapGrid, 718, 0, 0);
            addSlot(this.altMapGrid, 719, 0, 0);
            addSlot(this.altMapGrid, 720, 0, 0);
            addSlot(this.altMapGrid, 721, 0, 0);
            addSlot(this.altMapGrid, 722, 0, 0);
            addSlot(this.altMapGrid, 723, 0, 0);
            addSlot(this.altMapGrid, 724, 0, 0);
            addSlot(this.altMapGrid, 725, 0, 0);
            compactSlots(this.altMapGrid);
        }
        if (this.layout6 == null) {
            this.layout6 = new int[this.gridSizes[5][0] * this.gridSizes[5][1]][3];
            for (int i6 = 0; i6 < this.layout6.length; i6++) {
                for (int j6 = 0; j6 < this.layout6[i6].length; j6++) {
                    this.layout6[i6][j6] = -1;
                }
            }
        }
        this.cursorPos = null;
        if (this.cursorPos == null) {
            this.cursorPos = new int[2][2];
            for (int i7 = 0; i7 < this.cursorPos.length; i7++) {
                for (int j7 = 0; j7 < this.cursorPos[i7].length; j7++) {
                    this.cursorPos[i7][j7] = 0;
                    if (i7 == 1) {
                        this.cursorPos[i7][1] = 1;
                    }
                }
            }
        }
        compactSlots(this.inventory3);
        this.order = new int[3];
        for (int i8 = 0; i8 < this.order.length; i8++) {
            this.order[i8] = i8;
        }
    }

    private void loadGame() {
        try {
            RecordStore record = RecordStore.openRecordStore("dcyy_rec", true);
            if (record.getNumRecords() > 0) {
                byte[] data = record.getRecord(1);
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                DataInputStream stream = new DataInputStream(input);
                this.score = 0;
                this.chapterIndex2 = 0;
                this.achievementStage = 0;
                this.hintStep = 0;
                this.atkBase = 0;
                this.score = stream.readInt();
                this.chapterIndex2 = stream.readInt();
                this.achievementStage = stream.readInt();
                this.attackStat = stream.readInt();
                this.bonusLevel = stream.readInt();
                this.baseDelay = stream.readInt();
                this.cellHeight = stream.readInt();
                this.atkBonus = stream.readInt();
                this.defBonus = stream.readInt();
                this.savedOffsetY = stream.readInt();
                this.hpBonus = stream.readInt();
                this.mpBonus = stream.readInt();
                this.luckBonus = stream.readInt();
                int numButtons = stream.readInt();
                this.enemies = new Button[numButtons];
                for (int i = 0; i < numButtons; i++) {
                    int x = stream.readInt();
                    int y = stream.readInt();
                    int w = stream.readInt();
                    int h = stream.readInt();
                    int passId = stream.readInt();
                    int buttonId = stream.readInt();
                    int iconId = stream.readInt();
                    int dialogId = stream.readInt();
                    int mapId = stream.readInt();
                    int param1 = stream.readInt();
                    int param2 = stream.readInt();
                    boolean isPermanent = stream.readBoolean();
                    boolean isActive = stream.readBoolean();
                    this.enemies[i] = new Button(x, y, w, h, passId, buttonId, iconId, dialogId, mapId, param1, param2,
                            isPermanent, isActive);
                }
                int numNpcs = stream.readInt();
                System.out.println("Đọc số NPC" + numNpcs);

                if (numNpcs > 0) {
                    this.allies = new Button[numNpcs];
                    for (int i2 = 0; i2 < numNpcs; i2++) {
                        int x = stream.readInt();
                        int y = stream.readInt();
                        int w = stream.readInt();
                        int h = stream.readInt();
                        int passId = stream.readInt();
                        int buttonId = stream.readInt();
                        int iconId = stream.readInt();
                        int dialogId = stream.readInt();
                        int mapId = stream.readInt();
                        int param1 = stream.readInt();
                        int param2 = stream.readInt();
                        boolean isPermanent = stream.readBoolean();
                        boolean isActive = stream.readBoolean();
                        this.allies[i2] = new Button(x, y, w, h, passId, buttonId, iconId, dialogId, mapId, param1, param2,
                                isPermanent, isActive);
                    }
                }
                this.flagFirstRun = stream.readBoolean();
                this.cheatArmed = stream.readBoolean();
                this.flagK = stream.readBoolean();
                this.flagBoss = stream.readBoolean();
                this.baseDamage = stream.readInt();
                this.baseDefense = stream.readInt();
                this.atk = stream.readInt();
                this.def = stream.readInt();
                this.bonusHp = stream.readInt();
                this.bonusMp = stream.readInt();
                this.bonusAtk = stream.readInt();
                this.bonusDef = stream.readInt();
                for (int i3 = 0; i3 < this.monsterPaths.length; i3++) {
                    for (int j = 0; j < this.monsterPaths[i3].length; j++) {
                        this.monsterPaths[i3][j] = stream.readInt();
                    }
                }
                int cellXCount = stream.readInt();
                if (cellXCount > 0) {
                    this.cellX = new int[cellXCount];
                    for (int i5 = 0; i5 < cellXCount; i5++) {
                        this.cellX[i5] = stream.readInt();
                    }
                }
                int cellYCount = stream.readInt();
                if (cellYCount > 0) {
                    this.cellY = new int[cellYCount];
                    for (int i6 = 0; i6 < cellYCount; i6++) {
                        this.cellY[i6] = stream.readInt();
                    }
                }
                this.autoAttack = stream.readBoolean();
                for (int i7 = 0; i7 < this.inventory3.length; i7++) {
                    for (int j2 = 0; j2 < this.inventory3[i7].length; j2++) {
                        this.inventory3[i7][j2] = stream.readInt();
                    }
                }
                if (this.dialog2 == null) {
                    this.dialog2 = new Dialog();
                }
                int messageCount = stream.readInt();
                if (messageCount > 0) {
                    for (int i8 = 0; i8 < messageCount; i8++) {
                        int chapters = stream.readInt();
                        int x2 = stream.readInt();
                        int y2 = stream.readInt();
                        int leftKey = stream.readInt();
                        int rightKey = stream.readInt();
                        this.dialog2.addEntry(chapters, x2, y2, rightKey, leftKey, this);
                    }
                }
                record.closeRecordStore();
                input.close();
                stream.close();
            }
        } catch (RecordStoreFullException exception) {
            exception.printStackTrace();
        } catch (RecordStoreNotFoundException exception2) {
            exception2.printStackTrace();
        } catch (RecordStoreException exception3) {
            exception3.printStackTrace();
        } catch (IOException exception4) {
            exception4.printStackTrace();
        }
    }

    private static int loadSavedCount() {
        int totalRecords = 0;
        try {
            RecordStore record = RecordStore.openRecordStore("dcyy_rec", true);
            if (record.getNumRecords() > 0) {
                byte[] data = record.getRecord(1);
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                DataInputStream stream = new DataInputStream(input);
                stream.readInt();
                stream.readInt();
                totalRecords = stream.readInt();
                record.closeRecordStore();
                input.close();
                stream.close();
            }
        } catch (RecordStoreFullException exception) {
            exception.printStackTrace();
        } catch (RecordStoreNotFoundException exception2) {
            exception2.printStackTrace();
        } catch (RecordStoreException exception3) {
            exception3.printStackTrace();
        } catch (IOException exception4) {
            exception4.printStackTrace();
        }
        return totalRecords;
    }

    private int addSlot(int[][] grid, int itemId, int state, int count) {
        int ret = -1;
        int index = indexOf(itemId);
        if (index == -1) {
            return -2;
        }
        switch (GameData.ITEM_TABLE[index][2]) {
            case 0:
            case 2:
            case 3:
                for (int i = 0; i < grid.length; i++) {
                    if (grid[i][0] == itemId) {
                        grid[i][1] += state;
                        return 0;
                    }
                }
                break;
            case 4:
                for (int i2 = 0; i2 < grid.length; i2++) {
                    if (grid[i2][0] == itemId) {
                        grid[i2][1] += state;
                        return 0;
                    }
                }
                break;
        }
        int count2 = 0;
        int[][] inventory = grid;
        for (int[] x : inventory) {
            if (x[0] == -1) {
                count2++;
            }
        }
        if (count2 == 0) {
            return -1;
        }
        for (int j = 0; j < grid.length && ret != 0; j++) {
            if (grid[j][0] == -1) {
                grid[j][0] = itemId;
                grid[j][1] = state;
                grid[j][2] = count;
                ret = 0;
            }
        }
        compactSlots(inventory3);
        return ret;
    }

    private void compactSlots(int[][] grid) {
        int[][] inventory = grid;
        for (int i = 0; i < inventory.length; i++) {
            if (!(inventory[i][0] == -2 || inventory[i][0] != -1)) {
                for (int j = i + 1; j < inventory.length; j++) {
                    if (inventory[j][0] != -2 && inventory[j][0] != -1) {
                        inventory[i][0] = inventory[j][0];
                        inventory[i][1] = inventory[j][1];
                        inventory[i][2] = inventory[j][2];
                        inventory[j][0] = -1;
                        inventory[j][1] = -1;
                        inventory[j][2] = -1;
                        break;
                    }
                }
            }
        }
        int[][] n = grid;
        for (int sort = 0; sort < n.length; sort++) {
            if (!(n[sort][0] == -1 || n[sort][0] == -2)) {
                for (int next = sort + 1; next < n.length; next++) {
                    if (!(n[next][0] == -2 || n[sort][0] != n[next][0])) {
                        int type = GameData.ITEM_TABLE[indexOf(n[sort][0])][2];
                        switch (type) {
                            case 1:
                                break;
                            default:
                                n[sort][1] = n[sort][1] + n[next][1];
                                n[next][0] = -1;
                                n[next][1] = -1;
                                n[next][2] = -1;
                                break;
                        }
                    }
                }
            }
        }
        for (int i3 = 0; i3 < grid.length; i3++) {
            if (grid[i3][0] != -2) {
                for (int j2 = i3 + 1; j2 < grid.length; j2++) {
                    if (!(grid[j2][0] == -2 || grid[i3][0] < 0 || grid[j2][0] < 0 || grid[i3][0] <= grid[j2][0])) {
                        for (int k = 0; k < 3; k++) {
                            int temp = grid[i3][k];
                            grid[i3][k] = grid[j2][k];
                            grid[j2][k] = temp;
                        }
                    }
                }
            }
        }
    }


    private static String nameOf(int id) {
        String item = "";
        for (int i = 0; i < GameData.ITEM_TABLE.length; i++) {
            if (id == GameData.ITEM_TABLE[i][0]) {
                item = GameData.ITEM_TEXTS[GameData.ITEM_TABLE[i][2]][GameData.ITEM_TABLE[i][1]][0];
                break;
            }
        }
        return item;
    }


    private static String descriptionOf(int id) {
        String description = "";
        for (int i = 0; i < GameData.ITEM_TABLE.length; i++) {
            if (id == GameData.ITEM_TABLE[i][0]) {
                description = GameData.ITEM_TEXTS[GameData.ITEM_TABLE[i][2]][GameData.ITEM_TABLE[i][1]][1];
                break;
            }
        }
        return description;
    }

    public static int indexOf(int id) {
        int index = -1;
        for (int i = 0; i < GameData.ITEM_TABLE.length; i++) {
            if (id == GameData.ITEM_TABLE[i][0]) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void refreshVisible() {
        if (this.fadeLevel > 2) {
            return;
        }
        this.fadeLevel++;
        this.actorCount = 0;
        for (int i = 0; i < this.actors.length; i++) {
            if (this.actors[i] != null && (!this.actors[i].hidden || this.actors[i].alwaysShown)) {
                this.actorOrder[this.actorCount] = i;
                this.actorCount++;
            }
        }
    }

    private void setInfo(String infoText, int pageIndex, int delay, int delay2) {
        this.infoRow = pageIndex;
        this.infoText = infoText;
        this.cameraX2 = delay;
        this.cameraY = delay2;
    }
}
