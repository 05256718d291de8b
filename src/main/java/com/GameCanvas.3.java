package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The paint routine of GameCanvas. Members it uses that are declared in the other
 * sections of the class:
 *   private int baseDelay
 *   private int cellHeight
 *   private void changeState(int, int)
 *   private void advanceScript()
 *   private void drawBackground(Graphics graphics)
 *   private void drawWorld(Graphics graphics)
 *   private void drawPowerMeter(Graphics graphics)
 *   private void paintPopups(Graphics graphics)
 *   private void drawIntroBanner(Graphics graphics)
 *   private void drawStageIntro(Graphics graphics)
 *   private void drawHud(Graphics graphics)
 *   private void paintPanel(Graphics graphics)
 *   private void drawTiledImage(Graphics graphics, Image image)
 *   private void fillFrame(Graphics graphics, int x, int y, int w, int h)
 *   public static int indexOf(int index)
 *   private static int getQualityColor(int quality)
 */
public final class GameCanvas extends Canvas implements UiConstants, GameConstants, ScreenConstants, ItemTable, Runnable {

    AppMIDlet midlet;
    public static GameCanvas instance;
    int screenWidth;
    int screenHeight;
    int score;
    TileMap map;
    ChatBox buffer;
    GraphicsUtil utils;
    private Inventory inventory;
    private Effect[] effects3;
    private Dialog2 dialog;
    private SmsConfirmScreen mainMenu;
    private boolean active;
    private int phase;
    int cameraY2;
    private String caption;
    private String levelName;
    private int animTick;
    private Image hpIcon;
    private Image backgroundImage;
    private Image titleImage;
    private Image footerImage;
    private Image itemImage;
    private Image expBarImage;
    private Image cursorImage;
    private Image arrowImage;
    private Image back2Image;
    private Image alphaImage;
    Image[] iconImages;
    Image[] itemIcons;
    private int titleY;
    private int menuY;
    private int lastSelect;
    private String[] mainMenuItems = {"Bắt đầu", "Tiếp tục", "Cài đặt",
            "Xem thành tích", "Trợ giúp", "Thông tin", "Thoát"};
    String message;
    private int charIndex;
    private int count = baseDelay;
    private int currentMaxDelay = cellHeight;
    private int counter = 0;
    private int pendingAction;
    private String dialogText2;
    private int cursorX2;
    private int achievementStage;
    int[][] inventory3;
    int[][] altMapGrid;
    private int lastKey;
    private int hpMax;
    private int introTextHeight;
    private int defBase;
    private int loadingState;
    private String loadingText;
    private int flashTime;
    private int frameDirection;
    private int shakeOffset;
    private int musicOn2;
    private boolean flagW;
    private int pos3;
    private Image[] charFrames;
    private int animFrame3;
    private String[] buyNames;
    private int tabCount;
    private String[] descriptionLines;
    private int descriptionOffset;
    private Image bgImage1;
    private Image bgImage2;
    private Image bgImage4;
    private Image bgImage7;
    String[] labels;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int descriptionY;
    int frameTimer;
    boolean busy;
    private int baseY;
    private boolean fadeIn;
    private int fadeTimer;
    private boolean fading2;
    private int focusX;
    private int cellW;
    private int cellH;
    private int focusHeight;
    private int colIndex;
    private int focusColorAlt;
    private boolean flagAG;
    private int focusTick;
    private int scrollIndexA;
    private int skillScrollTop;
    private int indexA;
    private int indexB;
    private int cursorOffset;
    private int cursorPhase;
    private Image introBackground;
    private String[] introText;
    private int bannerHeight;
    private int pendingCommand;
    private int pendingKey;

