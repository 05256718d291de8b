package com;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import payment.PurchaseHelper;

public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {

    AppMIDlet midlet;

    public static GameCanvas instance;
    private long elapsedTime = 0;
    // canvas dimensions
    int screenWidth;
    int screenHeight;

    int score;
    TileMap map;
    ChatBox buffer;
    private TextBox effects;
    GraphicsUtil utils;
    private int eventIndex;

    private Actor2[] sprites;
    private Quest floatTexts;
    private EffectManager effects2;
    private Effect[] effects3;
    private boolean dirty;
    private int charge = 0;
    private Battle battle;
    private Dialog2 dialog;
    private boolean upHeld;
    private boolean downHeld;
    private boolean fireHeld;
    private boolean altHeld;
    private boolean fireHeld2;
    private boolean backTriggered;
    private boolean attackHeld;
    private boolean attacking;

    private boolean fading;
    private boolean actionRequested;
    private boolean altTriggered;
    private boolean downTriggered;
    private int phase;
    int cameraY2;

    private static long lastFpsTime = 0;

    private String levelName;
    private Image hpIcon;
    private Image backgroundImage;
    private Image titleImage;
    private Image buttonImage;
    private Image[] characterImages;
    private Image cloudImage;
    private Image arrowImage;
    private Image back2Image;
    private Image imageBottomBar;
    private Image[] buttonImages;
    private Image dialogImage;
    private Image[] panelImages;

    Image[] iconImages;
    Image[] itemIcons;
    String message;
    private int cellHeight = 30;

    private int index3;

    private boolean worldFrozen;
    private int pendingAction;
    private boolean exitRequested;
    private boolean attackPaused;
    private int camY;
    private Actor2 activeLayer;
    private String dialogText2;
    private int cursorX2;
    private int achievementStage;
    private int autoTickCount;
    private int autoTickDelay;
    private int autoTickElapsed;
    int[][] inventory3;
    int[][] altMapGrid;
    int cursor;
    private boolean cutscenePlaying;

    Actor[] actors;
    private Actor[] npcs2;
    private Attachment[] attachments;
    int activeIndex;
    private int focusIndex;
    public static int counter2;
    private byte bobTimer;
    private int bobCenter;
    private byte bobRange;
    private int bobValue;
    private int bobDirection;
    int bonusLevel;
    private int countdown;
    String[] labels;
    private int stepIndex;
    private boolean leftTriggersDisabled;
    private boolean rightTriggersDisabled;
    private MenuItem[] leftTriggers;
    private MenuItem[] menuItemsB;
    private MenuItem[] idleTriggers;

    private int marginX;

    private void updateGame2() {
        if (buttonImage != null && !worldFrozen) {
            countdown--;
        }
        if ((achievementStage == 0 || achievementStage == 1) && dialogImage != null) {
            if (bobDirection == 1) {
                if (this.bobTimer++ > 3) {
                    if (this.bobValue-- < this.bobCenter - this.bobRange) {
                        bobDirection = -1;
                    }
                    this.bobTimer = 0;
                }
            } else if (bobDirection == -1 && this.bobTimer++ > 3) {
                if (this.bobValue++ > this.bobCenter + this.bobRange) {
                    bobDirection = 1;
                }
                this.bobTimer = 0;
            }
        }
        if (!worldFrozen && stepIndex++ > 2) {
            this.map.animate();
            stepIndex = 0;
        }
        if (this.effects2 != null) {
            final EffectManager effectManager;
            if ((effectManager = this.effects2).tick < 2) {
                ++effectManager.tick;
            }
            else {
                effectManager.tick = 0;
            }
            for (int i = 0; i < effectManager.items.size(); ++i) {
                int xDone = 0;
                int yDone = 0;
                final int[] item = (int[]) effectManager.items.elementAt(i);
                if (item[6] == -1) {
                    if (item[2] > item[4] + 4) {
                        item[2] -= (item[2] - item[4]) / 4;
                    }
                    else {
                        xDone = 1;
                    }
                }
                else if (item[6] == 1) {
                    if (item[2] < item[4] - 4) {
                        item[2] += (item[4] - item[2]) / 4;
                    }
                    else {
                        xDone = 1;
                    }
                }
                if (item[3] > item[5] + 4) {
                    if (item[0] == -2 || item[0] == -5) {
                        item[3] -= 3;
                    }
                    else if (item[0] == -6) {
                        item[3] -= 2;
                    }
                    else if (item[0] == -7) {
                        item[3] -= 5;
                    }
                    else {
                        item[3] -= (item[3] - item[5]) / 4;
                    }
                }
                else {
                    yDone = 1;
                }
                if (xDone != 0 && yDone != 0) {
                    effectManager.items.removeElementAt(i);
                }
            }
        }
        if (this.floatTexts != null && this.floatTexts.active > 0) {
            final Quest quest = this.floatTexts;
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - quest.startTime < quest.duration) {
                if (quest.y > quest.targetY + 3) {
                    quest.y -= (quest.y - quest.targetY) / 3;
                }
            }
            else {
                quest.active = 0;
            }
        }
        if (this.achievementStage >= 3 && this.buffer != null) {
            final ChatBox chatBox = this.buffer;
            for (int i = 0; i < chatBox.entries.size(); ++i) {
                final Particle particle = (Particle) chatBox.entries.elementAt(i);
                if (particle.age++ > 120) {
                    chatBox.entries.removeElementAt(i);
                    if (--i < 0) {
                        i = 0;
                    }
                }
            }
        }
        if (!worldFrozen && this.effects != null) {
            this.effects.update();
        }
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.actors[i] != null) {
                if (this.actors[i] instanceof Monster2) {
                    if (worldFrozen) {
                        continue;
                    }
                    this.actors[i].setTarget(this.actors[this.activeIndex]);
                }
                this.actors[i].update();
                // mark actors standing at the edge of a ledge
                if (!this.actors[i].onLedge && !(this.actors[i] instanceof StaticActor)) {
                    if (isWalkable(this.actors[i].worldX, this.actors[i].worldY) && !isWalkable(this.actors[i].worldX, this.actors[i].worldY + this.map.tileSize) && !isWalkable(this.actors[i].worldX + 1 * this.map.tileSize, this.actors[i].worldY) && isWalkable(this.actors[i].worldX + 1 * this.map.tileSize, this.actors[i].worldY - this.map.tileSize)) {
                        this.actors[i].onLedge = true;
                    }
                    if (isWalkable(this.actors[i].worldX, this.actors[i].worldY) && !isWalkable(this.actors[i].worldX, this.actors[i].worldY + this.map.tileSize) && !isWalkable(this.actors[i].worldX + -1 * this.map.tileSize, this.actors[i].worldY) && isWalkable(this.actors[i].worldX + -1 * this.map.tileSize, this.actors[i].worldY - this.map.tileSize)) {
                        this.actors[i].onLedge = true;
                    }
                }
                if (!(this.actors[i] instanceof StaticActor)) {
                    this.actors[i].freeHere = canMoveTo(this.actors[i], this.actors[i].worldX);
                    if (this.actors[i].targetX < this.actors[i].worldX && this.actors[i].targetX >= 0) {
                        this.actors[i].freeLeft = canMoveTo(this.actors[i], this.actors[i].targetX);
                    }
                    else {
                        this.actors[i].freeLeft = canMoveTo(this.actors[i], this.actors[i].worldX - this.actors[i].stepX);
                    }
                    if (this.actors[i].targetX > this.actors[i].worldX && this.actors[i].targetX < this.map.columns * this.map.tileSize) {
                        this.actors[i].freeRight = canMoveTo(this.actors[i], this.actors[i].targetX);
                    }
                    else {
                        this.actors[i].freeRight = canMoveTo(this.actors[i], this.actors[i].worldX + this.actors[i].stepX);
                    }
                    this.actors[i].freeHead = isWalkable(this.actors[i].worldX, this.actors[i].worldY - this.actors[i].height);
                    this.actors[i].freeAboveHead = isWalkable(this.actors[i].worldX, this.actors[i].worldY - this.actors[i].height - this.map.tileSize);
                    this.actors[i].freeBelow = isWalkable(this.actors[i].worldX, this.actors[i].worldY + 1);
                    this.actors[i].freeTwoBelow = isWalkable(this.actors[i].worldX, this.actors[i].worldY + 1 + this.map.tileSize);
                }
                else if (this.actors[i] instanceof StaticActor) {
                    this.actors[i].freeHere = true;
                    this.actors[i].freeHead = true;
                    this.actors[i].freeAboveHead = true;
                    this.actors[i].freeBelow = true;
                    this.actors[i].freeTwoBelow = true;
                }
                this.actors[i].onLedge = false;
                this.actors[i].applyMovement();
                if (!this.cutscenePlaying && this.actors[i] instanceof Monster2 && this.actors[i].kind < 2 && this.actors[i].dead && !this.actors[i].active) {
                    if (this.actors[i].drawX + this.map.offsetX < 0 || this.actors[i].drawX + this.map.offsetX > this.screenWidth) {
                        this.actors[i].respawn(this.actors[this.activeIndex].level + this.achievementStage);
                    }
                    if (this.actors[i].drawY + this.map.offsetY < 0 || this.actors[i].drawY - this.actors[i].height + this.map.offsetY > this.screenHeight) {
                        this.actors[i].respawn(this.actors[this.activeIndex].level + this.achievementStage);
                    }
                }
                if (this.actors[i] instanceof Player) {
                    this.actors[i].tick(this.elapsedTime);
                }
                if (!(this.actors[i] instanceof StaticActor) && !isWalkable(this.actors[i].worldX, this.actors[i].worldY)) {
                    this.actors[i].setPosition(this.actors[i].worldX, this.actors[i].worldY / this.map.tileSize * this.map.tileSize - 1);
                }
            }
        }
        updateAnimation();
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.actors[i] != null) {
                this.actors[i].updateScreenPosition(this.map.offsetX, this.map.offsetY);
            }
        }
        if (this.npcs2 != null) {
            for (int i = 0; i < this.npcs2.length; ++i) {
                if (this.npcs2[i] != null) {
                    if (worldFrozen) {
                        break;
                    }
                    this.npcs2[i].applyMovement();
                    this.npcs2[i].updateScreenPosition(this.map.offsetX, this.map.offsetY);
                }
            }
        }
        if (this.battle != null && !worldFrozen) {
            this.battle.screenX = this.map.offsetX + this.battle.baseX;
            this.battle.screenY = this.map.offsetY + this.battle.baseY;
            if (this.battle.sprite.x != this.battle.screenX || this.battle.sprite.y != this.battle.screenY) {
                this.battle.sprite.setPosition(this.battle.screenX, this.battle.screenY);
            }
            if (this.battle.playing) {
                this.battle.sprite.nextFrame();
                if (this.battle.sprite.finished) {
                    this.battle.sprite.setActive(false);
                    this.battle.playing = false;
                }
            }
        }
        if (this.attachments != null && !worldFrozen) {
            Attachment attachment;
            for (int i = 0; i < this.attachments.length; ++i) {
                attachment = this.attachments[i];
                attachment.screenX = this.map.offsetX + attachment.baseX;
                attachment.screenY = this.map.offsetY + attachment.baseY;
                if (attachment.screenX != attachment.sprite.x || attachment.screenY != attachment.sprite.y) {
                    attachment.sprite.setPosition(attachment.screenX, attachment.screenY);
                }
                this.attachments[i].sprite.nextFrame();
            }
        }
    }

    private boolean checkAttachmentHit() {
        if (this.attachments != null) {
            for (int index = 0; index < this.attachments.length; ++index) {
                if (this.attachments[index].state == 0 && !this.actors[this.activeIndex].dead && !this.actors[this.activeIndex].invincible) {
                    final Attachment attachment = this.attachments[index];
                    final Actor2 sprite = this.actors[this.activeIndex].sprite;
                    boolean hit = false;
                    for (int i = 0; i < attachment.sprite.boxCount() && !hit; ++i) {
                        for (int j = 0; j < sprite.boxCount() && !hit; ++j) {
                            if (attachment.sprite.intersects(sprite, i, j)) {
                                hit = true;
                            }
                        }
                    }
                    if (hit) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Reads a UTF-16LE script: one command per line, arguments separated by commas.
    private String[][] loadScript(int scriptId) {
        try {
            final Vector rows = new Vector();
            final Vector cells = new Vector();
            final InputStream inputStream = this.getClass().getResourceAsStream(new StringBuffer().append("/script/").append(scriptId).append(".txt").toString());
            // skip the byte order mark
            inputStream.read();
            inputStream.read();
            final StringBuffer sb = new StringBuffer();
            int low;
            while ((low = inputStream.read()) >= 0) {
                final char c = (char) (inputStream.read() << 8 | low);
                if (c == ',') {
                    cells.addElement(sb.toString());
                    sb.delete(0, sb.length());
                }
                else {
                    if (c != '\n') {
                        sb.append(c);
                        continue;
                    }
                    final String string = sb.toString();
                    cells.addElement(string.substring(0, string.length() - 1));
                    sb.delete(0, sb.length());
                    final String[] row = new String[cells.size()];
                    for (int k = 0; k < row.length; ++k) {
                        row[k] = (String) cells.elementAt(k);
                    }
                    rows.addElement(row);
                    cells.removeAllElements();
                }
            }
            cells.addElement(sb.toString());
            sb.delete(0, sb.length());
            final String[] lastRow = new String[cells.size()];
            for (int i = 0; i < lastRow.length; ++i) {
                lastRow[i] = (String) cells.elementAt(i);
            }
            rows.addElement(lastRow);
            final String[][] script = new String[rows.size()][];
            for (int i = 0; i < script.length; ++i) {
                script[i] = (String[]) rows.elementAt(i);
            }
            inputStream.close();
            System.gc();
            return script;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void parseScript(String[][] array) {
        for (int i = 0; i < array.length; ++i) {
            final String s = array[i][0];
            if ("change_scene".equals(s) || "feature".equals(s) || "game_over".equals(s)) {
                new GameOverCommand(array[i]);
            }
            else if ("spx".equals(s)) {
                new SpxCommand(array[i]);
            }
            else if ("lock_key".equals(s)) {
                new LockKeyCommand(array[i]);
            }
            else if ("dialog".equals(s)) {
                new DialogCommand(array[i]);
            }
            else if ("change_state".equals(s)) {
                new ChangeStateCommand(array[i]);
            }
            else if ("change_focus".equals(s)) {
                new ChangeFocusCommand(array[i]);
            }
            else if ("change_visible".equals(s)) {
                new ChangeVisibleCommand(array[i]);
            }
            else if ("pause".equals(s)) {
                new PauseCommand(array[i]);
            }
            else if ("change_dir".equals(s)) {
                new ChangeDirCommand(array[i]);
            }
            else if ("move".equals(s)) {
                new MoveCommand(array[i]);
            }
            else if ("quake".equals(s)) {
                new QuakeCommand(array[i]);
            }
            else if ("change_position".equals(s)) {
                new ChangePositionCommand(array[i]);
            }
            else if ("change_weapon".equals(s)) {
                new ChangeWeaponCommand(array[i]);
            }
            else if ("fade".equals(s)) {
                new FadeCommand(array[i]);
            }
            else if ("ui".equals(s)) {
                new UiCommand(array[i]);
            }
            else if ("tip".equals(s)) {
                new TipCommand(array[i]);
            }
            else if ("rect".equals(s)) {
                new RectCommand(array[i]);
            }
            else if ("key_listener".equals(s)) {
                new KeyListenerCommand(array[i]);
            }
            else if ("show_door".equals(s)) {
                new ShowDoorCommand(array[i]);
            }
            else if ("change_crazy".equals(s)) {
                new ChangeCrazyCommand(array[i]);
            }
            else if ("add_item".equals(s)) {
                new AddItemCommand(array[i]);
            }
            else if ("hode_on".equals(s)) {
                new HodeOnCommand(array[i]);
            }
        }
        this.eventIndex = 0;
        if (EventQueue.spriteCount() > 0) {
            this.sprites = new Actor2[EventQueue.spriteCount()];
            for (int i = 0; i < this.sprites.length; ++i) {
                final String[] def = (String[]) EventQueue.spriteDefs.elementAt(i);
                this.sprites[i] = new Actor2(def[0], def[1]);
                this.sprites[i].setActive(false);
            }
        }
        marginX = 0;
    }

    private void advanceScript() {
        ++this.eventIndex;
        if (this.eventIndex >= EventQueue.commands.size()) {
            marginX = 3;
        }
        else {
            marginX = 0;
        }
    }

    public final void setMoveEnabled(final boolean enabled) {
        if (enabled) {
            enableTriggers(this.actors[this.activeIndex].sprite, this.idleTriggers);
        }
        else {
            disableTriggers(this.actors[this.activeIndex].sprite, this.idleTriggers);
        }
        this.actors[this.activeIndex].canMove = enabled;
    }

    private void setLeftTriggers(final boolean leftTriggersDisabled) {
        this.leftTriggersDisabled = leftTriggersDisabled;
        if (this.leftTriggersDisabled) {
            disableTriggers(this.actors[this.activeIndex].sprite, this.leftTriggers);
        }
        else {
            enableTriggers(this.actors[this.activeIndex].sprite, this.leftTriggers);
        }
    }

    private void setRightTriggers(final boolean rightTriggersDisabled) {
        this.rightTriggersDisabled = rightTriggersDisabled;
        if (this.rightTriggersDisabled) {
            disableTriggers(this.actors[this.activeIndex].sprite, this.menuItemsB);
        }
        else {
            enableTriggers(this.actors[this.activeIndex].sprite, this.menuItemsB);
        }
    }

    private static void enableTriggers(final Actor2 sprite, final MenuItem[] actions) {
        if (sprite != null && actions != null) {
            for (int i = 0; i < actions.length; ++i) {
                sprite.addTrigger(actions[i]);
            }
        }
    }

    private static void disableTriggers(final Actor2 sprite, final MenuItem[] actions) {
        if (sprite != null && actions != null) {
            for (int i = 0; i < actions.length; ++i) {
                sprite.removeTrigger(actions[i].getId());
            }
        }
    }

    private void updateEndState() {
        if (this.autoTickCount > 0) {
            if (this.autoTickElapsed++ > this.autoTickDelay) {
                this.autoTickElapsed = 0;
                try {
                    updateGame();
                }
                catch (Exception ex) {
                    System.out.println(ex.toString());
                }
                --this.autoTickCount;
                if (this.autoTickCount == 0) {
                    if (this.effects3 != null) {
                        this.effects3 = null;
                    }
                    this.effects3 = new Effect[2];
                    this.effects3 = new Effect[3];
                    (this.effects3[0] = new Effect(this.panelImages[3], Constants.font, 1, 22, this.screenWidth, this.screenHeight)).setText("Ko th\u1ec3 ti\u1ebfp t\u1ee5c cu\u1ed9c phi\u00eau l\u01b0u", this.screenWidth >> 1, this.screenHeight - this.effects3[0].height >> 1, 0);
                    this.effects3[0].setBounds(10, this.screenHeight - this.effects3[0].height >> 1, this.screenWidth - 20, this.effects3[0].height);
                    (this.effects3[1] = new Effect(this.panelImages[1], Constants.font, Constants.font.stringWidth("Tho\u00e1t") + 4, 22, this.screenWidth, this.screenHeight)).setText("Quay l\u1ea1i menu", 0 - this.effects3[1].width, this.effects3[0].boxY + this.effects3[0].boxHeight + 5, 0);
                    this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].textY, this.effects3[1].width, this.effects3[1].height);
                    (this.effects3[2] = new Effect(this.panelImages[1], Constants.font, Constants.font.stringWidth("H\u1ed3i sinh t\u1ea1i ch\u1ed7") + 4, 22, this.screenWidth, this.screenHeight)).setText("H\u1ed3i sinh t\u1ea1i ch\u1ed7", this.screenWidth + this.effects3[2].width, this.effects3[1].boxY + this.effects3[1].boxHeight + 2, 0);
                    this.effects3[2].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[2].textY, this.effects3[2].width, this.effects3[2].height);
                    this.focusIndex = 0;
                    this.effects3[1].selected = true;
                }
            }
        }
        else {
            readKeys();
            if (this.fireHeld2 || this.actionRequested) {
                this.actionRequested = false;
                this.fireHeld2 = false;
                if (this.focusIndex == 0) {
                    changeState(2, 0);
                    startStage(3, 2, 2);
                }
                else if (this.focusIndex == 1) {
                    final int price = LevelConfig.prices[5][0] * 100;
                    final String itemName = LevelConfig.itemNames[5][1];
                    final boolean bought = PurchaseHelper.buy(this.midlet, this, itemName, "1X02", "5", "1", price, false);
                    if (bought) {
                        PurchaseHelper.confirm("5", 0);
                        this.actors[this.activeIndex].dead = false;
                        this.actors[this.activeIndex].active = true;
                        this.actors[this.activeIndex].setHp(this.actors[this.activeIndex].maxHp);
                        this.actors[this.activeIndex].setMp(this.actors[this.activeIndex].maxMp);
                        this.actors[this.activeIndex].protect(3000);
                        for (int length = this.actors[this.activeIndex].statusTimers.length, i = 0; i < length; ++i) {
                            this.actors[this.activeIndex].statusTimers[i] = 0;
                        }
                        this.actors[this.activeIndex].setAction(0);
                        this.addSlot(this.inventory3, 13, 7, 0);
                        this.addSlot(this.inventory3, 18, 9, 0);
                        changeState(2, 0);
                    }
                }
            }
            if (this.fireHeld || this.fading) {
                this.fading = false;
                this.fireHeld = false;
                this.effects3[0].scrollUp();
            }
            if (this.altHeld || this.altTriggered) {
                this.altTriggered = false;
                this.altHeld = false;
                this.effects3[0].scrollDown();
            }
            if (this.upHeld || this.attackHeld) {
                this.attackHeld = false;
                this.upHeld = false;
                this.effects3[1 + this.focusIndex].selected = false;
                if (this.focusIndex > 0) {
                    --this.focusIndex;
                }
                this.effects3[1 + this.focusIndex].selected = true;
            }
            if (this.downHeld || this.downTriggered) {
                this.downTriggered = false;
                this.downHeld = false;
                this.effects3[1 + this.focusIndex].selected = false;
                if (this.focusIndex < 1) {
                    ++this.focusIndex;
                }
                this.effects3[1 + this.focusIndex].selected = true;
            }
        }
    }

    private void showDialog(final String dialogText2) {
        this.dialogText2 = dialogText2;
        this.cursorX2 = this.screenWidth;
    }

    private void updateChargeMenu() {
        readKeys();
        if (this.fireHeld || this.fading) {
            this.fading = false;
            this.fireHeld = false;
            this.charge -= 20;
            if (this.charge < 0) {
                this.charge = 0;
            }
            if (this.charge == 0) {
                ((MusicPlayer) null).stop();
            }
            else {
                ((MusicPlayer) null).setVolume(this.charge);
            }
        }
        if (this.altHeld || this.altTriggered) {
            this.altTriggered = false;
            this.altHeld = false;
            if (this.charge == 0) {
                ((MusicPlayer) null).play(0);
            }
            this.charge += 20;
            if (this.charge > 100) {
                this.charge = 100;
            }
            ((MusicPlayer) null).setVolume(this.charge);
        }
        if (this.backTriggered) {
            this.backTriggered = false;
            changeState(3, 0);
        }
        if (this.fireHeld2 || this.actionRequested) {
            this.actionRequested = false;
            this.fireHeld2 = false;
            switch (this.focusIndex) {
                case 0:
                    if (charge > 0) {
                        this.dirty = true;
                    } else {
                        this.dirty = false;
                    }
                    changeState(3, 0);
                    break;
            }
        }
        if (this.upHeld || this.attackHeld) {
            this.attackHeld = false;
            this.upHeld = false;
            this.effects3[1 + this.focusIndex].selected = false;
            if (this.focusIndex > 0) {
                --this.focusIndex;
            }
            this.effects3[1 + this.focusIndex].selected = true;
        }
        if (this.downHeld || this.downTriggered) {
            this.downTriggered = false;
            this.downHeld = false;
            this.effects3[1 + this.focusIndex].selected = false;
            if (this.focusIndex < 1) {
                ++this.focusIndex;
            }
            this.effects3[1 + this.focusIndex].selected = true;
        }
    }

}
