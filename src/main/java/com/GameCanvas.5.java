package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

// Panel and popup painting code and the main loop of the game canvas.
public final class GameCanvas extends Canvas implements UiConstants, ActionTable, Updatable, GameData, Runnable {
    AppMIDlet midlet;
    private boolean running = true;
    int screenWidth;
    int screenHeight;
    int score;
    GraphicsUtil utils;
    private Effect[] effects3;
    private boolean dirty;
    private int charge = 0;
    private boolean inMenu;
    private boolean backTriggered;
    private boolean isLoading;
    private boolean hasFocus;
    private boolean attackHeld;
    private boolean attacking;
    private boolean fading;
    private boolean actionRequested;
    private boolean altTriggered;
    private int phase;
    int cameraY2;
    private int frameCount;
    private static long lastFpsTime;
    private Image cursorImage;
    private Image[] buttonImages;
    private Image[][] tileGrid;
    private Image[] imageSkills;
    Image[] itemIcons;
    private int animFrame;
    private int pendingAction;
    int[][] inventory3;
    Actor[] actors;
    int activeIndex;
    int attackStat;
    int bonusLevel;
    private String[] listLabels;
    private int[] listOrder;
    private int tabCount;
    private String[] descriptionLines;
    private int descriptionOffset;
    private Image bgImage2;
    private Image attribBarImage;
    private Image bgImage4;
    private Image bgImage5;
    private Image bgImage7;
    String[] labels;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int descriptionY;
    int frameTimer;
    private int baseY;
    private int activeTab;
    private int scrollIndexA;
    private int skillScrollTop;
    int centerPos;
    private int cursorA;
    private int cursorB;
    private int itemScrollTop;
    private int[][] activeEntries;
    private int questScroll;
    private int questScrollTop;
    private int countA;
    private int countB;
    private int cursorOffset;
    private int cursorPhase;