    protected final void paint(Graphics graphics) {
        this.baseY = 0;

        switch (this.phase) {
            case 1:
                this.utils.fillBackground(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                if (this.hpIcon != null) {
                    graphics.drawImage(this.hpIcon, this.screenWidth >> 1, this.screenHeight >> 1, 3);
                }
                break;
            case 2:
                this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                if (this.backgroundImage != null) {
                    graphics.drawImage(this.backgroundImage, 0, 0, 0);
                    if (this.flashTime++ > 1) {
                        this.flashTime = 0;
                        this.pos3 += 1;
                        this.frameDirection = 2 - this.frameDirection;
                    }
                    GraphicsUtil.drawScrolling(graphics, this.backgroundImage, this.pos3, 0, this.backgroundImage.getHeight());
                }
                switch (this.cameraY2) {
                    case 0:
                        if (this.titleImage != null) {
                            graphics.drawImage(this.titleImage, this.screenWidth >> 1, this.titleY - this.titleImage.getHeight(), 17);
                        }
                        if (this.itemImage != null && this.footerImage != null) {
                            int itemWidth = this.itemImage.getWidth();
                            int n4 = this.itemImage.getHeight();
                            int n5 = n4 / this.mainMenuItems.length;
                            int n6 = this.screenWidth - itemWidth >> 1;
                            int menuY = this.menuY;
                            if (this.charFrames != null) {
                                int n7;
                                if ((n7 = this.animFrame3 / 2 % 4) == 3) {
                                    n7 = 1;
                                }
                                this.charFrames[n7].getWidth();
                                int n8 = this.charFrames[n7].getHeight();
                                int n9 = n6 - 5;
                                int n10 = menuY + (n5 - n8 >> 1);
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                this.utils.drawBar(graphics, this.charFrames[n7], n9, n10, itemWidth + 10, 0, true, true);
                            }
                            if (this.flagW) {
                                if (this.expBarImage != null) {
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.drawImage(this.expBarImage, n6 - 27, menuY - 43, 20);
                                }
                            } else {
                                GraphicsUtil.drawRegion(graphics, this.itemImage, 0, this.lastSelect * n5, itemWidth, n5, 0, n6, menuY, 20);
                            }
                        } else {
                            int width = this.cursorImage.getWidth();
                            this.cursorImage.getHeight();
                            int n11 = 0;
                            int n14;
                            if ((n14 = this.animFrame3 / 2 % 4) == 3) {
                                n14 = 1;
                            }
                            int n15 = width + 0;
                            int n16 = this.screenHeight - 44;
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            graphics.setColor(0);
                            graphics.fillRect(0, n16 - 2, this.screenWidth, 26);
                            graphics.setColor(15512648);
                            graphics.fillRect(0, n16 - 1, this.screenWidth, 24);
                            this.utils.drawBar(graphics, this.cursorImage, n15 + n14, n16 + n11, this.screenWidth - (width << 1) - (n14 << 1), 0, true, true);
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.mainMenuItems[this.lastSelect], 0, this.screenWidth >> 1,
                                    n16 + n11, 17, 16711680);
                        }
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        break;
                    case 3:
                        this.drawPowerMeter(graphics);
                        break;
                    case 4:
                    case 5:
                        this.paintPopups(graphics);
                        break;
                    case 24:
                        this.paintPopups(graphics);
                        break;
                }
                break;
            case 3:
                if (this.achievementStage != 0 && this.achievementStage != 1) {
                    switch (this.cameraY2) {
                        case 0:
                            this.drawWorld(graphics);
                            break;
                        case 1:
                        case 4:
                        case 5:
                        case 6:
                        case 11:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            break;
                        case 3:
                            this.drawWorld(graphics);
                            this.drawPowerMeter(graphics);
                            break;
                        case 2:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            break;
                        case 7:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            if (this.inventory != null) {
                                Inventory box = this.inventory;
                                // lines before the current one are drawn whole, the current one up to its typed length
                                if (!box.hidden) {
                                    graphics.setClip(box.clipX, box.clipY, box.clipWidth, box.clipHeight);
                                    for (int line = 0; line < box.linesPerPage; line++) {
                                        if (box.page * box.linesPerPage + line < box.currentLine) {
                                            GraphicsUtil.drawOutlinedString(graphics, box.font,
                                                    box.lines[box.section][box.page * box.linesPerPage + line], 16777215,
                                                    box.clipX + 1, box.clipY + 1 + line * box.lineHeight + box.textOffset, 0, 255);
                                        } else if (box.page * box.linesPerPage + line == box.currentLine) {
                                            GraphicsUtil.drawOutlinedString(graphics, box.font,
                                                    box.lines[box.section][box.currentLine].substring(0, box.visibleChars), 16777215,
                                                    box.clipX + 1, box.clipY + 1 + line * box.lineHeight + box.textOffset, 0, 255);
                                        }
                                    }
                                }
                                if (this.effects3[0].action == this.effects3[0].idleAction) {
                                    int n4 = this.inventory.sectionInfo[this.inventory.section][0];
                                    int n5 = this.inventory.sectionInfo[this.inventory.section][3];
                                    if (n4 >= 0) {
                                        String noItemText = "";
                                        switch (n4) {
                                            case 0:
                                                noItemText = "Du Tiếu Thiên";
                                                break;
                                            case 1:
                                                noItemText = "Mộ Dung Vân Tuyết";
                                                break;
                                            case 2:
                                                noItemText = "Phán quan";
                                                break;
                                            case 3:
                                                noItemText = "Tuyệt tình";
                                                break;
                                            case 4:
                                                noItemText = "Kim Mao";
                                                break;
                                            case 5:
                                                noItemText = "Hoàng tuyền";
                                                break;
                                            case 6:
                                                noItemText = "Lang Kỵ Tương";
                                                break;
                                        }
                                        int n6 = 5;
                                        int n7 = this.effects3[0].y - 22;
                                        if (n5 == 1) {
                                            n6 = this.screenWidth - UiConstants.FONT.stringWidth(noItemText) - 5;
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, noItemText, 16776960, n6, n7, 20, 0);
                                    }
                                }
                            }
                            break;
                        case 9:
                            this.drawWorld(graphics);
                            break;
                        case 16: {
                            this.drawWorld(graphics);
                            this.drawTiledImage(graphics, this.alphaImage);
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            int panelX = this.panelX;
                            int panelY = this.panelY;
                            int n8 = 0;
                            int n9 = 0;
                            int panelHeight = this.panelHeight;
                            int panelWidth = this.panelWidth;
                            if (this.bgImage4 != null) {
                                panelWidth = this.bgImage4.getWidth();
                                panelHeight = this.bgImage4.getHeight();
                            }
                            int n10;
                            if (this.bgImage2 != null && this.bgImage1 != null) {
                                int length = this.buyNames.length;
                                int n12 = this.bgImage2.getWidth();
                                n10 = this.bgImage2.getHeight();
                                int n13 = this.bgImage1.getWidth() / length;
                                int n14 = this.bgImage1.getHeight() / 2;
                                n8 = 0;
                                n9 = 0;
                                for (int n15 = 0; n15 < length; ++n15) {
                                    int n16 = panelX + n15 * n12;
                                    n9 = (panelY + 0);
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.drawImage(this.bgImage2, n16, n9, 20);
                                    int n17 = n15 * n13;
                                    int n18 = (n15 == this.lastKey) ? n14 : 0;
                                    GraphicsUtil.drawRegion(graphics, this.bgImage1, n17, n18, n13, n14, 0, (n16 + 8), (n9 + 9), 20);
                                }
                            } else {
                                int length2 = this.buyNames.length;
                                n10 = 30;
                                int n19 = 50;
                                int n20 = panelWidth;
                                int n21 = 3737600;
                                int n22 = 16764416;
                                int n23 = 7022848;
                                int n24 = 16248691;
                                if (length2 > 0) {
                                    n19 = (n20 - 50) / (length2 - 1);
                                }
                                for (int n25 = 0; n25 < length2; ++n25) {
                                    n8 = 0;
                                    n9 = 0;
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    int n26 = panelX + n25 * n19;
                                    n8 = (panelY + 0);
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.setColor(n21);
                                    graphics.fillRect(n26, n8, 50, n10);
                                    graphics.setColor(n22);
                                    graphics.fillRect(n26 + 1, n8 + 1, 48, n10 - 1);
                                    graphics.setColor(n23);
                                    graphics.fillRect(n26 + 3, n8 + 3, 44, n10 - 3);
                                    graphics.setColor(n24);
                                    graphics.fillRect(n26 + 4, n8 + 4, 42, n10 - 4);
                                    int n28 = (n25 == this.lastKey) ? 16776960 : 10066329;
                                    GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.buyNames[n25], n28, n26 + 5, n8 + 5, 20, 0);
                                }
                            }
                            int n29 = panelY + n10;
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            if (this.cursorImage != null) {
                                this.utils.drawBar(graphics, this.cursorImage, panelX + 5, n29 - this.cursorImage.getHeight(),
                                        panelWidth - 10, this.cursorPhase, true, true);
                            }
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            switch (this.lastKey) {
                                case 0:
                                    if (this.bgImage4 != null) {
                                        GraphicsUtil.drawImage(graphics, this.bgImage4, panelX, n29, 20);
                                    } else {
                                        this.fillFrame(graphics, panelX, n29, panelWidth, panelHeight);
                                    }
                                    if (this.labels == null || this.labels.length == 0) {
                                        graphics.setColor(0);
                                        graphics.drawString("Trống", panelX + panelWidth / 2,
                                                n29 + (panelHeight - 22) / 2, 17);
                                    } else {
                                        for (int i = 0; i < this.labels.length; ++i) {
                                            if (i >= this.indexB && i < this.indexB + this.tabCount) {
                                                int n30 = i - this.indexB;
                                                int n31 = indexOf(this.altMapGrid[i][0]);
                                                int n32 = getQualityColor(ItemTable.ITEMS[n31][4]);
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.labels[i], n32, panelX + 45,
                                                        (n29 + 10) + n30 * 22, 20, 0);
                                                int n33 = indexOf(this.altMapGrid[i][0]);
                                                int n34 = ItemTable.ITEMS[n33][3];
                                                String string = "" + n34;
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, string, 16777215, panelX + panelWidth - 5 - 10,
                                                        (n29 + 10) + n30 * 22, 24, 0);
                                                int n35;
                                                if (this.itemIcons != null && n31 >= 0
                                                        && (n35 = ItemTable.ITEMS[n31][5]) >= 0
                                                        && n35 < this.itemIcons.length) {
                                                    graphics.drawImage(this.itemIcons[n35], panelX + 25,
                                                            (n29 + 10) + n30 * 22, 20);
                                                }
                                                if (i == this.indexA) {
                                                    graphics.drawImage(this.cursorImage, panelX + 5 - this.cursorOffset,
                                                            (n29 + 10) + n30 * 22, 20);
                                                }
                                            }
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        boolean b = false;
                                        boolean b2 = false;
                                        if (this.indexB > 0) {
                                            b = true;
                                        }
                                        if (this.indexB + this.tabCount < this.labels.length) {
                                            b2 = true;
                                        }
                                        int n36 = 144;
                                        if (b) {
                                            n36 = 145;
                                        }
                                        if (b2) {
                                            n36 |= 2;
                                        }
                                        this.utils.drawScrollBar(graphics, this.bgImage7, panelX + 15, n29 + 10,
                                                panelHeight - 66 - 20, this.cursorPhase, n36);
                                        graphics.setClip(panelX + 11, n29 + this.descriptionY, 178, 45);
                                        if (this.descriptionLines != null) {
                                            for (int j = 0; j < this.descriptionLines.length; ++j) {
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.descriptionLines[j], 16777215,
                                                        panelX + 11 + 5,
                                                        n29 + this.descriptionY + this.descriptionOffset + j * 22, 20,
                                                        0);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    break;
                                case 1:
                                    if (this.bgImage4 != null) {
                                        GraphicsUtil.drawImage(graphics, this.bgImage4, panelX, n29, 20);
                                    } else {
                                        this.fillFrame(graphics, panelX, n29, panelWidth, panelHeight);
                                    }
                                    if (this.labels == null || this.labels.length == 0) {
                                        graphics.setColor(0);
                                        graphics.drawString("Trống", panelX + panelWidth / 2,
                                                n29 + (panelHeight - 22) / 2, 17);
                                    } else {
                                        for (int n37 = 0; n37 < this.labels.length; ++n37) {
                                            if (n37 >= this.skillScrollTop
                                                    && n37 < this.skillScrollTop + this.tabCount) {
                                                int n38 = n37 - this.skillScrollTop;
                                                int n39 = indexOf(this.inventory3[n37][0]);
                                                int n40 = getQualityColor(ItemTable.ITEMS[n39][4]);
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.labels[n37], n40, panelX + 45,
                                                        (n29 + 10) + n38 * 22, 20, 0);
                                                String string2 = "" + this.inventory3[n37][1];
                                                String string3 = ((n37 == 0) ? "" : "X") + string2;
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, string3, 16777215, panelX + panelWidth - 5 - 10,
                                                        (n29 + 10) + n38 * 22, 24, 0);
                                                int n41;
                                                if (this.itemIcons != null && n39 >= 0
                                                        && (n41 = ItemTable.ITEMS[n39][5]) >= 0
                                                        && n41 < this.itemIcons.length) {
                                                    graphics.drawImage(this.itemIcons[n41], panelX + 25,
                                                            (n29 + 10) + n38 * 22, 20);
                                                }
                                                if (n37 == this.scrollIndexA) {
                                                    graphics.drawImage(this.cursorImage,
                                                            panelX + 5 - this.cursorOffset,
                                                            (n29 + 10) + n38 * 22, 20);
                                                }
                                            }
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        boolean b3 = false;
                                        boolean b4 = false;
                                        if (this.skillScrollTop > 0) {
                                            b3 = true;
                                        }
                                        if (this.skillScrollTop + this.tabCount < this.labels.length) {
                                            b4 = true;
                                        }
                                        int n42 = 144;
                                        if (b3) {
                                            n42 = 145;
                                        }
                                        if (b4) {
                                            n42 |= 2;
                                        }
                                        this.utils.drawScrollBar(graphics, this.bgImage7, panelX + 15, n29 + 10,
                                                panelHeight - 66 - 20, this.cursorPhase, n42);
                                        graphics.setClip(panelX + 11, n29 + this.descriptionY, 178, 45);
                                        if (this.descriptionLines != null) {
                                            for (int k = 0; k < this.descriptionLines.length; ++k) {
                                                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.descriptionLines[k], 16777215,
                                                        panelX + 11 + 5,
                                                        n29 + this.descriptionY + this.descriptionOffset + k * 22, 20,
                                                        0);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    break;
                            }
                            break;
                        }
                        case 19:
                            this.drawWorld(graphics);
                            this.drawTiledImage(graphics, this.alphaImage);
                            this.paintPanel(graphics);
                            break;
                        case 20:
                            this.drawIntroBanner(graphics);
                            break;
                        case 21:
                            this.drawWorld(graphics);
                            GraphicsUtil.drawFade(graphics, 20, 2, 0, this.fadeTimer, this.fadeIn, this.screenWidth, this.screenHeight);
                            if (this.fading2 && ++this.fadeTimer > 20) {
                                this.fading2 = false;
                                this.advanceScript();
                                if (this.fadeIn) {
                                    this.changeState(21, 0);
                                    break;
                                }
                                break;
                            }
                            break;
                        case 22:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            if (this.effects3 != null && this.effects3[0] != null && this.effects3[0].isActive()) {
                                int n4 = UiConstants.FONT.stringWidth("Hồi phục máu");
                                int n5 = UiConstants.FONT.stringWidth("Hồi phục nội lực");
                                int n6 = GraphicsUtil.max(n4, n5);
                                int n7 = (this.screenWidth >> 1) - n6 - 10;
                                if (n7 < this.effects3[0].x + this.effects3[0].width) {
                                    n7 = this.effects3[0].x + this.effects3[0].width;
                                }
                                int n8 = this.screenWidth >> 1;
                                if (n8 < n7 + n6 + 20) {
                                    n8 = n7 + n6 + 20;
                                }
                                int n9 = (this.screenHeight >> 1) - 22;
                                GraphicsUtil.drawText(graphics, "Hồi phục máu", 16777215, n7, n9, 20, 255);
                                GraphicsUtil.drawText(graphics, "" + this.count + "%", 16777215, n8, n9, 20, 255);
                                GraphicsUtil.drawText(graphics, "Hồi phục nội lực", 16777215, n7, n9 + 22, 20, 255);
                                GraphicsUtil.drawText(graphics, "" + this.currentMaxDelay + "%", 16777215, n8, n9 + 22, 20, 255);
                                if (this.counter == 1) {
                                    n9 += 22;
                                }
                                graphics.drawImage(this.cursorImage, n7 - this.cursorImage.getWidth() - 10, n9 + 5, 20);
                                break;
                            }
                            break;
                        case 23:
                            this.drawWorld(graphics);
                            this.drawTiledImage(graphics, this.alphaImage);
                            this.paintPanel(graphics);
                            if (this.busy) {
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                this.drawTiledImage(graphics, this.alphaImage);
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                int n4 = 0;
                                int n15 = this.screenWidth - 100 >> 1;
                                int n16 = this.screenHeight - 20 >> 1;
                                int n17 = n16 + 10;
                                graphics.setColor(0);
                                graphics.drawRect(n15, n17, 100, 20);
                                graphics.setColor(16776960);
                                graphics.fillRect(n15, n17, this.frameTimer, 20);
                                graphics.setColor(0);
                                graphics.drawRect(n15, n17, 100, 20);
                                int n18 = 20 + UiConstants.FONT.stringWidth("Hủy bỏ") + 6;
                                int n19 = this.screenWidth - n18 >> 1;
                                n17 += 30;
                                graphics.setClip(n19, n17, n18, 30);
                                graphics.setColor(0);
                                graphics.fillRect(n19, n17, n18, 30);
                                graphics.setColor(15512648);
                                graphics.fillRoundRect(n19 + 1, n17 + 1, n18 - 2, 28, 5, 5);
                                graphics.setColor(0);
                                graphics.fillRoundRect(n19 + 2, n17 + 2, n18 - 4, 26, 5, 5);
                                graphics.setColor(15649932);
                                graphics.fillRoundRect(n19 + 3, n17 + 3, n18 - 6, 24, 5, 5);
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                GraphicsUtil.drawText(graphics, "Hủy bỏ", 16711680, this.screenWidth >> 1, n17 + 4, 17, 0);
                                if (this.cursorImage != null) {
                                    int width2 = this.cursorImage.getWidth();
                                    int height = this.cursorImage.getHeight();
                                    if (this.musicOn2++ > 3) {
                                        this.musicOn2 = 0;
                                        this.shakeOffset = 2 - this.shakeOffset;
                                    }
                                    GraphicsUtil.drawRegion(graphics, this.cursorImage, 0, 0, width2, height, 0,
                                            n19 - width2 - this.shakeOffset, n17 + (30 - height >> 1), 20);
                                }
                            }
                            break;
                        case 24:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            break;
                    }
                    if (this.flagAG) {
                        int n22 = this.colIndex;
                        int n23 = this.focusTick++;
                        int n24 = 2;
                        // blink between the two focus colours
                        if (n23 / n24 % 2 == 1) {
                            n22 = this.focusColorAlt;
                        }
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(n22);
                        graphics.drawRect(this.focusX, this.cellW, this.cellH, this.focusHeight);
                        graphics.drawRect(this.focusX - 1, this.cellW - 1, this.cellH + 2, this.focusHeight + 2);
                    }
                    break;
                }
                this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                if (this.introBackground != null) {
                    graphics.setClip(0, 0 + (this.introTextHeight - this.bannerHeight >> 1), this.screenWidth,
                            this.bannerHeight);
                    graphics.drawImage(this.introBackground, this.screenWidth >> 1, 0, 17);
                }
                if (this.introText != null) {
                    graphics.setClip(0, 0 + this.introTextHeight + 5, this.screenWidth, this.screenHeight);
                    for (int n4 = 0; n4 < this.introText.length; ++n4) {
                        if (this.hpMax + n4 * 22 <= this.screenHeight) {
                            GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.introText[n4], 16777215, this.screenWidth >> 1,
                                    this.hpMax + n4 * 22, 17, 255);
                        }
                    }
                    break;
                }
                break;
            case 4:
                this.drawStageIntro(graphics);
                break;
            case 5: {
                int n4 = this.screenWidth - 3;
                int n5 = this.screenHeight - 3 - 22;
                this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, "Có mở âm thanh không ?", 16777215, this.screenWidth >> 1,
                        this.screenHeight - 22 >> 1, 17, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, "(Tắt âm thanh để chơi tốt hơn)", 16777215,
                        this.screenWidth >> 1, (this.screenHeight - 22 >> 1) + 22, 17, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, "Mở", 16777215, 3, n5, 20, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, "Đóng", 16777215, n4, n5, 24, 255);
                break;
            }
            case 11:
                this.drawHud(graphics);
                break;
            case 12:
                this.drawBackground(graphics);
                break;
            case 808:
                switch (this.loadingState) {
                    case 0:
                        this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                        break;
                    case 1:
                        this.utils.fillBackground(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(65280);
                        graphics.fillRect((this.screenWidth >> 1) - 50, (this.screenHeight >> 1) - 5, this.defBase, 10);
                        GraphicsUtil.drawText(graphics, "" + this.defBase + "%", 16777215, this.screenWidth - 10, this.screenHeight - 44, 24, 0);
                        break;
                    case 2: {
                        this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                        int n4 = this.screenHeight >> 1;
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, "" + this.defBase + "%", 16777215, this.screenWidth >> 1, n4 + 20, 17,
                                255);
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(16777215);
                        graphics.drawString(this.loadingText, this.screenWidth >> 1, this.screenHeight - 5 - 22,
                                17);
                        break;
                    }
                    case 3:
                        this.utils.fillBackground(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                        break;
                }
        }
        if (this.dialog != null && !this.dialog.closed) {
            this.dialog.paint(graphics, this.cursorImage, this.screenWidth, this.screenHeight);
        }
        if (this.dialogText2 != null) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.dialogText2, 16711680, this.cursorX2, 2, 20, 0);
        }
        if (this.mainMenu != null && this.mainMenu.state != 4) {
            this.mainMenu.paint(graphics);
        }
        int n4 = this.screenHeight - 22;
        if (this.arrowImage == null) {
            graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
            GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.caption, 16777215, 2, n4, 20, 0);
            GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.levelName, 16777215, this.screenWidth - 2, n4, 24, 0);
        } else {
            int n28 = this.screenHeight - 2 - (this.animTick / 5 % 2 << 1);
            if (this.phase == 3 && this.cameraY2 == 7 && this.effects3 != null
                    && this.effects3[0] != null) {
                n28 = this.effects3[0].y + this.effects3[0].height - (this.animTick / 5 % 2 << 1);
            }
            if (this.animTick++ > 10) {
                this.animTick = 0;
            }
            if (!this.caption.equals("Quay lại") && !this.caption.equals("Bỏ qua")) {
                graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.caption, 16777215, 2, this.screenHeight - 22, 20, 0);
            } else {
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                Image image3 = this.arrowImage;
                if (this.caption.equals("Bỏ qua")) {
                    image3 = this.back2Image;
                }
                graphics.drawImage(image3, 2, n28, 36);
            }
            if (!this.levelName.equals("Quay lại") && !this.levelName.equals("Bỏ qua")) {
                graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
                GraphicsUtil.drawOutlinedString(graphics, UiConstants.FONT, this.levelName, 16777215, this.screenWidth - 2, this.screenHeight - 22, 24,
                        0);
            } else {
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                Image image4 = this.arrowImage;
                if (this.levelName.equals("Bỏ qua")) {
                    image4 = this.back2Image;
                }
                graphics.drawImage(image4, this.screenWidth - 2, n28, 40);
            }
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.charIndex);
        graphics.fillRect(0, this.screenHeight - this.charIndex, this.screenWidth, this.charIndex);
        if (this.phase == 10) {
            this.utils.fillBackground(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
            GraphicsUtil.drawString(graphics, UiConstants.FONT, "Thủ tục bất hợp pháp", 16777215, this.screenWidth >> 1, this.screenHeight >> 1,
                    17);
        }
        if (this.pendingCommand != 0) {
            this.pendingKey = -1;
            this.pendingCommand = 0;
        }
    }

}
