package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {

    AppMIDlet midlet;
    public static GameCanvas instance;
    int screenWidth, screenHeight;
    int score;
    TileMap map;
    ChatBox buffer;
    GraphicsUtil utils;

    private int eventIndex;

    private Effect[] effects3;

    private Battle battle;
    private Dialog2 dialog;
    private SmsConfirmScreen mainMenu;

    private boolean fireHeld2;
    private boolean inMenu, isLoading, hasFocus;
    private int phase;

    private int battleTurn, battleRound;

    int cameraY2;

    private Image backgroundImage;
    Image[] iconImages;

    Image[] itemIcons;

    private int animFrame;
    String message;
    private int pendingAction, autoTickCount, autoTickDelay;

    private int chapterIndex;

    int[][] inventory3;
    private int[][] equipLevels;
    private int[][] gemLevels;
    int[][] altMapGrid;

    private int lastKey;
    int cursor;

    Actor[] actors;
    private Actor[] npcs2;

    private int infoRow;
    int activeIndex;
    public static int dropRate;
    private int defBase;
    private int loadingState;
    private String loadingText;
    private String[] hintTexts;
    int attackStat;
    int bonusLevel;

    private String[] descriptionLines;
    private int descriptionOffset;
    private String[] itemLines;
    String[] labels;
    private int panelWidth;
    int frameTimer;
    private int cameraX;
    private int[][] activeEntries;
    private int cameraX2;
    private int cameraY;

    private String infoText;

    private void buildTooltip(int kind, int index) {
        descriptionLines = null;
        String text = "";
        switch (kind) {
            case 1:
                text = ActionTable.actionInfo[index][1];
                break;
            case 2:
                int id = inventory3[index][0];
                text = descriptionOf(id);
                break;
            case 3:
                text = describeAttribute(index);
                break;
            case 4:
                text = describeTraining(index);
                break;
            case 5:
                String option = itemLines[index];
                text = (option.equals("Quay l\u1ea1i game")) ? "Quay l\u1ea1i game"
                        : (option.equals("Quay l\u1ea1i th\u00e1nh \u0111\u01b0\u1eddng")) ? "Ph\u1ee5c h\u1ed3i"
                        : (option.equals("L\u01b0u ti\u1ebfn \u0111\u1ed9")) ? "L\u01b0u ti\u1ebfn \u0111\u1ed9"
                        : (option.equals("T\u00fai")) ? "M\u1edf c\u1eeda h\u00e0ng \u0111\u1ea1o c\u1ee5"
                        : (option.equals("C\u00e0i \u0111\u1eb7t")) ? "C\u00e0i \u0111\u1eb7t \u00e2m thanh"
                        : (option.equals("Quay l\u1ea1i menu")) ? "Tho\u00e1t kh\u1ecfi menu"
                        : (option.equals("Tr\u1ee3 gi\u00fap")) ? "Tr\u1ee3 gi\u00fap"
                        : (option.equals("Mua b\u00ed t\u1ecbch")) ? "Mua b\u00ed t\u1ecbch tr\u00f2 ch\u01a1i"
                        : (option.equals("T\u1ef1 \u0111\u1ed9n h\u1ed3i ph\u1ee5c")) ? "T\u1ef1 \u0111\u1ed9ng b\u1ed5 sung c\u00e1c th\u00f4ng s\u1ed1"
                        : null;
                break;
            case 6:
                id = altMapGrid[index][0];
                text = descriptionOf(id);
                break;
        }
        if (text != null) {
            descriptionLines = GraphicsUtil.wrapText(text, Constants.font, this.panelWidth - 10);
        }

        descriptionOffset = 45;
    }

    private String describeTraining(int index) {
        int id = activeEntries[index][1];
        int rate = activeEntries[index][2];
        String text = "";
        text += "Luy\u1ec7n h\u00f3a c\u1ea7n|";
        text += describeRequirements(id, rate);
        return text;
    }

    private String describeRequirements(int descriptionID, int rate) {
        String text = "";
        int[][] rck = null;
        rck = GameData.recipes[descriptionID];
        int id, n;
        for (int i = 0; i < rck.length; i++) {
            id = rck[i][0];
            n = rck[i][1];
            text += nameOf(id) + " " + getValueOf(id, inventory3) + "/" + n + "|";
        }
        text += "T\u1ef7 l\u1ec7 th\u00e0nh c\u00f4ng" + rate + "%";
        return text;
    }

    private String describeAttribute(int index) {
        String text = "";
        int level = (index == 1) ? bonusLevel : attackStat;
        text += "Luy\u1ec7n h\u00f3a thu\u1ed9c t\u00ednh|";
        text += describeEffect(index, level);

        if (level >= 0 && level + 1 < 5) {
            text += "|C\u1ea5p ti\u1ebfp theo|" + describeEffect(index, level + 1);
            text += "|Luy\u1ec7n h\u00f3a c\u1ea7n|" + describeUpgrade(index, level + 1);
        }
        return text;
    }
    public static int getSkillCost(int level) {
        if (level > 0 && level < GameData.skillLevels.length) {
            return GameData.skillLevels[level][0];
        } else {
            return 0;
        }
    }
    public static int getSkillRange(int level) {
        if (level > 0 && level < GameData.skillLevels.length) {
            return GameData.skillLevels[level][1];
        } else {
            return 0;
        }
    }
    public static int getEffectCost(int level) {
        if (level > 0 && level < GameData.effectLevels.length) {
            return GameData.effectLevels[level][0];
        } else {
            return 0;
        }
    }
    public static int getEffectDuration(int level) {
        if (level > 0 && level < GameData.effectLevels.length) {
            return GameData.effectLevels[level][2];
        } else {
            return 0;
        }
    }

    private boolean meetsRequirements(int descriptionID) {
        if (descriptionID < 0 || descriptionID >= GameData.recipes.length) {
            return false;
        }
        int[][] rck = null;
        rck = GameData.recipes[descriptionID];
        int id, n;
        for (int i = 0; i < rck.length; i++) {
            id = rck[i][0];
            n = rck[i][1];
            if (getValueOf(id, inventory3) < n) {
                return false;
            }
        }
        return true;
    }

    private String describeUpgrade(int kind, int level) {
        String text = "";
        int[][] rck = null;
        int descriptionID = 0, rate = 0, count = 0;
        switch (kind) {
            case 0:
                descriptionID = GameData.skillLevels[level][2];
                rate = GameData.skillLevels[level][3];
                rck = GameData.recipes[descriptionID];
                count = rck.length;
                break;
            case 1:
                descriptionID = GameData.effectLevels[level][3];
                rate = GameData.effectLevels[level][4];
                rck = GameData.recipes[descriptionID];
                count = rck.length;
                break;
        }
        for (int i = 0; i < count; i++) {
            int id = rck[i][0];
            int n = rck[i][1];
            text += nameOf(id) + " " + getValueOf(id, inventory3) + "/" + n + "|";
        }
        text += "T\u1ef7 l\u1ec7 th\u00e0nh c\u00f4ng" + rate + "%";
        return text;
    }

    private static String describeEffect(int kind, int level) {
        String text = "";
        if (level < 0) {
            return "Kh\u00f4ng c\u00f3";
        }
        if (level >= 5) {
            return "\u0110\u00e3 \u0111\u1ea1t ph\u1ea9m ch\u1ea5t cao nh\u1ea5t";
        }
        int rck[] = null;
        switch (kind) {
            case 0:
                rck = GameData.skillLevels[level];
                if (rck.length == 0) {
                    return "Kh\u00f4ng c\u00f3";
                }
                int pro = rck[0];
                int c = rck[1];
                text += "N\u00e2ng l\u1ef1c c\u00f4ng k\u00edch" + pro + "\u0110i\u1ec3m, s\u1ed1 l\u01b0\u1ee3ng Tru Ti\u00ean ki\u1ebfm t" + c;
                break;
            case 1:
                rck = GameData.effectLevels[level];
                if (rck.length == 0) {
                    return "Kh\u00f4ng c\u00f3";
                }
                int t = rck[0];
                int p = rck[2];
                text += "T\u0103ng Di\u1ec7t th\u1ebf ma th\u00e2n k\u00e9o d\u00e0i th\u1eddi gian" + t + "Gi\u00e2y,  s\u00e1t th\u01b0\u01a1ng b\u1ea1o k\u00edch t\u0103ng" + p + "%";
                break;
        }
        return text;
    }

    private int getItemCount() {
        int number = 0;
        if (chapterIndex >= 0 && chapterIndex < ActionTable.chapterItems.length) {
            number = ActionTable.chapterItems[chapterIndex].length;
        }
        return number;
    }

    private static int findEmptySlot(int[][] slots) {
        if (slots == null) {
            return 0;
        }
        int i = 0;
        while (i < slots.length) {
            if (slots[i][0] < 0) {
                return i;
            }
            i++;
        }
        return slots.length;
    }

    public static int getValueOf(int id, int[][] slots) {
        if (slots == null) {
            return 0;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i][0] == id) {
                return slots[i][1];
            }
        }
        return 0;
    }

    private static void applyPenalty(int kind, int time) {
        if (time == 0) {
            return;
        }
        switch (kind) {
            case 0:
                ActionTable.statusValues[0] = ActionTable.statusValues[1] = ActionTable.statusValues[3] = ActionTable.statusValues[4] = 0;
                return;
            case 1:
                ActionTable.statusValues[2] = ActionTable.statusValues[2] / 2;
                ActionTable.statusValues[5] = ActionTable.statusValues[5] / 2;
                break;
        }
    }

    private void openActionMenu(String[] options) {
        Callback[] commands = new Callback[options.length];
        for (int i = 0; i < commands.length; i++) {
            if ((options[i].equals("Ch\u1ec9nh s\u1eeda")) || (options[i].equals("T\u00e1 h\u1ea1")) || (options[i].equals("Nhanh nh\u1eb9n"))) {
            } else if (options[i].equals("Xem")) {
                String[] xem = null;
                String desc = "";
                switch (lastKey) {
                    case 0:
                        desc = describeItem(altMapGrid[cursor][0], altMapGrid[cursor][2], true);
                        break;
                    case 1:
                        desc = describeItem(inventory3[cursor][0], inventory3[cursor][2], false);
                        break;
                    case 2:
                        desc = describeItem(equipLevels[cursor][0], equipLevels[cursor][2], false);
                        break;
                    case 3:
                        desc = describeItem(gemLevels[cursor][0], gemLevels[cursor][2], false);
                        break;
                    default:
                        break;
                }
                xem = new String[]{desc, "Quay l\u1ea1i"};
                commands[i] = new DetailItem(this, xem);
            } else if ((options[i].equals("V\u00e0o")) || (options[i].equals("L\u1ea5y ra")) || (options[i].equals("Th\u0103ng c\u1ea5p"))) {
            } else if (options[i].equals("B\u00e1n")) {
                commands[i] = new SellItemAction(this);
            } else if (options[i].equals("Mua")) {
                commands[i] = new BuyItemAction(this);
            } else if ((options[i].equals("C\u01b0\u1eddng h\u00f3a")) || (options[i].equals("Hu\u1ef7"))) {
            } else if (options[i].equals("S\u1eed d\u1ee5ng")) {
                commands[i] = new ItemUseAction(this);
            } else if (options[i].equals("Trang b\u1ecb")) {
            } else {
                commands[i] = new ActionItem(this);
            }
        }
        if (dialog == null) {
            dialog = new Dialog2();
        }
        dialog.show(0, 0, options, commands, this, 0);
    }

    private String describeItem(int id, int level, boolean trade) {
        String text = "";
        int index = indexOf(id);
        int d1 = GameData.items[index][1];

        if (level > 0) {
            text += " +" + level;
        }

        text += " " + GameData.itemNames[GameData.items[index][2]][d1][0];

        text += "| C\u1ea5p \u0111\u1ed9" + GameData.gradeNames[GameData.items[index][4]];
        if (!trade) {
            int val = GameData.items[index][3] / 2;
            text += "      Gi\u00e1" + val;
        } else {
            text += "      Gi\u00e1 mua" + GameData.items[index][3];
        }
        text += "||    " + descriptionOf(id);
        return text;
    }

    private void openSkillMenu(int no) {
        addSlot(inventory3, 0, no, 0);
    }

    private int useItem(int[][] slots, int itemId) {
        int i = 0;
        int actionID, index, param;
        while (i < slots.length) {
            index = indexOf(slots[i][0]);
            if (index >= 0) {
                if (GameData.items[index][2] == 1 || GameData.items[index][2] == 2) {
                    return 1;
                }
                else if (GameData.items[index][2] == 0) {
                    param = GameData.items[index][1];
                    actionID = GameData.consumables[param][0];
                    if (actionID == itemId) {
                        switch (actionID) {
                            case 0:
                                actors[activeIndex].setHealth(actors[activeIndex].health + (GameData.consumables[param][1]));
                                break;
                            case 1:
                                actors[activeIndex].setMana(actors[activeIndex].mana + (GameData.consumables[param][1]));
                                break;
                            default:
                                break;
                        }
                        reduceItem(slots, i, 1);

                        if (buffer != null) {
                            String text = GameData.itemNames[GameData.items[index][2]][GameData.items[index][1]][0];
                            System.out.println(text);
                            buffer.addMessage(Constants.font, "T\u1ef1 \u0111\u1ed9ng" + text, 0xFFFFFF, 255, false);
                        }

                        return 0;
                    }
                }
            }
            i++;
        }
        return 2;
    }

    private void reduceItem(int[][] slots, int index, int n) {
        if (n < slots[index][1]) {
            slots[index][1] -= n;
        } else {
            if (slots[index][0] == 0) {
                slots[index][1] -= n;
            } else {
                int[][] aux = slots;
                for (int c = 0; c < 3; c++) {
                    aux[index][c] = -1;
                }
            }
        }
        compactSlots(inventory3);
    }

    private void showQuantityDialog(int itemId, int quantity, int minNumber, int maxNumber, String label) {
        // so luong
        Callback[] commands = {new QuantityItem(this, itemId, label), new CancelItem(this)};
        if (dialog == null) {
            dialog = new Dialog2();
        }
        dialog.show(3, 0, new String[]{"S\u1ed1 l\u01b0\u1ee3ng", "OK", "H\u1ee7y b\u1ecf"}, commands, this, 0);
        dialog.quantity = quantity;
        dialog.minQuantity = minNumber;
        dialog.maxQuantity = maxNumber;
        dialog.items[0].text = "S\u1ed1 l\u01b0\u1ee3ng" + dialog.quantity;
    }

    private static int getQualityColor(int c) {
        int color = 0xFFFFFF;
        switch (c) {
            default:
            case 0:
                break;
            case 1:
                color = 0xFF00;
                break;
            // xanh
            case 2:
                color = 0xFF;
                break;
            // tim
            case 3:
                color = 0x8A00FF;
                break;
            case 4:
                // vang
                color = 0xF9AE0E;
                break;
        }
        return color;
    }

    private void showMessage(String[] message, int type, int nextState) {
        Callback[] commands = new Callback[message.length - 1];
        for (int i = 0; i < commands.length; i++) {
            commands[i] = new PlaceholderItem(this);
        }
        if (dialog == null) {
            dialog = new Dialog2();
        }
        int maxWidth = 999;
        if (message.length == 1) {
            maxWidth = 30 + message[0].length();

            int guideIndex = EventQueue.size();
            commands = new Callback[1];
            boolean isTip = false;
            if (eventIndex >= 0 && eventIndex < guideIndex) {
                EventQueue event = EventQueue.get(eventIndex);
                if (event.type.equals("tip")) {
                    isTip = true;
                }
            }
            commands[0] = new TipItem(this, isTip);
        }
        dialog.show(type, nextState, message, commands, this, maxWidth);
    }

    private void clearPopup() {
        if (battle != null && !battle.active) {
            battle = null;
        }
    }

    private void updateAnimation() {
        if (animFrame++ >= 9) {
            animFrame = 0;
        }
        if (effects3 != null) {
            for (int i = 0; i < effects3.length; i++) {
                if (effects3[i] != null) {
                    effects3[i].update();
                }
            }
        }
    }

    private void setPendingPosition(int n, int value) {
        if (autoTickCount > 0) {
            return;
        }
        autoTickCount = n;
        autoTickDelay = value;
    }

    private boolean canMoveTo(Actor target, int cont) {
        int h = target.y;
        if (target.elevated) {
            h = target.y - map.tileSize;
            if (!isWalkable(target.x, target.y)) {
                h -= map.tileSize;
            }
        }
        for (int col = h; col > target.y - 5; col -= map.tileSize) {
            if (!isWalkable(cont, col)) {
                return false;
            }
        }
        return true;
    }

    private boolean isWalkable(int x, int y) {
        int column = x / map.tileSize;
        int row = y / map.tileSize;
        if (column <= 0) {
            return false;
        }
        if (!map.isPassable(column, row)) {
            return false;
        }
        return true;
    }

    private void updateCamera() {
        int id = infoRow;
        if ("c".equals(infoText)) {
            if (id == -1) {
                id = activeIndex;
            }
            if (actors != null && id >= 0 && id < actors.length) {
                cameraX2 = actors[id].x;
                cameraY = actors[id].y;
            }
        } else if ("npc".equals(infoText)) {
            if (npcs2 != null && id >= 0 && id < npcs2.length) {
                cameraX2 = npcs2[id].x;
                cameraY = npcs2[id].y;
            }
        }
        map.scrollLayer(1, cameraX2, cameraY, -1);
        map.scrollLayer(2, cameraX2, cameraY, -1);
        map.scrollLayer(3, cameraX2, cameraY, -1);
        map.scrollLayer(4, cameraX2, cameraY, -1);
    }

    final void startStage(int battleTurn, int battleRound, int loadingState) {
        this.battleTurn = battleTurn;
        this.battleRound = battleRound;
        this.loadingState = loadingState;
        defBase = 0;

        cameraX = 0;

        loadingText = hintTexts[GraphicsUtil.randomInt(0, hintTexts.length - 1)];
        phase = 808;

        clearKeyStates();
    }
}