    private void paintPanel(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

        int x = this.panelX;
        int y = this.panelY;
        final int clipX = 0;
        final int clipY = 0;
        int height = this.panelHeight;
        int width = this.panelWidth;
        
        if (this.bgImage4 != null) {
            width = this.bgImage4.getWidth();
            height = this.bgImage4.getHeight();
        }
        
        int tabHeight = 30;
        
        // Tab header row
        if (this.bgImage2 != null && this.bgImage5 != null) {
            final int length = this.listLabels.length;
            final int tabWidth = this.bgImage2.getWidth();
            final int tabImageHeight = this.bgImage2.getHeight();
            final int iconWidth = this.bgImage5.getWidth() / length;
            final int iconHeight = this.bgImage5.getHeight() / 2;
            int step = tabWidth;
            int span = length * tabWidth;
            if (this.bgImage4 != null) {
                span = this.bgImage4.getWidth();
            }
            
            if (length > 0) {
                step = (span - tabWidth) / (length - 1);
            }
            
            for (int i = 0; i < this.listOrder.length; ++i) {
                final int tab = this.listOrder[i];
                final int tabX = x + tab * step;
                final int tabY = y;
                graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
                graphics.drawImage(this.bgImage2, tabX, tabY, 20);
                final int srcX = tab * iconWidth;
                int srcY;
                if (tab == this.activeTab) {
                    srcY = iconHeight;
                }
                else {
                    srcY = 0;
                }
                GraphicsUtil.drawRegion(graphics, this.bgImage5, srcX, srcY, iconWidth, iconHeight, 0, tabX + 8, tabY + 9, 20);
            }
            
            tabHeight = tabImageHeight;
        }
        else {
            final int tabTotal = this.listLabels.length;
            int spacing = 50;
            if (tabTotal > 0) {
                spacing = (width - 50) / (tabTotal - 1);
            }
            
            for (int j = 0; j < this.listOrder.length; ++j) {
                final int tab = this.listOrder[j];
                final int tabX = x + tab * spacing;
                final int tabY = y;
                final int boxWidth = 50;
                final int boxHeight = 30;
                graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
                graphics.setColor(3737600);
                graphics.fillRect(tabX, tabY, boxWidth, boxHeight);
                graphics.setColor(16764416);
                graphics.fillRect(tabX + 1, tabY + 1, boxWidth - 2, boxHeight - 1);
                graphics.setColor(7022848);
                graphics.fillRect(tabX + 3, tabY + 3, boxWidth - 6, boxHeight - 3);
                graphics.setColor(16248691);
                graphics.fillRect(tabX + 4, tabY + 4, boxWidth - 8, boxHeight - 4);
                int textColor;
                if (tab == this.activeTab) {
                    textColor = 16776960;
                }
                else {
                    textColor = 10066329;
                }
                GraphicsUtil.drawText(graphics, UiConstants.font, this.listLabels[tab], textColor, tabX + 5, tabY + 5, 20, 0);
            }
        }
        
        int contentY = y + tabHeight;
        graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
        if (this.cursorImage != null) {
            this.utils.drawDivider(graphics, this.cursorImage, x + 5, contentY - this.cursorImage.getHeight(), width - 10, this.cursorPhase, true, true);
        }
        
        graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
        switch (this.activeTab) {
            case 0: {
                // Character stats
                if (this.attribBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.attribBarImage, x, contentY, 20);
                    this.utils.drawImageText(graphics, this.tileGrid[3], new StringBuffer().append("").append(this.actors[this.activeIndex].level).toString(), x + 103, contentY + 40, 0);
                    this.utils.drawImageText(graphics, this.tileGrid[3], new StringBuffer().append("").append(this.actors[this.activeIndex].hp).append("/").append(this.actors[this.activeIndex].maxHp).toString(), x + 44, contentY + 72, 0);
                    this.utils.drawImageText(graphics, this.tileGrid[3], new StringBuffer().append("").append(this.actors[this.activeIndex].mp).append("/").append(this.actors[this.activeIndex].maxMp).toString(), x + 44, contentY + 87, 0);
                    this.utils.drawImageText(graphics, this.tileGrid[3], new StringBuffer().append("").append(this.actors[this.activeIndex].nextExp - this.actors[this.activeIndex].exp).toString(), x + 44, contentY + 116, 0);
                    this.utils.drawImageText(graphics, this.tileGrid[0], new StringBuffer().append("").append(this.actors[this.activeIndex].attack).toString(), x + 69, contentY + 136, 0);
                    this.utils.drawImageText(graphics, this.tileGrid[0], new StringBuffer().append("").append(this.actors[this.activeIndex].defense).toString(), x + 69, contentY + 161, 0);
                    return;
                }

                final int innerBorderColor = 7022848;
                final int fillColor = 16248691;
                final int outerBorderColor = 16763904;
                final int zero = 0;

                final int frameHeight = height;
                final int frameWidth = width;
                final int frameY = contentY;
                final int frameX = x;
                final Graphics g = graphics;
                final GameCanvas canvas = this;
                g.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
                g.setColor(3737600);
                g.fillRect(frameX, frameY, frameWidth, frameHeight);
                g.setColor(outerBorderColor);
                g.fillRect(frameX + 1, frameY + 2, frameWidth - 2, frameHeight - 2);
                g.setColor(innerBorderColor);
                g.fillRect(frameX + 3, frameY + 3, frameWidth - 6, frameHeight - 6);
                g.setColor(fillColor);
                g.fillRect(frameX + 4, frameY + 4, frameWidth - 8, frameHeight - 8);

                final int textY = contentY += 10;

                canvas.utils.drawImageText(g, canvas.tileGrid[0], new StringBuffer().append("").append(canvas.actors[canvas.activeIndex].level).toString(), frameX + 44, textY, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("M").append("\u00e1u").append(canvas.actors[canvas.activeIndex].hp).append("/").append(canvas.actors[canvas.activeIndex].maxHp).toString(), frameX + 44, textY + 22, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("N").append("\u1ed9i l").append("\u1ef1c").append(canvas.actors[canvas.activeIndex].mp).append("/").append(canvas.actors[canvas.activeIndex].maxMp).toString(), frameX + 44, textY + 44, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("N").append("\u00e2ng c").append("\u1ea5p c").append("\u1ea7n E").append("XP").toString(), frameX + 44, textY + 66, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("").append(canvas.actors[canvas.activeIndex].nextExp - canvas.actors[canvas.activeIndex].exp).toString(), frameX + 44, textY + 88, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("L").append("\u1ef1c c").append("\u00f4ng k").append("\u00edch").append(canvas.actors[canvas.activeIndex].attack).toString(), frameX + 44, textY + 110, zero);
                canvas.utils.drawImageText(g, canvas.tileGrid[zero], new StringBuffer().append("Ph").append("\u00f2ng ng").append("\u1ef1 ").append(canvas.actors[canvas.activeIndex].defense).toString(), frameX + 44, textY + 132, zero);
                return;
            }
            case 1: {
                if (this.bgImage4 != null) {
                    GraphicsUtil.drawImage(graphics, this.bgImage4, x, contentY, 20);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, 17);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.countB && i < this.countB + this.tabCount) {
                        final int row = i - this.countB;
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.labels[i], 16777215, x + 45, contentY + 10 + row * 22, 20, 0);
                        if (this.imageSkills != null && i < this.imageSkills.length) {
                            graphics.drawImage(this.imageSkills[i], x + 25, contentY + 10 + row * 22, 20);
                        }
                        if (i == this.countA) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, 20);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.countB > 0) {
                    canScrollUp = true;
                }
                if (this.countB + this.tabCount < this.labels.length) {
                    canScrollDown = true;
                }
                // Scroll arrow flags: 1 = more above, 2 = more below
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.bgImage7, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, 20, 0);
                    }
                    return;
                }
                return;
            }
            case 2: {
                if (this.bgImage4 != null) {
                    GraphicsUtil.drawImage(graphics, this.bgImage4, x, contentY, 20);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, 17);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.skillScrollTop && i < this.skillScrollTop + this.tabCount) {
                        final int row = i - this.skillScrollTop;
                        final int itemIndex = indexOf(this.inventory3[i][0]);
                        final int color = getQualityColor(GameData.itemTable[itemIndex][4]);
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.labels[i], color, x + 45, contentY + 10 + row * 22, 20, 0);
                        GraphicsUtil.drawText(graphics, UiConstants.font, new StringBuffer().append((i == 0) ? "" : "X").append(this.inventory3[i][1]).toString(), 16777215, x + width - 5 - 10, contentY + 10 + row * 22, 24, 0);
                        if (this.itemIcons != null && itemIndex >= 0) {
                            final int iconIndex = GameData.itemTable[itemIndex][5];
                            if (iconIndex >= 0 && iconIndex < this.itemIcons.length) {
                                graphics.drawImage(this.itemIcons[iconIndex], x + 25, contentY + 10 + row * 22, 20);
                            }
                        }
                        if (i == this.scrollIndexA) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, 20);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.skillScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.skillScrollTop + this.tabCount < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.bgImage7, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, 20, 0);
                    }
                    return;
                }
                return;
            }
            case 3: {
                if (this.bgImage4 != null) {
                    GraphicsUtil.drawImage(graphics, this.bgImage4, x, contentY, 20);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, 17);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.cursorA && i < this.cursorA + this.tabCount) {
                        final int row = i - this.cursorA;
                        int tier = this.attackStat;
                        if (i == 1) {
                            tier = this.bonusLevel;
                        }
                        final String label = "Luy\u1ec7n h\u00f3a";
                        int labelWidth = GraphicsUtil.max(UiConstants.font.stringWidth(label), UiConstants.font.stringWidth("Mua"));
                        int labelColor;
                        String shownLabel = label;
                        if (tier < 4) {
                            labelColor = 10066329;
                            int requiredLevel = GameData.primaryUpgrades[tier + 1][2];
                            if (i == 1) {
                                requiredLevel = GameData.secondaryUpgrades[tier + 1][3];
                            }
                            if (this.meetsRequirements(requiredLevel)) {
                                labelColor = 65280;
                                shownLabel = label;
                            }
                        }
                        else {
                            labelColor = 10066329;
                            shownLabel = "";
                        }
                        GraphicsUtil.drawText(graphics, UiConstants.font, shownLabel, labelColor, x + 25, contentY + 10 + row * 22, 20, 0);
                        final int nameX = 25 + (labelWidth + 5);
                        final String tierName = GameData.tierNames[tier];
                        final int nameColor = getQualityColor(tier);
                        GraphicsUtil.drawText(graphics, UiConstants.font, new StringBuffer().append(tierName).append(" ").append(this.labels[i]).toString(), nameColor, x + nameX, contentY + 10 + row * 22, 20, 0);
                        if (i == this.centerPos) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, 20);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.cursorA > 0) {
                    canScrollUp = true;
                }
                if (this.cursorA + this.tabCount < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.bgImage7, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, 20, 0);
                    }
                    return;
                }
                return;
            }
            case 4: {
                if (this.bgImage4 != null) {
                    GraphicsUtil.drawImage(graphics, this.bgImage4, x, contentY, 20);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, 17);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.itemScrollTop && i < this.itemScrollTop + this.tabCount) {
                        final int row = i - this.itemScrollTop;
                        final int itemIndex = indexOf(this.activeEntries[i][0]);
                        final int tier = GameData.itemTable[itemIndex][4];
                        final int requiredLevel = GameData.itemTable[itemIndex][7];
                        final String tierName = GameData.tierNames[tier];
                        String label = "Luy\u1ec7n h\u00f3a";
                        int labelColor = 10066329;
                        if (this.meetsRequirements(requiredLevel)) {
                            labelColor = 65280;
                            label = "Luy\u1ec7n h\u00f3a";
                        }
                        final int labelWidth = GraphicsUtil.max(UiConstants.font.stringWidth("Luy\u1ec7n h\u00f3a"), UiConstants.font.stringWidth("Mua"));
                        GraphicsUtil.drawText(graphics, UiConstants.font, label, labelColor, x + 25, contentY + 10 + row * 22, 20, 0);
                        final int nameX = 25 + (labelWidth + 5);
                        GraphicsUtil.drawText(graphics, UiConstants.font, new StringBuffer().append(tierName).append(" ").append(this.labels[i]).toString(), getQualityColor(tier), x + nameX, contentY + 10 + row * 22, 20, 0);
                        if (i == this.cursorB) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, 20);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.itemScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.itemScrollTop + this.tabCount < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.bgImage7, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, 20, 0);
                    }
                    return;
                }
                return;
            }
            case 5: {
                if (this.bgImage4 != null) {
                    GraphicsUtil.drawImage(graphics, this.bgImage4, x, contentY, 20);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, 17);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.questScrollTop && i < this.questScrollTop + this.tabCount) {
                        final int row = i - this.questScrollTop;
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.labels[i], 16777215, x + 25, contentY + 10 + row * 22, 20, 0);
                        if (i == this.questScroll) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, 20);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.questScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.questScrollTop + this.tabCount < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.bgImage7, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawText(graphics, UiConstants.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, 20, 0);
                    }
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
    
    private void fillFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        final int outerColor = 3737600;
        final int fillColor = 16248691;
        final int innerBorderColor = 7022848;
        final int outerBorderColor = 16763904;
        graphics.setColor(outerColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(outerBorderColor);
        graphics.fillRect(x + 1, y + 2, width - 2, height - 2);
        graphics.setColor(innerBorderColor);
        graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
        graphics.setColor(fillColor);
        graphics.fillRect(x + 4, y + 4, width - 8, height - 8);
    }
    
    private void paintPopups(final Graphics graphics) {
        if (this.effects3 == null) {
            return;
        }
        for (int i = 0; i < this.effects3.length && this.effects3 != null; ++i) {
            if (this.effects3[i] != null) {
                int cursorWidth = 0;
                if (this.cursorImage != null) {
                    cursorWidth = this.cursorImage.getWidth();
                }
                this.effects3[i].paint(graphics);
                if (this.effects3[i].selected && this.cursorImage != null) {
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.drawImage(this.cursorImage, this.effects3[i].x - cursorWidth - 3, this.effects3[i].y + (this.effects3[i].height >> 1), 6);
                }
                // Left arrow when a previous option exists
                if (this.effects3[i].optionIndex > 0 && this.cursorImage != null) {
                    final int width = this.cursorImage.getWidth();
                    final int height = this.cursorImage.getHeight();
                    GraphicsUtil.drawRegion(graphics, this.cursorImage, 0, 0, width, height, 1, this.effects3[i].x + this.effects3[i].arrowInset - 3 - width + this.animFrame / 5, this.effects3[i].y + (this.effects3[i].height - height >> 1), 20);
                }
                // Right arrow when a next option exists
                if (this.effects3[i].options != null && this.effects3[i].optionIndex < this.effects3[i].options.length - 1 && this.cursorImage != null) {
                    final int height = this.cursorImage.getHeight();
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.drawImage(this.cursorImage, this.effects3[i].x + this.effects3[i].width - this.effects3[i].arrowInset + 3 - this.animFrame / 5, this.effects3[i].y + (this.effects3[i].height - height >> 1), 20);
                }
            }
        }
    }
    
    protected final void hideNotify() {}
    
    protected final void showNotify() {
        if (this.dirty && this.dirty && this.charge > 0) {
            ((MusicPlayer) null).play(0);
            ((MusicPlayer) null).setVolume(this.charge);
        }
        if (this.actors != null && this.activeIndex >= 0 && this.activeIndex < this.actors.length && this.actors[this.activeIndex] != null && this.actors[this.activeIndex].state == 1) {
            this.actors[this.activeIndex].setState(0);
        }
        this.clearKeyStates();
    }
    
    public final void run() {
        while (this.running) {
            if (this.phase != 3 || this.baseY == 0) {
                this.updateTick();
            }
            super.repaint();
            super.serviceRepaints();
            final long currentTimeMillis;
            if ((currentTimeMillis = System.currentTimeMillis()) - GameCanvas.lastFpsTime > 1000L) {
                this.frameCount = 0;
                GameCanvas.lastFpsTime = currentTimeMillis;
            }
            else {
                ++this.frameCount;
            }
            try {
                final long frameDelay = 20L;
                final long waitStart = System.currentTimeMillis();
                while (System.currentTimeMillis() - waitStart < frameDelay) {
                    Thread.yield();
                }
            }
            catch (Exception ex) {}
        }
        try {
            this.midlet.destroyApp(true);
        }
        catch (MIDletStateChangeException ex) {
            MIDletStateChangeException error = ex;
            ((Throwable) error).printStackTrace();
        }
    }
}
