package com;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {
    AppMIDlet midlet;
    public static GameCanvas instance;
    int screenWidth;
    int screenHeight;
    int score;
    private String helpText;
    Scene scene;
    Hud hud;
    GraphicsUtil imageLoader;
    private int queueIndex;
    private Inventory inventory;
    private Effect[] effects3;
    private boolean active;
    private int phase;
    int cameraY2;
    private Image backgroundImage;
    private Image titleImage;
    private Image[] characterImages;
    private Image cloudImage;
    private Image footerImage;
    private Image itemImage;
    private Image expBarImage;
    private Image cursorImage;
    private Image backImage;
    private Image[] panelImages;
    private int titleY;
    private int menuY;
    private int animFrame;
    private String guideText;
    private String creditText;
    private int charIndex;
    private int baseDelay = 30;
    private int count = baseDelay;
    private int cellHeight = 30;
    private int currentMaxDelay = cellHeight;
    private int counter = 0;
    private int pendingAction;
    private int chapterIndex2;
    private String dialogText;
    private boolean compact;
    private Callback screen;
    int[][] inventory3;
    int[][] altMapGrid;
    private int lastKey;
    int subState;
    private String[] menuItems;
    private int focusIndex;
    private int labelCount;
    public static int counter2;
    private int defBase;
    private Image[] charFrames;
    private int animFrame3;
    String[] labels;
    String cheatCode;
    private int effectX;
    private int effectY;
    private int effectRows;
    private int effectCols;
    private String effectText;
    private int effectBaseY;
    private int effectFrame;
    private int effectColor;
    private int effectSpeed;
    private Actor2[] hammerSprites;
    private int effectOffset;
    int stepCount;
    int[][] grid;
    int frameTimer;
    private int activeTab;
    private int scrollIndexA;
    private int skillScrollTop;
    int centerPos;
    private int cursorA;
    private int cursorB;
    private int itemScrollTop;
    private int questScroll;
    private int questScrollTop;
    private int countA;
    private int countB;
    private int indexA;
    private int indexB;
    int baseIndex;

    // Tears down what the old state built, then sets up the panels of the new state.
    final void changeState(int oldState, int newState) {
        switch (oldState) {
            case 0:
                if (this.phase == 2) {
                    this.animFrame = 0;
                    this.titleY = 0;
                    this.menuY = this.screenHeight + 20;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
            case 24:
                this.effects3 = null;
                break;
            case 7:
                GameCanvas _this = this;
                this.effects3 = null;
                this.inventory = null;
                int c;
                if ((c = EventQueue.size()) != 0 && (_this.queueIndex >= 0 && _this.queueIndex < c)) {
                    EventQueue event = EventQueue.get(_this.queueIndex);
                    EventQueue elem = event;
                    if (event.type.equals("dialog")) {
                        _this.advanceScript();
                    }
                }
                this.setCaptions("", "");
                break;
            case 8:
                this.effects3 = null;
                break;
            case 9:
                this.charIndex = 0;
                break;
            case 10:
                this.effects3 = null;
                this.showNotice((String) null);
            case 19:
                this.setCaptions("", "");
                break;
            case 13:
            case 15:
            case 16:
            case 17:
                this.setCaptions("", "");
                break;
            case 14:
                this.setCaptions("", "");
                break;
            case 18:
                this.effects3 = null;
        }

        this.setCaptions("", "");
        System.gc();
        switch (newState) {
            case 0:
                if (this.phase == 2) {
                    this.animFrame = 0;
                    this.titleY = 0;
                    this.menuY = this.screenHeight + 20;
                }
                break;
            case 1:
                if (this.chapterIndex2 != 0) {
                    this.showDialog("C\u00f3 ch\u01a1i ti\u1ebfp kh\u00f4ng?", "OK", "Quay l\u1ea1i");
                } else {
                    this.showDialog("C\u00f3 v\u00e0o gi\u00e1o \u0111\u01b0\u1eddng nguy hi\u1ec3m kh\u00f4ng?", "OK", "Quay l\u1ea1i");
                }
                break;
            case 2:
                this.setPendingPosition(20, 2);
                this.labelCount = this.screenHeight >> 1;
                break;
            case 3:
                if (this.effects3 != null) {
                    this.effects3 = null;
                    System.gc();
                }

                this.effects3 = new Effect[2];
                this.effects3[0] = new Effect(this.panelImages[3], FONT, 1, 22, this.screenWidth, this.screenHeight);
                this.effects3[0].setText("", this.screenWidth >> 1, this.screenHeight - this.effects3[0].height >> 1, 0);
                this.effects3[1] = new Effect(this.panelImages[1], FONT, FONT.stringWidth("OK") + 4, 22, this.screenWidth, this.screenHeight);
                this.effects3[1].setText("OK", 0 - this.effects3[1].width, this.screenHeight - (22 + (this.effects3[1].padY << 1)) - 5, 0);
                this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].y, this.effects3[1].width, this.effects3[1].height);
                this.effects3[0].setBounds(10, 10, this.screenWidth - 20, this.effects3[1].y - 10);
                this.focusIndex = 0;
                Effect focus = this.effects3[1];
                boolean flag = true;
                Effect effect = focus;
                focus.selected = flag;
                break;
            case 4:
                this.showMessage(this.guideText);
                break;
            case 5:
                this.showMessage(this.creditText);
                break;
            case 6:
                this.showMenu(this.menuItems);
                break;
            case 7:
                if (this.effects3 != null) {
                    this.effects3 = null;
                    System.gc();
                }

                if (this.inventory != null) {
                    this.inventory = null;
                    System.gc();
                }

                this.effects3 = new Effect[1];
                this.effects3[0] = new Effect(this.panelImages[2], FONT, 1, 22, this.screenWidth, this.screenHeight);
                int top = this.screenHeight;
                if (this.compact) {
                    top = 0;
                }

                this.effects3[0].setText("", 0, top, -1);
                int y = this.screenHeight - ((this.effects3[0].lineHeight << 1) + (this.effects3[0].padY << 1));
                if (this.compact) {
                    y = this.effects3[0].y;
                }

                int height = (this.effects3[0].lineHeight << 1) + (this.effects3[0].padY << 1);
                this.effects3[0].setBounds(0, y, this.screenWidth, height);
                this.inventory = new Inventory(this.dialogText, FONT, 0 + this.effects3[0].padX, this.effects3[0].boundsY + this.effects3[0].padY, this.effects3[0].boundsWidth - (this.effects3[0].padX << 1), this.effects3[0].boundsHeight - (this.effects3[0].padY << 1), 22);
                break;
            case 8:
                this.setPendingPosition(13, 3);
                System.gc();
                break;
            case 10:
                if (this.effects3 != null) {
                    this.effects3 = null;
                    System.gc();
                }
                break;
            case 16:
                this.scrollIndexA = 0;
                this.skillScrollTop = 0;
                this.indexA = 0;
                this.indexB = 0;
                this.lastKey = 0;
                int codeIndex = 0;
                switch (this.lastKey) {
                    case 0:
                        this.activeTab = 6;
                        codeIndex = this.indexA;
                        this.labels = this.buildNameList(this.altMapGrid);
                        break;
                    case 1:
                        this.activeTab = 2;
                        codeIndex = this.scrollIndexA;
                        this.labels = this.buildNameList(this.inventory3);
                }

                this.buildTooltip(this.activeTab, codeIndex);
                this.setCaptions("", "Quay l\u1ea1i");
                break;
            case 19:
                this.activeTab = 0;
                this.scrollIndexA = 0;
                this.skillScrollTop = 0;
                this.countA = 0;
                this.countB = 0;
                this.centerPos = 0;
                this.cursorA = 0;
                this.cursorB = 0;
                this.itemScrollTop = 0;
                this.questScroll = 0;
                this.questScrollTop = 0;
                this.refreshList();
                this.showHint(this.baseIndex);
                this.setCaptions("", "Quay l\u1ea1i");
                break;
            case 22:
                this.count = this.baseDelay;
                this.currentMaxDelay = this.cellHeight;
                this.counter = 0;
                if (this.effects3 != null) {
                    this.effects3 = null;
                    System.gc();
                }

                this.effects3 = new Effect[2];
                this.effects3[0] = new Effect(this.panelImages[3], FONT, 1, 22, this.screenWidth, this.screenHeight);
                this.effects3[0].setText("", this.screenWidth >> 1, this.screenHeight - this.effects3[0].height >> 1, 0);
                this.effects3[1] = new Effect(this.panelImages[1], FONT, FONT.stringWidth("OK") + 4, 22, this.screenWidth, this.screenHeight);
                this.effects3[1].setText("OK", 0 - this.effects3[1].width, this.screenHeight - (22 + (this.effects3[1].padY << 1)) - 5, 0);
                this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].y, this.effects3[1].width, this.effects3[1].height);
                this.effects3[0].setBounds(10, 10, this.screenWidth - 20, this.effects3[1].y - 10);
                this.focusIndex = 0;
                Effect focus2 = this.effects3[1];
                boolean flag2 = true;
                Effect effect2 = focus2;
                focus2.selected = flag2;
                break;
            case 24:
                if (this.effects3 != null) {
                    this.effects3 = null;
                    System.gc();
                }

                if (this.phase == 2) {
                    this.score = loadBestScore();
                }

                String score = "Th\u00e0nh t\u1ef1u hi\u1ec7n t\u1ea1i:" + this.score;
                this.effects3 = new Effect[3];
                this.effects3[0] = new Effect(this.panelImages[3], FONT, 1, 22, this.screenWidth, this.screenHeight);
                this.effects3[0].setText(score + this.helpText, this.screenWidth >> 1, this.screenHeight >> 1, 0);
                this.effects3[1] = new Effect(this.panelImages[1], FONT, FONT.stringWidth("T\u1ea3i l\u00ean") + 4, 22, this.screenWidth, this.screenHeight);
                this.effects3[2] = new Effect(this.panelImages[1], FONT, FONT.stringWidth("Quay l\u1ea1i") + 4, 22, this.screenWidth, this.screenHeight);
                this.effects3[2].setText("Quay l\u1ea1i", this.screenWidth + this.effects3[2].width, this.screenHeight - (22 + (this.effects3[2].padY << 1)) - 5, 0);
                this.effects3[2].setBounds(this.screenWidth - this.effects3[2].width >> 1, this.effects3[2].y, this.effects3[2].width, this.effects3[2].height);
                this.effects3[1].setText("T\u1ea3i l\u00ean", 0 - this.effects3[1].width, this.screenHeight - (22 + (this.effects3[1].padY << 1)) - 10 - this.effects3[2].boundsHeight, 0);
                this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].y, this.effects3[1].width, this.effects3[1].height);
                this.effects3[0].setBounds(10, 10, this.screenWidth - 20, this.effects3[1].y - 10);
                this.focusIndex = 0;
                Effect focus3 = this.effects3[1];
                boolean flag3 = true;
                Effect effect3 = focus3;
                focus3.selected = flag3;
        }

        this.clearKeyStates();
        this.cameraY2 = newState;
    }

    // Reads the saved score from the first record of the record store.
    private static int loadBestScore() {
        int score = 0;

        try {
            RecordStore recordStore = RecordStore.openRecordStore("dcyy_rec", true);
            if (recordStore.getNumRecords() > 0) {
                byte[] buf = recordStore.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis;
                score = (dis = new DataInputStream(bais)).readInt();
                recordStore.closeRecordStore();
                bais.close();
                dis.close();
            }
        } catch (RecordStoreFullException ex) {
            RecordStoreFullException e = ex;
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            RecordStoreNotFoundException e2 = ex;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            RecordStoreException e3 = ex;
            ex.printStackTrace();
        } catch (IOException ex) {
            IOException e4 = ex;
            ex.printStackTrace();
        }

        return score;
    }

    private void openLevelScreen(String title, int level, boolean twoTone) {
        this.dialogText = title;
        this.compact = twoTone;
        if (this.screen != null) {
            this.screen = null;
            System.gc();
        }

        this.screen = new LoadScreen(this, 0);
        this.changeState(0, 7);
    }

    private void showMenu(String[] items) {
        if (this.effects3 != null) {
            this.effects3 = null;
            System.gc();
        }

        this.effects3 = new Effect[items.length];
        int i = 0;

        int wi;
        for (wi = 0; wi < items.length; ++wi) {
            int w;
            if ((w = FONT.stringWidth(items[wi])) > i) {
                i = w;
            }
        }

        if (i + 20 < this.screenWidth) {
            i += 20;
        }

        // Odd entries slide in from the right, even ones from the left.
        for (wi = 0; wi < this.effects3.length; ++wi) {
            this.effects3[wi] = new Effect(this.panelImages[1], FONT, i + 4, 22, this.screenWidth, this.screenHeight);
            int x = 0 - this.effects3[wi].width;
            if (wi % 2 != 0) {
                x = this.screenWidth + this.effects3[wi].width;
            }

            this.effects3[wi].setText(items[wi], x, 40 + wi * (this.effects3[wi].height + 4), 0);
            this.effects3[wi].setBounds(this.screenWidth - this.effects3[wi].width >> 1, this.effects3[wi].y, this.effects3[wi].width, this.effects3[wi].height);
        }

        this.focusIndex = 0;
        Effect focus = this.effects3[0];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private void showMessage(String title) {
        if (this.effects3 != null) {
            this.effects3 = null;
            System.gc();
        }

        this.effects3 = new Effect[2];
        this.effects3[0] = new Effect(this.panelImages[3], FONT, 1, 22, this.screenWidth, this.screenHeight);
        this.effects3[0].setText(title, this.screenWidth >> 1, this.screenHeight >> 1, -1);
        this.effects3[1] = new Effect(this.panelImages[1], FONT, FONT.stringWidth("Quay l\u1ea1i") + 4, 22, this.screenWidth, this.screenHeight);
        this.effects3[1].setText("Quay l\u1ea1i", 0 - this.effects3[1].width, this.screenHeight - (22 + (this.effects3[1].padY << 1)) - 5, 0);
        this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].y, this.effects3[1].width, this.effects3[1].height);
        this.effects3[0].setBounds(10, 10, this.screenWidth - 20, this.effects3[1].y - 10);
        this.focusIndex = 0;
        Effect focus = this.effects3[1];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private void showDialog(String text, String okLabel, String cancelLabel) {
        if (this.effects3 != null) {
            this.effects3 = null;
            System.gc();
        }

        this.effects3 = new Effect[3];
        this.effects3[0] = new Effect(this.panelImages[3], FONT, 1, 22, this.screenWidth, this.screenHeight);
        this.effects3[0].setText(text, this.screenWidth >> 1, this.screenHeight - this.effects3[0].height >> 1, 0);
        this.effects3[0].setBounds(10, this.screenHeight - this.effects3[0].height >> 1, this.screenWidth - 20, this.effects3[0].height);
        this.effects3[1] = new Effect(this.panelImages[1], FONT, FONT.stringWidth(okLabel) + 4, 22, this.screenWidth, this.screenHeight);
        this.effects3[1].setText(okLabel, 0 - this.effects3[1].width, this.effects3[0].boundsY + this.effects3[0].boundsHeight + 5, 0);
        this.effects3[1].setBounds(this.screenWidth - this.effects3[1].width >> 1, this.effects3[1].y, this.effects3[1].width, this.effects3[1].height);
        this.effects3[2] = new Effect(this.panelImages[1], FONT, FONT.stringWidth(cancelLabel) + 4, 22, this.screenWidth, this.screenHeight);
        this.effects3[2].setText(cancelLabel, this.screenWidth + this.effects3[2].width, this.effects3[1].boundsY + this.effects3[1].boundsHeight + 2, 0);
        this.effects3[2].setBounds(this.screenWidth - this.effects3[2].width >> 1, this.effects3[2].y, this.effects3[2].width, this.effects3[2].height);
        this.focusIndex = 0;
        Effect focus = this.effects3[1];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private boolean setupStage() {
        switch(this.defBase - 50) {
            case 1:
                if (this.backImage == null) {
                    this.backImage = GraphicsUtil.loadImage("/mapBack/back8.png");
                }

                this.effectX = 0;
                this.effectY = 0;
                this.effectBaseY = this.screenHeight - 22 >> 1;
                this.effectRows = 3;
                this.effectCols = 5;
                this.effectText = "";
                this.effectFrame = 0;
                this.effectColor = 1114111;
                this.effectSpeed = 0;
                this.hammerSprites = new Actor2[3];

                for(int i = 0; i < this.hammerSprites.length; ++i) {
                    this.hammerSprites[i] = new Actor2("/effect/hammer.sprite", "/effect/hammer.png");
                }

                this.effectOffset = -20;
                break;
            case 2:
                return true;
        }

        return false;
    }

    private boolean loadStageImages() {
        switch(this.defBase - 50) {
            case 1:
                this.animFrame = 0;
                this.titleY = 0;
                this.menuY = this.screenHeight + 20;
                this.backgroundImage = GraphicsUtil.loadImage("/menuBack.png");
                break;
            case 2:
                if (this.panelImages == null) {
                    this.panelImages = new Image[4];

                    for(int i = 0; i < this.panelImages.length; ++i) {
                        this.panelImages[i] = GraphicsUtil.loadImage("/panel_" + i + ".png");
                    }
                }

                if (this.cursorImage == null) {
                    this.cursorImage = GraphicsUtil.loadImage("/hand.png");
                }

                this.expBarImage = GraphicsUtil.loadImage("/transition.png");
                break;
            case 3:
                this.footerImage = GraphicsUtil.loadImage("/menuBar.png");
                this.itemImage = GraphicsUtil.loadImage("/menuItem.png");
                break;
            case 4:
                this.titleImage = GraphicsUtil.loadImage("/title.png");
                this.cloudImage = GraphicsUtil.loadImage("/cloud.png");
                break;
            case 5:
                if (this.backgroundImage != null) {
                    ;
                }
                break;
            case 6:
                if (this.characterImages == null) {
                    this.characterImages = new Image[1];
                    this.characterImages[0] = GraphicsUtil.loadImage("/c0.png");
                }
                break;
            case 8:
                this.animFrame3 = 0;
                this.charFrames = new Image[3];

                for(int i = 0; i < this.charFrames.length; ++i) {
                    this.charFrames[i] = GraphicsUtil.loadImage("/sword_" + i + ".png");
                }
                break;
            case 12:
                return true;
        }

        return false;
    }
}
