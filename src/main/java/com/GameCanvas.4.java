package com;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {

    AppMIDlet midlet;
    public static GameCanvas instance;

    int screenWidth;
    int screenHeight;

    int score;

    TileMap map;
    ChatBox buffer;
    private TextBox effects;
    GraphicsUtil utils;

    private Actor2[] sprites;

    private Monster[] monsters;

    private EffectManager effects2;
    private Effect[] effects3;

    private int charge = 0;

    private Battle battle;

    private Dialog2 dialog;
    private Dialog dialog2;

    private MessageBox inventory2;

    private boolean backTriggered;
    private boolean isLoading;
    private boolean hasFocus;
    private boolean attackHeld;

    private boolean attacking;
    private boolean fading;

    int cameraY2;

    private Image hpIcon;
    private Image iconImage1;
    private Image buttonImage;
    private Image[] characterImages;

    private Image imageBottomBar;
    private Image[] buttonImages;
    private Image backImage;
    private Image alphaImage;
    private Image dialogImage;

    private Image[][] tileGrid;
    private Image[] barImages;
    private Image bossImage;
    private Image[] imageSkills;
    Image[] iconImages;
    private Image hudImage;
    Image[] itemIcons;
    String message;

    private boolean flagC;
    private int index3;
    private boolean flagD;
    private boolean flagE;

    private boolean battleStarted;
    private int pendingAction;
    private int achievementStage;
    private Vector messageList;

    int[][] inventory3;

    int[][] altMapGrid;

    int cursor;
    private int killCount;
    private int killCount2;
    private boolean flagS;
    Actor[] actors;
    private int[] actorOrder;
    private int actorCount;

    private Actor[] npcs2;

    private Attachment[] attachments;
    int activeIndex;
    private boolean doorOpen;
    private int labelCount;

    private int hpCur;

    private int centerX;

    private int bobValue;

    private Image bannerImage;

    private Image[] bannerFrames;
    private int animFrame2;
    private int bannerX;
    private int animTimer;
    private int[] bannerHeights;
    private int partSpeed;
    private int partTimer;
    private boolean bannerDone;
    private int countdown;
    private boolean flagX;

    private int skillLevel;
    private Actor2 bossSprite;

    private int effectY;

    private int effectCols;
    private String effectText;
    private int effectBaseY;
    private int effectFrame;

    private Actor2[] hammerSprites;

    private int effectOffset;
    private int letterboxHeight;

    private boolean flagAH;

    private String[] lines;
    private int pendingKey;

    private int getBaseY() {
        if (this.inventory3 == null) {
            return 0;
        }
        return this.inventory3[0][1];
    }

    private void drawBackground(Graphics accessor) {
        this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                GraphicsUtil.drawOutlinedString(accessor, Constants.font, this.lines[i], 16711680, this.screenWidth >> 1, this.labelCount + i * 22, 17, 10066329);
            }
        }
    }

    private void drawHud(Graphics accessor) {
        this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);

        if (this.backImage != null) {
            int imgWidth = this.backImage.getWidth();
            int imgX = this.effectY;
            int imgY = (this.screenHeight - this.backImage.getHeight()) >> 1;
            while (imgX + imgWidth < 0) {
                imgX += imgWidth;
            }
            Image img = this.backImage;
            if (this.effectCols > 5 || this.effectCols < 250) {
                img = GraphicsUtil.applyAlpha(this.backImage, this.effectCols);
            }
            accessor.drawImage(img, imgX, imgY, 20);
            accessor.drawImage(img, imgX + imgWidth, imgY, 20);
        }

        if (this.effectText != null && this.effectText.length() > 0) {
            int textY = this.effectBaseY;
            GraphicsUtil.drawString(accessor, Constants.font, this.effectText, this.effectFrame, 20, textY, 20);
        }

        if (this.hammerSprites != null) {
            for (int h = 0; h < this.hammerSprites.length; h++) {
                this.hammerSprites[h].setAction(h, true);
                this.hammerSprites[h].setPlaying(true);
                this.hammerSprites[h].nextFrame();

                int hx = this.effectOffset;
                int hy = this.screenHeight >> 1;

                if (h == 1) { hx -= 25; hy -= 30; }
                if (h == 2) { hx -= 40; hy += 45; }

                this.hammerSprites[h].drawAt(accessor, hx, hy);
            }
        }

        if (this.letterboxHeight > 0) {
            this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.letterboxHeight);
            this.utils.fillArea(accessor, 0, 0, this.screenHeight - this.letterboxHeight, this.screenWidth, this.letterboxHeight);
        }
    }

    private void drawPowerMeter(Graphics accessor) {
        paintPopups(accessor);

        if (this.effects3 != null && this.effects3[0] != null && this.effects3[0].isActive()) {
            String label1 = "\u00c2m l\u01b0\u1ee3ng";
            Graphics graphics1 = accessor;
            GameCanvas musicBox1 = this;
            graphics1.setClip(0, 0, musicBox1.screenWidth, musicBox1.screenHeight);
            Font font1 = Constants.font;
            String label2 = label1;
            int musicBox2 = musicBox1.screenWidth;
            int drawX = musicBox2 - (10 + 30 + font1.stringWidth(label2)) >> 1;
            int graphics2 = musicBox1.screenHeight;
            int drawY = graphics2 - 22 >> 1;
            int graphics3 = 16777215;
            GraphicsUtil.drawOutlinedString(accessor, Constants.font, label1, graphics3, drawX, musicBox1.screenHeight - 22 >> 1, 68, 255);
            drawX += Constants.font.stringWidth(label1) + 10;
            int charge1 = musicBox1.charge / 20;
            int barWidth2 = drawY - 22;
            int barStep = drawX;
            Graphics targetGraphics = accessor;
            GameCanvas this2 = musicBox1;
            targetGraphics.setClip(0, 0, this2.screenWidth, this2.screenHeight);
            accessor.setColor(16777215);
            // five rising bars, filled up to the current level
            for (int b = 0; b < 5; b++) {
                accessor.drawRect(barStep + b * 6, barWidth2 + (5 - b << 2), 4, b + 1 << 2);
                if (b < charge1) {
                    accessor.fillRect(barStep + b * 6, barWidth2 + (5 - b << 2), 4, b + 1 << 2);
                }
            }
        }
    }

    private void drawIntroBanner(Graphics accessor) {
        if (this.bannerX == -1) {
            this.bannerX = this.screenWidth + 5;
        }
        int bannerW = this.bannerImage.getWidth();

        if (this.animFrame2 < 127) {
            this.animFrame2 += 30;
            if (this.animFrame2 > 127) this.animFrame2 = 127;
        } else if (this.bannerX > this.screenWidth - bannerW) {
            this.bannerX -= 5;
            if (this.bannerX <= this.screenWidth - bannerW) this.bannerX = this.screenWidth - bannerW;
        }

        drawWorld(accessor);
        if (this.animFrame2 < 127) {
            Image dimmed = GraphicsUtil.applyAlpha(this.alphaImage, this.animFrame2);
            drawTiledImage(accessor, dimmed);
        } else {
            drawTiledImage(accessor, this.alphaImage);

            if (this.animTimer < 10) {
                this.animTimer++;
            } else {
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
                if (this.bannerX <= this.screenWidth - bannerW) {
                    accessor.drawImage(this.bannerImage, this.bannerX, this.screenHeight >> 3, 20);

                    // reveal the frames one at a time, from the last to the first
                    for (int k = this.bannerFrames.length - 1; k >= 0; k--) {
                        int fullH = this.bannerFrames[k].getHeight();

                        if (this.bannerHeights[k] != fullH) {
                            if (this.partTimer < 10) {
                                this.partTimer++;
                            } else {
                                GraphicsUtil.drawRegion(accessor, this.bannerFrames[k], 0, 0, bannerW, this.bannerHeights[k], 0, 10 + k * 30, 125, 20);
                                this.bannerHeights[k] += this.partSpeed;

                                if (this.bannerHeights[k] >= fullH) {
                                    this.bannerHeights[k] = fullH;
                                    this.partTimer = 0;
                                    if (k == 0) {
                                        this.bannerDone = true;
                                    }
                                }
                            }
                            break;
                        } else {
                            accessor.drawImage(this.bannerFrames[k], 10 + k * 30, 125, 20);
                        }
                    }
                } else {
                    accessor.drawImage(this.bannerImage, this.bannerX, this.screenHeight >> 3, 20);
                }
            }
        }
        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    private void drawStageIntro(Graphics accessor) {
        this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);

        if (this.buttonImages != null) {
            int charSpeed = 0;
            int charSpeed2 = 0;
            int charSpeed3 = 0;
            int charSpeed4 = 0;
            int charSpeed5 = 0;
            int charSpeed6 = 0;

            if (this.hpCur >= 0 && this.hpCur < 20) {
                int startX = -buttonImages[0].getWidth();
                int endX = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int startY = endX;
                int endY = startY;
                if (this.hpCur == 0) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[0], (byte) 1, startX, startY, 255);
                    this.monsters[0].moveTo(0, endY, 250, 20);
                }
            }

            if (this.hpCur >= 20 && this.hpCur < 60) {
                int startX2 = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int endX2 = startX2;
                int startY2 = 0;
                int endY3 = startX2;
                if (this.hpCur == 20) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[0], (byte) 0, startY2, endX2, 255);
                    this.monsters[0].moveTo(20, endY3, 250, 40);
                }
            }

            if (this.hpCur >= 60 && this.hpCur < 80) {
                int startX3 = 10;
                int startY3 = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int endX3 = this.screenWidth + 50;
                int endY4 = startY3;
                if (this.hpCur == 60) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[0], (byte) 1, startX3, startY3, 255);
                    this.monsters[0].moveTo(endX3, endY4, 5, 20);
                }
            }

            if (this.hpCur >= 80 && this.hpCur < 100) {
                int charW = buttonImages[1].getWidth();
                int endX4 = this.screenWidth + 10;
                int startY5 = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int endY5 = startY5;
                int startX4 = this.screenWidth - charW;
                if (this.hpCur == 80) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[1], (byte) 1, endX4, startY5, 255);
                    this.monsters[0].moveTo(startX4, endY5, 250, 20);
                }
            }

            if (this.hpCur >= 100 && this.hpCur < 140) {
                int charW2 = buttonImages[1].getWidth();
                int endY6 = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int startY6 = endY6;
                int endX5 = this.screenWidth - charW2;
                if (this.hpCur == 100) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[1], (byte) 0, endX5, startY6, 255);
                    this.monsters[0].moveTo(endX5 - 20, endY6, 250, 40);
                }
            }

            if (this.hpCur >= 140 && this.hpCur < 160) {
                int charH = buttonImages[1].getWidth();
                int endX6 = -charH - 10;
                int startY7 = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int endY7 = startY7;
                int width3 = this.screenWidth - charH - 20;
                if (this.hpCur == 140) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(buttonImages[1], (byte) 1, width3, startY7, 255);
                    this.monsters[0].moveTo(endX6, endY7, 5, 20);
                }
            }

            if (this.hpCur >= 160 && this.hpCur < 180) {
                int charW3 = buttonImages[2].getWidth();
                int charH2 = buttonImages[2].getHeight();
                int startX5 = this.screenWidth - charW3 >> 1;
                int endX8 = this.screenHeight + 10;
                int startY9 = startX5;
                int startY8 = endX8;
                int endY8 = (this.screenHeight >> 1) - 20;
                if (this.hpCur == 160) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(buttonImages[2], (byte) 1, startY9, startY8, 255);
                    this.monsters[1].moveTo(startY9, endY8, 250, 20);
                    if (this.characterImages != null && this.characterImages[0] != null) {
                        int imgH = this.characterImages[0].getHeight();
                    }
                }
            }

            if (this.hpCur >= 180 && this.hpCur < 220) {
                int charW4 = buttonImages[2].getWidth();
                int charH3 = buttonImages[2].getHeight();
                int startX9 = this.screenWidth - charW4 >> 1;
                int endX13 = (this.screenHeight >> 1) - 20;
                int startY13 = startX9;
                int endY13 = (this.screenHeight >> 1) - 20 - 20;
                if (this.hpCur == 180) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(buttonImages[2], (byte) 0, startX9, endX13, 255);
                    this.monsters[1].moveTo(startY13, endY13, 250, 40);
                    if (this.characterImages != null && this.characterImages[0] != null) {
                        int imgH3 = this.characterImages[0].getHeight();
                    }
                }
            }

            if (this.hpCur >= 220 && this.hpCur < 240) {
                int charW5 = buttonImages[2].getWidth();
                int charH5 = buttonImages[2].getHeight();
                int startX10 = this.screenWidth - charW5 >> 1;
                int endY15 = (this.screenHeight >> 1) - 20 - 20;
                int startY14 = startX10;
                int endY14 = -charH5 - 10;
                if (this.hpCur == 220) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(buttonImages[2], (byte) 1, startX10, endY15, 255);
                    this.monsters[1].moveTo(startY14, endY14, 5, 20);
                    if (this.characterImages != null && this.characterImages[0] != null) {
                        int imgH6 = this.characterImages[0].getHeight();
                    }
                }
            }

            if (this.monsters != null) {
                for (int m = 0; m < this.monsters.length; m++) {
                    if (this.monsters[m] != null) {
                        this.monsters[m].update();
                        this.monsters[m].draw(accessor);
                    }
                }
            }
            if (this.hpCur > 240) {
                changeState(4, 2, 0);
            }
            this.hpCur++;
        } else {
            changeState(4, 2, 0);
        }
    }

    private void drawWorld(Graphics accessor) {
        if (this.flagC || this.flagAH) {
            accessor.translate(0, this.index3);
        }

        this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.flagS) {
            this.utils.fillArea(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
            for (int l = 0; l < this.messageList.size(); l++) {
                BackgroundItem msgPopup = (BackgroundItem) this.messageList.elementAt(l);

                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

                int cx = this.map.cameraX;
                int cy = this.map.cameraY + this.index3;
            }

            if ((this.achievementStage == 0 || this.achievementStage == 1) && this.dialogImage != null) {
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
                int dx = this.centerX + 10 * this.map.cameraX * 10 / 1000;
                int dy = this.bobValue + this.map.cameraY + this.map.mapHeight - this.screenHeight;
                if (this.achievementStage == 1) {
                    dy -= 170;
                }
                accessor.drawImage(this.dialogImage, dx, dy, 20);
            }
        }

        this.map.draw(accessor, 0, 0);

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.attachments != null) {
            for (int i2 = 0; i2 < this.attachments.length; i2++) {
                if (this.attachments[i2].sprite.getRight() >= 0 && this.attachments[i2].sprite.getLeft() <= this.screenWidth && this.attachments[i2].sprite.getBottom() >= 0 && this.attachments[i2].sprite.getTop() <= this.screenHeight && (this.attachments[i2].type != 0 || this.doorOpen)) {
                    this.attachments[i2].sprite.draw(accessor);
                    if (this.achievementStage >= 3) {
                        if (this.attachments[i2].type == 0) {
                            int ex = this.attachments[i2].labelX;
                            int ey = this.attachments[i2].labelY - 5;

                            GraphicsUtil.drawOutlinedText(accessor, this.killCount2 + "/" + this.killCount, 16711680, ex, ey - 22, 17, 0);

                            if (this.achievementStage + 1 == 4 || this.achievementStage + 1 == 8 || this.achievementStage + 1 == 12 || this.achievementStage + 1 == 16) {
                                this.bossSprite.nextFrame();
                                this.bossSprite.drawAt(accessor, ex, ey - 22);
                            }
                        }
                    }
                }
            }
        }

        if (this.flagD || this.flagE) {
            drawTiledImage(accessor, this.alphaImage);
        }
        if (this.battleStarted) {
            this.utils.fillArea(accessor, this.pendingAction, 0, 0, this.screenWidth, this.screenHeight);
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.npcs2 != null) {
            for (int i3 = 0; i3 < this.npcs2.length; i3++) {
                this.npcs2[i3].draw(accessor);
            }
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        for (int i4 = 0; i4 < this.actorCount; i4++) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.actors[this.actorOrder[i4]].draw(accessor);
        }

        if (this.battle != null && this.battle.visible) {
            this.battle.panel.draw(accessor);
        }
        if (this.effects != null) {
            this.effects.draw(accessor, this.map.cameraX, this.map.cameraY);
        }
        if (this.dialog2 != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.dialog2.draw(accessor);
        }

        if (this.flagC || this.flagAH) {
            accessor.translate(0, -this.index3);
        }

        if (this.effects2 != null) {
            this.effects2.draw(accessor, this.tileGrid, this.map.cameraX, this.map.cameraY);
        }

        if (this.buttonImage != null && !this.flagD) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            int centerX1 = 0 + 120 * this.map.cameraX * 10 / 1000 + this.countdown;
            int centerY1 = 0 + this.map.cameraY + this.map.mapHeight - 120;
            int charSpeed8 = this.buttonImage.getWidth();
            while (centerX1 + charSpeed8 < 0) {
                centerX1 += this.screenWidth + charSpeed8;
            }
            if (this.achievementStage == 1) {
                centerY1 -= 260;
            }
            accessor.drawImage(this.buttonImage, centerX1, centerY1, 20);
        }

        if (this.flagX && this.barImages != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

            accessor.drawImage(this.barImages[0], 0, 0, 20);

            if (this.barImages[1] != null) {
                int hpFilledWidth = (this.barImages[1].getWidth() * this.actors[this.activeIndex].hp) / this.actors[this.activeIndex].maxHp;
                GraphicsUtil.drawRegion(accessor, this.barImages[1], 0, 0, hpFilledWidth, this.barImages[1].getHeight(), 0, 48, 12, 20);
            } else {
                int hpFilledWidth2 = (94 * this.actors[this.activeIndex].hp) / this.actors[this.activeIndex].maxHp;
                accessor.setColor(16711680);
                accessor.fillRect(48, 12, hpFilledWidth2, 4);
            }

            if (this.barImages[2] != null) {
                int mpFilledWidth = (this.barImages[2].getWidth() * this.actors[this.activeIndex].mp) / this.actors[this.activeIndex].maxMp;
                GraphicsUtil.drawRegion(accessor, this.barImages[2], 0, 0, mpFilledWidth, this.barImages[2].getHeight(), 0, 48, 20, 20);
            } else {
                int mpFilledWidth2 = (94 * this.actors[this.activeIndex].mp) / this.actors[this.activeIndex].maxMp;
                accessor.setColor(255);
                accessor.fillRect(48, 20, mpFilledWidth2, 4);
            }

            if (this.barImages[3] != null) {
                int statFilledWidth = (this.barImages[3].getWidth() * this.actors[this.activeIndex].exp) / this.actors[this.activeIndex].maxExp;
                GraphicsUtil.drawRegion(accessor, this.barImages[3], 0, 0, statFilledWidth, this.barImages[3].getHeight(), 0, 49, 28, 20);
            } else {
                int statFilledWidth2 = (83 * this.actors[this.activeIndex].exp) / this.actors[this.activeIndex].maxExp;
                accessor.setColor(16776960);
                accessor.fillRect(49, 28, statFilledWidth2, 4);
            }

            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

            if (this.actors[this.activeIndex].statusTimers != null && this.iconImages != null) {
                for (int s6 = 0; s6 < this.actors[this.activeIndex].statusTimers.length; s6++) {
                    if (this.actors[this.activeIndex].statusTimers[s6] > 0 && s6 < this.iconImages.length && this.iconImages[s6] != null) {
                        accessor.drawImage(this.iconImages[s6], 48 + s6 * 17, 39, 20);
                    }
                }
            }
        }
        if (this.inventory2 != null) {
            MessageBox this4 = this.inventory2;
            Graphics graphics5 = accessor;
            MessageBox msgBox = this4;

            if (!msgBox.hidden) {
                if (msgBox.richText != null) {
                    msgBox.renderer.drawRichText(graphics5, msgBox.richText, msgBox.text, Constants.font, msgBox.x, msgBox.y, 16777215, msgBox.outlineColor, 0);
                } else {
                    graphics5.setClip(0, 0, msgBox.clipWidth, msgBox.clipHeight);
                    GraphicsUtil.drawOutlinedString(graphics5, Constants.font, msgBox.text, 16777215, msgBox.x, msgBox.y, 20, msgBox.outlineColor);
                }

                int i6 = msgBox.barHeight;
                int graphics6;
                int graphics7;
                int btnY;
                int btnW = msgBox.barWidth;
                int w2 = msgBox.barWidth;
                int btnX = msgBox.value;
                int numBtns = msgBox.maxValue;
                int returnX = msgBox.x;
                btnY = msgBox.y + msgBox.barOffset;
                // previous level's color as background, current level's color as fill
                graphics6 = (msgBox.barColors.length + msgBox.level - 1) % msgBox.barColors.length;
                graphics7 = msgBox.level % msgBox.barColors.length;
                int c1 = msgBox.barColors[graphics6];
                if (msgBox.level == 0) {
                    c1 = 0;
                }
                int c2 = msgBox.barColors[graphics7];
                if (msgBox.expanded) {
                    i6 <<= 1;
                }
                graphics5.setClip(0, 0, msgBox.clipWidth, msgBox.clipHeight);
                graphics5.setColor(c1);
                graphics5.fillRect(returnX, btnY, btnW, i6);
                graphics5.setColor(c2);
                graphics5.fillRect(returnX, btnY, (w2 * btnX) / numBtns, i6);
                if (msgBox.level > 0 && msgBox.expanded) {
                    GraphicsUtil.drawOutlinedString(graphics5, Constants.font, "x" + msgBox.level, 16777215, msgBox.x + msgBox.barWidth - 40, msgBox.y + msgBox.barOffset, 20, 0);
                }
            }
        }

        if (this.flagX && this.bossImage != null) {
            int bossW = this.bossImage.getWidth();
            int bossH = this.bossImage.getHeight();
            int bossX = this.screenWidth - bossW;
            int bossY = this.screenHeight - bossH;
            GraphicsUtil.drawRegion(accessor, this.bossImage, 0, 0, bossW, bossH, 0, bossX, bossY, 20);

            if (this.actors != null && this.activeIndex >= 0 && this.activeIndex < this.actors.length && this.actors[this.activeIndex] != null) {
                int startX2 = bossX + (bossW == 127 ? 3 : 7);
                int startY2 = bossY + (bossW == 127 ? 11 : 8);
                int skillW = bossW == 127 ? 21 : 25;
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

                for (int j4 = 0; j4 < ActionTable.skillIndex.length; j4++) {
                    int idx = ActionTable.skillIndex[j4];
                    if (idx < 0 || idx >= this.imageSkills.length) continue;

                    // skill level 0 shows no icons; level 1 hides skills 4 and 5
                    if (this.skillLevel == 0) {
                        break;
                    }
                    if (this.skillLevel == 1 && (idx == 4 || idx == 5)) {
                        continue;
                    }

                    accessor.setClip(startX2 + j4 * skillW, startY2, 16, 16);
                    accessor.drawImage(this.imageSkills[idx], startX2 + j4 * skillW, startY2, 20);

                    if (idx < this.actors[this.activeIndex].skillCooldowns.length && this.actors[this.activeIndex].skillCooldowns[idx] > 0 && this.hudImage != null) {
                        int skillH = ((ActionTable.skillMax[idx] == 0) ? 0 : (this.actors[this.activeIndex].skillCooldowns[idx] << 4) / ActionTable.skillMax[idx]);
                        accessor.setClip(startX2 + j4 * skillW, startY2, 16, skillH);
                        accessor.drawImage(this.hudImage, startX2 + j4 * skillW, startY2, 20);
                    }
                }

                if (this.pendingKey == 0) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(55);
                } else if (this.pendingKey == 1) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(56);
                } else if (this.pendingKey == 2) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(57);
                } else if (this.pendingKey == 3) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(48);
                } else if (this.pendingKey == 4) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(42);
                } else if (this.pendingKey == 5) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(35);
                }
            }
        }
        if (this.imageBottomBar != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            accessor.drawImage(this.imageBottomBar, 0, this.screenHeight, 36);
        }
        if (this.achievementStage >= 3 && this.buffer != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.buffer.draw(accessor, 2, this.screenHeight - this.buffer.height - 20);
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.sprites != null) {
            for (int i5 = 0; i5 < this.sprites.length; i5++) {
                if (this.sprites[i5].visible) {
                    this.sprites[i5].draw(accessor);
                }
            }
        }
    }

    private void drawTiledImage(Graphics accessor, Image img) {
        if (img != null) {
            int fullHeight = img.getHeight();
            for (int y = 0; y < this.screenHeight; y += fullHeight) {
                accessor.drawImage(img, 0, y, 20);
            }
        }
    }
}
