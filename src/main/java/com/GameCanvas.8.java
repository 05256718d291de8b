package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// 主游戏画布类，继承自javax.microedition.lcdui.Canvas，实现了多个接口
// 负责控制整个游戏的启动、更新和绘制逻辑
public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {
    AppMIDlet midlet;
    // 单例模式的游戏画布实例
    public static GameCanvas instance;
    private long startTime = 0L;
    // 屏幕宽度和高度
    int screenWidth;
    int screenHeight;
    int score;
    // 地图对象，用于管理地图数据
    TileMap map;
    // 提示信息框
    ChatBox chatBox;
    GraphicsUtil graphicsUtil;
    // 当前脚本命令的索引
    private int eventIndex;
    // 脚本控制的精灵动画
    private Actor2[] sprites;
    // 连击计数显示
    private Quest floatTexts;
    // 特效管理器，用于显示伤害数字和提示
    private EffectManager effects2;
    private int charge = 0;
    private Battle battle;
    private Dialog2 dialog;
    // 掉落物管理
    private Dialog dialog2;
    private MessageBox inventory2;
    // 按键状态
    private boolean upHeld;
    private boolean downHeld;
    private boolean fireHeld;
    private boolean altHeld;
    private boolean fireHeld2;
    private boolean inMenu;
    private boolean backTriggered;
    private boolean isLoading;
    private boolean hasFocus;
    private boolean attackHeld;
    private boolean attacking;
    private boolean fading;
    private boolean actionRequested;
    private boolean altTriggered;
    private boolean active;
    private boolean downTriggered;
    private boolean hintShown;
    private boolean musicOn;
    private boolean hashHeld;
    private boolean dashPressed;
    private boolean bossMode;
    private boolean jumpPressed;
    private boolean debugMode;
    private boolean dashReleased;
    private boolean dashReleased2;
    private int phase;
    private int battleRound;
    int cameraY2;
    private static long lastFpsTime;
    private String levelName;
    private Image hpIcon;
    private Image backgroundImage;
    private Image titleImage;
    private Image buttonImage;
    private Image[] characterImages;
    private Image cloudImage;
    private Image arrowImage;
    private Image back2Image;
    private Image[][] tileGrid;
    Image[] iconImages;
    Image[] itemIcons;
    String message;
    // 自动使用回血药的生命百分比
    private int baseDelay = 30;
    // 自动使用回蓝药的法力百分比
    private int cellHeight = 30;
    // 屏幕震动状态和偏移
    private boolean shaking;
    private int shakeX;
    private int shakeY;
    private boolean hitStopped;
    private boolean flashing;
    // 全屏闪光
    private boolean battleStarted;
    private int flashColor;
    private int flashTimer;
    private boolean exitRequested;
    private boolean attackPaused;
    private int chargeCount;
    private int chargeMax;
    private int camY;
    private Actor2 activeLayer;
    private String dialogText2;
    private int chapterIndex2;
    private int achievementStage;
    private int chapterIndex;
    // 物品包
    int[][] inventory3;
    int[][] altMapGrid;
    int cursor;
    private boolean cutscenePlaying;
    private boolean fightWon;
    private int maxScore;
    private int killCount;
    private int killCount2;
    private int endIndex;
    private boolean battleReady;
    // 场景中的所有角色
    Actor[] actors;
    private int[] actorOrder;
    private int actorCount;
    private Actor[] npcs2;
    // 主角在角色数组中的索引
    int activeIndex;
    private boolean doorOpen;
    // 经验倍率
    public static int counter2;
    // 掉落倍率
    public static int dropRate;
    int attackStat;
    private boolean uiVisible;
    private int skillLevel;
    String[] labels2;
    String cheatCode;
    private int baseY;
    private boolean keysLocked;
    private int clickIndex;
    private boolean keyDone;
    private boolean fadeIn;
    private int fadeTimer;
    private boolean fading2;
    // 当前脚本命令的执行阶段
    private int marginX;
    private int focusX;
    private int cellW;
    private int cellH;
    private int focusHeight;
    private int colIndex;
    private int focusColorAlt;
    private boolean rectVisible;
    private int focusTick;
    private int hodeState;
    private int pauseTimer;
    private boolean quaking;
    private boolean sceneChanging;
    // 镜头位置和移动速度
    private int cameraX2;
    private int cameraY;
    private int cameraSpeed;

    /**
     * 处理游戏更新逻辑
     * 这个方法非常复杂，包含了大量的脚本命令处理
     */
    private void updateGame() {
        final GameCanvas game = this;

        // 脚本命令的开始阶段
        if (EventQueue.count() != 0 && game.marginX == 0) {
            final EventQueue command = EventQueue.get(game.eventIndex);
            if (command.type.equals("spx")) {
                // 精灵动画命令
                final int spriteIndex = ((SpxCommand) command).spriteIndex;
                final int action = ((SpxCommand) command).action;
                int posX = ((SpxCommand) command).startX;
                int posY = ((SpxCommand) command).startY;
                final String targetKind = ((SpxCommand) command).targetKind;
                final int targetIndex = ((SpxCommand) command).targetIndex;

                if ("c".equals(targetKind)) {
                    if (targetIndex >= 0 && targetIndex < game.actors.length) {
                        posX = game.actors[targetIndex].drawX;
                        posY = game.actors[targetIndex].drawY;
                    } else if (targetIndex == -1) {
                        // -1 表示主角
                        posX = game.actors[game.activeIndex].drawX;
                        posY = game.actors[game.activeIndex].drawY;
                    }
                } else if ("npc".equals(targetKind) && game.npcs2 != null && targetIndex >= 0 && targetIndex < game.npcs2.length) {
                    posX = game.npcs2[targetIndex].drawX;
                    posY = game.npcs2[targetIndex].drawY;
                }

                final boolean stepMode = ((SpxCommand) command).stepMode;

                if (spriteIndex >= 0 && spriteIndex < game.sprites.length) {
                    game.sprites[spriteIndex].setVisible(true);
                    game.sprites[spriteIndex].setAction(action, stepMode);
                    game.sprites[spriteIndex].setFrame(0);
                    game.sprites[spriteIndex].setPosition(posX, posY);
                    game.marginX = 1;
                }
            } else if (command.type.equals("lock_key")) {
                // 锁定/解锁按键
                final LockKeyCommand lockKeyCommand = (LockKeyCommand) command;
                game.keysLocked = lockKeyCommand.locked;
                game.marginX = 1;
            } else if (command.type.equals("dialog")) {
                // 显示对话
                final DialogCommand dialogCommand = (DialogCommand) command;
                game.openLevelScreen(dialogCommand.path, 0, dialogCommand.option);
                game.marginX = 1;
            } else if (command.type.equals("change_state")) {
                // 修改角色状态
                final ChangeStateCommand changeStateCommand = (ChangeStateCommand) command;
                final String target = changeStateCommand.target;
                final int index = changeStateCommand.index;
                final int state = changeStateCommand.state;
                final boolean loop = changeStateCommand.loop;

                if ("c".equals(target)) {
                    if (index == -1) {
                        if (game.actors != null && game.activeIndex >= 0 && game.activeIndex < game.actors.length && game.actors[game.activeIndex] != null) {
                            game.actors[game.activeIndex].setState(state);
                        }
                    } else if (game.actors != null && index >= 0 && index < game.actors.length && game.actors[index] != null) {
                        game.actors[index].setState(state);
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    final int animation = (state << 1) + game.npcs2[index].direction;
                    game.npcs2[index].setAnimation(animation, loop);
                }
                game.marginX = 1;
            } else if (command.type.equals("change_scene")) {
                // 改变场景
                game.baseY = -1;
                game.sceneChanging = true;
                game.marginX = 1;
            } else if (command.type.equals("change_focus")) {
                // 改变焦点
                final ChangeFocusCommand changeFocusCommand = (ChangeFocusCommand) command;
                final String target = changeFocusCommand.target;
                final int index = changeFocusCommand.index;
                final int tileX = changeFocusCommand.tileX;
                final int tileY = changeFocusCommand.tileY;
                if ("map".equals(target)) {
                    // 镜头向目标格子移动一步
                    final int cameraTileX = game.cameraX2 / game.map.tileSize;
                    final int cameraTileY = game.cameraY / game.map.tileSize;
                    game.cameraX2 += ((cameraTileX > tileX) ? -1 : ((cameraTileX == tileX) ? 0 : 1)) * game.cameraSpeed;
                    game.cameraY += ((cameraTileY > tileY) ? -1 : ((cameraTileY == tileY) ? 0 : 1)) * game.cameraSpeed;
                    game.setInfo(target, index, game.cameraX2, game.cameraY);
                } else {
                    game.setInfo(target, index, tileX, tileY);
                }
                game.marginX = 1;
            } else if (command.type.equals("change_visible")) {
                // 改变可见性
                final ChangeVisibleCommand changeVisibleCommand = (ChangeVisibleCommand) command;
                final String target = changeVisibleCommand.target;
                final int index = changeVisibleCommand.index;
                final boolean visible = changeVisibleCommand.visible;

                if ("c".equals(target)) {
                    if (index == -1) {
                        game.actors[game.activeIndex].visible = visible;
                    } else if (index >= 0 && index < game.actors.length) {
                        game.actors[index].visible = visible;
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    game.npcs2[index].visible = visible;
                }
                game.marginX = 1;
            } else if (command.type.equals("feature")) {
                game.changeState(0, 20);
                game.marginX = 1;
            } else if (command.type.equals("pause")) {
                // 暂停
                game.pauseTimer = 0;
                game.marginX = 1;
            } else if (command.type.equals("change_dir")) {
                // 改变方向
                final ChangeDirCommand changeDirCommand = (ChangeDirCommand) command;
                final String target = changeDirCommand.target;
                int index = changeDirCommand.index;
                final byte direction = changeDirCommand.direction;
                if ("c".equals(target)) {
                    if (index == -1) {
                        index = game.activeIndex;
                    }
                    if (index >= 0 && index < game.actors.length) {
                        if (game.actors[index].airborne) {
                            game.actors[index].setAirDirection(direction);
                        } else {
                            game.actors[index].setDirection(direction);
                        }
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (game.npcs2[index].airborne) {
                        game.npcs2[index].setAirDirection(direction);
                    } else {
                        game.npcs2[index].setDirection(direction);
                    }
                }
                game.marginX = 1;
            } else if (command.type.equals("move")) {
                // 移动在执行阶段逐帧处理
                game.marginX = 2;
            } else if (command.type.equals("quake")) {
                // 屏幕震动
                game.quaking = ((QuakeCommand) command).enabled;
                game.shakeY = (game.shakeX = 0);
                game.marginX = 1;
            } else if (command.type.equals("change_position")) {
                // 改变位置，格子坐标换算为像素
                final ChangePositionCommand changePositionCommand = (ChangePositionCommand) command;
                final String target = changePositionCommand.target;
                int index = changePositionCommand.index;
                final int tileX = changePositionCommand.tileX;
                final int tileY = changePositionCommand.tileY;
                final int pixelX = tileX * game.map.tileSize + (game.map.tileSize >> 1);
                final int pixelY = tileY * game.map.tileSize + game.map.tileSize;

                if ("c".equals(target)) {
                    if (index == -1) {
                        index = game.activeIndex;
                    }
                    if (game.actors != null && index >= 0 && index < game.actors.length && game.actors[index] != null) {
                        game.actors[index].setPosition(pixelX, pixelY);
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    game.npcs2[index].setPosition(pixelX, pixelY);
                }
                game.marginX = 1;
            } else if (command.type.equals("change_weapon")) {
                // 改变武器
                final ChangeWeaponCommand changeWeaponCommand = (ChangeWeaponCommand) command;
                final String weapon = changeWeaponCommand.weapon;
                final boolean enabled = changeWeaponCommand.enabled;
                if ("yitian".equals(weapon)) {
                    game.setRightTriggers(enabled);
                } else if ("tulong".equals(weapon)) {
                    game.setLeftTriggers(enabled);
                }
                game.marginX = 1;
            } else if (command.type.equals("fade")) {
                // 淡入淡出
                final FadeCommand fadeCommand = (FadeCommand) command;
                final boolean fadeIn = fadeCommand.fadeIn;
                game.fading2 = true;
                game.fadeIn = fadeIn;
                game.fadeTimer = 0;
                if (!game.fadeIn) {
                    game.changeState(0, 21);
                }
                game.marginX = 2;
            } else if (command.type.equals("ui")) {
                final UiCommand uiCommand = (UiCommand) command;
                game.uiVisible = uiCommand.visible;
                game.skillLevel = uiCommand.level;
                game.chapterIndex = game.skillLevel;
                game.marginX = 1;
            } else if (command.type.equals("tip")) {
                // 显示提示
                final String text = ((TipCommand) command).text;
                final String[] lines = { text };
                game.showMessage(lines, 2, 0);
                game.marginX = 1;
            } else if (command.type.equals("rect")) {
                // 提示矩形
                final RectCommand rectCommand = (RectCommand) command;
                game.focusTick = 0;
                game.rectVisible = rectCommand.visible;
                int rectX = rectCommand.x;
                int rectY = rectCommand.y;
                final int rectWidth = rectCommand.width;
                final int rectHeight = rectCommand.height;

                // 按屏幕尺寸平移矩形
                if (game.screenWidth != 240 && game.screenWidth != 320 && rectX > 50 && rectY > 160) {
                    int offset = game.screenWidth - 240;
                    if (game.screenWidth == 360) {
                        offset = game.screenWidth - 320;
                    }
                    rectX += offset;
                    System.out.println(new StringBuffer().append("x偏移").append(offset).toString());
                }

                if (game.screenHeight != 320 && game.screenHeight != 240 && rectY > 160) {
                    int offset = game.screenHeight - 320;
                    if (game.screenHeight == 640) {
                        offset = game.screenHeight - 240;
                    }
                    rectY += offset;
                    System.out.println(new StringBuffer().append("y偏移").append(offset).toString());
                }

                game.focusX = rectX;
                game.cellH = rectWidth;
                game.cellW = rectY;
                game.focusHeight = rectHeight;
                game.colIndex = rectCommand.color;
                game.focusColorAlt = rectCommand.borderColor;
                game.marginX = 1;
            } else if (command.type.equals("key_listener")) {
                // 等待指定按键
                final int key = ((KeyListenerCommand) command).key;
                if (key != 0) {
                    game.keyDone = false;
                }
                game.clickIndex = key;
                game.marginX = 1;
            } else if (command.type.equals("show_door")) {
                // 显示门
                game.doorOpen = ((ShowDoorCommand) command).visible;
                game.marginX = 1;
            } else if (command.type.equals("change_crazy")) {
                final boolean enabled = ((ChangeCrazyCommand) command).enabled;
                game.setMoveEnabled(enabled);
                if (!enabled) {
                    game.actors[game.activeIndex].statusFlags[0] = 0;
                }
                game.marginX = 1;
            } else if (command.type.equals("add_item")) {
                // 添加物品
                final AddItemCommand addItemCommand = (AddItemCommand) command;
                final int item = addItemCommand.item;
                final int count = addItemCommand.count;
                final int value = addItemCommand.value;
                game.addSlot(game.inventory3, item, value, count);
                game.marginX = 1;
            } else if (command.type.equals("hode_on")) {
                if (((HodeOnCommand) command).hold) {
                    game.hodeState = 1;
                }
                game.marginX = 2;
            } else if (command.type.equals("game_over")) {
                game.marginX = 2;
            }
        }

        game.updateGame2();

        // 更新主角技能消耗
        if (game.actors != null && game.actors[game.activeIndex] != null) {
            final int skillCost = game.getSkillCost(game.attackStat);
            if (game.actors[game.activeIndex].skillCost != skillCost) {
                game.actors[game.activeIndex].setSkillCost(skillCost);
            }
        }

        // 全屏闪光，黑白交替
        if (game.battleStarted) {
            if (game.flashTimer % 2 == 0) {
                game.flashColor = 16777215;
            } else {
                game.flashColor = 0;
            }
            if (game.flashTimer++ > 4) {
                game.battleStarted = false;
                game.flashTimer = 0;
            }
        }
        if (game.exitRequested && game.flashTimer++ > 2) {
            game.exitRequested = false;
            game.flashTimer = 0;
        }
        // 震动
        if (game.quaking) {
            game.shakeX = 0;
            game.shakeY = GraphicsUtil.random(-4, 4);
        }

        if (game.actors != null && game.activeIndex < game.actors.length && game.actors[game.activeIndex].controlled) {
            if (game.actors[game.activeIndex].isShaking()) {
                game.shaking = true;
                game.shakeX = 0;
                game.shakeY = GraphicsUtil.random(-4, 4);
            } else if (game.shaking) {
                game.shaking = false;
                game.shakeX = 0;
                game.shakeY = 0;
            }
            if (game.actors[game.activeIndex].isHitStopped()) {
                if (!game.hitStopped) {
                    game.hitStopped = true;
                }
            } else if (game.hitStopped) {
                game.hitStopped = false;
            }
            if (game.actors[game.activeIndex].isFlashing()) {
                if (!game.flashing) {
                    game.flashing = true;
                }
            } else if (game.flashing) {
                game.flashing = false;
            }
            if (game.battleStarted) {
                game.battleStarted = false;
            }
            if (game.actors[game.activeIndex].isCharging()) {
                game.attackPaused = false;
                game.actors[game.activeIndex].chargeDone = true;
                if (game.chargeCount < 6) {
                    game.camY += game.screenWidth - 40 - game.camY >> 1;
                }
                if (game.chargeCount++ > game.chargeMax) {
                    game.attackPaused = false;
                    game.actors[game.activeIndex].chargeDone = true;
                }
            }
        } else if (game.actors != null && game.activeIndex < game.actors.length && !game.actors[game.activeIndex].controlled) {
            if (game.shaking) {
                game.shaking = false;
                game.shakeX = 0;
                game.shakeY = 0;
            }
            if (game.hitStopped) {
                game.hitStopped = false;
            }
        }

        // 自动回血回蓝操作。
        if (game.actors != null && game.activeIndex >= 0 && game.activeIndex < game.actors.length && game.actors[game.activeIndex] != null) {
            if (game.actors[game.activeIndex].hp < game.actors[game.activeIndex].hpMax * game.baseDelay / 100) {
                final int result = game.useItem(game.inventory3, 0);
                if (result == 0) {
                    System.out.println("Dùng hồi máu thành công");
                } else if (result == 2 && game.chatBox != null) {
                    game.chatBox.show(Constants.MESSAGE_FONT, "Dược phẩm hồi máu đã hết, mau mua đi!", 16777215, 12552208, true);
                }
            }
            // Smart Potion Logic: Automatically use MP potions when below threshold
            if (game.actors[game.activeIndex].mp < game.actors[game.activeIndex].mpMax * game.cellHeight / 100) {
                final int result = game.useItem(game.inventory3, 1);
                if (result == 0) {
                    System.out.println("Sử dụng hồi mana thành công");
                } else if (result == 2 && game.chatBox != null) {
                    game.chatBox.show(Constants.MESSAGE_FONT, "Dược phẩm hồi mana đã hết, mau mua đi!", 16777215, 12552208, true);
                }
            }
        }

        /* ================== 按键的处理 =================== */

        game.cheatCode = "000000000000";
        // clickIndex 大于 0 时只响应脚本等待的那个按键
        if (!game.keysLocked) {
            if ((game.clickIndex <= 0 || game.clickIndex == 8) && game.inMenu) {
                game.inMenu = true;
                final Actor player = game.actors[game.activeIndex];
                if (!player.dead && player.state != 20 && player.state != 13 && player.state != 21 && player.state != 17 && player.state != 19 && player.state != 22) {
                    game.changeState(0, 19);
                }
                if (game.clickIndex == 8) {
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 8) && game.backTriggered) {
                game.backTriggered = false;
            }

            if ((game.clickIndex <= 0 || game.clickIndex == 3) && game.active) {
                game.active = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(3);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 3) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 4) && game.hintShown) {
                game.hintShown = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(1);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 4) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if (game.clickIndex <= 0 && (game.upHeld || game.attackHeld)) {
                game.attackHeld = false;
                game.upHeld = false;
                if (!game.checkAttachmentHit()) {
                    game.actors[game.activeIndex].idle();
                    game.clearPopup();
                } else if (game.actors[game.activeIndex].state == 0) {
                    if (game.killCount2 >= game.killCount) {
                        if (game.achievementStage >= Updatable.stages[game.chapterIndex2].length) {
                            game.openLevelScreen("/dialog/psover.txt", 0, false);
                        } else if (game.achievementStage == 2) {
                            final int price = LevelConfig.prices[0][0] * 100;
                            if (PurchaseHelper.instance.check("0", price)) {
                                if (game.hodeState == 1) {
                                    game.hodeState = 2;
                                }
                            } else {
                                final Callback[] callbacks = new Callback[2];
                                callbacks[0] = new HealMenuAction(game, price);
                                callbacks[1] = new ExitMenuAction(game);
                                if (game.dialog == null) {
                                    game.dialog = new Dialog2();
                                }
                                game.dialog.show(2, 0, new String[] { "C\u00f3 m\u1edf phi\u00ean b\u1ea3n ch\u00ednh th\u1ee9c kh\u00f4ng?", "OK", "Quay l\u1ea1i" }, callbacks, game, 0);
                            }
                        } else if (game.hodeState == 1) {
                            game.hodeState = 2;
                        }
                    } else {
                        game.openLevelScreen("/dialog/alldead.txt", 0, false);
                    }
                }
            }
            if (game.clickIndex <= 0 && game.hasFocus) {
                if (game.battleReady) {
                    game.actors[game.activeIndex].idle();
                    game.battleReady = false;
                }
                if (!game.altHeld && !game.altTriggered && !game.attacking) {
                    game.actors[game.activeIndex].moveLeft();
                }
                game.clearPopup();
            }
            if (game.clickIndex <= 0 && game.attacking) {
                if (game.battleReady) {
                    game.actors[game.activeIndex].idle();
                    game.battleReady = false;
                }
                if (!game.fireHeld && !game.fading && !game.hasFocus) {
                    game.actors[game.activeIndex].moveRight();
                }
                game.clearPopup();
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 2) && (game.downHeld || game.downTriggered)) {
                game.downTriggered = false;
                game.downHeld = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(0);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 2) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if (game.clickIndex <= 0 && (game.fireHeld || game.fading)) {
                if (!game.altHeld && !game.altTriggered) {
                    game.actors[game.activeIndex].moveLeft();
                }
                game.clearPopup();
            }
            if (game.clickIndex <= 0 && (game.altHeld || game.altTriggered)) {
                if (!game.fireHeld && !game.fading) {
                    game.actors[game.activeIndex].moveRight();
                }
                game.clearPopup();
            }
            if (game.clickIndex <= 0 && (game.fireHeld2 || game.actionRequested) && game.chapterIndex2 != 0) {
                game.actors[game.activeIndex].jump();
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 6) && game.isLoading) {
                game.isLoading = false;
                if (game.skillLevel > 1) {
                    final int result = game.actors[game.activeIndex].useSkill(4);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 6) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 7) && game.musicOn) {
                game.musicOn = false;
                if (game.skillLevel > 1) {
                    final int result = game.actors[game.activeIndex].useSkill(5);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 7) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if ((game.clickIndex <= 0 || game.clickIndex == 5) && game.hashHeld) {
                game.hashHeld = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(2);
                    if (result == 5) {
                        game.effects2.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.effects2.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.clickIndex == 5) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].mpMax);
                    game.clickIndex = 1;
                    game.keyDone = true;
                }
            }
            if (game.clickIndex <= 0 && game.jumpPressed) {
                game.jumpPressed = false;
                game.battleReady = true;
                game.actors[game.activeIndex].defend();
            }
            if (game.clickIndex <= 0 && game.debugMode) {
                game.debugMode = false;
                game.battleReady = true;
                game.actors[game.activeIndex].defend();
            }
            if (game.clickIndex <= 0 && (game.dashPressed || game.dashReleased)) {
                game.dashReleased = false;
                game.dashPressed = false;
                if (!game.hasFocus && !game.altHeld && !game.altTriggered) {
                    game.actors[game.activeIndex].defend();
                }
            }
            if (game.clickIndex <= 0 && (game.bossMode || game.dashReleased2)) {
                game.dashReleased2 = false;
                game.bossMode = false;
                if (!game.attacking && !game.fireHeld && !game.fading) {
                    game.actors[game.activeIndex].defend();
                }
            }
        }

        // 主角处于状态 4 或 5 时同步战斗位置
        if (game.actors != null) {
            if (game.actors[game.activeIndex].state == 4) {
                if (game.battle == null) {
                    game.battle = new Battle();
                    game.battle.set(0, game.actors[game.activeIndex].posX, game.actors[game.activeIndex].posY);
                } else if (game.battle.direction != 0 || game.battle.x != game.actors[game.activeIndex].posX || game.battle.y != game.actors[game.activeIndex].posY) {
                    game.battle.set(0, game.actors[game.activeIndex].posX, game.actors[game.activeIndex].posY);
                }
            }
            if (game.actors[game.activeIndex].state == 5) {
                if (game.battle == null) {
                    game.battle = new Battle();
                    final int facing = (game.actors[game.activeIndex].direction == 1) ? -1 : 1;
                    game.battle.set(facing, game.actors[game.activeIndex].posX, game.actors[game.activeIndex].posY);
                } else {
                    final int facing = (game.actors[game.activeIndex].direction == 1) ? -1 : 1;
                    if (game.battle.direction != facing || game.battle.x != game.actors[game.activeIndex].posX || game.battle.y != game.actors[game.activeIndex].posY) {
                        game.battle.set(facing, game.actors[game.activeIndex].posX, game.actors[game.activeIndex].posY);
                    }
                }
            }
        }

        game.refreshVisible();

        // 拾取掉落物
        if (game.dialog2 != null && !game.hitStopped) {
            final Dialog[] drops = Dialog.collect(game.actors[game.activeIndex]);
            if (drops != null) {
                for (int n = 0; n < drops.length; ++n) {
                    final int result = game.addSlot(game.inventory3, drops[n].item, drops[n].amount, drops[n].extra);
                    if (result == 0) {
                        if (drops[n].item == 0) {
                            game.effects2.show(-4, drops[n].amount, game.actors[game.activeIndex]);
                        } else {
                            game.effects2.show(-9, drops[n].item, game.actors[game.activeIndex]);
                        }
                        Dialog.remove(drops[n]);
                    } else {
                        game.effects2.show(-5, 0, game.actors[game.activeIndex]);
                    }
                }
            }
            game.dialog2.update(game);
        }

        // 角色之间的攻击判定，怪物之间不互相攻击
        for (int i = 0; i < game.actorCount; ++i) {
            if (!game.actors[game.actorOrder[i]].dead) {
                for (int j = 0; j < game.actorCount; ++j) {
                    if (!game.actors[game.actorOrder[j]].dead) {
                        final boolean deadBefore = game.actors[game.actorOrder[j]].dead;
                        if (i != j && (!(game.actors[game.actorOrder[i]] instanceof Monster2) || !(game.actors[game.actorOrder[j]] instanceof Monster2))) {
                            if (game.actors[game.actorOrder[i]].attackHits(game.actors[game.actorOrder[j]]) || game.actors[game.actorOrder[i]].skillHits(game.actors[game.actorOrder[j]])) {
                                final Actor attacker = game.actors[game.actorOrder[i]];
                                final Actor defender = game.actors[game.actorOrder[j]];
                                // 命中率
                                final int hitChance = attacker.accuracy * 100 / (attacker.accuracy + defender.evasion);
                                final int roll;
                                if ((roll = GraphicsUtil.random(0, 100)) > hitChance) {
                                    // 未命中
                                    game.effects2.show(-1, 0, game.actors[game.actorOrder[j]]);
                                } else {
                                    int damage = game.actors[game.actorOrder[i]].calcDamage(game.actors[game.actorOrder[j]]);
                                    final int knockbackX = game.actors[game.actorOrder[i]].knockbackX();
                                    final int knockbackY = game.actors[game.actorOrder[i]].knockbackY();
                                    int hitType = 2;
                                    if (roll < game.actors[game.actorOrder[i]].critRate()) {
                                        // 暴击
                                        hitType = 1;
                                        damage = damage * game.actors[game.actorOrder[i]].critDamage() / 100;
                                        if (game.actors[game.actorOrder[i]] instanceof Player) {
                                            game.exitRequested = true;
                                        }
                                    }
                                    game.effects2.show(hitType, damage, game.actors[game.actorOrder[j]]);
                                    if (game.actors[game.actorOrder[i]] instanceof Player && game.actors[game.actorOrder[i]].countsCombo(game.actors[game.actorOrder[j]])) {
                                        // 连击计数
                                        final Quest counter = game.floatTexts;
                                        ++counter.combo;
                                        final int textWidth = GraphicsUtil.textWidth(counter.font, new StringBuffer().append("").append(counter.combo).toString(), null, counter.fontStyle);
                                        int iconWidth = 0;
                                        if (counter.icon != null) {
                                            iconWidth = counter.icon.getWidth();
                                        }
                                        counter.targetX = counter.originX - (textWidth + 5 + iconWidth + 16);
                                        counter.currentX = counter.originX;
                                        counter.startTime = System.currentTimeMillis();
                                        if (game.floatTexts.combo > game.maxScore) {
                                            game.maxScore = game.floatTexts.combo;
                                        }
                                        if (damage > game.endIndex) {
                                            game.endIndex = damage;
                                        }
                                    }
                                    if (game.actors[game.actorOrder[j]] instanceof Monster2) {
                                        game.actors[game.actorOrder[j]].takeHit(damage, knockbackX, knockbackY, game.actors[game.actorOrder[i]]);
                                        if (game.actors[game.actorOrder[j]].rank == 10) {
                                            game.inventory2.show(game.actors[game.actorOrder[j]], game.tileGrid[3]);
                                        }
                                    } else {
                                        game.actors[game.actorOrder[j]].takeHit(damage, 20, 0, game.actors[game.actorOrder[i]]);
                                    }
                                    // 怪物被击杀
                                    if (game.actors[game.actorOrder[j]] instanceof Monster2 && game.actors[game.actorOrder[j]].dead != deadBefore) {
                                        if (game.actors[game.actorOrder[j]].dropsLoot) {
                                            final Actor victim = game.actors[game.actorOrder[j]];
                                            if (game.chapterIndex2 != 32) {
                                                // 物品掉落
                                                final int itemChance = 4500 * GameCanvas.dropRate;
                                                if (GraphicsUtil.random(0, 10000) < itemChance) {
                                                    int itemId = 718;
                                                    if (GraphicsUtil.random(0, 1) == 0) {
                                                        itemId = 722;
                                                    }
                                                    if (victim.rank == 10) {
                                                        itemId += GraphicsUtil.random(1, 2);
                                                    }
                                                    if (game.dialog2 != null) {
                                                        game.dialog2.drop(victim, itemId, 1, 0, game);
                                                    }
                                                }
                                                // 金钱掉落，概率越低数额越大
                                                final int goldRoll = GraphicsUtil.random(0, 10000);
                                                final int goldChance = 3000 * GameCanvas.dropRate;
                                                int gold = 1;
                                                if (goldRoll < goldChance) {
                                                    if (goldRoll < goldChance / 2) {
                                                        gold = 10;
                                                    }
                                                    if (goldRoll < goldChance / 6) {
                                                        gold = 100;
                                                    }
                                                    if (victim.rank == 10) {
                                                        gold = 1000;
                                                    }
                                                    if (game.dialog2 != null) {
                                                        game.dialog2.drop(victim, 0, gold, 0, game);
                                                    }
                                                }
                                                // 药品掉落
                                                final int potionChance = 1500 * GameCanvas.dropRate;
                                                if (GraphicsUtil.random(0, 10000) < potionChance) {
                                                    final int potionRoll = GraphicsUtil.random(0, 1);
                                                    int potionId = 10;
                                                    if (potionRoll == 1) {
                                                        potionId += 5;
                                                    }
                                                    if (victim.rank == 10) {
                                                        potionId += GraphicsUtil.random(1, 2);
                                                    }
                                                    if (game.dialog2 != null) {
                                                        game.dialog2.drop(victim, potionId, 1, 0, game);
                                                    }
                                                }
                                            }
                                        }
                                        ++game.killCount2;
                                        // 经验
                                        final int exp;
                                        if ((exp = game.actors[game.actorOrder[j]].expFor(game.actors[game.activeIndex]) * GameCanvas.counter2) > 0) {
                                            game.effects2.show(-3, exp, game.actors[game.activeIndex]);
                                        }
                                        if (game.actors[game.activeIndex].exp + exp >= game.actors[game.activeIndex].expMax) {
                                            // 升级
                                            game.effects2.show(-2, 0, game.actors[game.activeIndex]);
                                        }
                                        game.actors[game.activeIndex].addExp(exp);
                                        // 结束时清除场上其余敌人
                                        if (game.cutscenePlaying) {
                                            for (int n = 0; n < game.actors.length; ++n) {
                                                if (!(game.actors[n] instanceof Player) && !(game.actors[n] instanceof Npc) && !game.actors[n].dead) {
                                                    game.actors[n].takeHit(game.actors[n].hp, 0, 0, game.actors[game.activeIndex]);
                                                    ++game.killCount2;
                                                    final int bonusExp = game.actors[n].expFor(game.actors[game.activeIndex]) * GameCanvas.counter2;
                                                    if (game.actors[game.activeIndex].exp + bonusExp >= game.actors[game.activeIndex].expMax) {
                                                        game.effects2.show(-2, 0, game.actors[game.activeIndex]);
                                                    }
                                                    game.actors[game.activeIndex].addExp(bonusExp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // 主角碰到敌人时受到伤害
                            if (game.actors[game.actorOrder[i]] instanceof Player && game.actors[game.actorOrder[i]].touches(game.actors[game.actorOrder[j]])) {
                                if (game.actors[game.actorOrder[j]].rank == 10) {
                                    final int damage = game.actors[game.actorOrder[j]].calcDamage(game.actors[game.actorOrder[i]]);
                                    game.effects2.show(2, damage, game.actors[game.actorOrder[i]]);
                                    final Actor boss = game.actors[game.actorOrder[j]];
                                    // 按首领的种类和状态决定击退量
                                    int pushX = 20;
                                    if (boss.kind == 8) {
                                        switch (boss.state) {
                                            case 9:
                                                pushX = -20;
                                                break;
                                            case 10:
                                                pushX = 180;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (boss.kind == 9) {
                                        switch (boss.state) {
                                            case 9:
                                                pushX = 0;
                                                break;
                                            case 10:
                                                pushX = 0;
                                                break;
                                            case 13:
                                                pushX = 10;
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (boss.kind == 10) {
                                        if (boss.state == 10) {
                                            pushX = 10;
                                        } else if (boss.state == 17) {
                                            pushX = 15;
                                        } else if (boss.state == 22) {
                                            pushX = 20;
                                        }
                                    }
                                    int pushY = 0;
                                    if (boss.kind == 8) {
                                        if (boss.state == 10) {
                                            pushY = 100;
                                        }
                                    } else if (boss.kind == 9) {
                                        if (boss.state == 10) {
                                            pushY = 50;
                                        }
                                    } else if (boss.kind == 10) {
                                        if (boss.state == 9) {
                                            pushY = 35;
                                        } else if (boss.state == 17) {
                                            pushY = 15;
                                        } else if (boss.state == 19) {
                                            pushY = 15;
                                        } else if (boss.state == 22) {
                                            pushY = 20;
                                        }
                                    }
                                    game.actors[game.actorOrder[i]].takeHit(damage, pushX, pushY, game.actors[game.actorOrder[j]]);
                                } else {
                                    final int damage = game.actors[game.actorOrder[j]].calcDamage(game.actors[game.actorOrder[i]]);
                                    game.effects2.show(2, damage, game.actors[game.actorOrder[i]]);
                                    game.actors[game.actorOrder[i]].takeHit(damage, 20, 0, game.actors[game.actorOrder[j]]);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 对应角色死亡后延时关闭
        int boxActor;
        if (game.inventory2 != null && !game.inventory2.closed && (boxActor = game.inventory2.actorIndex) >= 0 && boxActor < game.actors.length && game.actors[boxActor].dead) {
            final MessageBox messageBox = game.inventory2;
            if (messageBox.timer++ > 10) {
                messageBox.timer = 0;
                messageBox.closed = true;
            }
        }

        /* ================== 脚本命令的执行阶段 =================== */

        if (EventQueue.count() != 0 && game.marginX != 3) {
            final EventQueue command = EventQueue.get(game.eventIndex);
            if (command.type.equals("spx")) {
                final int spriteIndex = ((SpxCommand) command).spriteIndex;
                if (spriteIndex >= 0 && spriteIndex < game.sprites.length) {
                    final int startX = ((SpxCommand) command).startX;
                    final int startY = ((SpxCommand) command).startY;
                    final int endX = ((SpxCommand) command).endX;
                    final int endY = ((SpxCommand) command).endY;
                    final int speedX = ((SpxCommand) command).speedX;
                    final int speedY = ((SpxCommand) command).speedY;
                    // -909 表示不跟随角色
                    int anchorX = -909;
                    int anchorY = -909;
                    final String targetKind = ((SpxCommand) command).targetKind;
                    final int targetIndex = ((SpxCommand) command).targetIndex;
                    if ("c".equals(targetKind)) {
                        if (targetIndex >= 0 && targetIndex < game.actors.length) {
                            anchorX = game.actors[targetIndex].drawX + startX;
                            anchorY = game.actors[targetIndex].drawY + startY;
                        } else if (targetIndex == -1) {
                            anchorX = game.actors[game.activeIndex].drawX + startX;
                            anchorY = game.actors[game.activeIndex].drawY + startY;
                        }
                    } else if ("npc".equals(targetKind) && game.npcs2 != null && targetIndex >= 0 && targetIndex < game.npcs2.length) {
                        anchorX = game.npcs2[targetIndex].drawX + startX;
                        anchorY = game.npcs2[targetIndex].drawY + startY;
                    }
                    final boolean stepMode = ((SpxCommand) command).stepMode;
                    final boolean visibleAfter = ((SpxCommand) command).visibleAfter;
                    if (!stepMode) {
                        // 动画播放完毕即结束
                        if (game.sprites[spriteIndex].finished) {
                            game.sprites[spriteIndex].setVisible(visibleAfter);
                            game.advanceScript();
                            return;
                        }
                        int nextX = game.sprites[spriteIndex].x + ((endX > startX) ? 1 : -1) * speedX;
                        int nextY = game.sprites[spriteIndex].y + ((endY > startY) ? 1 : -1) * speedY;
                        if (anchorX != -909 && anchorY != -909) {
                            nextX = anchorX;
                            nextY = anchorY;
                        }
                        game.sprites[spriteIndex].setPosition(nextX, nextY);
                    } else {
                        // 到达终点即结束
                        final int dirX = (endX > startX) ? 1 : -1;
                        int nextX = game.sprites[spriteIndex].x + dirX * speedX;
                        boolean doneX = (dirX == 1) ? nextX > endX : nextX < endX;
                        final int dirY = (endY > startY) ? 1 : -1;
                        int nextY = game.sprites[spriteIndex].y + dirY * speedY;
                        boolean doneY = (dirY == 1) ? nextY > endY : nextY < endY;
                        if (speedX == 0) {
                            doneX = true;
                        }
                        if (speedY == 0) {
                            doneY = true;
                        }
                        if (anchorX != -909 && anchorY != -909) {
                            nextX = anchorX;
                            nextY = anchorY;
                            doneX = true;
                            doneY = true;
                        }
                        game.sprites[spriteIndex].setPosition(nextX, nextY);
                        if (doneX && doneY) {
                            game.sprites[spriteIndex].setVisible(visibleAfter);
                            game.advanceScript();
                            return;
                        }
                    }
                    game.sprites[spriteIndex].update();
                }
            } else if (command.type.equals("lock_key")) {
                game.advanceScript();
            } else if (command.type.equals("change_state")) {
                // 等待状态动画结束
                final String target = ((ChangeStateCommand) command).target;
                int index = ((ChangeStateCommand) command).index;
                final int state = ((ChangeStateCommand) command).state;
                if ("c".equals(target)) {
                    if (index == -1) {
                        index = game.activeIndex;
                    }
                    if (state == game.actors[index].state) {
                        if (game.actors[index].animation.finished) {
                            game.advanceScript();
                            return;
                        }
                        if (game.actors[index].animation.stopped) {
                            game.advanceScript();
                            return;
                        }
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (game.npcs2[index].animation.finished) {
                        game.advanceScript();
                        return;
                    }
                    if (game.npcs2[index].animation.stopped) {
                        game.advanceScript();
                    }
                }
            } else if (command.type.equals("change_focus")) {
                // 镜头移动到目标格子后结束
                final String target = ((ChangeFocusCommand) command).target;
                final int index = ((ChangeFocusCommand) command).index;
                final int tileX = ((ChangeFocusCommand) command).tileX;
                final int tileY = ((ChangeFocusCommand) command).tileY;
                if ("map".equals(target)) {
                    final int cameraTileX = game.cameraX2 / game.map.tileSize;
                    final int cameraTileY = game.cameraY / game.map.tileSize;
                    if (cameraTileX == tileX && cameraTileY == tileY) {
                        game.advanceScript();
                        return;
                    }
                    game.cameraX2 += ((cameraTileX > tileX) ? -1 : ((cameraTileX == tileX) ? 0 : 1)) * game.cameraSpeed;
                    game.cameraY += ((cameraTileY > tileY) ? -1 : ((cameraTileY == tileY) ? 0 : 1)) * game.cameraSpeed;
                    game.setInfo(target, index, game.cameraX2, game.cameraY);
                } else {
                    game.setInfo(target, index, tileX, tileY);
                    game.advanceScript();
                }
            } else if (command.type.equals("change_visible")) {
                game.advanceScript();
            } else if (command.type.equals("change_scene")) {
                game.advanceScript();
            } else if (command.type.equals("pause")) {
                // 暂停指定帧数
                final int frames = ((PauseCommand) command).frames;
                if (game.pauseTimer++ > frames) {
                    game.advanceScript();
                }
            } else if (command.type.equals("change_dir")) {
                game.advanceScript();
            } else if (command.type.equals("move")) {
                final String target = ((MoveCommand) command).target;
                int index = ((MoveCommand) command).index;
                final int tileX = ((MoveCommand) command).tileX;
                final int tileY = ((MoveCommand) command).tileY;
                final int speedX = ((MoveCommand) command).speedX;
                final int speedY = ((MoveCommand) command).speedY;
                boolean doneX = false;
                boolean doneY = false;
                if ("c".equals(target)) {
                    if (index == -1) {
                        index = game.activeIndex;
                    }
                    if (game.actors != null && index >= 0 && index < game.actors.length && game.actors[index] != null) {
                        if (tileX < game.actors[index].posX / game.map.tileSize) {
                            game.actors[index].moveLeft();
                            if (game.actors[index].destX / game.map.tileSize == tileX) {
                                doneX = true;
                            }
                        } else if (tileX > game.actors[index].posX / game.map.tileSize) {
                            game.actors[index].moveRight();
                            if (game.actors[index].destX / game.map.tileSize == tileX) {
                                doneX = true;
                            }
                        } else {
                            doneX = true;
                        }
                        doneY = true;
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (tileX < game.npcs2[index].posX / game.map.tileSize) {
                        game.npcs2[index].posX -= speedX;
                    } else if (tileX > game.npcs2[index].posX / game.map.tileSize) {
                        game.npcs2[index].posX += speedX;
                    } else {
                        doneX = true;
                    }
                    if (tileY < game.npcs2[index].posY / game.map.tileSize) {
                        game.npcs2[index].posY -= speedY;
                    } else if (tileY > game.npcs2[index].posY / game.map.tileSize) {
                        game.npcs2[index].posY += speedY;
                    } else {
                        doneY = true;
                    }
                    if (speedX == 0) {
                        doneX = true;
                    }
                    if (speedY == 0) {
                        doneY = true;
                    }
                }
                if (doneX && doneY) {
                    game.advanceScript();
                }
            } else if (command.type.equals("quake")) {
                game.advanceScript();
            } else if (command.type.equals("change_position")) {
                game.advanceScript();
            } else if (command.type.equals("change_weapon")) {
                game.advanceScript();
            } else if (!command.type.equals("fade")) {
                if (command.type.equals("ui")) {
                    game.advanceScript();
                } else if (!command.type.equals("tip")) {
                    if (command.type.equals("rect")) {
                        game.advanceScript();
                    } else if (command.type.equals("key_listener")) {
                        // 等待的按键已按下
                        if (game.keyDone && game.actors[game.activeIndex].state == 0) {
                            game.advanceScript();
                        }
                    } else if (command.type.equals("show_door")) {
                        game.advanceScript();
                    } else if (command.type.equals("change_crazy")) {
                        game.advanceScript();
                    } else if (command.type.equals("add_item")) {
                        game.advanceScript();
                    } else if (command.type.equals("hode_on")) {
                        if (game.hodeState == 2) {
                            game.advanceScript();
                        }
                    } else if (command.type.equals("game_over")) {
                        game.fightWon = true;
                        game.cutscenePlaying = true;
                        game.advanceScript();
                    }
                }
            }
        }
    }

}
