package com;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Constants, ActionTable, Updatable, GameData, Runnable {

    AppMIDlet midlet;
    public static GameCanvas instance;
    private long elapsedTime = 0;
    private long startTime = 0;
    int screenWidth, screenHeight;
    int score;
    TileMap map;
    ChatBox buffer;
    private TextBox effects;
    GraphicsUtil utils;
    private int savedAtkBonus;
    private Quest quest;
    private EffectManager effectManager;
    private Battle battle;
    private Dialog2 dialog;
    private Dialog dialog2;
    private boolean downHeld;
    private boolean fireHeld;
    private boolean inMenu;
    private boolean attackHeld;
    private boolean attacking;
    private boolean fading;
    private boolean dashPressed;
    private boolean bossMode;
    private boolean jumpPressed;
    private boolean debugMode;
    private int phase;
    private int battleTurn;
    private int battleRound;
    int cameraY2;
    private Image hpIcon, backgroundImage, buttonImage, cloudImage, expBarImage, cursorImage, alphaImage, battleImage, dialogImage;
    private Image[][] tileGrid;
    private Image effectImage;
    private Image[] panelImages;
    private Image npcImage;
    private Image[] barImages;
    private Image bossImage;
    private Image[] imageSkills;
    Image[] iconImages;
    private Image hudImage;
    Image[] itemIcons;
    String message;
    private boolean continueGame;
    private boolean flagE;
    private boolean battleStarted;
    private int pendingAction;
    private int flashTimer;
    private int chargeCount;
    private int chapterIndex2;
    private int achievementStage;
    private int cheatStep;
    private int autoTickCount;
    private int autoTickDelay;
    private int[] cellX, cellY;
    private boolean moveMode;
    private int baseDamage;
    private int baseDefense;
    private int atk, def;
    private int[][] monsterPaths;
    private int bonusHp, bonusMp, bonusAtk, bonusDef;
    private int[][] equipLevels;
    private boolean cutscenePlaying;
    private boolean fightWon;
    private boolean flagQ;
    private int killCount, killCount2;
    private boolean battleReady;
    private boolean flagS;
    Actor[] actors;
    private int[] actorOrder;
    private Actor[] npcs2;
    private Attachment[] attachments;
    int activeIndex;
    private boolean doorOpen;
    private int hpMax;
    private int introTextHeight;
    private int defBase;
    private int defBonus, atkBonus;
    private int savedOffsetY, hpBonus;
    private int mpBonus, luckBonus;
    private Button[] enemies, allies;
    int attackStat, bonusLevel;
    private Image bannerImage;
    private Image[] bannerFrames;
    private boolean flagX;
    private int skillLevel;
    private Actor2 bossSprite;
    private Image minimapImage, minimapTitleImage, bgImage1, bgImage2, attribBarImage, bgImage4, bgImage5, bgImage6, bgImage7;
    String[] labels;
    int cursorX;
    int[][] cellGrid;
    int gridW;
    boolean fullRefresh, accelEnabled;
    private int stageProgress;
    int baseIndex;
    private Image introBackground;
    private String[] introText;
    private int bannerHeight, introHeight;
    private int clickIndex;
    private int marginX;
    private int hodeState, pauseTimer;

    // Runs the loading step selected by defBase; returns true at the steps that end loading.
    private boolean setupState() {
        switch (defBase - 50) {
            case 1:
                if (continueGame) {
                    achievementStage = loadSavedCount();
                }
                if (achievementStage == 0 || achievementStage == 1) {
                    // The first two stages open with an intro picture and scrolling story text
                    String text = null;
                    switch (achievementStage) {
                        case 0:
                            introBackground = GraphicsUtil.loadImage("/cg/cg_0.png");
                            text = ("Du Tiếu Thiên" + "| Đại đệ tử của thiết Kê đạo trưởng"
                                    + "| sắp xuất sư xuống núi hành tẩu giang hồ"
                                    + "| Đúng lúc này,"
                                    + "| Tiểu sư muội lại thổ lộ tình cảm của mình với anh ta."
                                    + "| Nhưng tình yêu của họ"
                                    + "| bị chia cắt bởi"
                                    + "| đột nhiên từ trên trời giáng xuống một tia chớp"
                                    + "| làm DHT mất tích.....");
                            introText = GraphicsUtil.wrapText(text, Constants.textWidth, screenWidth - 32);
                            break;
                        case 1:
                            introBackground = GraphicsUtil.loadImage("/cg/cg_1.png");
                            text = ("Tỉnh lại Du Tiếu Thiên phát hiện mình đang ở 18 tầng địa ngục"
                                    + "| cơ duyên bất ngờ"
                                    + "| gặp được Kim Mao đại sư cùng Tuyệt Tình đạo cô"
                                    + "| và đã giúp họ giải quyết ân oán"
                                    + "| Du Hiếu Thiên tìm được 2 Thần Binh"
                                    + "| học xong võ công"
                                    + "| Du Hiếu Thiên quyết định xong ra Quỷ Môn Quan"
                                    + "| quay về gặp Tiểu sư muội|......");
                            introText = GraphicsUtil.wrapText(text, Constants.textWidth, screenWidth - 32);
                            break;
                    }
                    if (introBackground != null) {
                        introTextHeight = introBackground.getHeight();
                    }
                    if (introText != null && introText.length > 0) {
                        hpMax = screenHeight + 2;
                        introHeight = (introText.length * 22);
                    }
                    bannerHeight = 0;
                    setCaptions("", "Bỏ qua");
                    phase = 3;
                    return true;
                }
                killCount2 = 0;
                stageProgress = 0;
                int title = 0;
                for (int i = 0; i < GameData.itemTable.length; i++) {
                    if (title < GameData.itemTable[i][5] + 1) {
                        title = GameData.itemTable[i][5] + 1;
                    }
                }
                itemIcons = new Image[title];
                for (int i = 0; i < itemIcons.length; i++) {
                    itemIcons[i] = GraphicsUtil.loadImage("/item_icon/item_" + i + ".png");
                }
                if (continueGame) {
                    loadGame();
                }
                fightWon = false;
                cutscenePlaying = false;
                if (cheatStep < 6) {
                    new Actor2("/teach.sprite", "/teach.png");
                }
                flagQ = false;
                autoTickCount = 0;
                autoTickDelay = 0;
                if (panelImages == null) {
                    panelImages = new Image[4];
                    for (int j = 0; j < panelImages.length; j++) {
                        panelImages[j] = GraphicsUtil.loadImage("/panel_" + j + ".png");
                    }
                }
                if (cursorImage == null) {
                    cursorImage = GraphicsUtil.loadImage("/hand.png");
                }
                battle = new Battle();
                break;
            case 3:
                if (achievementStage >= 3) {
                    if (!flagX) {
                        flagX = true;
                    }
                    skillLevel = 2;
                } else {
                    flagX = false;
                    skillLevel = 0;
                }
                if (achievementStage == 2) {
                    hodeState = 1;
                } else {
                    hodeState = 0;
                }
                if (achievementStage <= 2) {
                    clickIndex = 0;
                } else {
                    clickIndex = 2;
                }
                if (achievementStage == 2) {
                    doorOpen = false;
                } else {
                    doorOpen = true;
                }

                if (achievementStage >= 3) {
                    if (minimapImage == null) {
                        minimapImage = GraphicsUtil.loadImage("/ui/minimap.png");
                    }
                    if (minimapTitleImage == null) {
                        int mapTitle = this.achievementStage - 3;
                        minimapTitleImage = GraphicsUtil.loadImage("/ui/mini_title_" + mapTitle + ".png");
                    }
                }
                if (achievementStage == 2) {
                    baseIndex = 1;
                } else {
                    baseIndex = 0;
                }
                if (continueGame && achievementStage == 2) {
                    flagX = true;
                    skillLevel = 2;
                    hodeState = 0;
                    clickIndex = 2;
                    doorOpen = true;
                    baseIndex = 0;
                }
                if (achievementStage == 2) {
                    flagX = true;
                    skillLevel = 2;
                    hodeState = 0;
                    clickIndex = 2;
                }
                tileGrid = new Image[4][];

                for (int i = 0; i < tileGrid.length; i++) {
                    if (i >= 3) {
                        tileGrid[i] = new Image[15];
                    }
                    if (tileGrid[i] != null) {
                        for (int j = 0; j < tileGrid[i].length; j++) {
                            tileGrid[i][j] = GraphicsUtil.loadImage("/number/" + i + "/" + j + ".png");
                        }
                    }
                }
                effectImage = GraphicsUtil.loadImage("/hit.png");
                quest = new Quest(120, screenWidth, 2000);
                quest.numberImages = tileGrid[0];
                quest.hitImage = effectImage;
                bossImage = GraphicsUtil.loadImage("/bottomui.png");
                if (alphaImage == null) {
                    alphaImage = GraphicsUtil.loadImage("/alpha.png");
                }
                if (battleImage == null) {
                    battleImage = GraphicsUtil.loadImage("/effect/radiation.png");
                }
                if (npcImage == null) {
                    npcImage = GraphicsUtil.loadImage("/effect/skillBack.png");
                }
                break;
            case 5:

                if (achievementStage == 0 || achievementStage == 1) {
                    dialogImage = GraphicsUtil.loadImage("/mapBack/back7.png");
                }
                if (barImages == null) {
                    barImages = new Image[4];
                    barImages[0] = GraphicsUtil.loadImage("/hpBase.png");
                    barImages[1] = GraphicsUtil.loadImage("/hp.png");
                    barImages[2] = GraphicsUtil.loadImage("/mp.png");
                    barImages[3] = GraphicsUtil.loadImage("/exp.png");
                }
                effectManager = new EffectManager();
                if (dialog2 == null) {
                    dialog2 = new Dialog();
                }
                if (achievementStage == 1) {
                    bannerImage = GraphicsUtil.loadImage("/girl.png");
                    bannerFrames = new Image[4];
                    for (int i = 0; i < bannerFrames.length; i++) {
                        bannerFrames[i] = GraphicsUtil.loadImage("/poem/poem_" + i + ".png");
                    }
                }
                if (bgImage2 == null) {
                    bgImage2 = GraphicsUtil.loadImage("/ui/title.png");
                }
                if (attribBarImage == null) {
                    attribBarImage = GraphicsUtil.loadImage("/ui/attribBar.png");
                }
                if (bgImage4 == null) {
                    bgImage4 = GraphicsUtil.loadImage("/ui/listBar.png");
                }
                if (bgImage5 == null) {
                    bgImage5 = GraphicsUtil.loadImage("/ui/titleItem.png");
                }
                if (bgImage6 == null) {
                    bgImage6 = GraphicsUtil.loadImage("/ui/pointer.png");
                }
                if (bgImage7 == null) {
                    bgImage7 = GraphicsUtil.loadImage("/ui/pointer2.png");
                }
                if (bgImage1 == null) {
                    bgImage1 = GraphicsUtil.loadImage("/ui/shopTitleItem.png");
                }
                break;
            case 7:
                map = new TileMap(screenWidth, screenHeight, 16);
                int a2 = Updatable.stageData[chapterIndex2][achievementStage][0];
                int a3 = Updatable.stageData[chapterIndex2][achievementStage][1];
                if (a2 == 2 && a3 == 0) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 6;
                } else if (a2 == 3 && a3 == 3) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 7;
                } else if (a2 == 4 && a3 == 3) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 8;
                } else if (a2 == 2) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 1;
                } else if (a2 == 3) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 4;
                } else if (a2 == 4) {
                    Updatable.stageData[chapterIndex2][achievementStage][0] = 1;
                    Updatable.stageData[chapterIndex2][achievementStage][1] = 5;
                }
                Updatable.stageData[chapterIndex2][achievementStage][8] = 1;
                Updatable.stageData[chapterIndex2][achievementStage][7] = 0;
                Updatable.stageData[chapterIndex2][achievementStage][5] = 0;
                a2 = Updatable.stageData[chapterIndex2][achievementStage][0];
                a3 = Updatable.stageData[chapterIndex2][achievementStage][1];
                String filem = "/map/Map" + a2 + "_" + a3 + ".map";
                Image image = GraphicsUtil.loadImage("/map/Map" + Updatable.stageData[chapterIndex2][achievementStage][0] + "_"
                        + 0 + ".png");
                if (image == null) {
                    image = GraphicsUtil.loadImage("/map/Map" + Updatable.stageData[chapterIndex2][achievementStage][0]
                            + "_0.png");
                }

                map.load(filem, image, false);
                int e2 = Updatable.stageData[chapterIndex2][achievementStage][5];
                if (e2 != -1) {
                    String spritePath = "/effect/flight_" + e2;
                    Actor2 sprite = new Actor2(spritePath + ".sprite", spritePath + ".png");
                    boolean loop = false;
                    if (e2 == 2) {
                        loop = true;
                    }
                    effects = new TextBox(sprite, 20, loop);
                    effects.setOffset(map.offsetX, map.offsetY);
                    effects.setArea(map.areaX, map.areaY, screenWidth, screenHeight);
                }
                flagS = true;
                if (achievementStage == 0 || achievementStage == 1) {
                    buttonImage = GraphicsUtil.loadImage("/cloud/cloud.png");
                }
                int index = Updatable.stageData[chapterIndex2][achievementStage][6];
                if (index >= 0) {
                    parseScript(loadScript(index));
                    if (continueGame) {
                        savedAtkBonus = atkBonus;
                        stageProgress = defBonus;
                        pauseTimer = hpBonus;
                        marginX = savedOffsetY;
                    }
                }
                break;
            case 15:
                int[][] objects = map.getObjects();
                Vector vt0 = new Vector();
                for (int i = 0; i < objects.length; i++) {
                    if (objects[i][0] == 0 || objects[i][0] == 1) {
                        vt0.addElement(objects[i]);
                    }
                }
                attachments = new Attachment[vt0.size()];
                for (int i = 0; i < attachments.length; i++) {
                    int[] gg = (int[]) vt0.elementAt(i);
                    if (achievementStage == 2 && gg[0] == 1) {
                        gg[0] = 2;
                    }
                    attachments[i] = new Attachment(gg[0], gg[1] * map.tileSize + (map.tileSize >> 1), gg[2]
                            * map.tileSize + map.tileSize);
                }
                if (bossSprite == null) {
                    bossSprite = new Actor2("/entity/boss.sprite", "/entity/boss.png");
                    bossSprite.play(0, true);
                    bossSprite.setLooping(true);
                }
                break;
            case 18:
                int[][] mapObjects = map.getObjects();
                Vector v1 = new Vector();
                for (int i = 0; i < mapObjects.length; i++) {
                    if (mapObjects[i][0] == 0 || mapObjects[i][0] == 1) {
                        continue;
                    }
                    v1.addElement(mapObjects[i]);
                }
                actors = new Actor[v1.size()];
                for (int i = 0; i < actors.length; i++) {
                    actors[i] = null;
                    int[] g = (int[]) v1.elementAt(i);
                    int type = g[0];
                    int col = g[1];
                    int row = g[2];
                    if (type == 2) {
                        activeIndex = i;
                        actors[i] = new Player(0);
                        if (actors[i] instanceof Player) {
                            actors[i].hero = true;
                        }
                        actors[i].setPaths(monsterPaths);
                        actors[i].setXs(cellX);
                        actors[i].setYs(cellY);
                        if (moveMode) {
                            setMoveEnabled(moveMode);
                        }
                        if (achievementStage == 0) {
                            actors[i].setLevel(15);
                            setLeftTriggers(false);
                            setRightTriggers(false);
                        } else if (achievementStage == 1) {
                            actors[i].setStance(1);
                            setLeftTriggers(false);
                            setRightTriggers(false);
                        } else if (achievementStage == 2 && !continueGame) {
                            actors[i].setStance(1);
                        }
                    } else {
                        if (type != 3) {
                            if (type == 4) {
                                int ll = findActionIndex(achievementStage, 1);
                                if (continueGame && enemies != null) {
                                    if ((i < enemies.length) && enemies[i].slot == i) {
                                        ll = enemies[i].typeId;
                                    }
                                }
                                actors[i] = new Warrior(ll);
                            } else {
                                if (type == 5) {
                                    int ll = findActionIndex(achievementStage, 2);
                                    if (continueGame && enemies != null) {
                                        if ((i < enemies.length) && enemies[i].slot == i) {
                                            ll = enemies[i].typeId;
                                        }
                                    }
                                    actors[i] = new Knight(ll);
                                } else {
                                    if (type == 6) {
                                        int ll = findActionIndex(achievementStage, 3);
                                        if (continueGame && enemies != null) {
                                            if ((i < enemies.length) && enemies[i].slot == i) {
                                                ll = enemies[i].typeId;
                                            }
                                        }
                                        actors[i] = new StaticActor(ll);
                                    } else {
                                        if (type == 7) {
                                            int ll = findActionIndex(achievementStage, 4);
                                            if (continueGame && enemies != null) {
                                                if ((i < enemies.length) && enemies[i].slot == i) {
                                                    ll = enemies[i].typeId;
                                                }
                                            }
                                            actors[i] = new Npc(ll);
                                        } else if (type == 8) {
                                            int ll = findActionIndex(achievementStage, 5);
                                            if (continueGame && enemies != null) {
                                                if ((i < enemies.length) && enemies[i].slot == i) {
                                                    ll = enemies[i].typeId;
                                                }
                                            }
                                            actors[i] = new Monster2(ll);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (actors != null) {
                        actors[i].groupId = 0;
                        actors[i].groupSlot = 0;
                        if (actors[i].groupSlot >= 2 && !(actors[i] instanceof Player)) {
                            actors[i].posX <<= 1;
                            actors[i].posY <<= 1;
                        }
                        if (chapterIndex2 != 0) {
                            actors[i].refreshStats();
                        }
                        actors[i].slot = i;
                        int px = col * map.tileSize + (map.tileSize >> 1);
                        int py = row * map.tileSize + map.tileSize;
                        actors[i].pixelX = px;
                        actors[i].pixelY = py;
                        actors[i].setPixelPos(px, py);
                        int aa = map.tileX(col, row);
                        int bb = map.tileY(col, row);
                        if (continueGame && enemies != null) {
                            if ((i < enemies.length) && enemies[i].slot == i) {
                                actors[i].setPixelPos(enemies[i].x, enemies[i].y);
                            }
                        }
                        if (actors[i].kind == 10 && actors[i] instanceof StaticActor) {
                            aa = 1;
                            bb = map.rowCount - 2;
                        }
                        int range = actionTable[actors[i].typeId][3];
                        actors[i].homeX = aa * map.tileSize + (map.tileSize >> 1);
                        actors[i].homeY = bb * map.tileSize + (map.tileSize >> 1);
                        actors[i].homeRange = range;
                        actors[i].initX = actors[i].drawX;
                        actors[i].initY = actors[i].drawY;
                        if (actors[i] instanceof Player) {
                            actors[i].setBaseDamage(baseDamage);
                            actors[i].hpAdd += bonusHp;
                            actors[i].mpAdd += bonusMp;
                            actors[i].atkAdd += bonusAtk;
                            actors[i].defAdd += bonusDef;
                            actors[i].setBaseDamage(actors[i].baseAtk);
                            actors[i].setEquipLevels(equipLevels);
                            if (atk != -1) {
                                actors[i].setAtk(atk);
                            } else {
                                actors[i].setAtk(actors[i].atk);
                            }
                            if (def != -1) {
                                actors[i].setDef(def);
                            } else {
                                actors[i].setDef(actors[i].def);
                            }
                            actors[i].setBaseDefense(baseDefense);
                        } else {
                            if (actors[i].typeId == 10) {
                                actors[i].setPaths(monsterPaths);
                            }
                            int r = 0;
                            int eA = baseDamage + (achievementStage - 3 << 1);
                            if (eA > (achievementStage - 3) * 5) {
                                eA = (achievementStage - 3) * 5;
                            }
                            if (continueGame && enemies != null) {
                                if ((i < enemies.length) && enemies[i].slot == i) {
                                    eA = enemies[i].damage;
                                }
                            }
                            actors[i].setBaseDamage(eA);
                            int level000 = 0;
                            if (type == 3) {
                                level000 = 10;
                            } else if (GraphicsUtil.randomInt(0, 10000) < 0) {
                                level000 = GraphicsUtil.randomInt(1, 3);
                            }
                            if (achievementStage == 4 || achievementStage == 8 || achievementStage == 12 || achievementStage == 16 || achievementStage == 20) {
                                level000 = 10;
                            }
                            actors[i].setRank(level000);
                            actors[i].setAtk(actors[i].atk);
                            actors[i].setDef(actors[i].def);
                            if (continueGame && enemies != null) {
                                if ((i < enemies.length) && enemies[i].slot == i) {
                                    actors[i].setRank(enemies[i].rank);
                                    actors[i].setAtk(enemies[i].atk);
                                    actors[i].setDef(enemies[i].def);
                                    actors[i].spawnDelay = enemies[i].spawnDelay;
                                    actors[i].spawnGroup = enemies[i].spawnGroup;
                                }
                            }
                        }
                        if (continueGame && enemies != null) {
                            if ((i < enemies.length) && enemies[i].slot == i) {
                                actors[i].setHp(enemies[i].hp);
                                actors[i].setLevel(enemies[i].level);
                            }
                        }
                    }
                }
                int npcCount = 0;
                if (achievementStage >= 0 && achievementStage < npcSpawns.length) {
                    npcCount = npcSpawns[achievementStage].length;
                }
                if (npcCount > 0) {
                    npcs2 = new Actor[npcCount];
                    for (int i = 0; i < npcCount; i++) {
                        int npcType = npcSpawns[achievementStage][i][0];
                        int npcPx = npcSpawns[achievementStage][i][1] * map.tileSize + (map.tileSize >> 1);
                        int npcPy = npcSpawns[achievementStage][i][2] * map.tileSize + map.tileSize;
                        npcs2[i] = new SimpleActor();
                        npcs2[i].setTypeId(npcType);
                        npcs2[i].setPixelPos(npcPx, npcPy);
                        if (achievementStage == 4) {
                            npcs2[i].visible = false;
                        }
                        if (continueGame && allies != null) {
                            if ((i < allies.length) && allies[i].typeId == npcs2[i].typeId) {
                                npcs2[i].setPixelPos(allies[i].x, allies[i].y);
                                npcs2[i].setHp(allies[i].hp);
                                npcs2[i].setLevel(allies[i].level);
                                npcs2[i].visible = allies[i].visible;
                            }
                        }
                    }
                }
                setInfo("c", activeIndex, 0, 0);
                updateCamera();
                killCount = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i] instanceof Monster2) {
                        killCount++;
                    }
                }
                activeIndex = 0;
                setInfo("c", activeIndex, 0, 0);
                actorOrder = new int[actors.length];
                refreshVisible();
                battleReady = true;
                break;
            case 25:
                String path = ("/skill/skill_");
                imageSkills = new Image[skillTable.length];
                for (int i = 0; i < imageSkills.length; i++) {
                    imageSkills[i] = GraphicsUtil.loadImage(path + i + ".png");
                }
                if (hudImage == null) {
                    hudImage = GraphicsUtil.loadImage(path + "cover.png");
                }
                if (iconImages == null) {
                    iconImages = new Image[ActionTable.skillInfo.length];
                    for (int i = 0; i < iconImages.length; i++) {
                        int iid = ActionTable.skillInfo[i][0];
                        if (iid >= 0 && iid < imageSkills.length) {
                            iconImages[i] = Image.createImage(imageSkills[iid]);
                        }
                    }
                }
                break;
            case 28:
                startTime = System.currentTimeMillis();
                elapsedTime = 0;
                if (continueGame) {
                    continueGame = false;
                    killCount2 = mpBonus;
                    killCount = luckBonus;
                }
                return true;
        }
        return false;
    }
}
