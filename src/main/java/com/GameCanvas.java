package com;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Font;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class GameCanvas extends Canvas implements UiConfig, ActionTable,
        Updatable, GameData, Runnable {

    AppMIDlet midlet;
    public static GameCanvas instance;
    private long elapsedTime = 0L;
    private long startTime = 0L;
    private boolean paused = false;
    private boolean running = true;
    int screenWidth;
    int screenHeight;
    int score;
    private String helpText;
    TileMap map;
    ChatBox chatBox;
    private TextBox flightEffect;
    GraphicsUtil utils;
    private int eventIndex;
    private Actor2[] sprites;
    private Monster[] monsters;
    private Inventory inventory;
    private Actor2[] npcs;
    private Quest comboCounter;
    private EffectManager popupTexts;
    private Effect[] panels;
    private boolean musicEnabled;
    private int musicVolume = 0;
    private Battle battle;
    private Dialog2 dialog;
    private Dialog groundLoot;
    private MessageBox bossBanner;
    private Actor2 currentActor;
    private SmsConfirmScreen smsScreen;
    private boolean upHeld;
    private boolean downHeld;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean fireHeld;
    private boolean leftSoftHeld;
    private boolean rightSoftHeld;
    private boolean key0Held;
    private boolean key1Held;
    private boolean key2Held;
    private boolean key3Held;
    private boolean key4Held;
    private boolean key5Held;
    private boolean key6Held;
    private boolean key7Held;
    private boolean key8Held;
    private boolean key9Held;
    private boolean starHeld;
    private boolean hashHeld;
    private boolean leftReleased;
    private boolean rightReleased;
    private boolean key1Released;
    private boolean key3Released;
    private boolean key4Released;
    private boolean key6Released;
    private int phase;
    private int leavingPhase;
    private int enteringPhase;
    int screenMode;
    private int frameCount;
    private static long lastFpsTime;
    private String leftSoftLabel;
    private String rightSoftLabel;
    private int animTick;
    private Image logoImage;
    private Image nextLogoImage;
    private Image iconImage1;
    private Image backgroundImage;
    private Image titleImage;
    private Image stageCloudImage;
    private Image[] characterImages;
    private Image cloudImage;
    private Image footerImage;
    private Image menuItemImage;
    private Image transitionImage;
    private Image cursorImage;
    private Image arrowImage;
    private Image back2Image;
    private Image imageBottomBar;
    private Image[] cgImages;
    private Image backImage;
    private Image alphaImage;
    private Image radiationImage;
    private Image farBackImage;
    private Image[][] digitImages;
    private Image effectImage;
    private Image[] panelImages;
    private Image skillBackImage;
    private Image[] barImages;
    private Image skillBarImage;
    private Image[] imageSkills;
    Image[] iconImages;
    private Image skillCoverImage;
    Image[] itemIcons;
    private boolean loaded;
    private int titleY;
    private int menuY;
    private int cloudX = 0;
    private int lastSelect;
    private String[] mainMenuItems = {
        "Bắt đầu", "Tiếp tục", "Cài đặt", "Xem thành tích", "Trợ giúp", "Thông tin", "Thoát"
    };
    private int animFrame;
    private String guideText;
    private String creditText;
    String message;
    private int pulseLevel;
    private int pulseDirection;
    private int curtainHeight;
    private boolean continueGame;
    private boolean flagB;
    private int autoHpPercent = 30;
    private int autoHpPercentEdit = autoHpPercent;
    private int autoMpPercent = 30;
    private int autoMpPercentEdit = autoMpPercent;
    private int autoPotionRow = 0;
    private boolean shaking;
    private int shakeX;
    private int shakeY;
    private boolean hitStopped;
    private boolean flashing;
    private boolean screenFlash;
    private int flashColor;
    private int flashTimer;
    private boolean heroCriticalHit;
    private boolean attackPaused;
    private int chargeCount;
    private int chargeMax = 100;
    private int camY;
    private Actor2 activeLayer;
    private String tickerText;
    private int tickerX;
    private int chapter;
    private int stageIndex;
    private Vector messageList = new Vector();
    private boolean flagFirstRun;
    private int cheatStep;
    private boolean cheatArmed;
    private boolean flagK;
    private boolean flagBoss;
    private String dialogText;
    private boolean compact;
    private Callback dialogEndAction;
    private int autoTickCount;
    private int autoTickDelay;
    private int autoTickElapsed;
    private int[] savedLevelExp;
    private int[] savedCooldowns;
    private boolean autoAttack;
    private int baseDamage;
    private int baseDefense;
    private int atk;
    private int def;
    private int[][] skillLevels;
    private int bonusHp;
    private int bonusMp;
    private int bonusAtk;
    private int bonusDef;
    private int[][] cursorPos;
    private int uiLevel;
    private String[] useOptions = {
        "Sử dụng", "Xem"
    };
    private String[] sellOptions = {
        "Bán", "Xem"
    };
    private String[] buyOptions = {
        "Mua", "Xem"
    };
    private int[][] gridSizes;
    int[][] bagItems;
    private int[][] equipSlots;
    private int[][] gemLevels;
    int[][] shopItems;
    private int[][] layout6;
    private int shopTab;
    int cursor;
    private boolean cutscenePlaying;
    private boolean fightWon;
    private boolean flagQ;
    private int maxCombo;
    private int killTarget;
    private int kills;
    private int maxDamage;
    private boolean jumpReady;
    private boolean mapLoaded;
    private int itemCount;
    Actor[] actors;
    private int[] actorOrder;
    private int actorCount;
    private Actor[] npcs2;
    private Attachment[] attachments;
    private int cameraTargetIndex;
    int activeIndex;
    private String[] menuItems = new String[] {
        "Quay lại game",
        "Thông tin nhân vật",
        "DS nhiệm vụ",
        "Quay lại thành đường",
        "Hệ thống"
    };
    private String[] systemMenuItems = {
        "Lưu tiến độ", "Cài đặt", "Quay lại menu"
    };
    private int focusIndex;
    private boolean doorShown = true;
    private int endingTextY;
    private int[] order;
    private Vector questList;
    private String[][] labelGrid = new String[][]{
        {"Ko có tự thiên thư thượng", "K có Vô tự thiên thư hạ", "Nhân đôi EXP", "Nhân đôi tiền", "10万游戏币"},
        {"10万游戏币", "Mua Tinh Phách toái phiến", "Mua Viễn Cổ Tinh Phách"}
    };
    public static int counter2;
    public static int dropRate;
    private int introTextY;
    private int introImageHeight;
    private int cgSceneFrame;
    private int hintStep;
    private int atkBase;
    private int loadProgress;
    private int loadingAngle;
    private int loadingState;
    private byte blinkDirection;
    private String loadingText;
    private String[] hintTexts = new String[]{
        "Nhấn phím  5 để kéo dài công kích",
        "1, 3 để nhảy trái. phái"
    };
    private int blinkAlpha;
    private byte bobTimer = 0;
    private int bobCenter;
    private byte bobRange = 3;
    private int centerX;
    private int bobValue;
    private int bobDirection = 1;
    private int savedEventIndex;
    private int savedHodeState;
    private int savedCommandPhase;
    private int savedPauseTimer;
    private int savedKills;
    private int savedKillTarget;
    /** The hero's MP as the save holds it (Continue). */
    private int savedMp;
    private Button[] savedActors;
    private Button[] savedNpcs;
    int primaryRefineLevel;
    int secondaryRefineLevel;
    private int visibleRefreshCount;
    private int fadeStep;
    private int menuBackTimer;
    private int frameDirection;
    private boolean fadeSkip;
    private int cancelCursorShift;
    private int cancelCursorTimer;
    private Image bannerImage;
    private Image[] bannerFrames;
    private int bannerDimAlpha = 5;
    private int bannerX = -1;
    private int animTimer;
    private int[] bannerHeights = {0, 0, 0, 0};
    private int partSpeed = 3;
    private int partTimer;
    private boolean bannerDone;
    private int menuBobDirection = -1;
    private int menuBobY;
    private int menuBobRange = 4;
    private int alpha = 5;
    private int menuBobTimer;
    private int menuBobDelay = 3;
    private boolean highlightShown;
    private int menuBackX;
    private Image[] swordFrames;
    private int swordTick;
    private int stageCloudX;
    private boolean hudVisible;
    private int skillLevel;
    private Actor2 bossSprite;
    private Image minimapImage;
    private Image minimapTitleImage;
    private String[] listLabels = new String[]{
        "Trạng thái", "Kỹ năng", "Vật phẩm", "Vũ khí",
        "Luyện hóa", "Hệ thống"
    };
    private int[] listOrder;
    private String[] buyNames = {"Mua", "Bán"};
    private int visibleRows = 6;
    private String hintText;
    private int hintX;
    private String[] descriptionLines;
    private int descriptionOffset;
    private String[] systemTabItems = new String[]{
        "Quay lại game",
        "Lưu tiến độ",
        "Túi",
        "Tự độn hồi phục",
        "Trợ giúp",
        "Cài đặt",
        "Quay lại menu"
    };
    private Image shopTabIconImage;
    private Image tabImage;
    private Image attribBarImage;
    private Image listBarImage;
    private Image tabIconImage;
    private Image pointerImage;
    private Image scrollArrowImage;
    String[] labels;
    private int panelX = 20;
    private int panelY = 20;
    private int panelWidth = 200;
    private int panelHeight = 211;
    private int descriptionY = 155;
    String cheatCode = "";
    private int introStep;
    private int introBackX;
    private int introScrollSpeed;
    private int introBackAlpha;
    private String introCaption = "";
    private int introCaptionY;
    private int introCaptionColor;
    private int introFadeStep;
    private int introTimer = 0;
    private Actor2[] hammerSprites;
    private int hammerX;
    private int letterboxHeight;
    private int logoStep = 0;
    int refineStep;
    private Callback successAction;
    private Callback failAction;
    int[][] refineMaterials;
    private int refineProduct;
    private int refineMode;
    private int successRate;
    int refineCount;
    int refineProgress;
    boolean busy = false;
    private boolean quantityPending = false;
    boolean confirmPending = false;
    private boolean rollPending = false;
    private int splashTimer = 0;
    private int paintPending = 0;
    private int loadBarWidth = 0;
    private int highlightTimer = 0;
    private int mapAnimTimer = 0;
    private boolean leftTriggersDisabled = false;
    private boolean rightTriggersDisabled = false;
    private MenuItem[] leftTriggers = {
        new MenuItem(77, -1, null, 0, 0, 0, 0), new MenuItem(78, -1, null, 0, 0, 0, 0),
        new MenuItem(79, -1, null, 0, 0, 0, 0)
    };
    private MenuItem[] rightTriggers = {
        new MenuItem(74, -1, null, 0, 0, 0, 0), new MenuItem(75, -1, null, 0, 0, 0, 0),
        new MenuItem(76, -1, null, 0, 0, 0, 0)
    };
    private MenuItem[] idleTriggers = {
        new MenuItem(165, 146, null, 0, 0, 0, 0), new MenuItem(164, 147, null, 0, 0, 0, 0),
        new MenuItem(163, 148, null, 0, 0, 0, 0), new MenuItem(162, 149, null, 0, 0, 0, 0),
        new MenuItem(161, 150, null, 0, 0, 0, 0), new MenuItem(160, 151, null, 0, 0, 0, 0),
        new MenuItem(159, 152, null, 0, 0, 0, 0)
    };
    private int baseWidth = 136;
    private boolean keysLocked = false;
    private int awaitedKey;
    private boolean keyDone = false;
    private boolean fadeIn;
    private int fadeTimer;
    private boolean fadeRunning;
    private int commandPhase;
    private int focusX;
    private int focusY;
    private int focusWidth;
    private int focusHeight;
    private int focusColor;
    private int focusColorAlt = 0;
    private boolean focusVisible;
    private int focusTick;
    private int hodeState = 0;
    private int pauseTimer;
    private boolean quaking;
    private boolean stageCompleted = false;
    private int activeTab;
    private int detailMode = -1;
    private int arrowBlinkTimer;
    private int itemCursor;
    private int itemScrollTop;
    private int weaponScrollTop;
    private int recipeCursor;
    private int recipeScrollTop;
    private int itemScrollMax;
    private int[][] recipeEntries;
    private int systemCursor;
    private int systemScrollTop;
    private int skillCursor;
    private int skillScrollTop;
    private int equipCursor;
    private int equipScrollTop;
    private int cursorOffset = 0;
    private int cursorPhase = 0;
    int tutorialStep = 0;
    private String[] weaponNames = {
        "Ỷ Thiên kiếm", "Đồ Long đao"
    };
    int goldCount = 0;
    int bookCount = 0;
    private int cameraX;
    private int cameraY = 0;
    private int cameraSpeed = 8;
    private String cameraTarget;
    private String[] endingLines;
    private Image introBackground;
    private String[] introText;
    private int introRevealHeight;
    private int introHeight;
    private int pointerEvent;
    private int pendingKey = -1;
    private boolean flagAJ = false;
    private int tempV = 0;
    private int tempW = 0;
    private int tempX = 0;
    private int maxValue = 100;
    private int ratioA = 2;
    private int ratioB = 2;
    private int tempY = 0;
    private int tempZ = 0;
    int weaponCursor;

    public GameCanvas(AppMIDlet midl, Display display) {
        String[] optionNames1b = {
            "Tá hạ", "Xem"
        };
        String[] optionNames4 = {
            "Vào", "Xem", "Chỉnh sửa", "Thăng cấp"
        };
        String[] optionNames5 = {
            "Lấy ra", "Xem", "Chỉnh sửa", "Thăng cấp"
        };
        String[] optionNames6 = {
            "Cường hóa", "Xem"
        };
        String[] optionNames7 = {
            "Cực kém", "Bình thường", "Vĩ đại", "Kiệt xuất", "Hoàn mỹ"
        };
        String[] menuItems2 = {
            "Quay lại game", "Thông tin nhân vật", "DS nhiệm vụ", "Quay lại thành đường", "Hệ thống"
        };
        String[] menuItems3 = {
            "Trạng thái nhân vật", "Kỹ năng", "Vật phẩm"
        };
        String[][] menuItems6 = {
            {"Đối thoại", "Trị liệu", "Cường hóa trang bị", "Xóa kỹ năng", "Trọng trí thuộc tính", "Yêu cầu nhiệm vụ"},
            {"Đối thoại", "Mở kho", "Nâng cấp lưu trữ", "Yêu cầu nhiệm vụ"},
            {"Đối thoại", "Mua đạo cụ", "Yêu cầu nhiệm vụ"},
            {"Đối thoại", "Cường hóa trang bị", "Yêu cầu nhiệm vụ"}
        };
        String[] menuItems8 = {
            "Nhiệm vụ tiếp theo", "Giao nhiệm vụ", "Bỏ nhiệm vụ", "Xem đạo cụ  được thưởng", "Quay lại"
        };
        String[] menuItems8_1 = {
            "Bỏ nhiệm vụ", "Xem đạo cụ  được thưởng", "Quay lại"
        };
        String[] menuItems9 = {
            "Mua bí tịch", "Mua đạo cụ"
        };
        int[][] slotGrid = {{0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2}, {3, 0}, {3, 1}, {3, 2}};
        instance = this;
        midlet = midl;
        setFullScreenMode(true);
        screenWidth = 240;
        screenHeight = 320;
        if (screenHeight < 240) {
            visibleRows = 4;
            descriptionY = 105;
            panelWidth = 170;
            panelHeight = 170;
            panelX = (screenWidth - panelWidth) >> 1;
            panelY = 5;
        }
        mainMenuItems = new String[]{
            "Bắt đầu", "Tiếp tục", "Xem thành tích", "Trợ giúp", "Thông tin", "Diễn đàn", "Thoát"
        };
        systemTabItems = new String[]{
            "Quay lại game", "Mua bí tịch", "Lưu tiến độ", "Xem thành tích", "Túi", "Tự độn hồi phục", "Trợ giúp", "Quay lại menu"
        };
        utils = new GraphicsUtil();
        String guide = "|【Hướng dẫn】|";
        for (int i = 0; i < 18; i++) {
            guide += "Thông qua" + (i + 1) + "Tắt  40|";
        }
        for (int i = 1; i < 5; i++) {
            guide += "Luyện hóa" + GameData.gradeNames[i] + "Vũ khí" + (20 + (i - 1) * 10) + "|";
        }
        helpText = guide + "Tổng số điểm 1000";
        chatBox = new ChatBox(80, 80, UiConfig.font.getHeight());
        System.gc();
        setCaptions("", "");
        loaded = false;
        phase = 1;
        leavingPhase = phase;
        enteringPhase = phase;
        screenMode = 0;
        animTick = 0;
        pulseLevel = 5;
        pulseDirection = 1;
        cloudX = screenWidth + 5;
        logoImage = GraphicsUtil.loadImage("/startup.png");

        nextLogoImage = GraphicsUtil.loadImage("/sp.png");

        guideText = "[Giới thiệu]| Du Tiếu Thiên, 1 tiểu tử bất phàm, ko may bị rơi xuống Địa phủ.do muốn gặp lại Tiểu sư muội, y đã xông vào Quỷ Môn Quang để trở về nhà.....||Hướng dẫn]|| Phím 4 để qua trái| Phím 6 để qua phải| Phím giữ để công kích thường | phím 7,8,9,0,*,# :|dùng các kỹ năng||";
        guideText += "| Trò chơi, phím mềm trái để mở menu";
        creditText = "Việt hóa: |NhomDich |Yahoo: |nhomdich@mail.example";
        message = utils.readText("/kf.txt");
        arrowImage = GraphicsUtil.loadImage("/back.png");
        back2Image = GraphicsUtil.loadImage("/back2.png");
        imageBottomBar = GraphicsUtil.loadImage("/menu.png");
        bobValue = screenHeight / 5;
        bobCenter = bobValue;
        centerX = screenWidth >> 1;
        loadingText = "";
        questList = new Vector();

        bossBanner = new MessageBox();
        // message box position and size
        bossBanner.x = 5;
        bossBanner.y = 65;
        bossBanner.maxX = screenWidth - 15;
        bossBanner.minY = 8;
        bossBanner.width = screenWidth;
        bossBanner.height = screenHeight;
        bossBanner.lineHeight = 22;
        bossBanner.framed = true;
        smsScreen = new SmsConfirmScreen(this);
        counter2 = GraphicsUtil.loadSetting("dcyy_expt", 1);
        dropRate = GraphicsUtil.loadSetting("dcyy_dropt", 1);
        goldCount = GraphicsUtil.loadSetting("dcyy_book1", 0);
        bookCount = GraphicsUtil.loadSetting("dcyy_book2", 0);
        applySkillBook(0, goldCount);
        applySkillBook(1, bookCount);
        buildRecipeEntries();
        resetState();
        new Thread(this).start();
        startTime = System.currentTimeMillis();
        // patch default table entries
        Updatable.npcSpawns[2] = new int[][]{{1, 32, 17}, {4, 1, 13}};
        Updatable.stageData[1][2][1] = 9;
        Updatable.stageData[1][2][6] = 9;
        Updatable.ACTION_PARAM_GROUPS[10][6] = 2;

    }

    private void buildRecipeEntries() {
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
            recipeEntries = new int[vector.size()][3];
            for (int i2 = 0; i2 < recipeEntries.length; i2++) {
                int[] ints = (int[]) vector.elementAt(i2);
                recipeEntries[i2][0] = ints[0];
                recipeEntries[i2][1] = ints[1];
                recipeEntries[i2][2] = ints[2];
            }
        }
    }

    private void resetState() {
        this.score = 0;
        this.chapter = 1;
        this.stageIndex = 0;
        this.hintStep = 0;
        this.atkBase = 0;
        this.autoHpPercent = 30;
        this.autoHpPercentEdit = this.autoHpPercent;
        this.autoMpPercent = 80;
        this.autoMpPercentEdit = this.autoMpPercent;
        this.primaryRefineLevel = 0;
        this.secondaryRefineLevel = 0;
        this.flagFirstRun = false;
        this.cheatStep = 66;
        this.cheatArmed = false;
        this.flagK = true;
        this.flagBoss = false;
        this.savedEventIndex = 0;
        this.savedHodeState = 0;
        this.savedCommandPhase = 1;
        this.savedPauseTimer = 0;
        this.savedKills = 0;
        this.savedKillTarget = 0;
        this.savedActors = null;
        this.savedNpcs = null;
        this.baseDamage = 1;
        this.baseDefense = 0;
        this.atk = -1;
        this.def = -1;
        this.bonusDef = 0;
        this.bonusAtk = 0;
        this.bonusHp = 0;
        this.bonusMp = 0;
        this.skillLevels = new int[ActionTable.ENTRIES.length][];
        for (int i = 0; i < this.skillLevels.length; i++) {
            this.skillLevels[i] = new int[ActionTable.ENTRIES[i].length];
            for (int j = 0; j < this.skillLevels[i].length; j++) {
                this.skillLevels[i][j] = 1;
            }
        }

        this.savedLevelExp = null;
        this.savedCooldowns = null;

        this.autoAttack = false;
        this.gridSizes = new int[][] { { 12, 3 }, { 2, 3 }, { 2, 3 }, { 6, 8 }, { 6, 3 }, { 1, 1 } };
        this.bagItems = null;
        if (this.bagItems == null) {
            this.bagItems = new int[this.gridSizes[0][0] * this.gridSizes[0][1]][3];
            for (int i2 = 0; i2 < this.bagItems.length; i2++) {
                for (int j2 = 0; j2 < this.bagItems[i2].length; j2++) {
                    this.bagItems[i2][j2] = -1;
                }
            }
            addSlot(this.bagItems, 0, 0, 0);
            compactSlots(this.bagItems);
        }
        this.equipSlots = null;
        if (this.equipSlots == null) {
            this.equipSlots = new int[this.gridSizes[2][0] * this.gridSizes[2][1]][3];
            for (int i3 = 0; i3 < this.equipSlots.length; i3++) {
                for (int j3 = 0; j3 < this.equipSlots[i3].length; j3++) {
                    this.equipSlots[i3][j3] = -1;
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
        if (this.shopItems == null) {
            this.shopItems = new int[this.gridSizes[4][0] * this.gridSizes[4][1]][3];
            for (int i5 = 0; i5 < this.shopItems.length; i5++) {
                for (int j5 = 0; j5 < this.shopItems[i5].length; j5++) {
                    this.shopItems[i5][j5] = -1;
                }
            }
            addSlot(this.shopItems, 10, 0, 0);
            addSlot(this.shopItems, 11, 0, 0);
            addSlot(this.shopItems, 12, 0, 0);
            addSlot(this.shopItems, 13, 0, 0);
            addSlot(this.shopItems, 14, 0, 0);
            addSlot(this.shopItems, 15, 0, 0);
            addSlot(this.shopItems, 16, 0, 0);
            addSlot(this.shopItems, 17, 0, 0);
            addSlot(this.shopItems, 18, 0, 0);
            addSlot(this.shopItems, 19, 0, 0);
            addSlot(this.shopItems, 718, 0, 0);
            addSlot(this.shopItems, 719, 0, 0);
            addSlot(this.shopItems, 720, 0, 0);
            addSlot(this.shopItems, 721, 0, 0);
            addSlot(this.shopItems, 722, 0, 0);
            addSlot(this.shopItems, 723, 0, 0);
            addSlot(this.shopItems, 724, 0, 0);
            addSlot(this.shopItems, 725, 0, 0);
            compactSlots(this.shopItems);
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
        compactSlots(this.bagItems);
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
                this.chapter = 0;
                this.stageIndex = 0;
                this.hintStep = 0;
                this.atkBase = 0;
                this.score = stream.readInt();
                this.chapter = stream.readInt();
                this.stageIndex = stream.readInt();
                this.primaryRefineLevel = stream.readInt();
                this.secondaryRefineLevel = stream.readInt();
                this.autoHpPercent = stream.readInt();
                this.autoMpPercent = stream.readInt();
                this.savedEventIndex = stream.readInt();
                this.savedHodeState = stream.readInt();
                this.savedCommandPhase = stream.readInt();
                this.savedPauseTimer = stream.readInt();
                this.savedKills = stream.readInt();
                this.savedKillTarget = stream.readInt();
                int savedActorCount = stream.readInt();
                this.savedActors = new Button[savedActorCount];
                for (int i = 0; i < savedActorCount; i++) {
                    int slot = stream.readInt();
                    int typeId = stream.readInt();
                    int x = stream.readInt();
                    int y = stream.readInt();
                    int damage = stream.readInt();
                    int rank = stream.readInt();
                    int attack = stream.readInt();
                    int defense = stream.readInt();
                    int hp = stream.readInt();
                    int level = stream.readInt();
                    int spawnDelay = stream.readInt();
                    boolean alive = stream.readBoolean();
                    boolean visible = stream.readBoolean();
                    this.savedActors[i] = new Button(slot, typeId, x, y, damage, rank, attack, defense, hp, level, spawnDelay,
                            alive, visible);
                }
                int savedNpcCount = stream.readInt();
                System.out.println("Đọc số NPC" + savedNpcCount);

                if (savedNpcCount > 0) {
                    this.savedNpcs = new Button[savedNpcCount];
                    for (int i2 = 0; i2 < savedNpcCount; i2++) {
                        int slot = stream.readInt();
                        int typeId = stream.readInt();
                        int x = stream.readInt();
                        int y = stream.readInt();
                        int damage = stream.readInt();
                        int rank = stream.readInt();
                        int attack = stream.readInt();
                        int defense = stream.readInt();
                        int hp = stream.readInt();
                        int level = stream.readInt();
                        int spawnDelay = stream.readInt();
                        boolean alive = stream.readBoolean();
                        boolean visible = stream.readBoolean();
                        this.savedNpcs[i2] = new Button(slot, typeId, x, y, damage, rank, attack, defense, hp, level, spawnDelay,
                                alive, visible);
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
                for (int i3 = 0; i3 < this.skillLevels.length; i3++) {
                    for (int j = 0; j < this.skillLevels[i3].length; j++) {
                        this.skillLevels[i3][j] = stream.readInt();
                    }
                }
                int levelExpLength = stream.readInt();
                if (levelExpLength > 0) {
                    this.savedLevelExp = new int[levelExpLength];
                    for (int i5 = 0; i5 < levelExpLength; i5++) {
                        this.savedLevelExp[i5] = stream.readInt();
                    }
                }
                int cooldownCount = stream.readInt();
                if (cooldownCount > 0) {
                    this.savedCooldowns = new int[cooldownCount];
                    for (int i6 = 0; i6 < cooldownCount; i6++) {
                        this.savedCooldowns[i6] = stream.readInt();
                    }
                }
                this.autoAttack = stream.readBoolean();
                for (int i7 = 0; i7 < this.bagItems.length; i7++) {
                    for (int j2 = 0; j2 < this.bagItems[i7].length; j2++) {
                        this.bagItems[i7][j2] = stream.readInt();
                    }
                }
                if (this.groundLoot == null) {
                    this.groundLoot = new Dialog();
                }
                int dropCount = stream.readInt();
                if (dropCount > 0) {
                    for (int i8 = 0; i8 < dropCount; i8++) {
                        int dropItem = stream.readInt();
                        int dropX = stream.readInt();
                        int dropY = stream.readInt();
                        int dropLevel = stream.readInt();
                        int dropAmount = stream.readInt();
                        this.groundLoot.addEntry(dropItem, dropX, dropY, dropAmount, dropLevel, this);
                    }
                }
                this.savedMp = stream.readInt();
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

    private static int loadSavedStage() {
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

    private int addSlot(int[][] grid, int itemId, int amount, int level) {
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
                        grid[i][1] += amount;
                        return 0;
                    }
                }
                break;
            case 4:
                for (int i2 = 0; i2 < grid.length; i2++) {
                    if (grid[i2][0] == itemId) {
                        grid[i2][1] += amount;
                        return 0;
                    }
                }
                break;
        }
        int freeSlots = 0;
        int[][] inventory = grid;
        for (int[] x : inventory) {
            if (x[0] == -1) {
                freeSlots++;
            }
        }
        if (freeSlots == 0) {
            return -1;
        }
        for (int j = 0; j < grid.length && ret != 0; j++) {
            if (grid[j][0] == -1) {
                grid[j][0] = itemId;
                grid[j][1] = amount;
                grid[j][2] = level;
                ret = 0;
            }
        }
        compactSlots(bagItems);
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

    static String nameOf(int id) {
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
        if (this.visibleRefreshCount > 2) {
            return;
        }
        this.visibleRefreshCount++;
        this.actorCount = 0;
        for (int i = 0; i < this.actors.length; i++) {
            if (this.actors[i] != null && (!this.actors[i].hidden || this.actors[i].hero)) {
                this.actorOrder[this.actorCount] = i;
                this.actorCount++;
            }
        }
    }

    private void setCameraFocus(String target, int index, int x, int y) {
        this.cameraTargetIndex = index;
        this.cameraTarget = target;
        this.cameraX = x;
        this.cameraY = y;
    }

    protected final void paint(Graphics graphics) {
        this.paintPending = 0;

        switch (this.phase) {
            case 1:
                this.utils.fillRect(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                if (this.logoImage != null) {
                    graphics.drawImage(this.logoImage, this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            case 2:
                this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                if (this.backgroundImage != null) {
                    graphics.drawImage(this.backgroundImage, 0, 0, 0);
                    if (this.menuBackTimer++ > 1) {
                        this.menuBackTimer = 0;
                        this.menuBackX += 1;
                        this.frameDirection = 2 - this.frameDirection;
                    }
                    GraphicsUtil.drawScrolling(graphics, this.backgroundImage, this.menuBackX, 0, this.backgroundImage.getHeight());
                }
                switch (this.screenMode) {
                    case 0:
                        if (this.titleImage != null) {
                            graphics.drawImage(this.titleImage, this.screenWidth >> 1, this.titleY - this.titleImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
                        }
                        if (this.menuItemImage != null && this.footerImage != null) {
                            int itemWidth = this.menuItemImage.getWidth();
                            int imageHeight = this.menuItemImage.getHeight();
                            int itemHeight = imageHeight / this.mainMenuItems.length;
                            int itemX = this.screenWidth - itemWidth >> 1;
                            int menuY = this.menuY;
                            if (this.swordFrames != null) {
                                int frame;
                                if ((frame = this.swordTick / 2 % 4) == 3) {
                                    frame = 1;
                                }
                                this.swordFrames[frame].getWidth();
                                int frameHeight = this.swordFrames[frame].getHeight();
                                int barX = itemX - 5;
                                int barY = menuY + (itemHeight - frameHeight >> 1);
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                this.utils.drawBar(graphics, this.swordFrames[frame], barX, barY, itemWidth + 10, 0, true, true);
                            }
                            if (this.highlightShown) {
                                if (this.transitionImage != null) {
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.drawImage(this.transitionImage, itemX - 27, menuY - 43, Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                                GraphicsUtil.drawRegion(graphics, this.menuItemImage, 0, this.lastSelect * itemHeight, itemWidth, itemHeight, 0, itemX, menuY, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            int cursorWidth = this.cursorImage.getWidth();
                            this.cursorImage.getHeight();
                            int offsetY = 0;
                            int inset;
                            if ((inset = this.swordTick / 2 % 4) == 3) {
                                inset = 1;
                            }
                            int barX = cursorWidth + 0;
                            int barY = this.screenHeight - 44;
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            graphics.setColor(0);
                            graphics.fillRect(0, barY - 2, this.screenWidth, 26);
                            graphics.setColor(15512648);
                            graphics.fillRect(0, barY - 1, this.screenWidth, 24);
                            this.utils.drawBar(graphics, this.cursorImage, barX + inset, barY + offsetY, this.screenWidth - (cursorWidth << 1) - (inset << 1), 0, true, true);
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.mainMenuItems[this.lastSelect], 0, this.screenWidth >> 1,
                                    barY + offsetY, Graphics.TOP | Graphics.HCENTER, 16711680);
                        }
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        break;
                    case 3:
                        this.drawVolumeMenu(graphics);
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
                if (this.stageIndex != 0 && this.stageIndex != 1) {
                    switch (this.screenMode) {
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
                            this.drawVolumeMenu(graphics);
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
                                    for (int line = 0; line < box.linesPerScreen; line++) {
                                        if (box.screenIndex * box.linesPerScreen + line < box.lineIndex) {
                                            GraphicsUtil.drawOutlinedString(graphics, box.font,
                                                    box.pages[box.pageIndex][box.screenIndex * box.linesPerScreen + line], 16777215,
                                                    box.clipX + 1, box.clipY + 1 + line * box.lineHeight + box.scrollOffset, 0, 255);
                                        } else if (box.screenIndex * box.linesPerScreen + line == box.lineIndex) {
                                            GraphicsUtil.drawOutlinedString(graphics, box.font,
                                                    box.pages[box.pageIndex][box.lineIndex].substring(0, box.charIndex), 16777215,
                                                    box.clipX + 1, box.clipY + 1 + line * box.lineHeight + box.scrollOffset, 0, 255);
                                        }
                                    }
                                }
                                if (this.panels[0].offset == this.panels[0].targetOffset) {
                                    int speaker = this.inventory.sectionInfo[this.inventory.pageIndex][0];
                                    int speakerSide = this.inventory.sectionInfo[this.inventory.pageIndex][3];
                                    if (speaker >= 0) {
                                        String speakerName = "";
                                        switch (speaker) {
                                            case 0:
                                                speakerName = "Du Tiếu Thiên";
                                                break;
                                            case 1:
                                                speakerName = "Mộ Dung Vân Tuyết";
                                                break;
                                            case 2:
                                                speakerName = "Phán quan";
                                                break;
                                            case 3:
                                                speakerName = "Tuyệt tình";
                                                break;
                                            case 4:
                                                speakerName = "Kim Mao";
                                                break;
                                            case 5:
                                                speakerName = "Hoàng tuyền";
                                                break;
                                            case 6:
                                                speakerName = "Lang Kỵ Tương";
                                                break;
                                        }
                                        int nameX = 5;
                                        int nameY = this.panels[0].y - 22;
                                        if (speakerSide == 1) {
                                            nameX = this.screenWidth - UiConfig.font.stringWidth(speakerName) - 5;
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, speakerName, 16776960, nameX, nameY, Graphics.TOP | Graphics.LEFT, 0);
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
                            int x = this.panelX;
                            int y = this.panelY;
                            int boxY = 0;
                            int tabY = 0;
                            int height = this.panelHeight;
                            int width = this.panelWidth;
                            if (this.listBarImage != null) {
                                width = this.listBarImage.getWidth();
                                height = this.listBarImage.getHeight();
                            }
                            int tabHeight;
                            if (this.tabImage != null && this.shopTabIconImage != null) {
                                int length = this.buyNames.length;
                                int tabWidth = this.tabImage.getWidth();
                                tabHeight = this.tabImage.getHeight();
                                int iconWidth = this.shopTabIconImage.getWidth() / length;
                                int iconHeight = this.shopTabIconImage.getHeight() / 2;
                                boxY = 0;
                                tabY = 0;
                                for (int tab = 0; tab < length; ++tab) {
                                    int tabX = x + tab * tabWidth;
                                    tabY = (y + 0);
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.drawImage(this.tabImage, tabX, tabY, Graphics.TOP | Graphics.LEFT);
                                    int srcX = tab * iconWidth;
                                    int srcY = (tab == this.shopTab) ? iconHeight : 0;
                                    GraphicsUtil.drawRegion(graphics, this.shopTabIconImage, srcX, srcY, iconWidth, iconHeight, 0, (tabX + 8), (tabY + 9), Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                                int tabTotal = this.buyNames.length;
                                tabHeight = 30;
                                int spacing = 50;
                                int span = width;
                                int outerColor = 3737600;
                                int rimColor = 16764416;
                                int innerColor = 7022848;
                                int faceColor = 16248691;
                                if (tabTotal > 0) {
                                    spacing = (span - 50) / (tabTotal - 1);
                                }
                                for (int tab = 0; tab < tabTotal; ++tab) {
                                    boxY = 0;
                                    tabY = 0;
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    int tabX = x + tab * spacing;
                                    boxY = (y + 0);
                                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                    graphics.setColor(outerColor);
                                    graphics.fillRect(tabX, boxY, 50, tabHeight);
                                    graphics.setColor(rimColor);
                                    graphics.fillRect(tabX + 1, boxY + 1, 48, tabHeight - 1);
                                    graphics.setColor(innerColor);
                                    graphics.fillRect(tabX + 3, boxY + 3, 44, tabHeight - 3);
                                    graphics.setColor(faceColor);
                                    graphics.fillRect(tabX + 4, boxY + 4, 42, tabHeight - 4);
                                    int textColor = (tab == this.shopTab) ? 16776960 : 10066329;
                                    GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.buyNames[tab], textColor, tabX + 5, boxY + 5, Graphics.TOP | Graphics.LEFT, 0);
                                }
                            }
                            int contentY = y + tabHeight;
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            if (this.cursorImage != null) {
                                this.utils.drawBar(graphics, this.cursorImage, x + 5, contentY - this.cursorImage.getHeight(),
                                        width - 10, this.cursorPhase, true, true);
                            }
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            switch (this.shopTab) {
                                case 0:
                                    if (this.listBarImage != null) {
                                        GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        this.fillFrame(graphics, x, contentY, width, height);
                                    }
                                    if (this.labels == null || this.labels.length == 0) {
                                        graphics.setColor(0);
                                        graphics.drawString("Trống", x + width / 2,
                                                contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                                    } else {
                                        for (int i = 0; i < this.labels.length; ++i) {
                                            if (i >= this.equipScrollTop && i < this.equipScrollTop + this.visibleRows) {
                                                int row = i - this.equipScrollTop;
                                                int itemIndex = indexOf(this.shopItems[i][0]);
                                                int color = getQualityColor(GameData.ITEM_TABLE[itemIndex][4]);
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.labels[i], color, x + 45,
                                                        (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                                                int priceItemIndex = indexOf(this.shopItems[i][0]);
                                                int price = GameData.ITEM_TABLE[priceItemIndex][3];
                                                String priceText = "" + price;
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, priceText, 16777215, x + width - 5 - 10,
                                                        (contentY + 10) + row * 22, Graphics.TOP | Graphics.RIGHT, 0);
                                                int iconIndex;
                                                if (this.itemIcons != null && itemIndex >= 0
                                                        && (iconIndex = GameData.ITEM_TABLE[itemIndex][5]) >= 0
                                                        && iconIndex < this.itemIcons.length) {
                                                    graphics.drawImage(this.itemIcons[iconIndex], x + 25,
                                                            (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT);
                                                }
                                                if (i == this.equipCursor) {
                                                    graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset,
                                                            (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT);
                                                }
                                            }
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        boolean canScrollUp = false;
                                        boolean canScrollDown = false;
                                        if (this.equipScrollTop > 0) {
                                            canScrollUp = true;
                                        }
                                        if (this.equipScrollTop + this.visibleRows < this.labels.length) {
                                            canScrollDown = true;
                                        }
                                        int arrowFlags = 144;
                                        if (canScrollUp) {
                                            arrowFlags = 145;
                                        }
                                        if (canScrollDown) {
                                            arrowFlags |= 2;
                                        }
                                        this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10,
                                                height - 66 - 20, this.cursorPhase, arrowFlags);
                                        graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                                        if (this.descriptionLines != null) {
                                            for (int j = 0; j < this.descriptionLines.length; ++j) {
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[j], 16777215,
                                                        x + 11 + 5,
                                                        contentY + this.descriptionY + this.descriptionOffset + j * 22, Graphics.TOP | Graphics.LEFT,
                                                        0);
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    break;
                                case 1:
                                    if (this.listBarImage != null) {
                                        GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        this.fillFrame(graphics, x, contentY, width, height);
                                    }
                                    if (this.labels == null || this.labels.length == 0) {
                                        graphics.setColor(0);
                                        graphics.drawString("Trống", x + width / 2,
                                                contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                                    } else {
                                        for (int i = 0; i < this.labels.length; ++i) {
                                            if (i >= this.itemScrollTop
                                                    && i < this.itemScrollTop + this.visibleRows) {
                                                int row = i - this.itemScrollTop;
                                                int itemIndex = indexOf(this.bagItems[i][0]);
                                                int color = getQualityColor(GameData.ITEM_TABLE[itemIndex][4]);
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.labels[i], color, x + 45,
                                                        (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                                                String countDigits = "" + this.bagItems[i][1];
                                                String countText = ((i == 0) ? "" : "X") + countDigits;
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, countText, 16777215, x + width - 5 - 10,
                                                        (contentY + 10) + row * 22, Graphics.TOP | Graphics.RIGHT, 0);
                                                int iconIndex;
                                                if (this.itemIcons != null && itemIndex >= 0
                                                        && (iconIndex = GameData.ITEM_TABLE[itemIndex][5]) >= 0
                                                        && iconIndex < this.itemIcons.length) {
                                                    graphics.drawImage(this.itemIcons[iconIndex], x + 25,
                                                            (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT);
                                                }
                                                if (i == this.itemCursor) {
                                                    graphics.drawImage(this.cursorImage,
                                                            x + 5 - this.cursorOffset,
                                                            (contentY + 10) + row * 22, Graphics.TOP | Graphics.LEFT);
                                                }
                                            }
                                        }
                                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                        boolean canScrollUp = false;
                                        boolean canScrollDown = false;
                                        if (this.itemScrollTop > 0) {
                                            canScrollUp = true;
                                        }
                                        if (this.itemScrollTop + this.visibleRows < this.labels.length) {
                                            canScrollDown = true;
                                        }
                                        int arrowFlags = 144;
                                        if (canScrollUp) {
                                            arrowFlags = 145;
                                        }
                                        if (canScrollDown) {
                                            arrowFlags |= 2;
                                        }
                                        this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10,
                                                height - 66 - 20, this.cursorPhase, arrowFlags);
                                        graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                                        if (this.descriptionLines != null) {
                                            for (int k = 0; k < this.descriptionLines.length; ++k) {
                                                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[k], 16777215,
                                                        x + 11 + 5,
                                                        contentY + this.descriptionY + this.descriptionOffset + k * 22, Graphics.TOP | Graphics.LEFT,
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
                            if (this.fadeRunning && ++this.fadeTimer > 20) {
                                this.fadeRunning = false;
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
                            if (this.panels != null && this.panels[0] != null && this.panels[0].isInPlace()) {
                                int hpLabelWidth = UiConfig.font.stringWidth("Hồi phục máu");
                                int mpLabelWidth = UiConfig.font.stringWidth("Hồi phục nội lực");
                                int labelWidth = Math.max(hpLabelWidth, mpLabelWidth);
                                int labelX = (this.screenWidth >> 1) - labelWidth - 10;
                                if (labelX < this.panels[0].x + this.panels[0].padX + this.cursorImage.getWidth() + 10) {
                                    labelX = this.panels[0].x + this.panels[0].padX + this.cursorImage.getWidth() + 10;
                                }
                                int valueX = this.screenWidth >> 1;
                                if (valueX < labelX + labelWidth + 20) {
                                    valueX = labelX + labelWidth + 20;
                                }
                                int rowY = (this.screenHeight >> 1) - 22;
                                GraphicsUtil.drawOutlinedText(graphics, "Hồi phục máu", 16777215, labelX, rowY, Graphics.TOP | Graphics.LEFT, 255);
                                GraphicsUtil.drawOutlinedText(graphics, "" + this.autoHpPercentEdit + "%", 16777215, valueX, rowY, Graphics.TOP | Graphics.LEFT, 255);
                                GraphicsUtil.drawOutlinedText(graphics, "Hồi phục nội lực", 16777215, labelX, rowY + 22, Graphics.TOP | Graphics.LEFT, 255);
                                GraphicsUtil.drawOutlinedText(graphics, "" + this.autoMpPercentEdit + "%", 16777215, valueX, rowY + 22, Graphics.TOP | Graphics.LEFT, 255);
                                if (this.autoPotionRow == 1) {
                                    rowY += 22;
                                }
                                graphics.drawImage(this.cursorImage, labelX - this.cursorImage.getWidth() - 10, rowY + 5, Graphics.TOP | Graphics.LEFT);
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
                                int unused = 0;
                                int barX = this.screenWidth - 100 >> 1;
                                int centeredY = this.screenHeight - 20 >> 1;
                                int y = centeredY + 10;
                                graphics.setColor(0);
                                graphics.drawRect(barX, y, 100, 20);
                                graphics.setColor(16776960);
                                graphics.fillRect(barX, y, this.refineProgress, 20);
                                graphics.setColor(0);
                                graphics.drawRect(barX, y, 100, 20);
                                int buttonWidth = 20 + UiConfig.font.stringWidth("Hủy bỏ") + 6;
                                int buttonX = this.screenWidth - buttonWidth >> 1;
                                y += 30;
                                graphics.setClip(buttonX, y, buttonWidth, 30);
                                graphics.setColor(0);
                                graphics.fillRect(buttonX, y, buttonWidth, 30);
                                graphics.setColor(15512648);
                                graphics.fillRoundRect(buttonX + 1, y + 1, buttonWidth - 2, 28, 5, 5);
                                graphics.setColor(0);
                                graphics.fillRoundRect(buttonX + 2, y + 2, buttonWidth - 4, 26, 5, 5);
                                graphics.setColor(15649932);
                                graphics.fillRoundRect(buttonX + 3, y + 3, buttonWidth - 6, 24, 5, 5);
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                GraphicsUtil.drawOutlinedText(graphics, "Hủy bỏ", 16711680, this.screenWidth >> 1, y + 4, Graphics.TOP | Graphics.HCENTER, 0);
                                if (this.cursorImage != null) {
                                    int cursorWidth = this.cursorImage.getWidth();
                                    int cursorHeight = this.cursorImage.getHeight();
                                    if (this.cancelCursorTimer++ > 3) {
                                        this.cancelCursorTimer = 0;
                                        this.cancelCursorShift = 2 - this.cancelCursorShift;
                                    }
                                    GraphicsUtil.drawRegion(graphics, this.cursorImage, 0, 0, cursorWidth, cursorHeight, 0,
                                            buttonX - cursorWidth - this.cancelCursorShift, y + (30 - cursorHeight >> 1), Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            break;
                        case 24:
                            this.drawWorld(graphics);
                            this.paintPopups(graphics);
                            break;
                    }
                    if (this.focusVisible) {
                        int color = this.focusColor;
                        int tick = this.focusTick++;
                        int ticksPerColor = 2;
                        // blink between the two focus colours
                        if (tick / ticksPerColor % 2 == 1) {
                            color = this.focusColorAlt;
                        }
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(color);
                        graphics.drawRect(this.focusX, this.focusY, this.focusWidth, this.focusHeight);
                        graphics.drawRect(this.focusX - 1, this.focusY - 1, this.focusWidth + 2, this.focusHeight + 2);
                    }
                    break;
                }
                this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                if (this.introBackground != null) {
                    graphics.setClip(0, 0 + (this.introImageHeight - this.introRevealHeight >> 1), this.screenWidth,
                            this.introRevealHeight);
                    graphics.drawImage(this.introBackground, this.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                }
                if (this.introText != null) {
                    graphics.setClip(0, 0 + this.introImageHeight + 5, this.screenWidth, this.screenHeight);
                    for (int line = 0; line < this.introText.length; ++line) {
                        if (this.introTextY + line * 22 <= this.screenHeight) {
                            GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.introText[line], 16777215, this.screenWidth >> 1,
                                    this.introTextY + line * 22, Graphics.TOP | Graphics.HCENTER, 255);
                        }
                    }
                    break;
                }
                break;
            case 4:
                this.drawCgScene(graphics);
                break;
            case 5: {
                int rightX = this.screenWidth - 3;
                int softKeyY = this.screenHeight - 3 - 22;
                this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, "Có mở âm thanh không ?", 16777215, this.screenWidth >> 1,
                        this.screenHeight - 22 >> 1, Graphics.TOP | Graphics.HCENTER, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, "(Tắt âm thanh để chơi tốt hơn)", 16777215,
                        this.screenWidth >> 1, (this.screenHeight - 22 >> 1) + 22, Graphics.TOP | Graphics.HCENTER, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, "Mở", 16777215, 3, softKeyY, Graphics.TOP | Graphics.LEFT, 255);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, "Đóng", 16777215, rightX, softKeyY, Graphics.TOP | Graphics.RIGHT, 255);
                break;
            }
            case 11:
                this.drawOpeningScene(graphics);
                break;
            case 12:
                this.drawEndingText(graphics);
                break;
            case 808:
                switch (this.loadingState) {
                    case 0:
                        this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                        break;
                    case 1:
                        this.utils.fillRect(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(65280);
                        graphics.fillRect((this.screenWidth >> 1) - 50, (this.screenHeight >> 1) - 5, this.loadProgress, 10);
                        GraphicsUtil.drawOutlinedText(graphics, "" + this.loadProgress + "%", 16777215, this.screenWidth - 10, this.screenHeight - 44, Graphics.TOP | Graphics.RIGHT, 0);
                        break;
                    case 2: {
                        this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
                        int centerY = this.screenHeight >> 1;
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, "" + this.loadProgress + "%", 16777215, this.screenWidth >> 1, centerY + 20, Graphics.TOP | Graphics.HCENTER,
                                255);
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        graphics.setColor(16777215);
                        graphics.drawString(this.loadingText, this.screenWidth >> 1, this.screenHeight - 5 - 22,
                                Graphics.TOP | Graphics.HCENTER);
                        break;
                    }
                    case 3:
                        this.utils.fillRect(graphics, 16777215, 0, 0, this.screenWidth, this.screenHeight);
                        break;
                }
        }
        if (this.dialog != null && !this.dialog.handled) {
            this.dialog.paint(graphics, this.cursorImage, this.screenWidth, this.screenHeight);
        }
        if (this.tickerText != null) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.tickerText, 16711680, this.tickerX, 2, Graphics.TOP | Graphics.LEFT, 0);
        }
        if (this.smsScreen != null && this.smsScreen.state != 4) {
            this.smsScreen.paint(graphics);
        }
        int softKeyY = this.screenHeight - 22;
        if (this.arrowImage == null) {
            graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
            GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.leftSoftLabel, 16777215, 2, softKeyY, Graphics.TOP | Graphics.LEFT, 0);
            GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.rightSoftLabel, 16777215, this.screenWidth - 2, softKeyY, Graphics.TOP | Graphics.RIGHT, 0);
        } else {
            int arrowY = this.screenHeight - 2 - (this.animTick / 5 % 2 << 1);
            if (this.phase == 3 && this.screenMode == 7 && this.panels != null
                    && this.panels[0] != null) {
                arrowY = this.panels[0].y + this.panels[0].height - (this.animTick / 5 % 2 << 1);
            }
            if (this.animTick++ > 10) {
                this.animTick = 0;
            }
            if (!this.leftSoftLabel.equals("Quay lại") && !this.leftSoftLabel.equals("Bỏ qua")) {
                graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.leftSoftLabel, 16777215, 2, this.screenHeight - 22, Graphics.TOP | Graphics.LEFT, 0);
            } else {
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                Image leftImage = this.arrowImage;
                if (this.leftSoftLabel.equals("Bỏ qua")) {
                    leftImage = this.back2Image;
                }
                graphics.drawImage(leftImage, 2, arrowY, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (!this.rightSoftLabel.equals("Quay lại") && !this.rightSoftLabel.equals("Bỏ qua")) {
                graphics.setClip(0, this.screenHeight - 30, this.screenWidth, 30);
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.rightSoftLabel, 16777215, this.screenWidth - 2, this.screenHeight - 22, Graphics.TOP | Graphics.RIGHT,
                        0);
            } else {
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                Image rightImage = this.arrowImage;
                if (this.rightSoftLabel.equals("Bỏ qua")) {
                    rightImage = this.back2Image;
                }
                graphics.drawImage(rightImage, this.screenWidth - 2, arrowY, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.curtainHeight);
        graphics.fillRect(0, this.screenHeight - this.curtainHeight, this.screenWidth, this.curtainHeight);
        if (this.phase == 10) {
            this.utils.fillRect(graphics, 0, 0, 0, this.screenWidth, this.screenHeight);
            GraphicsUtil.drawString(graphics, UiConfig.font, "Thủ tục bất hợp pháp", 16777215, this.screenWidth >> 1, this.screenHeight >> 1,
                    Graphics.TOP | Graphics.HCENTER);
        }
        if (this.pointerEvent != 0) {
            this.pendingKey = -1;
            this.pointerEvent = 0;
        }
    }

    private int getGold() {
        if (this.bagItems == null) {
            return 0;
        }
        return this.bagItems[0][1];
    }

    private void drawEndingText(Graphics accessor) {
        this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
        if (this.endingLines != null) {
            for (int i = 0; i < this.endingLines.length; i++) {
                GraphicsUtil.drawOutlinedString(accessor, UiConfig.font, this.endingLines[i], 16711680, this.screenWidth >> 1, this.endingTextY + i * 22, Graphics.TOP | Graphics.HCENTER, 10066329);
            }
        }
    }

    private void drawOpeningScene(Graphics accessor) {
        this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);

        if (this.backImage != null) {
            int imgWidth = this.backImage.getWidth();
            int imgX = this.introBackX;
            int imgY = (this.screenHeight - this.backImage.getHeight()) >> 1;
            while (imgX + imgWidth < 0) {
                imgX += imgWidth;
            }
            Image img = this.backImage;
            if (this.introBackAlpha > 5 || this.introBackAlpha < 250) {
                img = GraphicsUtil.applyAlpha(this.backImage, this.introBackAlpha);
            }
            accessor.drawImage(img, imgX, imgY, Graphics.TOP | Graphics.LEFT);
            accessor.drawImage(img, imgX + imgWidth, imgY, Graphics.TOP | Graphics.LEFT);
        }

        if (this.introCaption != null && this.introCaption.length() > 0) {
            int textY = this.introCaptionY;
            GraphicsUtil.drawString(accessor, UiConfig.font, this.introCaption, this.introCaptionColor, 20, textY, Graphics.TOP | Graphics.LEFT);
        }

        if (this.hammerSprites != null) {
            for (int h = 0; h < this.hammerSprites.length; h++) {
                this.hammerSprites[h].setAction(h, true);
                this.hammerSprites[h].setPlaying(true);
                this.hammerSprites[h].nextFrame();

                int hx = this.hammerX;
                int hy = this.screenHeight >> 1;

                if (h == 1) { hx -= 25; hy -= 30; }
                if (h == 2) { hx -= 40; hy += 45; }

                this.hammerSprites[h].drawAt(accessor, hx, hy);
            }
        }

        if (this.letterboxHeight > 0) {
            this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.letterboxHeight);
            this.utils.fillRect(accessor, 0, 0, this.screenHeight - this.letterboxHeight, this.screenWidth, this.letterboxHeight);
        }
    }

    private void drawVolumeMenu(Graphics accessor) {
        paintPopups(accessor);

        if (this.panels != null && this.panels[0] != null && this.panels[0].isInPlace()) {
            String label = "\u00c2m l\u01b0\u1ee3ng";
            Graphics graphics1 = accessor;
            GameCanvas canvas = this;
            graphics1.setClip(0, 0, canvas.screenWidth, canvas.screenHeight);
            Font font = UiConfig.font;
            String label2 = label;
            int screenW = canvas.screenWidth;
            int drawX = screenW - (10 + 30 + font.stringWidth(label2)) >> 1;
            int screenH = canvas.screenHeight;
            int drawY = screenH - 22 >> 1;
            int textColor = 16777215;
            GraphicsUtil.drawOutlinedString(accessor, UiConfig.font, label, textColor, drawX, canvas.screenHeight - 22 >> 1, Graphics.BASELINE | Graphics.LEFT, 255);
            drawX += UiConfig.font.stringWidth(label) + 10;
            int litBars = canvas.musicVolume / 20;
            int barTop = drawY - 22;
            int barLeft = drawX;
            Graphics targetGraphics = accessor;
            GameCanvas this2 = canvas;
            targetGraphics.setClip(0, 0, this2.screenWidth, this2.screenHeight);
            accessor.setColor(16777215);
            // five rising bars, filled up to the current level
            for (int bar = 0; bar < 5; bar++) {
                accessor.drawRect(barLeft + bar * 6, barTop + (5 - bar << 2), 4, bar + 1 << 2);
                if (bar < litBars) {
                    accessor.fillRect(barLeft + bar * 6, barTop + (5 - bar << 2), 4, bar + 1 << 2);
                }
            }
        }
    }

    private void drawIntroBanner(Graphics accessor) {
        if (this.bannerX == -1) {
            this.bannerX = this.screenWidth + 5;
        }
        int bannerW = this.bannerImage.getWidth();

        if (this.bannerDimAlpha < 127) {
            this.bannerDimAlpha += 30;
            if (this.bannerDimAlpha > 127) this.bannerDimAlpha = 127;
        } else if (this.bannerX > this.screenWidth - bannerW) {
            this.bannerX -= 5;
            if (this.bannerX <= this.screenWidth - bannerW) this.bannerX = this.screenWidth - bannerW;
        }

        drawWorld(accessor);
        if (this.bannerDimAlpha < 127) {
            Image dimmed = GraphicsUtil.applyAlpha(this.alphaImage, this.bannerDimAlpha);
            drawTiledImage(accessor, dimmed);
        } else {
            drawTiledImage(accessor, this.alphaImage);

            if (this.animTimer < 10) {
                this.animTimer++;
            } else {
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
                if (this.bannerX <= this.screenWidth - bannerW) {
                    accessor.drawImage(this.bannerImage, this.bannerX, this.screenHeight >> 3, Graphics.TOP | Graphics.LEFT);

                    // reveal the frames one at a time, from the last to the first
                    for (int k = this.bannerFrames.length - 1; k >= 0; k--) {
                        int fullH = this.bannerFrames[k].getHeight();

                        if (this.bannerHeights[k] != fullH) {
                            if (this.partTimer < 10) {
                                this.partTimer++;
                            } else {
                                GraphicsUtil.drawRegion(accessor, this.bannerFrames[k], 0, 0, bannerW, this.bannerHeights[k], 0, 10 + k * 30, 125, Graphics.TOP | Graphics.LEFT);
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
                            accessor.drawImage(this.bannerFrames[k], 10 + k * 30, 125, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    accessor.drawImage(this.bannerImage, this.bannerX, this.screenHeight >> 3, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    private void drawCgScene(Graphics accessor) {
        this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);

        if (this.cgImages != null) {
            int charSpeed = 0;
            int charSpeed2 = 0;
            int charSpeed3 = 0;
            int charSpeed4 = 0;
            int charSpeed5 = 0;
            int charSpeed6 = 0;

            if (this.cgSceneFrame >= 0 && this.cgSceneFrame < 20) {
                int fromX = -cgImages[0].getWidth();
                int rowY = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int fromY = rowY;
                int toY = fromY;
                if (this.cgSceneFrame == 0) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[0], (byte) 1, fromX, fromY, 255);
                    this.monsters[0].moveTo(0, toY, 250, 20);
                }
            }

            if (this.cgSceneFrame >= 20 && this.cgSceneFrame < 60) {
                int rowY = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int fromY = rowY;
                int fromX = 0;
                int toY = rowY;
                if (this.cgSceneFrame == 20) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[0], (byte) 0, fromX, fromY, 255);
                    this.monsters[0].moveTo(20, toY, 250, 40);
                }
            }

            if (this.cgSceneFrame >= 60 && this.cgSceneFrame < 80) {
                int fromX = 10;
                int fromY = GraphicsUtil.scale(this.screenHeight, 30, 240);
                int toX = this.screenWidth + 50;
                int toY = fromY;
                if (this.cgSceneFrame == 60) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[0], (byte) 1, fromX, fromY, 255);
                    this.monsters[0].moveTo(toX, toY, 5, 20);
                }
            }

            if (this.cgSceneFrame >= 80 && this.cgSceneFrame < 100) {
                int imageWidth = cgImages[1].getWidth();
                int fromX = this.screenWidth + 10;
                int fromY = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int toY = fromY;
                int toX = this.screenWidth - imageWidth;
                if (this.cgSceneFrame == 80) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[1], (byte) 1, fromX, fromY, 255);
                    this.monsters[0].moveTo(toX, toY, 250, 20);
                }
            }

            if (this.cgSceneFrame >= 100 && this.cgSceneFrame < 140) {
                int imageWidth = cgImages[1].getWidth();
                int toY = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int fromY = toY;
                int fromX = this.screenWidth - imageWidth;
                if (this.cgSceneFrame == 100) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[1], (byte) 0, fromX, fromY, 255);
                    this.monsters[0].moveTo(fromX - 20, toY, 250, 40);
                }
            }

            if (this.cgSceneFrame >= 140 && this.cgSceneFrame < 160) {
                int imageWidth = cgImages[1].getWidth();
                int toX = -imageWidth - 10;
                int fromY = GraphicsUtil.scale(this.screenHeight, 180, 240);
                int toY = fromY;
                int fromX = this.screenWidth - imageWidth - 20;
                if (this.cgSceneFrame == 140) {
                    this.monsters = new Monster[2];
                    this.monsters[0] = new Monster(cgImages[1], (byte) 1, fromX, fromY, 255);
                    this.monsters[0].moveTo(toX, toY, 5, 20);
                }
            }

            if (this.cgSceneFrame >= 160 && this.cgSceneFrame < 180) {
                int imageWidth = cgImages[2].getWidth();
                int imageHeight = cgImages[2].getHeight();
                int centeredX = this.screenWidth - imageWidth >> 1;
                int belowY = this.screenHeight + 10;
                int fromX = centeredX;
                int fromY = belowY;
                int toY = (this.screenHeight >> 1) - 20;
                if (this.cgSceneFrame == 160) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(cgImages[2], (byte) 1, fromX, fromY, 255);
                    this.monsters[1].moveTo(fromX, toY, 250, 20);
                    if (this.characterImages != null && this.characterImages[0] != null) {
                        int imgH = this.characterImages[0].getHeight();
                    }
                }
            }

            if (this.cgSceneFrame >= 180 && this.cgSceneFrame < 220) {
                int imageWidth = cgImages[2].getWidth();
                int imageHeight = cgImages[2].getHeight();
                int fromX = this.screenWidth - imageWidth >> 1;
                int fromY = (this.screenHeight >> 1) - 20;
                int toX = fromX;
                int toY = (this.screenHeight >> 1) - 20 - 20;
                if (this.cgSceneFrame == 180) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(cgImages[2], (byte) 0, fromX, fromY, 255);
                    this.monsters[1].moveTo(toX, toY, 250, 40);
                    if (this.characterImages != null && this.characterImages[0] != null) {
                        int imgH3 = this.characterImages[0].getHeight();
                    }
                }
            }

            if (this.cgSceneFrame >= 220 && this.cgSceneFrame < 240) {
                int imageWidth = cgImages[2].getWidth();
                int imageHeight = cgImages[2].getHeight();
                int fromX = this.screenWidth - imageWidth >> 1;
                int fromY = (this.screenHeight >> 1) - 20 - 20;
                int toX = fromX;
                int toY = -imageHeight - 10;
                if (this.cgSceneFrame == 220) {
                    this.monsters = new Monster[2];
                    this.monsters[1] = new Monster(cgImages[2], (byte) 1, fromX, fromY, 255);
                    this.monsters[1].moveTo(toX, toY, 5, 20);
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
            if (this.cgSceneFrame > 240) {
                loadPhase(4, 2, 0);
            }
            this.cgSceneFrame++;
        } else {
            loadPhase(4, 2, 0);
        }
    }

    private void drawWorld(Graphics accessor) {
        if (this.shaking || this.quaking) {
            accessor.translate(0, this.shakeY);
        }

        this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.mapLoaded) {
            this.utils.fillRect(accessor, 0, 0, 0, this.screenWidth, this.screenHeight);
            for (int i = 0; i < this.messageList.size(); i++) {
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            }

            if ((this.stageIndex == 0 || this.stageIndex == 1) && this.farBackImage != null) {
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
                int backX = this.centerX + 10 * this.map.offsetX * 10 / 1000;
                int backY = this.bobValue + this.map.offsetY + this.map.mapHeight - this.screenHeight;
                if (this.stageIndex == 1) {
                    backY -= 170;
                }
                accessor.drawImage(this.farBackImage, backX, backY, Graphics.TOP | Graphics.LEFT);
            }
        }

        this.map.draw(accessor, 0, 0);

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.attachments != null) {
            for (int i = 0; i < this.attachments.length; i++) {
                if (this.attachments[i].sprite.getRight() >= 0 && this.attachments[i].sprite.getLeft() <= this.screenWidth && this.attachments[i].sprite.getBottom() >= 0 && this.attachments[i].sprite.getTop() <= this.screenHeight && (this.attachments[i].type != 0 || this.doorShown)) {
                    this.attachments[i].sprite.draw(accessor);
                    if (this.stageIndex >= 3) {
                        if (this.attachments[i].type == 0) {
                            int doorX = this.attachments[i].screenX;
                            int doorY = this.attachments[i].sprite.getTop() - 5;

                            GraphicsUtil.drawOutlinedText(accessor, this.kills + "/" + this.killTarget, 16711680, doorX, doorY - 22, Graphics.TOP | Graphics.HCENTER, 0);

                            if (this.stageIndex + 1 == 4 || this.stageIndex + 1 == 8 || this.stageIndex + 1 == 12 || this.stageIndex + 1 == 16) {
                                this.bossSprite.nextFrame();
                                this.bossSprite.drawAt(accessor, doorX, doorY - 22);
                            }
                        }
                    }
                }
            }
        }

        if (this.hitStopped || this.flashing) {
            drawTiledImage(accessor, this.alphaImage);
        }
        if (this.screenFlash) {
            this.utils.fillRect(accessor, this.flashColor, 0, 0, this.screenWidth, this.screenHeight);
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.npcs2 != null) {
            for (int i = 0; i < this.npcs2.length; i++) {
                this.npcs2[i].draw(accessor);
            }
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        for (int i = 0; i < this.actorCount; i++) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.actors[this.actorOrder[i]].draw(accessor);
        }

        if (this.battle != null && this.battle.playing) {
            this.battle.sprite.draw(accessor);
        }
        if (this.flightEffect != null) {
            this.flightEffect.draw(accessor, this.map.offsetX, this.map.offsetY);
        }
        if (this.groundLoot != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.groundLoot.draw(accessor);
        }

        if (this.shaking || this.quaking) {
            accessor.translate(0, -this.shakeY);
        }

        if (this.popupTexts != null) {
            this.popupTexts.draw(accessor, this.digitImages, this.map.offsetX, this.map.offsetY);
        }
        if (this.comboCounter != null) {
            this.comboCounter.draw(accessor);
        }

        if (this.stageCloudImage != null && !this.hitStopped) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            int imageX = 0 + 120 * this.map.offsetX * 10 / 1000 + this.stageCloudX;
            int imageY = 0 + this.map.offsetY + this.map.mapHeight - 120;
            int imageWidth = this.stageCloudImage.getWidth();
            while (imageX + imageWidth < 0) {
                imageX += this.screenWidth + imageWidth;
            }
            if (this.stageIndex == 1) {
                imageY -= 260;
            }
            accessor.drawImage(this.stageCloudImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
        }

        if (this.hudVisible && this.barImages != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

            accessor.drawImage(this.barImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

            if (this.barImages[1] != null) {
                int hpFilledWidth = (this.barImages[1].getWidth() * this.actors[this.activeIndex].hp) / this.actors[this.activeIndex].maxHp;
                GraphicsUtil.drawRegion(accessor, this.barImages[1], 0, 0, hpFilledWidth, this.barImages[1].getHeight(), 0, 48, 12, Graphics.TOP | Graphics.LEFT);
            } else {
                int hpFilledWidth2 = (94 * this.actors[this.activeIndex].hp) / this.actors[this.activeIndex].maxHp;
                accessor.setColor(16711680);
                accessor.fillRect(48, 12, hpFilledWidth2, 4);
            }

            if (this.barImages[2] != null) {
                int mpFilledWidth = (this.barImages[2].getWidth() * this.actors[this.activeIndex].mp) / this.actors[this.activeIndex].maxMp;
                GraphicsUtil.drawRegion(accessor, this.barImages[2], 0, 0, mpFilledWidth, this.barImages[2].getHeight(), 0, 48, 20, Graphics.TOP | Graphics.LEFT);
            } else {
                int mpFilledWidth2 = (94 * this.actors[this.activeIndex].mp) / this.actors[this.activeIndex].maxMp;
                accessor.setColor(255);
                accessor.fillRect(48, 20, mpFilledWidth2, 4);
            }

            if (this.barImages[3] != null) {
                int statFilledWidth = (this.barImages[3].getWidth() * this.actors[this.activeIndex].exp) / this.actors[this.activeIndex].maxExp;
                GraphicsUtil.drawRegion(accessor, this.barImages[3], 0, 0, statFilledWidth, this.barImages[3].getHeight(), 0, 49, 28, Graphics.TOP | Graphics.LEFT);
            } else {
                int statFilledWidth2 = (83 * this.actors[this.activeIndex].exp) / this.actors[this.activeIndex].maxExp;
                accessor.setColor(16776960);
                accessor.fillRect(49, 28, statFilledWidth2, 4);
            }

            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

            if (this.actors[this.activeIndex].statusTimers != null && this.iconImages != null) {
                for (int status = 0; status < this.actors[this.activeIndex].statusTimers.length; status++) {
                    if (this.actors[this.activeIndex].statusTimers[status] > 0 && status < this.iconImages.length && this.iconImages[status] != null) {
                        accessor.drawImage(this.iconImages[status], 48 + status * 17, 39, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        if (this.bossBanner != null) {
            MessageBox banner = this.bossBanner;
            Graphics graphics5 = accessor;
            MessageBox msgBox = banner;

            if (!msgBox.closed) {
                if (msgBox.digitImages != null) {
                    msgBox.drawRichText(graphics5, msgBox.digitImages, msgBox.text, UiConfig.font, msgBox.x, msgBox.y, 16777215, msgBox.outlineColor, 0);
                } else {
                    graphics5.setClip(0, 0, msgBox.clipWidth, msgBox.clipHeight);
                    GraphicsUtil.drawOutlinedString(graphics5, UiConfig.font, msgBox.text, 16777215, msgBox.x, msgBox.y, Graphics.TOP | Graphics.LEFT, msgBox.outlineColor);
                }

                int barHeight = msgBox.barHeight;
                int backColorIndex;
                int fillColorIndex;
                int barY;
                int barWidth = msgBox.barWidth;
                int fullWidth = msgBox.barWidth;
                int layerHp = msgBox.value;
                int layerMaxHp = msgBox.maxValue;
                int barX = msgBox.x;
                barY = msgBox.y + msgBox.barOffset;
                // previous level's color as background, current level's color as fill
                backColorIndex = (msgBox.barColors.length + msgBox.level - 1) % msgBox.barColors.length;
                fillColorIndex = msgBox.level % msgBox.barColors.length;
                int backColor = msgBox.barColors[backColorIndex];
                if (msgBox.level == 0) {
                    backColor = 0;
                }
                int fillColor = msgBox.barColors[fillColorIndex];
                if (msgBox.expanded) {
                    barHeight <<= 1;
                }
                graphics5.setClip(0, 0, msgBox.clipWidth, msgBox.clipHeight);
                graphics5.setColor(backColor);
                graphics5.fillRect(barX, barY, barWidth, barHeight);
                graphics5.setColor(fillColor);
                graphics5.fillRect(barX, barY, (fullWidth * layerHp) / layerMaxHp, barHeight);
                if (msgBox.level > 0 && msgBox.expanded) {
                    GraphicsUtil.drawOutlinedString(graphics5, UiConfig.font, "x" + msgBox.level, 16777215, msgBox.x + msgBox.barWidth - 40, msgBox.y + msgBox.barOffset, Graphics.TOP | Graphics.LEFT, 0);
                }
            }
        }

        if (this.hudVisible && this.skillBarImage != null) {
            int skillBarWidth = this.skillBarImage.getWidth();
            int skillBarHeight = this.skillBarImage.getHeight();
            int skillBarX = this.screenWidth - skillBarWidth;
            int skillBarY = this.screenHeight - skillBarHeight;
            GraphicsUtil.drawRegion(accessor, this.skillBarImage, 0, 0, skillBarWidth, skillBarHeight, 0, skillBarX, skillBarY, Graphics.TOP | Graphics.LEFT);

            if (this.actors != null && this.activeIndex >= 0 && this.activeIndex < this.actors.length && this.actors[this.activeIndex] != null) {
                int iconX = skillBarX + (skillBarWidth == 127 ? 3 : 7);
                int iconY = skillBarY + (skillBarWidth == 127 ? 11 : 8);
                int iconSpacing = skillBarWidth == 127 ? 21 : 25;
                accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

                for (int slot = 0; slot < ActionTable.hudSkillOrder.length; slot++) {
                    int skillId = ActionTable.hudSkillOrder[slot];
                    if (skillId < 0 || skillId >= this.imageSkills.length) continue;

                    // skill level 0 shows no icons; level 1 hides skills 4 and 5
                    if (this.skillLevel == 0) {
                        break;
                    }
                    if (this.skillLevel == 1 && (skillId == 4 || skillId == 5)) {
                        continue;
                    }

                    accessor.setClip(iconX + slot * iconSpacing, iconY, 16, 16);
                    accessor.drawImage(this.imageSkills[skillId], iconX + slot * iconSpacing, iconY, Graphics.TOP | Graphics.LEFT);

                    if (skillId < this.actors[this.activeIndex].skillCooldowns.length && this.actors[this.activeIndex].skillCooldowns[skillId] > 0 && this.skillCoverImage != null) {
                        int coverHeight = ((ActionTable.skillCooldownFrames[skillId] == 0) ? 0 : (this.actors[this.activeIndex].skillCooldowns[skillId] << 4) / ActionTable.skillCooldownFrames[skillId]);
                        accessor.setClip(iconX + slot * iconSpacing, iconY, 16, coverHeight);
                        accessor.drawImage(this.skillCoverImage, iconX + slot * iconSpacing, iconY, Graphics.TOP | Graphics.LEFT);
                    }
                }

                if (this.pendingKey == 0) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_NUM7);
                } else if (this.pendingKey == 1) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_NUM8);
                } else if (this.pendingKey == 2) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_NUM9);
                } else if (this.pendingKey == 3) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_NUM0);
                } else if (this.pendingKey == 4) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_STAR);
                } else if (this.pendingKey == 5) {
                    System.out.println("Nh\u1ea5n ph\u00edm" + this.pendingKey);
                    keyPressed(KEY_POUND);
                }
            }
        }
        if (this.imageBottomBar != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            accessor.drawImage(this.imageBottomBar, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (this.stageIndex >= 3 && this.chatBox != null) {
            accessor.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.chatBox.draw(accessor, 2, this.screenHeight - this.chatBox.height - 20);
        }

        accessor.setClip(0, 0, this.screenWidth, this.screenHeight);

        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i].visible) {
                    this.sprites[i].draw(accessor);
                }
            }
        }
    }

    private void drawTiledImage(Graphics accessor, Image img) {
        if (img != null) {
            int fullHeight = img.getHeight();
            for (int y = 0; y < this.screenHeight; y += fullHeight) {
                accessor.drawImage(img, 0, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private void paintPanel(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

        int x = this.panelX;
        int y = this.panelY;
        final int clipX = 0;
        final int clipY = 0;
        int height = this.panelHeight;
        int width = this.panelWidth;
        
        if (this.listBarImage != null) {
            width = this.listBarImage.getWidth();
            height = this.listBarImage.getHeight();
        }
        
        int tabHeight = 30;
        
        // Tab header row
        if (this.tabImage != null && this.tabIconImage != null) {
            final int length = this.listLabels.length;
            final int tabWidth = this.tabImage.getWidth();
            final int tabImageHeight = this.tabImage.getHeight();
            final int iconWidth = this.tabIconImage.getWidth() / length;
            final int iconHeight = this.tabIconImage.getHeight() / 2;
            int step = tabWidth;
            int span = length * tabWidth;
            if (this.listBarImage != null) {
                span = this.listBarImage.getWidth();
            }
            
            if (length > 0) {
                step = (span - tabWidth) / (length - 1);
            }
            
            for (int i = 0; i < this.listOrder.length; ++i) {
                final int tab = this.listOrder[i];
                final int tabX = x + tab * step;
                final int tabY = y;
                graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
                graphics.drawImage(this.tabImage, tabX, tabY, Graphics.TOP | Graphics.LEFT);
                final int srcX = tab * iconWidth;
                int srcY;
                if (tab == this.activeTab) {
                    srcY = iconHeight;
                }
                else {
                    srcY = 0;
                }
                GraphicsUtil.drawRegion(graphics, this.tabIconImage, srcX, srcY, iconWidth, iconHeight, 0, tabX + 8, tabY + 9, Graphics.TOP | Graphics.LEFT);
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
                GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.listLabels[tab], textColor, tabX + 5, tabY + 5, Graphics.TOP | Graphics.LEFT, 0);
            }
        }
        
        int contentY = y + tabHeight;
        graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
        if (this.cursorImage != null) {
            this.utils.drawBar(graphics, this.cursorImage, x + 5, contentY - this.cursorImage.getHeight(), width - 10, this.cursorPhase, true, true);
        }
        
        graphics.setClip(clipX, clipY, this.screenWidth, this.screenHeight);
        switch (this.activeTab) {
            case 0: {
                // Character stats
                if (this.attribBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.attribBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                    this.utils.drawImageText(graphics, this.digitImages[3], new StringBuffer().append("").append(this.actors[this.activeIndex].level).toString(), x + 103, contentY + 40, 0);
                    this.utils.drawImageText(graphics, this.digitImages[3], new StringBuffer().append("").append(this.actors[this.activeIndex].hp).append("/").append(this.actors[this.activeIndex].maxHp).toString(), x + 44, contentY + 72, 0);
                    this.utils.drawImageText(graphics, this.digitImages[3], new StringBuffer().append("").append(this.actors[this.activeIndex].mp).append("/").append(this.actors[this.activeIndex].maxMp).toString(), x + 44, contentY + 87, 0);
                    this.utils.drawImageText(graphics, this.digitImages[3], new StringBuffer().append("").append(this.actors[this.activeIndex].maxExp - this.actors[this.activeIndex].exp).toString(), x + 44, contentY + 116, 0);
                    this.utils.drawImageText(graphics, this.digitImages[0], new StringBuffer().append("").append(this.actors[this.activeIndex].attack).toString(), x + 69, contentY + 136, 0);
                    this.utils.drawImageText(graphics, this.digitImages[0], new StringBuffer().append("").append(this.actors[this.activeIndex].defense).toString(), x + 69, contentY + 161, 0);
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

                canvas.utils.drawImageText(g, canvas.digitImages[0], new StringBuffer().append("").append(canvas.actors[canvas.activeIndex].level).toString(), frameX + 44, textY, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("M").append("\u00e1u").append(canvas.actors[canvas.activeIndex].hp).append("/").append(canvas.actors[canvas.activeIndex].maxHp).toString(), frameX + 44, textY + 22, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("N").append("\u1ed9i l").append("\u1ef1c").append(canvas.actors[canvas.activeIndex].mp).append("/").append(canvas.actors[canvas.activeIndex].maxMp).toString(), frameX + 44, textY + 44, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("N").append("\u00e2ng c").append("\u1ea5p c").append("\u1ea7n E").append("XP").toString(), frameX + 44, textY + 66, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("").append(canvas.actors[canvas.activeIndex].maxExp - canvas.actors[canvas.activeIndex].exp).toString(), frameX + 44, textY + 88, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("L").append("\u1ef1c c").append("\u00f4ng k").append("\u00edch").append(canvas.actors[canvas.activeIndex].attack).toString(), frameX + 44, textY + 110, zero);
                canvas.utils.drawImageText(g, canvas.digitImages[zero], new StringBuffer().append("Ph").append("\u00f2ng ng").append("\u1ef1 ").append(canvas.actors[canvas.activeIndex].defense).toString(), frameX + 44, textY + 132, zero);
                return;
            }
            case 1: {
                if (this.listBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.skillScrollTop && i < this.skillScrollTop + this.visibleRows) {
                        final int row = i - this.skillScrollTop;
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.labels[i], 16777215, x + 45, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        if (this.imageSkills != null && i < this.imageSkills.length) {
                            graphics.drawImage(this.imageSkills[i], x + 25, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                        if (i == this.skillCursor) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.skillScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.skillScrollTop + this.visibleRows < this.labels.length) {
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
                this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    return;
                }
                return;
            }
            case 2: {
                if (this.listBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.itemScrollTop && i < this.itemScrollTop + this.visibleRows) {
                        final int row = i - this.itemScrollTop;
                        final int itemIndex = indexOf(this.bagItems[i][0]);
                        final int color = getQualityColor(GameData.ITEM_TABLE[itemIndex][4]);
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.labels[i], color, x + 45, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, new StringBuffer().append((i == 0) ? "" : "X").append(this.bagItems[i][1]).toString(), 16777215, x + width - 5 - 10, contentY + 10 + row * 22, Graphics.TOP | Graphics.RIGHT, 0);
                        if (this.itemIcons != null && itemIndex >= 0) {
                            final int iconIndex = GameData.ITEM_TABLE[itemIndex][5];
                            if (iconIndex >= 0 && iconIndex < this.itemIcons.length) {
                                graphics.drawImage(this.itemIcons[iconIndex], x + 25, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        if (i == this.itemCursor) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.itemScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.itemScrollTop + this.visibleRows < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    return;
                }
                return;
            }
            case 3: {
                if (this.listBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.weaponScrollTop && i < this.weaponScrollTop + this.visibleRows) {
                        final int row = i - this.weaponScrollTop;
                        int tier = this.primaryRefineLevel;
                        if (i == 1) {
                            tier = this.secondaryRefineLevel;
                        }
                        final String label = "Luy\u1ec7n h\u00f3a";
                        int labelWidth = Math.max(UiConfig.font.stringWidth(label), UiConfig.font.stringWidth("Mua"));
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
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, shownLabel, labelColor, x + 25, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        final int nameX = 25 + (labelWidth + 5);
                        final String tierName = GameData.gradeNames[tier];
                        final int nameColor = getQualityColor(tier);
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, new StringBuffer().append(tierName).append(" ").append(this.labels[i]).toString(), nameColor, x + nameX, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        if (i == this.weaponCursor) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.weaponScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.weaponScrollTop + this.visibleRows < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    return;
                }
                return;
            }
            case 4: {
                if (this.listBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.recipeScrollTop && i < this.recipeScrollTop + this.visibleRows) {
                        final int row = i - this.recipeScrollTop;
                        final int itemIndex = indexOf(this.recipeEntries[i][0]);
                        final int tier = GameData.ITEM_TABLE[itemIndex][4];
                        final int requiredLevel = GameData.ITEM_TABLE[itemIndex][7];
                        final String tierName = GameData.gradeNames[tier];
                        String label = "Luy\u1ec7n h\u00f3a";
                        int labelColor = 10066329;
                        if (this.meetsRequirements(requiredLevel)) {
                            labelColor = 65280;
                            label = "Luy\u1ec7n h\u00f3a";
                        }
                        final int labelWidth = Math.max(UiConfig.font.stringWidth("Luy\u1ec7n h\u00f3a"), UiConfig.font.stringWidth("Mua"));
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, label, labelColor, x + 25, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        final int nameX = 25 + (labelWidth + 5);
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, new StringBuffer().append(tierName).append(" ").append(this.labels[i]).toString(), getQualityColor(tier), x + nameX, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        if (i == this.recipeCursor) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.recipeScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.recipeScrollTop + this.visibleRows < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    return;
                }
                return;
            }
            case 5: {
                if (this.listBarImage != null) {
                    GraphicsUtil.drawImage(graphics, this.listBarImage, x, contentY, Graphics.TOP | Graphics.LEFT);
                }
                else {
                    this.fillFrame(graphics, x, contentY, width, height);
                }
                if (this.labels == null || this.labels.length == 0) {
                    graphics.setColor(0);
                    graphics.drawString("Tr\u1ed1ng", x + width / 2, contentY + (height - 22) / 2, Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                for (int i = 0; i < this.labels.length; ++i) {
                    if (i >= this.systemScrollTop && i < this.systemScrollTop + this.visibleRows) {
                        final int row = i - this.systemScrollTop;
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.labels[i], 16777215, x + 25, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT, 0);
                        if (i == this.systemCursor) {
                            graphics.drawImage(this.cursorImage, x + 5 - this.cursorOffset, contentY + 10 + row * 22, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                boolean canScrollUp = false;
                boolean canScrollDown = false;
                if (this.systemScrollTop > 0) {
                    canScrollUp = true;
                }
                if (this.systemScrollTop + this.visibleRows < this.labels.length) {
                    canScrollDown = true;
                }
                int arrowFlags = 144;
                if (canScrollUp) {
                    arrowFlags = 145;
                }
                if (canScrollDown) {
                    arrowFlags |= 0x2;
                }
                this.utils.drawScrollArrows(graphics, this.scrollArrowImage, x + 15, contentY + 10, height - 66 - 20, this.cursorPhase, arrowFlags);

                graphics.setClip(x + 11, contentY + this.descriptionY, 178, 45);
                if (this.descriptionLines != null) {
                    for (int line = 0; line < this.descriptionLines.length; ++line) {
                        GraphicsUtil.drawOutlinedString(graphics, UiConfig.font, this.descriptionLines[line], 16777215, x + 11 + 5, contentY + this.descriptionY + this.descriptionOffset + line * 22, Graphics.TOP | Graphics.LEFT, 0);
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
        if (this.panels == null) {
            return;
        }
        for (int i = 0; i < this.panels.length && this.panels != null; ++i) {
            if (this.panels[i] != null) {
                int cursorWidth = 0;
                if (this.cursorImage != null) {
                    cursorWidth = this.cursorImage.getWidth();
                }
                this.panels[i].paint(graphics);
                if (this.panels[i].selected && this.cursorImage != null) {
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.drawImage(this.cursorImage, this.panels[i].x - cursorWidth - 3, this.panels[i].y + (this.panels[i].height >> 1), Graphics.VCENTER | Graphics.LEFT);
                }
                // Left arrow when a previous option exists
                if (this.panels[i].currentPage > 0 && this.cursorImage != null) {
                    final int width = this.cursorImage.getWidth();
                    final int height = this.cursorImage.getHeight();
                    GraphicsUtil.drawRegion(graphics, this.cursorImage, 0, 0, width, height, 1, this.panels[i].x + this.panels[i].arrowInset - 3 - width + this.animFrame / 5, this.panels[i].y + (this.panels[i].height - height >> 1), Graphics.TOP | Graphics.LEFT);
                }
                // Right arrow when a next option exists
                if (this.panels[i].pageTexts != null && this.panels[i].currentPage < this.panels[i].pageTexts.length - 1 && this.cursorImage != null) {
                    final int height = this.cursorImage.getHeight();
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    graphics.drawImage(this.cursorImage, this.panels[i].x + this.panels[i].width - this.panels[i].arrowInset + 3 - this.animFrame / 5, this.panels[i].y + (this.panels[i].height - height >> 1), Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    protected final void hideNotify() {}

    protected final void showNotify() {
        if (this.musicEnabled && this.musicVolume > 0) {
            MusicPlayer.play(0);
            MusicPlayer.setVolume(this.musicVolume);
        }
        if (this.actors != null && this.activeIndex >= 0 && this.activeIndex < this.actors.length && this.actors[this.activeIndex] != null && this.actors[this.activeIndex].state == 1) {
            this.actors[this.activeIndex].setState(0);
        }
        this.clearKeyStates();
    }

    public final void run() {
        while (this.running) {
            if (this.phase != 3 || this.paintPending == 0) {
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
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

	// Advances the current state by one frame and consumes the pending key flags.
	private void updateTick() {
		if (this.smsScreen != null && this.smsScreen.state != 4) {
			GameCanvas game = this;
			if (this.smsScreen != null) {
				game.smsScreen.tick();
				if (game.leftSoftHeld) {
					game.leftSoftHeld = false;
					game.smsScreen.onOk();
				}
				if (game.rightSoftHeld) {
					game.rightSoftHeld = false;
					game.smsScreen.onCancel();
				}
				if (game.upHeld || game.key2Held) {
					game.key2Held = false;
					game.upHeld = false;
					SmsConfirmScreen menu;
					if ((menu = game.smsScreen).scrollOffset > 0) {
						menu.scrollOffset--;
					}
				}
				if (game.downHeld || game.key8Held) {
					game.key8Held = false;
					game.downHeld = false;
					SmsConfirmScreen menu;
					if ((menu = game.smsScreen).lines != null
							&& menu.lines.length > menu.visibleRows
							&& menu.scrollOffset + menu.visibleRows < menu.lines.length) {
						menu.scrollOffset++;
					}
				}
			}
			return;
		}
		if (this.dialog != null && !this.dialog.handled) {
			GameCanvas game = this;
			if (this.dialog != null && !game.dialog.handled) {
				Dialog2 dlg;
				if ((dlg = game.dialog).items != null) {
					for (int index = 0; index < dlg.items.length; index++) {
						if (dlg.items[index] != null) {
							dlg.items[index].update();
						}
					}
				}
				if (dlg.frame++ >= 9) {
					dlg.frame = 0;
				}
				if (dlg.countdown != 0L && dlg.mode == 2 && dlg.items != null
						&& dlg.items[0].isInPlace()) {
					dlg.countdown -= 1L;
					if (dlg.countdown <= 0L) {
						dlg.handled = true;
						if (dlg.callbacks != null && dlg.callbacks[0] != null) {
							dlg.callbacks[0].execute(dlg, dlg.owner);
						}
					}
				}
				if (game.leftHeld || game.key4Held) {
					if (game.dialog.mode != 3) {
						game.key4Held = false;
						game.leftHeld = false;
					}
					Dialog2 dlg2;
					if ((dlg2 = game.dialog).mode != 0 && dlg2.items != null
							&& dlg2.items[0] != null) {
						if (dlg2.mode == 3
								&& dlg2.items[0].offset == dlg2.items[0].targetOffset) {
							if (dlg2.quantity > dlg2.minQuantity) {
								dlg2.quantity--;
								if (dlg2.items != null
										&& dlg2.items[0] != null
										&& dlg2.items[0].pageLines != null
										&& dlg2.items[0].pageLines[0] != null
										&& dlg2.items[0].pageLines[0][0] != null) {
									dlg2.items[0].pageLines[0][0] = new StringBuffer()
											.append("Số lượng").append(dlg2.quantity)
											.toString();
								}
							}
						} else {
							dlg2.items[0].scrollUp();
						}
					} else if (dlg2.mode == 0 && dlg2.items != null
							&& dlg2.selectedIndex < dlg2.items.length
							&& dlg2.items[dlg2.selectedIndex] != null) {
						dlg2.items[dlg2.selectedIndex].scrollUp();
					}
				}
				if (game.rightHeld || game.key6Held) {
					if (game.dialog.mode != 3) {
						game.key6Held = false;
						game.rightHeld = false;
					}
					Dialog2 dlg2;
					if ((dlg2 = game.dialog).mode != 0 && dlg2.items != null
							&& dlg2.items[0] != null) {
						if (dlg2.mode == 3
								&& dlg2.items[0].offset == dlg2.items[0].targetOffset) {
							if (dlg2.quantity < dlg2.maxQuantity) {
								dlg2.quantity++;
								if (dlg2.items != null
										&& dlg2.items[0] != null
										&& dlg2.items[0].pageLines != null
										&& dlg2.items[0].pageLines[0] != null
										&& dlg2.items[0].pageLines[0][0] != null) {
									dlg2.items[0].pageLines[0][0] = new StringBuffer()
											.append("Số lượng").append(dlg2.quantity)
											.toString();
								}
							}
						} else {
							dlg2.items[0].scrollDown();
						}
					} else if (dlg2.mode == 0 && dlg2.items != null
							&& dlg2.selectedIndex < dlg2.items.length
							&& dlg2.items[dlg2.selectedIndex] != null) {
						dlg2.items[dlg2.selectedIndex].scrollDown();
					}
				}
				if (game.upHeld || game.key2Held) {
					game.key2Held = false;
					game.upHeld = false;
					if (game.screenMode != 23 || game.tutorialStep == 0) {
						game.dialog.scrollUp();
					}
				}
				if (game.downHeld || game.key8Held) {
					game.key8Held = false;
					game.downHeld = false;
					if (game.screenMode != 23 || game.tutorialStep == 0) {
						game.dialog.scrollDown();
					}
				}
				if (game.fireHeld || game.key5Held) {
					game.key5Held = false;
					game.fireHeld = false;
					Dialog2 dlg2;
					int selected = (dlg2 = game.dialog).selectedIndex;
					if (dlg2.mode == 1 || dlg2.mode == 2 || dlg2.mode == 3) {
						selected = dlg2.selectedIndex - 1;
					}
					if (dlg2.callbacks != null && selected >= 0
							&& selected < dlg2.callbacks.length) {
						dlg2.callbacks[selected].execute(dlg2, dlg2.owner);
					}
				}
				if (game.rightSoftHeld) {
					game.rightSoftHeld = false;
					if (game.screenMode == 23) {
						if (game.tutorialStep == 0) {
							game.dialog.close();
						}
					} else {
						game.dialog.close();
					}
				}
			} else if (game.dialog != null) {
				game.dialog.handled = true;
			} else {
				game.dialog = null;
			}
		} else {
			switch (phase) {
				case 1: {
					GameCanvas game = this;
					if (animFrame++ > 50) {
						game.animFrame = 0;
						game.logoStep++;
						if (game.logoStep == 1) {
							game.logoImage = game.nextLogoImage;
							break;
						}
						if (game.logoStep == 2) {
							game.logoImage = null;
							game.nextLogoImage = null;
							game.loadPhase(1, 2, 2);
						}
					}
					break;
				}
				case 2: {
					GameCanvas game = this;
					if (animFrame++ >= 9) {
						game.animFrame = 0;
					}
					if (game.cloudImage != null) {
						int width = game.cloudImage.getWidth();
						if (game.cloudX + width > -5) {
							game.cloudX -= 2;
						} else {
							game.cloudX = game.screenWidth + 5;
						}
					}
					if (game.pulseDirection == 0) {
						if (game.pulseLevel < 64) {
							game.pulseLevel += 5;
							if (game.pulseLevel >= 64) {
								game.pulseLevel = 64;
							}
						} else {
							game.pulseDirection = 1;
						}
					} else if (game.pulseLevel > 1) {
						game.pulseLevel -= 5;
						if (game.pulseLevel <= 1) {
							game.pulseLevel = 1;
						}
					} else {
						game.pulseDirection = 0;
					}
					switch (game.screenMode) {
						case 0:
							game.updateMenu();
							break;
						case 3:
							game.updateVolumeMenu();
							break;
						case 4:
						case 5:
							game.updateTextPanel();
							break;
						case 9:
							game.slideIn();
							break;
						case 24:
							game.updateAchievements();
							break;
						default:
							break;
					}
					break;
				}
				case 3: {
					GameCanvas game = this;
					if (stageIndex != 0 && game.stageIndex != 1) {
						if (game.stageCompleted && game.paintPending == 0) {
							game.stageCompleted = false;
							if (game.stageIndex >= 3) {
								game.score += 40;
								System.out.println(new StringBuffer()
										.append("Thành tựu tăng 40 hiện có")
										.append(game.score)
										.toString());
								boolean purchased;
								if (purchased = achievement.PurchaseHelper
										.uploadScore(game.midlet, game,
												new StringBuffer()
														.append("Chúc mừng !Nhận 40 điểm thành tựu, thành tự hiện tại:")
														.append(game.score)
														.append("Có tải thành tích của bạn lên không?")
														.toString(),
												"1X02", new StringBuffer()
														.append("")
														.append(game.score)
														.toString(),
												new StringBuffer()
														.append("Thông qua")
														.append(game.stageIndex - 3 + 1)
														.append("Tắt")
														.toString())) {
									String[] messages;
									(messages = new String[2])[0] = "Tải lên thành công!";
									messages[1] = "OK";
									Object result = null;
								}
							}
							game.stageIndex++;
							game.loadPhase(3, 3, 2);
						}
						long currentTimeMillis = System.currentTimeMillis();
						if (game.screenMode == 0) {
							game.elapsedTime += currentTimeMillis - game.startTime;
						}
						game.startTime = currentTimeMillis;
						switch (game.screenMode) {
							case 0:
								game.updateGame();
								if (game.actors[game.activeIndex].dead) {
									game.changeState(0, 2);
									break;
								}
								if (game.cutscenePlaying) {
									game.changeState(0, 8);
								}
								break;
							case 2:
								game.updateDeathMenu();
								break;
							case 3:
								game.updateVolumeMenu();
								break;
							case 4:
							case 5:
								game.updateTextPanel();
								break;
							case 6: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									game2.changeState(6, 0);
									game2.actors[game2.activeIndex].clearInput();
								}
								if (game2.upHeld || game2.key2Held) {
									game2.key2Held = false;
									game2.upHeld = false;
									Effect item = game2.panels[game2.focusIndex];
									boolean flagOff = false;
									Effect itemAlias = item;
									item.selected = flagOff;
									game2.focusIndex = (game2.menuItems.length + --game2.focusIndex)
											% game2.menuItems.length;
									Effect nextItem = game2.panels[game2.focusIndex];
									boolean flagOn = true;
									Effect nextAlias = nextItem;
									nextItem.selected = flagOn;
								}
								if (game2.downHeld || game2.key8Held) {
									game2.key8Held = false;
									game2.downHeld = false;
									game2.key2Held = false;
									game2.upHeld = false;
									Effect item = game2.panels[game2.focusIndex];
									boolean flagOff = false;
									Effect itemAlias = item;
									item.selected = flagOff;
									game2.focusIndex = ++game2.focusIndex % game2.menuItems.length;
									Effect nextItem = game2.panels[game2.focusIndex];
									boolean flagOn = true;
									Effect nextAlias = nextItem;
									nextItem.selected = flagOn;
								}
								if (game2.fireHeld || game2.key5Held) {
									game2.key5Held = false;
									game2.fireHeld = false;
									game2.handleMenuCommand(game2.menuItems[game2.focusIndex]);
								}
								break;
							}
							case 7: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.panels != null
										&& game2.panels[0].targetOffset != game2.panels[0].offset
										|| game2.inventory == null) {
									break;
								}
								if (game2.inventory.finished) {
									if (game2.dialogEndAction != null) {
										game2.dialogEndAction.execute(null, game2);
										break;
									}
									game2.changeState(7, 0);
									break;
								}
								Inventory inv;
								if ((inv = game2.inventory).charIndex < inv.pages[inv.pageIndex][inv.lineIndex]
										.length()) {
									inv.charIndex++;
								} else if (inv.lineIndex < inv.pages[inv.pageIndex].length - 1) {
									if (inv.lineIndex < (inv.screenIndex + 1) * inv.linesPerScreen - 1) {
										inv.lineIndex++;
										inv.charIndex = 0;
									} else {
										inv.screenComplete = true;
									}
								} else {
									inv.screenComplete = true;
								}
								Inventory invCopy = inv;
								if (inv.scrollMode == 1) {
									if (invCopy.scrollOffset > -invCopy.lineHeight
											* (invCopy.lineIndex + 1 - invCopy.screenIndex
													* invCopy.linesPerScreen)) {
										invCopy.scrollOffset -= 3;
									} else {
										invCopy.scrollMode = 0;
										invCopy.scrollOffset = 0;
										if ((invCopy.screenIndex + 1)
												* invCopy.linesPerScreen < invCopy.pages[invCopy.pageIndex].length) {
											invCopy.lineIndex++;
											invCopy.charIndex = 0;
											invCopy.screenIndex++;
											invCopy.screenComplete = false;
										} else {
											invCopy.finish();
										}
									}
								}
								boolean done = inv.finished;
								if (game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									Inventory inv3;
									(inv3 = game2.inventory).scrollMode = 0;
									inv3.scrollOffset = 0;
									if ((inv3.screenIndex + 1) * inv3.linesPerScreen < inv3.pages[inv3.pageIndex].length) {
										inv3.lineIndex++;
										inv3.charIndex = 0;
										inv3.screenIndex++;
										inv3.screenComplete = false;
									} else {
										inv3.finish();
									}
								}
								if (game2.fireHeld || game2.key5Held) {
									game2.key5Held = false;
									game2.fireHeld = false;
									Inventory inv3;
									if ((inv3 = game2.inventory).screenComplete) {
										inv3.scrollMode = 1;
									} else {
										inv3.charIndex = inv3.pages[inv3.pageIndex][inv3.lineIndex]
												.length() - 1;
									}
								}
								break;
							}
							case 8:
								game.updateGameOver();
								break;
							case 9:
								game.slideIn();
								break;
							case 13:
							case 15: {
								GameCanvas game2 = game;
								if (game.key0Held) {
									game2.key0Held = false;
								}
								if (game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									game2.changeState(13, 0);
								}
								if (game2.key1Held) {
									game2.key1Held = false;
								}
								if (game2.key3Held) {
									game2.key3Held = false;
								}
								if (game2.leftHeld || game2.key4Held) {
									game2.key4Held = false;
									game2.leftHeld = false;
									game2.shopTab = 0;
								}
								if (game2.rightHeld || game2.key6Held) {
									game2.key6Held = false;
									game2.rightHeld = false;
									game2.shopTab = 1;
								}
								if (game2.upHeld || game2.key2Held) {
									game2.key2Held = false;
									game2.upHeld = false;
								}
								if (game2.downHeld || game2.key8Held) {
									game2.key8Held = false;
									game2.downHeld = false;
								}
								if (game2.fireHeld || game2.key5Held) {
									game2.key5Held = false;
									game2.fireHeld = false;
								}
								break;
							}
							case 14:
								game.updateSoundQuestion();
								break;
							case 16: {
								GameCanvas game2 = game;
								if (game.arrowBlinkTimer++ > 3) {
									game2.arrowBlinkTimer = 0;
									game2.cursorPhase = 2 - game2.cursorPhase;
									game2.cursorOffset = 2 - game2.cursorOffset;
								}
								if (game2.descriptionLines != null) {
									game2.descriptionOffset--;
									if (game2.descriptionOffset < -game2.descriptionLines.length * 22) {
										game2.descriptionOffset = 45;
									}
								}
								if (game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									game2.changeState(16, 0);
								}
								if (game2.leftHeld || game2.key4Held) {
									game2.key4Held = false;
									game2.leftHeld = false;
									game2.shopTab = 0;
									int selected = 0;
									switch (game2.shopTab) {
										case 0:
											game2.activeTab = 6;
											selected = game2.equipCursor;
											game2.labels = game2.buildNameList(game2.shopItems);
											break;
										case 1:
											game2.activeTab = 2;
											selected = game2.itemCursor;
											game2.labels = game2.buildNameList(game2.bagItems);
											break;
										default:
											break;
									}
									game2.buildTooltip(game2.activeTab, selected);
								}
								if (game2.rightHeld || game2.key6Held) {
									game2.key6Held = false;
									game2.rightHeld = false;
									game2.shopTab = 1;
									int selected = 0;
									switch (game2.shopTab) {
										case 0:
											game2.activeTab = 6;
											selected = game2.equipCursor;
											game2.labels = game2.buildNameList(game2.shopItems);
											break;
										case 1:
											game2.activeTab = 2;
											selected = game2.itemCursor;
											game2.labels = game2.buildNameList(game2.bagItems);
											break;
										default:
											break;
									}
									game2.buildTooltip(game2.activeTab, selected);
								}
								switch (game2.shopTab) {
									case 0: {
										game2.activeTab = 6;
										if (game2.fireHeld || game2.key5Held) {
											game2.key5Held = false;
											game2.fireHeld = false;
											int count;
											if ((count = findEmptySlot(game2.shopItems)) > 0) {
												game2.cursor = game2.equipCursor;
												game2.openActionMenu(game2.buyOptions);
											}
										}
										if (game2.upHeld || game2.key2Held) {
											game2.key2Held = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.shopItems)) > 0) {
												game2.equipCursor = (--game2.equipCursor + count) % count;
												game2.equipScrollTop = game2.equipCursor < game2.equipScrollTop ? game2.equipCursor
														: game2.equipCursor == count - 1 ? count - game2.visibleRows
																: game2.equipScrollTop;
												game2.buildTooltip(game2.activeTab, game2.equipCursor);
											}
										}
										if (game2.downHeld || game2.key8Held) {
											game2.key8Held = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.shopItems)) > 0) {
												game2.equipCursor = ++game2.equipCursor % count;
												game2.equipScrollTop = game2.equipCursor < game2.visibleRows
														+ game2.equipScrollTop ? game2.equipCursor == 0 ? 0
														: game2.equipScrollTop : game2.equipCursor
														- game2.visibleRows + 1;
												game2.buildTooltip(game2.activeTab, game2.equipCursor);
											}
										}
										break;
									}
									case 1: {
										game2.activeTab = 2;
										if (game2.fireHeld || game2.key5Held) {
											game2.key5Held = false;
											game2.fireHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.cursor = game2.itemCursor;
												game2.openActionMenu(game2.sellOptions);
											}
										}
										if (game2.upHeld || game2.key2Held) {
											game2.key2Held = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.itemCursor = (--game2.itemCursor + count) % count;
												game2.itemScrollTop = game2.itemCursor < game2.itemScrollTop ? game2.itemCursor
														: game2.itemCursor == count - 1 ? count - game2.visibleRows
																: game2.itemScrollTop;
												game2.cursor = game2.itemCursor;
												game2.buildTooltip(game2.activeTab, game2.itemCursor);
											}
										}
										if (game2.downHeld || game2.key8Held) {
											game2.key8Held = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.itemCursor = ++game2.itemCursor % count;
												game2.itemScrollTop = game2.itemCursor < game2.visibleRows
														+ game2.itemScrollTop ? game2.itemCursor == 0 ? 0
														: game2.itemScrollTop : game2.itemCursor
														- game2.visibleRows + 1;
												game2.cursor = game2.itemCursor;
												game2.buildTooltip(game2.activeTab, game2.itemCursor);
											}
										}
										break;
									}
									default:
										break;
								}
								break;
							}
							case 19: {
								GameCanvas game2 = game;
								int advanceTutorial = 0;
								int remindTutorial = 0;
								if (game2.arrowBlinkTimer++ > 3) {
									game2.arrowBlinkTimer = 0;
									game2.cursorPhase = 2 - game2.cursorPhase;
									game2.cursorOffset = 2 - game2.cursorOffset;
								}
								if (game2.hintText != null) {
									game2.hintX -= 3;
									if (game2.hintX + UiConfig.font.stringWidth(game2.hintText) < 20) {
										game2.hintX = game2.screenWidth - 20;
									}
								}
								if (game2.descriptionLines != null) {
									game2.descriptionOffset--;
									if (game2.descriptionOffset < -game2.descriptionLines.length * 22) {
										game2.descriptionOffset = 45;
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 5) && game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									if (game2.detailMode != -1) {
										game2.detailMode = -1;
										GameCanvas target = game2;
										switch (game2.detailMode) {
											case -1:
												switch (target.activeTab) {
													case 0:
														target.hintText = "Nhấn phím 5 để nâng điểm thuộc tính";
														break;
													case 1:
														target.hintText = "Nhấn phím 5 để xem kỹ năng";
														break;
													case 2:
														if (target.questList.size() > 0) {
															target.hintText = "Nhấn phím 5 để vào ds nhiệm vụ";
															break;
														}
														target.hintText = null;
														break;
													case 5:
														target.hintText = "Nhấn phím 5 để vào Menu";
														break;
													default:
														break;
												}
												break;
											case 0:
												target.hintText = null;
												break;
											case 1:
												target.hintText = "Nhấn phím 5 để nâng cấp kỹ năng, xem chi tiết";
												break;
											case 2:
												if (target.questList.size() > 0) {
													target.hintText = "Nhấn phím 5 để em chi tiết nhiệm vụ";
													break;
												}
												target.hintText = null;
												break;
											case 5:
												target.hintText = "Nhấn phím 5 để xác nhận thao tác";
												break;
											default:
												break;
										}
										target.hintX = target.screenWidth >> 1;
										game2.skillCursor = 0;
										game2.skillScrollTop = 0;
										game2.descriptionLines = null;
									} else {
										if (game2.tutorialStep == 5) {
											advanceTutorial = 1;
										}
										game2.changeState(19, 0);
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 1)
										&& (game2.leftHeld || game2.key4Held)) {
									game2.key4Held = false;
									game2.leftHeld = false;
									game2.activeTab = (game2.listLabels.length + --game2.activeTab)
											% game2.listLabels.length;
									game2.refreshList();
									if (game2.tutorialStep != 0) {
										if (game2.tutorialStep == 1) {
											if (game2.activeTab == 3) {
												advanceTutorial = 1;
											}
										} else {
											remindTutorial = 1;
										}
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 1)
										&& (game2.rightHeld || game2.key6Held)) {
									game2.key6Held = false;
									game2.rightHeld = false;
									game2.activeTab = (game2.listLabels.length + ++game2.activeTab)
											% game2.listLabels.length;
									game2.refreshList();
									if (game2.tutorialStep != 0) {
										if (game2.tutorialStep == 1) {
											if (game2.activeTab == 3) {
												advanceTutorial = 1;
											}
										} else {
											remindTutorial = 1;
										}
									}
								}
								switch (game2.activeTab) {
									case 1:
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.key2Held)) {
											game2.key2Held = false;
											game2.upHeld = false;
											int count2;
											if ((count2 = game2.getSkillCount()) > 0) {
												game2.skillCursor = (--game2.skillCursor + count2) % count2;
												game2.skillScrollTop = count2 < game2.visibleRows ? 0
														: game2.skillCursor < game2.skillScrollTop ? game2.skillCursor
																: game2.skillCursor == count2 - 1 ? count2
																		- game2.visibleRows
																		: game2.skillScrollTop;
												game2.buildTooltip(game2.activeTab, game2.skillCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.key8Held)) {
											game2.key8Held = false;
											game2.downHeld = false;
											int count2;
											if ((count2 = game2.getSkillCount()) > 0) {
												game2.skillCursor = ++game2.skillCursor % count2;
												game2.skillScrollTop = game2.skillCursor < game2.visibleRows
														+ game2.skillScrollTop ? game2.skillCursor == 0 ? 0
														: game2.skillScrollTop : game2.skillCursor
														- game2.visibleRows + 1;
												game2.buildTooltip(game2.activeTab, game2.skillCursor);
											}
										}
										break;
									case 2:
										if (game2.tutorialStep == 0
												&& (game2.fireHeld || game2.key5Held)) {
											game2.key5Held = false;
											game2.fireHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.shopTab = 1;
												game2.openActionMenu(game2.useOptions);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.key2Held)) {
											game2.key2Held = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.itemCursor = (--game2.itemCursor + count) % count;
												game2.itemScrollTop = count < game2.visibleRows ? 0
														: game2.itemCursor < game2.itemScrollTop ? game2.itemCursor
																: game2.itemCursor == count - 1 ? count
																		- game2.visibleRows
																		: game2.itemScrollTop;
												game2.cursor = game2.itemCursor;
												game2.buildTooltip(game2.activeTab, game2.itemCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.key8Held)) {
											game2.key8Held = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.bagItems)) > 0) {
												game2.itemCursor = ++game2.itemCursor % count;
												game2.itemScrollTop = game2.itemCursor < game2.visibleRows
														+ game2.itemScrollTop ? game2.itemCursor == 0 ? 0
														: game2.itemScrollTop : game2.itemCursor
														- game2.visibleRows + 1;
												game2.cursor = game2.itemCursor;
												game2.buildTooltip(game2.activeTab, game2.itemCursor);
											}
										}
										break;
									case 3:
										if ((game2.tutorialStep == 0 || game2.tutorialStep == 2)
												&& (game2.fireHeld || game2.key5Held)) {
											game2.key5Held = false;
											game2.fireHeld = false;
											if (game2.weaponCursor >= 0
													&& game2.weaponCursor < game2.recipeEntries.length) {
												int type = game2.weaponCursor;
												int row = game2.weaponCursor == 0 ? game2.primaryRefineLevel + 1
														: game2.secondaryRefineLevel + 1;
												int itemId = -1;
												int amount = -1;
												if (row < 5) {
													if (game2.weaponCursor == 0) {
														itemId = GameData.primaryUpgrades[row][2];
														amount = GameData.primaryUpgrades[row][3];
													} else if (game2.weaponCursor == 1) {
														itemId = GameData.secondaryUpgrades[row][3];
														amount = GameData.secondaryUpgrades[row][4];
													}
													int code;
													if ((code = game2.prepareRefine(itemId, amount, 1, type)) == 1) {
														System.out.println("Luyện hóa thất bại");
													} else if (code == 0) {
														game2.showMessage(new String[] {
																"Nguyên liệu ko đủ, ko thể luyện hóa.",
																"OK" }, 2, 0);
													} else if (code == 18) {
														game2.screenMode = 23;
														game2.refineStep = 0;
													}
												} else {
													game2.showMessage(new String[] {
															"Đã luyện hóa đến cấp cao nhất",
															"OK" }, 2, 0);
												}
											}
											if (game2.tutorialStep != 0) {
												if (game2.tutorialStep == 2) {
													advanceTutorial = 1;
												} else {
													remindTutorial = 1;
												}
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.key2Held)) {
											game2.key2Held = false;
											game2.upHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.weaponCursor = (--game2.weaponCursor + length) % length;
												game2.weaponScrollTop = length < game2.visibleRows ? 0
														: game2.weaponCursor < game2.weaponScrollTop ? game2.weaponCursor
																: game2.weaponCursor == length - 1 ? length
																		- game2.visibleRows
																		: game2.weaponScrollTop;
												game2.cursor = game2.weaponCursor;
												game2.buildTooltip(game2.activeTab, game2.weaponCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.key8Held)) {
											game2.key8Held = false;
											game2.downHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.weaponCursor = ++game2.weaponCursor % length;
												game2.weaponScrollTop = game2.weaponCursor < game2.visibleRows
														+ game2.weaponScrollTop ? game2.weaponCursor == 0 ? 0
														: game2.weaponScrollTop : game2.weaponCursor
														- game2.visibleRows + 1;
												game2.cursor = game2.weaponCursor;
												game2.buildTooltip(game2.activeTab, game2.weaponCursor);
											}
										}
										break;
									case 4:
										if (game2.tutorialStep == 0
												&& (game2.fireHeld || game2.key5Held)) {
											game2.key5Held = false;
											game2.fireHeld = false;
											if (game2.recipeCursor >= 0
													&& game2.recipeCursor < game2.recipeEntries.length) {
												int itemId = game2.recipeEntries[game2.recipeCursor][0];
												int code;
												if ((code = game2.prepareRefine(
														game2.recipeEntries[game2.recipeCursor][1],
														game2.recipeEntries[game2.recipeCursor][2],
														0, itemId)) == 1) {
													System.out.println("Luyện hóa thất bại");
												} else if (code == 0) {
													game2.showMessage(new String[] {
															"Nguyên liệu ko đủ, ko thể luyện hóa.",
															"OK" }, 2, 0);
												} else if (code == 18) {
													game2.screenMode = 23;
													game2.refineStep = 0;
												}
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.key2Held)) {
											game2.key2Held = false;
											game2.upHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.recipeCursor = (--game2.recipeCursor + length) % length;
												game2.recipeScrollTop = length < game2.visibleRows ? 0
														: game2.recipeCursor < game2.recipeScrollTop ? game2.recipeCursor
																: game2.recipeCursor == length - 1 ? length
																		- game2.visibleRows
																		: game2.recipeScrollTop;
												game2.cursor = game2.recipeCursor;
												game2.buildTooltip(game2.activeTab, game2.recipeCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.key8Held)) {
											game2.key8Held = false;
											game2.downHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.recipeCursor = ++game2.recipeCursor % length;
												game2.recipeScrollTop = game2.recipeCursor < game2.visibleRows
														+ game2.recipeScrollTop ? game2.recipeCursor == 0 ? 0
														: game2.recipeScrollTop : game2.recipeCursor
														- game2.visibleRows + 1;
												game2.cursor = game2.recipeCursor;
												game2.buildTooltip(game2.activeTab, game2.recipeCursor);
											}
										}
										break;
									case 5:
										if (game2.tutorialStep == 0
												&& (game2.fireHeld || game2.key5Held)) {
											game2.key5Held = false;
											game2.fireHeld = false;
											game2.handleMenuCommand(game2.systemTabItems[game2.systemCursor]);
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.key2Held)) {
											game2.key2Held = false;
											game2.upHeld = false;
											int length;
											if ((length = game2.systemTabItems.length) > 0) {
												game2.systemCursor = (--game2.systemCursor + length) % length;
												game2.systemScrollTop = length < game2.visibleRows ? 0
														: game2.systemCursor < game2.systemScrollTop ? game2.systemCursor
																: game2.systemCursor == length - 1 ? length
																		- game2.visibleRows
																		: game2.systemScrollTop;
												game2.buildTooltip(game2.activeTab, game2.systemCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.key8Held)) {
											game2.key8Held = false;
											game2.downHeld = false;
											int length;
											if ((length = game2.systemTabItems.length) > 0) {
												game2.systemCursor = ++game2.systemCursor % length;
												game2.systemScrollTop = game2.systemCursor < game2.visibleRows
														+ game2.systemScrollTop ? game2.systemCursor == 0 ? 0
														: game2.systemScrollTop : game2.systemCursor
														- game2.visibleRows + 1;
												game2.buildTooltip(game2.activeTab, game2.systemCursor);
											}
										}
										break;
									default:
										break;
								}
								if (game2.tutorialStep == 0) {
									advanceTutorial = 0;
									remindTutorial = 0;
								}
								if (advanceTutorial != 0) {
									game2.tutorialStep++;
									if (game2.tutorialStep > 5) {
										game2.tutorialStep = 0;
									}
									game2.showHint(game2.tutorialStep);
									break;
								}
								if (remindTutorial != 0) {
									game2.showMessage(new String[] { "Xem màn hình nhắc nhở" }, 2, 0);
								}
								break;
							}
							case 20:
								game.updateWorld();
								game.updateBanner();
								break;
							case 21:
								game.updateGame();
								break;
							case 22: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.leftHeld || game2.key4Held) {
									switch (game2.autoPotionRow) {
										case 0:
											game2.autoHpPercentEdit = --game2.autoHpPercentEdit < 0 ? 0 : game2.autoHpPercentEdit;
											break;
										case 1:
											game2.autoMpPercentEdit = --game2.autoMpPercentEdit < 0 ? 0
													: game2.autoMpPercentEdit;
											break;
										default:
											break;
									}
								}
								if (game2.rightHeld || game2.key6Held) {
									switch (game2.autoPotionRow) {
										case 0:
											game2.autoHpPercentEdit = ++game2.autoHpPercentEdit > 100 ? 100 : game2.autoHpPercentEdit;
											break;
										case 1:
											game2.autoMpPercentEdit = ++game2.autoMpPercentEdit > 100 ? 100
													: game2.autoMpPercentEdit;
											break;
										default:
											break;
									}
								}
								if (game2.rightSoftHeld) {
									game2.rightSoftHeld = false;
									game2.changeState(22, 0);
								}
								if (game2.fireHeld || game2.key5Held) {
									game2.key5Held = false;
									game2.fireHeld = false;
									game2.autoHpPercent = game2.autoHpPercentEdit;
									game2.autoMpPercent = game2.autoMpPercentEdit;
									game2.changeState(22, 0);
								}
								if (game2.upHeld || game2.key2Held) {
									game2.key2Held = false;
									game2.upHeld = false;
									game2.autoPotionRow = 0;
								}
								if (game2.downHeld || game2.key8Held) {
									game2.key8Held = false;
									game2.downHeld = false;
									game2.autoPotionRow = 1;
								}
								break;
							}
							case 23:
								game.updateRefine();
								break;
							case 24:
								game.updateAchievements();
								break;
							default:
								break;
						}
						break;
					}
					// Story text shown before the first stages: grow the banner, then scroll the text up.
					GameCanvas game2 = game;
					int finished = 0;
					if (game2.introText == null) {
						finished = 1;
					} else if (game2.introText.length == 0) {
						finished = 1;
					} else if (game2.introTextY + game2.introHeight < 0 + game2.introImageHeight) {
						finished = 1;
					}
					if (finished == 0 && !game2.rightSoftHeld) {
						if (game2.introRevealHeight < game2.introImageHeight) {
							game2.introRevealHeight += 2;
							if (game2.introRevealHeight >= game2.introImageHeight) {
								game2.introRevealHeight = game2.introImageHeight;
							}
						} else if (game2.introTextY + game2.introHeight >= 0 + game2.introImageHeight) {
							game2.introTextY--;
						}
					} else {
						game2.rightSoftHeld = false;
						game2.introBackground = null;
						game2.introText = null;
						game2.setCaptions("", "");
						System.gc();
						game2.stageIndex++;
						game2.loadPhase(3, 3, 2);
					}
					game2.repaint();
					break;
				}
				case 5:
					updateSoundQuestion();
					break;
				case 10: {
					GameCanvas game = this;
					if (splashTimer++ > 20) {
						game.running = false;
					}
					break;
				}
				case 11: {
					GameCanvas game = this;
					ColorUtil fader = new ColorUtil(game.introCaptionColor);
					switch (game.introStep) {
						case 0:
							game.introCaption = "Không cần...";
							game.introFadeStep = 8;
							if (fader.getLevel() < 255 - game.introFadeStep) {
								game.introCaptionColor = fader.add(game.introFadeStep, game.introFadeStep, game.introFadeStep);
								break;
							}
							game.introStep++;
							break;
						case 1:
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 2:
							if (fader.getLevel() > game.introFadeStep) {
								game.introCaptionColor = fader.add(-game.introFadeStep, -game.introFadeStep, -game.introFadeStep);
								break;
							}
							game.introCaption = "";
							game.introStep++;
							break;
						case 3:
							game.introScrollSpeed = 6;
							if (game.introBackAlpha < 250) {
								game.introBackAlpha = (game.introBackAlpha += 30) > 250 ? 250 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 4:
							if (game.introTimer++ > 50) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 5:
							if (game.introBackAlpha > 5) {
								game.introBackAlpha = (game.introBackAlpha -= 30) < 5 ? 5 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 6:
							game.introCaption = "Đừng đuổi theo ta...";
							game.introFadeStep = 8;
							if (fader.getLevel() < 255 - game.introFadeStep) {
								game.introCaptionColor = fader.add(game.introFadeStep, game.introFadeStep, game.introFadeStep);
								break;
							}
							game.introStep++;
							break;
						case 7:
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 8:
							if (fader.getLevel() > game.introFadeStep) {
								game.introCaptionColor = fader.add(-game.introFadeStep, -game.introFadeStep, -game.introFadeStep);
								break;
							}
							game.introCaption = "";
							game.introStep++;
							break;
						case 9:
							game.introScrollSpeed = 10;
							if (game.introBackAlpha < 250) {
								game.introBackAlpha = (game.introBackAlpha += 30) > 250 ? 250 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 10:
							if (game.introTimer++ > 50) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 11:
							if (game.introBackAlpha > 5) {
								game.introBackAlpha = (game.introBackAlpha -= 30) < 5 ? 5 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 12:
							game.introCaption = "Cứu mạng ......";
							game.introFadeStep = 8;
							if (fader.getLevel() < 255 - game.introFadeStep) {
								game.introCaptionColor = fader.add(game.introFadeStep, game.introFadeStep, game.introFadeStep);
								break;
							}
							game.introStep++;
							break;
						case 13:
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 14:
							if (fader.getLevel() > game.introFadeStep) {
								game.introCaptionColor = fader.add(-game.introFadeStep, -game.introFadeStep, -game.introFadeStep);
								break;
							}
							game.introCaption = "";
							game.introStep++;
							break;
						case 15:
							game.introScrollSpeed = 16;
							if (game.introBackAlpha < 250) {
								game.introBackAlpha = (game.introBackAlpha += 30) > 250 ? 250 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 16:
							if (game.introTimer++ > 50) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						case 17:
							if (game.introBackAlpha > 5) {
								game.introBackAlpha = (game.introBackAlpha -= 30) < 5 ? 5 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 18:
							game.introCaption = "Đừng đuổi theo ta a......";
							game.introFadeStep = 8;
							if (fader.getLevel() < 255 - game.introFadeStep) {
								game.introCaptionColor = fader.add(game.introFadeStep, game.introFadeStep, game.introFadeStep);
								break;
							}
							game.introStep++;
							break;
						case 19:
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 20:
							game.introCaption = "Đại sư huynh huynh ở đâu!!!";
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 21:
							game.introCaption = "Cứu mạng !!!";
							if (game.introTimer++ > 25) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 22:
							game.introCaption = "Ngươi còn chạy!!!";
							if (game.introTimer++ > 20) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 23:
							game.introCaption = "Đừng đuổi theo ta a!!!!";
							if (game.introTimer++ > 20) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 24:
							game.introCaption = "Ta trúng một phi tiêu! ! ! ! !";
							if (game.introTimer++ > 40) {
								game.introTimer = 0;
								game.introCaption = "";
								game.introStep++;
							}
							break;
						case 25:
							game.introFadeStep = 50;
							if (fader.getLevel() > game.introFadeStep) {
								game.introCaptionColor = fader.add(-game.introFadeStep, -game.introFadeStep, -game.introFadeStep);
								break;
							}
							game.introStep++;
							break;
						case 26:
							game.introScrollSpeed = 16;
							if (game.introBackAlpha < 250) {
								game.introBackAlpha = (game.introBackAlpha += 50) > 250 ? 250 : game.introBackAlpha;
								break;
							}
							game.introStep++;
							break;
						case 27:
							if (game.hammerX < game.screenWidth >> 1) {
								int step = (game.screenWidth >> 1) - game.hammerX >> 1;
								game.hammerX += step <= 0 ? 1 : step;
								break;
							}
							game.introStep++;
							break;
						case 28: {
							int imageHeight = 0;
							if (game.backImage != null) {
								imageHeight = game.backImage.getHeight();
							}
							game.introCaptionColor = 16777215;
							game.introCaption = "Đây ...... Đây là phi tiêu sao? ? ? ! ! !";
							game.introCaptionY = (game.screenHeight + imageHeight) / 2 + 10;
							if (game.introTimer++ > 30) {
								game.introTimer = 0;
								game.introStep++;
							}
							break;
						}
						case 29:
							if (game.hammerX > (game.screenWidth >> 1) - 20) {
								game.hammerX--;
								break;
							}
							game.introStep++;
							break;
						case 30:
							if (game.hammerX < game.screenWidth + 80) {
								int step = game.screenWidth + 80 - game.hammerX >> 1;
								game.hammerX += step <= 0 ? 1 : step;
								break;
							}
							game.introStep++;
							break;
						case 31:
							if (game.letterboxHeight < game.screenHeight >> 1) {
								int step = (game.screenHeight >> 1) - game.letterboxHeight >> 1;
								game.letterboxHeight += step <= 0 ? 1 : step;
								break;
							}
							game.introStep++;
							break;
						case 32:
							game.resetState();
							game.loadPhase(11, 3, 0);
							break;
						default:
							break;
					}
					game.introBackX -= game.introScrollSpeed;
					break;
				}
				case 12: {
					GameCanvas game = this;
					if (endingLines != null) {
						int span = game.endingLines.length * 22;
						if (game.endingTextY > 0 - span) {
							game.endingTextY -= 2;
							break;
						}
						game.score += 40;
						System.out.println(new StringBuffer()
								.append("Thành tựu tăng 40 hiện có")
								.append(game.score)
								.toString());
						boolean purchased;
						if (purchased = achievement.PurchaseHelper
								.uploadScore(game.midlet, game,
										new StringBuffer()
												.append("Chúc mừng !Nhận 40 điểm thành tựu, thành tự hiện tại:")
												.append(game.score)
												.append("Có tải thành tích của bạn lên không?")
												.toString(),
										"1X02", new StringBuffer()
												.append("")
												.append(game.score)
												.toString(),
										"Thông quan trò chơi!")) {
							String[] messages;
							(messages = new String[2])[0] = "Tải lên thành công!";
							messages[1] = "OK";
						}
						game.loadPhase(12, 4, 0);
						break;
					}
					game.score += 40;
					System.out.println(new StringBuffer()
							.append("Thành tựu tăng 40 hiện có")
							.append(game.score)
							.toString());
					boolean purchased = achievement.PurchaseHelper.uploadScore(game.midlet, game,
							new StringBuffer()
									.append("Thành tựu hiện tại")
									.append(game.score)
									.append("Điểm")
									.toString(),
							"1X02", new StringBuffer().append("")
									.append(game.score).toString(),
							"Tổng số điểm");
					String[] messages;
					(messages = new String[2])[0] = "Tải lên thành công!";
					messages[1] = "OK";
					if (!purchased) {
						messages[0] = "Tải lên thất bại!";
					}
					game.loadPhase(12, 4, 0);
					break;
				}
				case 808: {
					GameCanvas game = this;
					int done = 0;
					game.repaint();
					if (game.loadingState == 2) {
						if (++game.loadingAngle > 360) {
							game.loadingAngle = 0;
						}
						switch (game.blinkDirection) {
							case 0:
								if (game.blinkAlpha <= 245) {
									game.blinkAlpha += 10;
									break;
								}
								game.blinkDirection = 1;
								break;
							case 1:
								if (game.blinkAlpha >= 10) {
									game.blinkAlpha -= 10;
									break;
								}
								game.blinkDirection = 0;
								break;
							default:
								break;
						}
					}
					int limit = game.loadProgress * game.screenWidth / 100;
					game.loadBarWidth = (game.loadBarWidth += 8) > limit ? limit : game.loadBarWidth;
					if (game.loadProgress >= 100) {
						if (game.loadingState == 2) {
							if (game.loadBarWidth >= game.screenWidth) {
								game.phase = game.enteringPhase;
								game.loadingAngle = 0;
								game.loadProgress = 0;
								game.blinkAlpha = 0;
								done = 1;
								game.clearKeyStates();
								System.gc();
							}
						} else {
							game.loadProgress = 0;
							game.phase = game.enteringPhase;
							done = 1;
						}
						game.loadingText = "";
						if (game.phase == 3) {
							game.paintPending = 1;
						}
					}
					if (done == 0) {
						// Steps 1..49 release the old state's resources, steps 51..99 load the new one.
						if (game.loadProgress < 49) {
							game.loadProgress++;
							int oldPhase = game.leavingPhase;
							GameCanvas self = game;
							int result;
							stepExit: switch (oldPhase) {
								case -1:
									result = 1;
									break;
								case 1: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											target.animFrame = 0;
											target.logoImage = null;
											break;
										case 2:
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								case 2: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											target.animFrame = 0;
											target.titleY = 0;
											target.menuY = target.screenHeight + 20;
											target.backgroundImage = null;
											break;
										case 2:
											target.panelImages = null;
											break;
										case 3:
											target.footerImage = null;
											target.menuItemImage = null;
											target.titleImage = null;
											target.cloudImage = null;
											target.iconImage1 = null;
											target.transitionImage = null;
											break;
										case 4:
											target.characterImages = null;
											break;
										case 5:
											target.swordTick = 0;
											target.swordFrames = null;
											break;
										case 12:
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								case 3: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											if (target.stageIndex == 1 || target.stageIndex == 2) {
												target.introBackground = null;
												result = 1;
												break stepExit;
											}
											target.visibleRefreshCount = 0;
											target.quaking = false;
											target.savedLevelExp = target.actors[target.activeIndex].levelExp;
											target.savedCooldowns = target.actors[target.activeIndex].skillCooldowns;
											target.autoAttack = target.actors[target.activeIndex].autoAttack;
											target.baseDamage = target.actors[target.activeIndex].baseDamage;
											target.baseDefense = target.actors[target.activeIndex].baseDefense;
											target.atk = target.actors[target.activeIndex].attack;
											target.def = target.actors[target.activeIndex].defense;
											target.bonusHp = target.actors[target.activeIndex].bonusHp;
											target.bonusMp = target.actors[target.activeIndex].bonusMp;
											target.bonusAtk = target.actors[target.activeIndex].bonusAttack;
											target.bonusDef = target.actors[target.activeIndex].bonusDefense;
											target.autoTickCount = 0;
											target.autoTickDelay = 0;
											target.panelImages = null;
											target.bossBanner.setContent(null, null);
											target.startTicker(null);
											break;
										case 2:
											target.digitImages = null;
											target.effectImage = null;
											target.comboCounter = null;
											if (target.enteringPhase != 3) {
												target.imageSkills = null;
												target.skillCoverImage = null;
												target.iconImages = null;
												target.minimapImage = null;
											}
											target.minimapTitleImage = null;
											if (target.groundLoot != null) {
												target.groundLoot.reset();
											}
											if (target.chatBox != null) {
												ChatBox chatBox;
												(chatBox = target.chatBox).entries.removeAllElements();
											}
											break;
										case 3:
											target.farBackImage = null;
											if (target.enteringPhase != 3) {
												target.itemIcons = null;
												target.barImages = null;
												target.tabImage = null;
												target.attribBarImage = null;
												target.listBarImage = null;
												target.tabIconImage = null;
												target.pointerImage = null;
												target.scrollArrowImage = null;
												target.shopTabIconImage = null;
											}
											target.popupTexts = null;
											target.skillBarImage = null;
											target.alphaImage = null;
											target.radiationImage = null;
											if (target.enteringPhase != 3) {
												target.skillBackImage = null;
											}
											break;
										case 4:
											target.map = null;
											target.stageCloudImage = null;
											target.flightEffect = null;
											target.bannerImage = null;
											target.bannerFrames = null;
											break;
										case 5:
											target.messageList.removeAllElements();
											target.itemCount = 0;
											break;
										case 7:
											target.attachments = null;
											target.bossSprite = null;
											break;
										case 8:
											target.eventIndex = 0;
											target.sprites = null;
											EventQueue.clear();
											target.actors = null;
											target.battle = null;
											target.npcs2 = null;
											target.currentActor = null;
											target.npcs = null;
											target.activeLayer = null;
											Actor2.releaseAll();
											target.activeIndex = 0;
											target.actorOrder = null;
											target.jumpReady = true;
											break;
										case 12:
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								case 4: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											target.monsters = null;
											target.cgSceneFrame = 0;
											target.cgImages = null;
											target.characterImages = null;
											break;
										case 5:
											target.npcs = null;
											Actor2.releaseAll();
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								case 11: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											target.backImage = null;
											target.hammerSprites = null;
											Actor2.releaseAll();
											break;
										case 2:
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								case 12: {
									GameCanvas target = self;
									switch (self.loadProgress) {
										case 1:
											target.endingLines = null;
											target.endingTextY = target.screenHeight;
											break;
										case 2:
											result = 1;
											break stepExit;
										default:
											break;
									}
									System.gc();
									result = 0;
									break;
								}
								default:
									result = 0;
									break;
							}
							if (result != 0) {
								game.loadProgress = 50;
							}
							break;
						}
						if (game.loadProgress < 99) {
							game.loadProgress++;
							int newPhase = game.enteringPhase;
							GameCanvas self = game;
							boolean finished;
							stepExit2: switch (newPhase) {
								case -1:
									finished = true;
									break;
								case 1: {
									GameCanvas target = self;
									switch (self.loadProgress - 50) {
										case 1:
											target.animFrame = 0;
											break;
										case 2:
											finished = true;
											break stepExit2;
										default:
											break;
									}
									finished = false;
									break;
								}
								case 2:
									finished = self.loadMenuStep();
									break;
								case 3:
									finished = self.loadStageStep();
									break;
								case 4: {
									GameCanvas target = self;
									switch (self.loadProgress - 50) {
										case 1:
											target.cgImages = new Image[3];
											target.cgImages[0] = GraphicsUtil.loadImage("/cg/cg_w_0.png");
											target.cgImages[1] = GraphicsUtil.loadImage("/cg/cg_w_1.png");
											target.cgImages[2] = GraphicsUtil.loadImage("/cg/cg_w_2.png");
											if (target.characterImages == null) {
												target.characterImages = new Image[1];
												target.characterImages[0] = GraphicsUtil.loadImage("/girl.png");
											}
											break;
										case 12:
											finished = true;
											break stepExit2;
										default:
											break;
									}
									finished = false;
									break;
								}
								case 11:
									finished = self.loadIntroStep();
									break;
								case 12: {
									GameCanvas target = self;
									switch (self.loadProgress - 50) {
										case 1:
											target.endingLines = GraphicsUtil.wrapText(
													"DuHiếu Thiên cuối cùng cũng xông ra khỏi Quỷ Môn Quang, trở về dương gian| nhưng liệu......Anh ta có thể gặp lại Tiểu sư muôi không?| Mọi chuyện| chỉ mới thực sư bắt đầu......",
													UiConfig.font, target.screenWidth - 20);
											target.endingTextY = target.screenHeight + 5;
											break;
										case 2:
											finished = true;
											break stepExit2;
										default:
											break;
									}
									finished = false;
									break;
								}
								default:
									finished = false;
									break;
							}
							if (finished) {
								game.loadProgress = 100;
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}
		// Scrolling ticker text: move it left until it has left the screen.
		if (tickerText != null) {
			if (tickerX > 0 - UiConfig.font.stringWidth(tickerText)) {
				tickerX -= 4;
				return;
			}
			startTicker(tickerText);
		}
	}

  private void updateRefine()
  {
    switch (this.refineStep)
    {
    case 0: 
      if (this.refineMode == 1)
      {
        this.refineCount = 1;
        this.refineStep = 2;
        this.confirmPending = true;
      }
      else if (this.refineMode == 0)
      {
        this.refineStep = 1;
        this.quantityPending = true;
      }
      break;
    case 1: 
      if (this.quantityPending)
      {
        // largest count the held materials allow, 0 when nothing is needed
        int[][] needs = this.refineMaterials;
        int maxCount;
        if ((needs != null) && (needs.length != 0))
        {
          maxCount = 99;
          for (int k = 0; k < needs.length; k++)
          {
            int id = needs[k][0];
            int per = needs[k][1];
            if (per > 0)
            {
              int v = getValueOf(id, this.bagItems) / per;
              maxCount = Math.min(maxCount, v);
            }
          }
        }
        else
        {
          maxCount = 0;
        }
        showQuantityDialog(9, 1, 1, maxCount, "");
        this.quantityPending = false;
      }
      else
      {
        this.screenMode = 19;
      }
      break;
    case 2: 
      if (this.confirmPending)
      {
        Callback[] actions = new Callback[2];
        actions[0] = new RefineCheckAction(this);
        actions[1] = new NoAction(this);
        if (this.dialog == null) {
          this.dialog = new Dialog2();
        }
        String desc = "";
        switch (this.refineMode)
        {
        case 0: 
          desc = desc + describeItem(this.refineProduct, 0, false);
          desc = desc + "|Đơn" + describeTraining(this.recipeCursor);
          desc = desc + "|Luyện hóa" + this.refineCount + "Cái";
          break;
        case 1: 
          desc = desc + describeAttribute(this.refineProduct);
        }
        String[] items = { desc, "OK", "Hủy bỏ" };
        
        this.dialog.show(1, 0, items, actions, this, 0);
        this.confirmPending = false;
      }
      else
      {
        this.screenMode = 19;
      }
      break;
    case 3: 
      this.refineProgress += 2;
      if (this.refineProgress >= 100)
      {
        this.refineProgress = 100;
        this.refineStep = 4;
        this.rollPending = true;
        this.busy = false;
        if (this.tutorialStep == 3)
        {
          this.tutorialStep = 4;
          showHint(this.tutorialStep);
        }
      }
      if ((this.tutorialStep == 0) && ((this.fireHeld) || (this.key5Held) || (this.rightSoftHeld)))
      {
        this.rightSoftHeld = false;
        this.key5Held = false;
        this.fireHeld = false;
        this.screenMode = 19;
        this.busy = false;
        showMessage(new String[] { "Hủy luyện hóa" }, 2, 0);
      }
      break;
    case 4: 
      if (this.rollPending)
      {
        boolean[] ok = new boolean[this.refineCount];
        int successes = 0;
        int failures = 0;
        for (int j = 0; j < this.refineCount; j++)
        {
          int n = GraphicsUtil.random(0, 100);
          if (n <= this.successRate)
          {
            ok[j] = true;
            this.successAction.execute(null, this);
            successes++;
            System.out.println(n + "/" + this.successRate + "Luyện hóa thành công" + j);
          }
          else
          {
            ok[j] = false;
            this.failAction.execute(null, this);
            failures++;
            System.out.println(n + "/" + this.successRate + "Luyện hóa thất bại" + j);
          }
        }
        Callback[] actions = new Callback[1];
        actions[0] = new ConfirmAction(this);
        if (this.dialog == null) {
          this.dialog = new Dialog2();
        }
        String desc2 = "";
        if (successes > 0)
        {
          if (this.refineMode == 0)
          {
            desc2 = desc2 + "Luyện hóa thành công" + successes + "Cái" + nameOf(this.refineProduct) + "！";
            desc2 = desc2 + "|Tiêu hao";
            for (int n = 0; n < this.refineMaterials.length; n++) {
              desc2 = desc2 + "|" + successes * this.refineMaterials[n][1] + "Cái" + nameOf(this.refineMaterials[n][0]);
            }
          }
          else
          {
            if (this.refineProduct != 1)
            {
              int attr = this.primaryRefineLevel;
              desc2 = desc2 + "Hợp thành thành công" + GameData.gradeNames[attr] + "\u1ef6 Thiên kiếm" + "！";
            }
            else
            {
              int attr = this.secondaryRefineLevel;
              desc2 = desc2 + "Hợp thành thành công" + GameData.gradeNames[attr] + "Đồ Long đao" + "！";
            }
            desc2 = desc2 + "|Tiêu hao";
            for (int n = 0; n < this.refineMaterials.length; n++) {
              desc2 = desc2 + "|" + this.refineMaterials[n][1] * successes + "Cái" + nameOf(this.refineMaterials[n][0]);
            }
          }
        }
        if (failures > 0)
        {
          if (this.refineMode == 0) {
            desc2 = desc2 + "|Luyện hóa thất bại" + failures + "Lần";
          } else {
            desc2 = desc2 + "|Luyện hóa thất bại!";
          }
          desc2 = desc2 + "|Tiêu hao";
          for (int n = 0; n < this.refineMaterials.length; n++) {
            desc2 = desc2 + "|" + failures * this.refineMaterials[n][1] + "Cái" + nameOf(this.refineMaterials[n][0]);
          }
        }
        String[] items2 = { desc2, "OK" };
        
        this.dialog.show(1, 0, items2, actions, this, 0);
        this.rollPending = false;
      }
      else
      {
        this.screenMode = 19;
      }
      break;
    }
  }

  private void updateBanner()
  {
    if (this.bannerDone)
    {
      setCaptions("", "Quay lại");
      if (this.rightSoftHeld)
      {
        this.rightSoftHeld = false;
        advanceScript();
        changeState(20, 0);
        setCaptions("", "");
      }
    }
    else
    {
      setCaptions("", "Bỏ qua");
      int w = this.bannerImage.getWidth();
      if (this.rightSoftHeld)
      {
        this.rightSoftHeld = false;
        
        this.bannerDimAlpha = 127;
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

  private void updateSoundQuestion()
  {
    if (this.rightSoftHeld)
    {
      this.rightSoftHeld = false;
      this.musicVolume = 0;
      MusicPlayer.stop();
      this.musicVolume = 0;
      this.musicEnabled = true;
      loadPhase(-1, 4, 2);
    }
    if (this.leftSoftHeld)
    {
      this.leftSoftHeld = false;
      MusicPlayer.play(0);
      this.musicVolume = 60;MusicPlayer.setVolume(this.musicVolume);
      this.musicEnabled = true;
      loadPhase(-1, 4, 2);
    }
  }

  private void updateMenu()
  {
    int limit = GraphicsUtil.scale(this.screenHeight, 5, 320);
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
    this.swordTick += 1;
    if (this.highlightShown) {
      if (this.highlightTimer++ > 2)
      {
        this.highlightShown = false;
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
      if (this.menuBobY == 0) {
        this.menuBobY = baseY;
      }
    }
    // bob up and down around baseY
    if (this.menuBobDirection == -1) {
      if (this.menuBobTimer++ > this.menuBobDelay)
      {
        this.menuBobTimer = 0;
        if (this.menuBobY > baseY - this.menuBobRange) {
          this.menuBobY -= 1;
        } else {
          this.menuBobDirection = 1;
        }
      }
    }
    else if (this.menuBobTimer++ > this.menuBobDelay)
    {
      this.menuBobTimer = 0;
      if (this.menuBobY < baseY + this.menuBobRange)
      {
        this.menuBobY += 1;
      }
      else
      {
        this.menuBobDirection = -1;
      }
    }
    if ((this.upHeld) || (this.key2Held))
    {
      this.key2Held = false;
      this.upHeld = false;
    }
    if ((this.leftHeld) || (this.key4Held))
    {
      this.key4Held = false;
      this.leftHeld = false;
      this.highlightShown = true;
      this.lastSelect = ((this.mainMenuItems.length + --this.lastSelect) % this.mainMenuItems.length);
    }
    if ((this.rightHeld) || (this.key6Held))
    {
      this.key6Held = false;
      this.rightHeld = false;
      this.highlightShown = true;
      this.lastSelect = (++this.lastSelect % this.mainMenuItems.length);
    }
    if ((this.fireHeld) || (this.key5Held))
    {
      this.key5Held = false;
      this.fireHeld = false;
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
    if (this.curtainHeight < this.screenHeight >> 1)
    {
      int d = (this.screenHeight >> 1) - this.curtainHeight;
      this.curtainHeight += (d /= 3);this.curtainHeight += (d == 0 ? 1 : 0);
    }
    else
    {
      changeState(9, 0);
      if (this.continueGame) {
        loadPhase(2, 3, 2);
      } else if (this.fightWon) {
        loadPhase(3, 12, 0);
        this.fightWon = false;
      } else {
        resetState();loadPhase(2, 3, 2);
      }
    }
  }

    /**
     * 处理游戏更新逻辑
     * 这个方法非常复杂，包含了大量的脚本命令处理
     */
    private void updateGame() {
        final GameCanvas game = this;

        // 脚本命令的开始阶段
        if (EventQueue.size() != 0 && game.commandPhase == 0) {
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
                        posX = game.actors[targetIndex].x;
                        posY = game.actors[targetIndex].y;
                    } else if (targetIndex == -1) {
                        // -1 表示主角
                        posX = game.actors[game.activeIndex].x;
                        posY = game.actors[game.activeIndex].y;
                    }
                } else if ("npc".equals(targetKind) && game.npcs2 != null && targetIndex >= 0 && targetIndex < game.npcs2.length) {
                    posX = game.npcs2[targetIndex].x;
                    posY = game.npcs2[targetIndex].y;
                }

                final boolean stepMode = ((SpxCommand) command).stepMode;

                if (spriteIndex >= 0 && spriteIndex < game.sprites.length) {
                    game.sprites[spriteIndex].setVisible(true);
                    game.sprites[spriteIndex].setAction(action, stepMode);
                    game.sprites[spriteIndex].setFrame(0);
                    game.sprites[spriteIndex].setPosition(posX, posY);
                    game.commandPhase = 1;
                }
            } else if (command.type.equals("lock_key")) {
                // 锁定/解锁按键
                final LockKeyCommand lockKeyCommand = (LockKeyCommand) command;
                game.keysLocked = lockKeyCommand.locked;
                game.commandPhase = 1;
            } else if (command.type.equals("dialog")) {
                // 显示对话
                final DialogCommand dialogCommand = (DialogCommand) command;
                game.openDialogScreen(dialogCommand.path, 0, dialogCommand.option);
                game.commandPhase = 1;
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
                game.commandPhase = 1;
            } else if (command.type.equals("change_scene")) {
                // 改变场景
                game.paintPending = -1;
                game.stageCompleted = true;
                game.commandPhase = 1;
            } else if (command.type.equals("change_focus")) {
                // 改变焦点
                final ChangeFocusCommand changeFocusCommand = (ChangeFocusCommand) command;
                final String target = changeFocusCommand.target;
                final int index = changeFocusCommand.index;
                final int tileX = changeFocusCommand.tileX;
                final int tileY = changeFocusCommand.tileY;
                if ("map".equals(target)) {
                    // 镜头向目标格子移动一步
                    final int cameraTileX = game.cameraX / game.map.tileSize;
                    final int cameraTileY = game.cameraY / game.map.tileSize;
                    game.cameraX += ((cameraTileX > tileX) ? -1 : ((cameraTileX == tileX) ? 0 : 1)) * game.cameraSpeed;
                    game.cameraY += ((cameraTileY > tileY) ? -1 : ((cameraTileY == tileY) ? 0 : 1)) * game.cameraSpeed;
                    game.setCameraFocus(target, index, game.cameraX, game.cameraY);
                } else {
                    game.setCameraFocus(target, index, tileX, tileY);
                }
                game.commandPhase = 1;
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
                game.commandPhase = 1;
            } else if (command.type.equals("feature")) {
                game.changeState(0, 20);
                game.commandPhase = 1;
            } else if (command.type.equals("pause")) {
                // 暂停
                game.pauseTimer = 0;
                game.commandPhase = 1;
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
                            game.actors[index].setDirection(direction);
                        } else {
                            game.actors[index].setDirection(direction);
                        }
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (game.npcs2[index].airborne) {
                        game.npcs2[index].setDirection(direction);
                    } else {
                        game.npcs2[index].setDirection(direction);
                    }
                }
                game.commandPhase = 1;
            } else if (command.type.equals("move")) {
                // 移动在执行阶段逐帧处理
                game.commandPhase = 2;
            } else if (command.type.equals("quake")) {
                // 屏幕震动
                game.quaking = ((QuakeCommand) command).enabled;
                game.shakeY = (game.shakeX = 0);
                game.commandPhase = 1;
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
                game.commandPhase = 1;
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
                game.commandPhase = 1;
            } else if (command.type.equals("fade")) {
                // 淡入淡出
                final FadeCommand fadeCommand = (FadeCommand) command;
                final boolean fadeIn = fadeCommand.fadeIn;
                game.fadeRunning = true;
                game.fadeIn = fadeIn;
                game.fadeTimer = 0;
                if (!game.fadeIn) {
                    game.changeState(0, 21);
                }
                game.commandPhase = 2;
            } else if (command.type.equals("ui")) {
                final UiCommand uiCommand = (UiCommand) command;
                game.hudVisible = uiCommand.visible;
                game.skillLevel = uiCommand.level;
                game.uiLevel = game.skillLevel;
                game.commandPhase = 1;
            } else if (command.type.equals("tip")) {
                // 显示提示
                final String text = ((TipCommand) command).text;
                final String[] lines = { text };
                game.showMessage(lines, 2, 0);
                game.commandPhase = 1;
            } else if (command.type.equals("rect")) {
                // 提示矩形
                final RectCommand rectCommand = (RectCommand) command;
                game.focusTick = 0;
                game.focusVisible = rectCommand.visible;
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
                game.focusWidth = rectWidth;
                game.focusY = rectY;
                game.focusHeight = rectHeight;
                game.focusColor = rectCommand.color;
                game.focusColorAlt = rectCommand.borderColor;
                game.commandPhase = 1;
            } else if (command.type.equals("key_listener")) {
                // 等待指定按键
                final int key = ((KeyListenerCommand) command).key;
                if (key != 0) {
                    game.keyDone = false;
                }
                game.awaitedKey = key;
                game.commandPhase = 1;
            } else if (command.type.equals("show_door")) {
                // 显示门
                game.doorShown = ((ShowDoorCommand) command).visible;
                game.commandPhase = 1;
            } else if (command.type.equals("change_crazy")) {
                final boolean enabled = ((ChangeCrazyCommand) command).enabled;
                game.setCrazy(enabled);
                if (!enabled) {
                    game.actors[game.activeIndex].statusTimers[0] = 0;
                }
                game.commandPhase = 1;
            } else if (command.type.equals("add_item")) {
                // 添加物品
                final AddItemCommand addItemCommand = (AddItemCommand) command;
                final int item = addItemCommand.item;
                final int count = addItemCommand.count;
                final int value = addItemCommand.value;
                game.addSlot(game.bagItems, item, value, count);
                game.commandPhase = 1;
            } else if (command.type.equals("hode_on")) {
                if (((HodeOnCommand) command).hold) {
                    game.hodeState = 1;
                }
                game.commandPhase = 2;
            } else if (command.type.equals("game_over")) {
                game.commandPhase = 2;
            }
        }

        game.updateWorld();

        // 更新主角技能消耗
        if (game.actors != null && game.actors[game.activeIndex] != null) {
            final int weaponBonus = game.getWeaponBonus(game.primaryRefineLevel);
            if (game.actors[game.activeIndex].weaponBonus != weaponBonus) {
                game.actors[game.activeIndex].setWeaponBonus(weaponBonus);
            }
        }

        // 全屏闪光，黑白交替
        if (game.screenFlash) {
            if (game.flashTimer % 2 == 0) {
                game.flashColor = 16777215;
            } else {
                game.flashColor = 0;
            }
            if (game.flashTimer++ > 4) {
                game.screenFlash = false;
                game.flashTimer = 0;
            }
        }
        if (game.heroCriticalHit && game.flashTimer++ > 2) {
            game.heroCriticalHit = false;
            game.flashTimer = 0;
        }
        // 震动
        if (game.quaking) {
            game.shakeX = 0;
            game.shakeY = GraphicsUtil.random(-4, 4);
        }

        if (game.actors != null && game.activeIndex < game.actors.length && game.actors[game.activeIndex].usingSkill) {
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
            if (game.screenFlash) {
                game.screenFlash = false;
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
        } else if (game.actors != null && game.activeIndex < game.actors.length && !game.actors[game.activeIndex].usingSkill) {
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
            if (game.actors[game.activeIndex].hp < game.actors[game.activeIndex].maxHp * game.autoHpPercent / 100) {
                final int result = game.usePotion(game.bagItems, 0);
                if (result == 0) {
                    System.out.println("Dùng hồi máu thành công");
                } else if (result == 2 && game.chatBox != null) {
                    game.chatBox.show(UiConfig.font, "Dược phẩm hồi máu đã hết, mau mua đi!", 16777215, 12552208, true);
                }
            }
            // Smart Potion Logic: Automatically use MP potions when below threshold
            if (game.actors[game.activeIndex].mp < game.actors[game.activeIndex].maxMp * game.autoMpPercent / 100) {
                final int result = game.usePotion(game.bagItems, 1);
                if (result == 0) {
                    System.out.println("Sử dụng hồi mana thành công");
                } else if (result == 2 && game.chatBox != null) {
                    game.chatBox.show(UiConfig.font, "Dược phẩm hồi mana đã hết, mau mua đi!", 16777215, 12552208, true);
                }
            }
        }

        /* ================== 按键的处理 =================== */

        game.cheatCode = "000000000000";
        // awaitedKey 大于 0 时只响应脚本等待的那个按键
        if (!game.keysLocked) {
            if ((game.awaitedKey <= 0 || game.awaitedKey == 8) && game.leftSoftHeld) {
                game.leftSoftHeld = true;
                final Actor player = game.actors[game.activeIndex];
                if (!player.dead && player.state != 20 && player.state != 13 && player.state != 21 && player.state != 17 && player.state != 19 && player.state != 22) {
                    game.changeState(0, 19);
                }
                if (game.awaitedKey == 8) {
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 8) && game.rightSoftHeld) {
                game.rightSoftHeld = false;
            }

            if ((game.awaitedKey <= 0 || game.awaitedKey == 3) && game.key7Held) {
                game.key7Held = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(3);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 3) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 4) && game.key9Held) {
                game.key9Held = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(1);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 4) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if (game.awaitedKey <= 0 && (game.upHeld || game.key2Held)) {
                game.key2Held = false;
                game.upHeld = false;
                if (!game.checkAttachmentHit()) {
                    game.actors[game.activeIndex].startJump();
                    game.clearAttackEffect();
                } else if (game.actors[game.activeIndex].state == 0) {
                    if (game.kills >= game.killTarget) {
                        if (game.stageIndex >= Updatable.stageData[game.chapter].length) {
                            game.openDialogScreen("/dialog/psover.txt", 0, false);
                        } else if (game.stageIndex == 2) {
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
                        game.openDialogScreen("/dialog/alldead.txt", 0, false);
                    }
                }
            }
            if (game.awaitedKey <= 0 && game.key1Held) {
                if (game.jumpReady) {
                    game.actors[game.activeIndex].startJump();
                    game.jumpReady = false;
                }
                if (!game.rightHeld && !game.key6Held && !game.key3Held) {
                    game.actors[game.activeIndex].moveLeft();
                }
                game.clearAttackEffect();
            }
            if (game.awaitedKey <= 0 && game.key3Held) {
                if (game.jumpReady) {
                    game.actors[game.activeIndex].startJump();
                    game.jumpReady = false;
                }
                if (!game.leftHeld && !game.key4Held && !game.key1Held) {
                    game.actors[game.activeIndex].moveRight();
                }
                game.clearAttackEffect();
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 2) && (game.downHeld || game.key8Held)) {
                game.key8Held = false;
                game.downHeld = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(0);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 2) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if (game.awaitedKey <= 0 && (game.leftHeld || game.key4Held)) {
                if (!game.rightHeld && !game.key6Held) {
                    game.actors[game.activeIndex].moveLeft();
                }
                game.clearAttackEffect();
            }
            if (game.awaitedKey <= 0 && (game.rightHeld || game.key6Held)) {
                if (!game.leftHeld && !game.key4Held) {
                    game.actors[game.activeIndex].moveRight();
                }
                game.clearAttackEffect();
            }
            if (game.awaitedKey <= 0 && (game.fireHeld || game.key5Held) && game.chapter != 0) {
                game.actors[game.activeIndex].startAttack();
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 6) && game.key0Held) {
                game.key0Held = false;
                if (game.skillLevel > 1) {
                    final int result = game.actors[game.activeIndex].useSkill(4);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 6) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 7) && game.starHeld) {
                game.starHeld = false;
                if (game.skillLevel > 1) {
                    final int result = game.actors[game.activeIndex].useSkill(5);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 7) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if ((game.awaitedKey <= 0 || game.awaitedKey == 5) && game.hashHeld) {
                game.hashHeld = false;
                if (game.skillLevel > 0) {
                    final int result = game.actors[game.activeIndex].useSkill(2);
                    if (result == 5) {
                        game.popupTexts.show(-6, 0, game.actors[game.activeIndex]);
                    } else if (result == 4) {
                        game.popupTexts.show(-8, 0, game.actors[game.activeIndex]);
                    }
                }
                if (game.awaitedKey == 5) {
                    game.actors[game.activeIndex].setMp(game.actors[game.activeIndex].maxMp);
                    game.awaitedKey = 1;
                    game.keyDone = true;
                }
            }
            if (game.awaitedKey <= 0 && game.key1Released) {
                game.key1Released = false;
                game.jumpReady = true;
                game.actors[game.activeIndex].stopWalking();
            }
            if (game.awaitedKey <= 0 && game.key3Released) {
                game.key3Released = false;
                game.jumpReady = true;
                game.actors[game.activeIndex].stopWalking();
            }
            if (game.awaitedKey <= 0 && (game.leftReleased || game.key4Released)) {
                game.key4Released = false;
                game.leftReleased = false;
                if (!game.key1Held && !game.rightHeld && !game.key6Held) {
                    game.actors[game.activeIndex].stopWalking();
                }
            }
            if (game.awaitedKey <= 0 && (game.rightReleased || game.key6Released)) {
                game.key6Released = false;
                game.rightReleased = false;
                if (!game.key3Held && !game.leftHeld && !game.key4Held) {
                    game.actors[game.activeIndex].stopWalking();
                }
            }
        }

        // 主角处于状态 4 或 5 时同步战斗位置
        if (game.actors != null) {
            if (game.actors[game.activeIndex].state == 4) {
                if (game.battle == null) {
                    game.battle = new Battle();
                    game.battle.set(0, game.actors[game.activeIndex].x, game.actors[game.activeIndex].y);
                } else if (game.battle.direction != 0 || game.battle.x != game.actors[game.activeIndex].x || game.battle.y != game.actors[game.activeIndex].y) {
                    game.battle.set(0, game.actors[game.activeIndex].x, game.actors[game.activeIndex].y);
                }
            }
            if (game.actors[game.activeIndex].state == 5) {
                if (game.battle == null) {
                    game.battle = new Battle();
                    final int facing = (game.actors[game.activeIndex].direction == 1) ? -1 : 1;
                    game.battle.set(facing, game.actors[game.activeIndex].x, game.actors[game.activeIndex].y);
                } else {
                    final int facing = (game.actors[game.activeIndex].direction == 1) ? -1 : 1;
                    if (game.battle.direction != facing || game.battle.x != game.actors[game.activeIndex].x || game.battle.y != game.actors[game.activeIndex].y) {
                        game.battle.set(facing, game.actors[game.activeIndex].x, game.actors[game.activeIndex].y);
                    }
                }
            }
        }

        game.refreshVisible();

        // 拾取掉落物
        if (game.groundLoot != null && !game.hitStopped) {
            final Dialog[] drops = Dialog.collect(game.actors[game.activeIndex]);
            if (drops != null) {
                for (int n = 0; n < drops.length; ++n) {
                    final int result = game.addSlot(game.bagItems, drops[n].item, drops[n].amount, drops[n].extra);
                    if (result == 0) {
                        if (drops[n].item == 0) {
                            game.popupTexts.show(-4, drops[n].amount, game.actors[game.activeIndex]);
                        } else {
                            game.popupTexts.show(-9, drops[n].item, game.actors[game.activeIndex]);
                        }
                        Dialog.remove(drops[n]);
                    } else {
                        game.popupTexts.show(-5, 0, game.actors[game.activeIndex]);
                    }
                }
            }
            game.groundLoot.update(game);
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
                                final int hitChance = attacker.accuracy * 100 / (attacker.accuracy + defender.agility);
                                final int roll;
                                if ((roll = GraphicsUtil.random(0, 100)) > hitChance) {
                                    // 未命中
                                    game.popupTexts.show(-1, 0, game.actors[game.actorOrder[j]]);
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
                                            game.heroCriticalHit = true;
                                        }
                                    }
                                    game.popupTexts.show(hitType, damage, game.actors[game.actorOrder[j]]);
                                    if (game.actors[game.actorOrder[i]] instanceof Player && game.actors[game.actorOrder[i]].countsCombo(game.actors[game.actorOrder[j]])) {
                                        // 连击计数
                                        final Quest counter = game.comboCounter;
                                        ++counter.combo;
                                        final int textWidth = GraphicsUtil.textWidth(counter.font, new StringBuffer().append("").append(counter.combo).toString(), null, counter.charSpacing);
                                        int iconWidth = 0;
                                        if (counter.icon != null) {
                                            iconWidth = counter.icon.getWidth();
                                        }
                                        counter.targetX = counter.originX - (textWidth + 5 + iconWidth + 16);
                                        counter.currentX = counter.originX;
                                        counter.startTime = System.currentTimeMillis();
                                        if (game.comboCounter.combo > game.maxCombo) {
                                            game.maxCombo = game.comboCounter.combo;
                                        }
                                        if (damage > game.maxDamage) {
                                            game.maxDamage = damage;
                                        }
                                    }
                                    if (game.actors[game.actorOrder[j]] instanceof Monster2) {
                                        game.actors[game.actorOrder[j]].takeHit(damage, knockbackX, knockbackY, game.actors[game.actorOrder[i]]);
                                        if (game.actors[game.actorOrder[j]].rank == 10) {
                                            game.bossBanner.show(game.actors[game.actorOrder[j]], game.digitImages[3]);
                                        }
                                    } else {
                                        game.actors[game.actorOrder[j]].takeHit(damage, 20, 0, game.actors[game.actorOrder[i]]);
                                    }
                                    // 怪物被击杀
                                    if (game.actors[game.actorOrder[j]] instanceof Monster2 && game.actors[game.actorOrder[j]].dead != deadBefore) {
                                        if (game.actors[game.actorOrder[j]].dropsLoot) {
                                            final Actor victim = game.actors[game.actorOrder[j]];
                                            if (game.chapter != 32) {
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
                                                    if (game.groundLoot != null) {
                                                        game.groundLoot.drop(victim, itemId, 1, 0, game);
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
                                                    if (game.groundLoot != null) {
                                                        game.groundLoot.drop(victim, 0, gold, 0, game);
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
                                                    if (game.groundLoot != null) {
                                                        game.groundLoot.drop(victim, potionId, 1, 0, game);
                                                    }
                                                }
                                            }
                                        }
                                        ++game.kills;
                                        // 经验
                                        final int exp;
                                        if ((exp = game.actors[game.actorOrder[j]].expFor(game.actors[game.activeIndex]) * GameCanvas.counter2) > 0) {
                                            game.popupTexts.show(-3, exp, game.actors[game.activeIndex]);
                                        }
                                        if (game.actors[game.activeIndex].exp + exp >= game.actors[game.activeIndex].maxExp) {
                                            // 升级
                                            game.popupTexts.show(-2, 0, game.actors[game.activeIndex]);
                                        }
                                        game.actors[game.activeIndex].addExp(exp);
                                        // 结束时清除场上其余敌人
                                        if (game.cutscenePlaying) {
                                            for (int n = 0; n < game.actors.length; ++n) {
                                                if (!(game.actors[n] instanceof Player) && !(game.actors[n] instanceof Npc) && !game.actors[n].dead) {
                                                    game.actors[n].takeHit(game.actors[n].hp, 0, 0, game.actors[game.activeIndex]);
                                                    ++game.kills;
                                                    final int bonusExp = game.actors[n].expFor(game.actors[game.activeIndex]) * GameCanvas.counter2;
                                                    if (game.actors[game.activeIndex].exp + bonusExp >= game.actors[game.activeIndex].maxExp) {
                                                        game.popupTexts.show(-2, 0, game.actors[game.activeIndex]);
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
                                    game.popupTexts.show(2, damage, game.actors[game.actorOrder[i]]);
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
                                    game.popupTexts.show(2, damage, game.actors[game.actorOrder[i]]);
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
        if (game.bossBanner != null && !game.bossBanner.closed && (boxActor = game.bossBanner.actorIndex) >= 0 && boxActor < game.actors.length && game.actors[boxActor].dead) {
            final MessageBox messageBox = game.bossBanner;
            if (messageBox.timer++ > 10) {
                messageBox.timer = 0;
                messageBox.closed = true;
            }
        }

        /* ================== 脚本命令的执行阶段 =================== */

        if (EventQueue.size() != 0 && game.commandPhase != 3) {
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
                            anchorX = game.actors[targetIndex].x + startX;
                            anchorY = game.actors[targetIndex].y + startY;
                        } else if (targetIndex == -1) {
                            anchorX = game.actors[game.activeIndex].x + startX;
                            anchorY = game.actors[game.activeIndex].y + startY;
                        }
                    } else if ("npc".equals(targetKind) && game.npcs2 != null && targetIndex >= 0 && targetIndex < game.npcs2.length) {
                        anchorX = game.npcs2[targetIndex].x + startX;
                        anchorY = game.npcs2[targetIndex].y + startY;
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
                    game.sprites[spriteIndex].nextFrame();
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
                        if (game.actors[index].sprite.finished) {
                            game.advanceScript();
                            return;
                        }
                        if (game.actors[index].sprite.stopped) {
                            game.advanceScript();
                            return;
                        }
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (game.npcs2[index].sprite.finished) {
                        game.advanceScript();
                        return;
                    }
                    if (game.npcs2[index].sprite.stopped) {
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
                    final int cameraTileX = game.cameraX / game.map.tileSize;
                    final int cameraTileY = game.cameraY / game.map.tileSize;
                    if (cameraTileX == tileX && cameraTileY == tileY) {
                        game.advanceScript();
                        return;
                    }
                    game.cameraX += ((cameraTileX > tileX) ? -1 : ((cameraTileX == tileX) ? 0 : 1)) * game.cameraSpeed;
                    game.cameraY += ((cameraTileY > tileY) ? -1 : ((cameraTileY == tileY) ? 0 : 1)) * game.cameraSpeed;
                    game.setCameraFocus(target, index, game.cameraX, game.cameraY);
                } else {
                    game.setCameraFocus(target, index, tileX, tileY);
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
                        if (tileX < game.actors[index].x / game.map.tileSize) {
                            game.actors[index].moveLeft();
                            if (game.actors[index].targetX / game.map.tileSize == tileX) {
                                doneX = true;
                            }
                        } else if (tileX > game.actors[index].x / game.map.tileSize) {
                            game.actors[index].moveRight();
                            if (game.actors[index].targetX / game.map.tileSize == tileX) {
                                doneX = true;
                            }
                        } else {
                            doneX = true;
                        }
                        doneY = true;
                    }
                } else if ("npc".equals(target) && game.npcs2 != null && index >= 0 && index < game.npcs2.length && game.npcs2[index] != null) {
                    if (tileX < game.npcs2[index].x / game.map.tileSize) {
                        game.npcs2[index].x -= speedX;
                    } else if (tileX > game.npcs2[index].x / game.map.tileSize) {
                        game.npcs2[index].x += speedX;
                    } else {
                        doneX = true;
                    }
                    if (tileY < game.npcs2[index].y / game.map.tileSize) {
                        game.npcs2[index].y -= speedY;
                    } else if (tileY > game.npcs2[index].y / game.map.tileSize) {
                        game.npcs2[index].y += speedY;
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

    private void updateWorld() {
        if (stageCloudImage != null && !hitStopped) {
            stageCloudX--;
        }
        if ((stageIndex == 0 || stageIndex == 1) && farBackImage != null) {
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
        if (!hitStopped && mapAnimTimer++ > 2) {
            this.map.animate();
            mapAnimTimer = 0;
        }
        if (this.popupTexts != null) {
            final EffectManager effectManager;
            if ((effectManager = this.popupTexts).tick < 2) {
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
        if (this.comboCounter != null && this.comboCounter.active > 0) {
            final Quest quest = this.comboCounter;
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
        if (this.stageIndex >= 3 && this.chatBox != null) {
            final ChatBox chatBox = this.chatBox;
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
        if (!hitStopped && this.flightEffect != null) {
            this.flightEffect.update();
        }
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.actors[i] != null) {
                if (this.actors[i] instanceof Monster2) {
                    if (hitStopped) {
                        continue;
                    }
                    this.actors[i].setTarget(this.actors[this.activeIndex]);
                }
                this.actors[i].update();
                // mark actors standing at the edge of a ledge
                if (!this.actors[i].onLedge && !(this.actors[i] instanceof StaticActor)) {
                    if (isWalkable(this.actors[i].x, this.actors[i].y) && !isWalkable(this.actors[i].x, this.actors[i].y + this.map.tileSize) && !isWalkable(this.actors[i].x + 1 * this.map.tileSize, this.actors[i].y) && isWalkable(this.actors[i].x + 1 * this.map.tileSize, this.actors[i].y - this.map.tileSize)) {
                        this.actors[i].onLedge = true;
                    }
                    if (isWalkable(this.actors[i].x, this.actors[i].y) && !isWalkable(this.actors[i].x, this.actors[i].y + this.map.tileSize) && !isWalkable(this.actors[i].x + -1 * this.map.tileSize, this.actors[i].y) && isWalkable(this.actors[i].x + -1 * this.map.tileSize, this.actors[i].y - this.map.tileSize)) {
                        this.actors[i].onLedge = true;
                    }
                }
                if (!(this.actors[i] instanceof StaticActor)) {
                    this.actors[i].freeHere = canMoveTo(this.actors[i], this.actors[i].x);
                    if (this.actors[i].targetX < this.actors[i].x && this.actors[i].targetX >= 0) {
                        this.actors[i].freeLeft = canMoveTo(this.actors[i], this.actors[i].targetX);
                    }
                    else {
                        this.actors[i].freeLeft = canMoveTo(this.actors[i], this.actors[i].x - this.actors[i].stepX);
                    }
                    if (this.actors[i].targetX > this.actors[i].x && this.actors[i].targetX < this.map.columns * this.map.tileSize) {
                        this.actors[i].freeRight = canMoveTo(this.actors[i], this.actors[i].targetX);
                    }
                    else {
                        this.actors[i].freeRight = canMoveTo(this.actors[i], this.actors[i].x + this.actors[i].stepX);
                    }
                    this.actors[i].freeHead = isWalkable(this.actors[i].x, this.actors[i].y - this.actors[i].height);
                    this.actors[i].freeAboveHead = isWalkable(this.actors[i].x, this.actors[i].y - this.actors[i].height - this.map.tileSize);
                    this.actors[i].freeBelow = isWalkable(this.actors[i].x, this.actors[i].y + 1);
                    this.actors[i].freeTwoBelow = isWalkable(this.actors[i].x, this.actors[i].y + 1 + this.map.tileSize);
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
                    if (this.actors[i].x + this.map.offsetX < 0 || this.actors[i].x + this.map.offsetX > this.screenWidth) {
                        this.actors[i].respawn(this.actors[this.activeIndex].level + this.stageIndex);
                    }
                    if (this.actors[i].y + this.map.offsetY < 0 || this.actors[i].y - this.actors[i].height + this.map.offsetY > this.screenHeight) {
                        this.actors[i].respawn(this.actors[this.activeIndex].level + this.stageIndex);
                    }
                }
                if (this.actors[i] instanceof Player) {
                    this.actors[i].tick(this.elapsedTime);
                }
                if (!(this.actors[i] instanceof StaticActor) && !isWalkable(this.actors[i].x, this.actors[i].y)) {
                    this.actors[i].setPosition(this.actors[i].x, this.actors[i].y / this.map.tileSize * this.map.tileSize - 1);
                }
            }
        }
        updateAnimation();
        updateCamera();
        for (int i = 0; i < this.actors.length; ++i) {
            if (this.actors[i] != null) {
                this.actors[i].updateScreenPosition(this.map.offsetX, this.map.offsetY);
            }
        }
        if (this.npcs2 != null) {
            for (int i = 0; i < this.npcs2.length; ++i) {
                if (this.npcs2[i] != null) {
                    if (hitStopped) {
                        break;
                    }
                    this.npcs2[i].applyMovement();
                    this.npcs2[i].updateScreenPosition(this.map.offsetX, this.map.offsetY);
                }
            }
        }
        if (this.battle != null && !hitStopped) {
            this.battle.screenX = this.map.offsetX + this.battle.x;
            this.battle.screenY = this.map.offsetY + this.battle.y;
            if (this.battle.sprite.x != this.battle.screenX || this.battle.sprite.y != this.battle.screenY) {
                this.battle.sprite.setPosition(this.battle.screenX, this.battle.screenY);
            }
            if (this.battle.playing) {
                this.battle.sprite.nextFrame();
                if (this.battle.sprite.finished) {
                    this.battle.sprite.setVisible(false);
                    this.battle.playing = false;
                }
            }
        }
        if (this.attachments != null && !hitStopped) {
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
        EventQueue.clear();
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
                this.sprites[i].setVisible(false);
            }
        }
        commandPhase = 0;
    }

    void advanceScript() {
        ++this.eventIndex;
        if (this.eventIndex >= EventQueue.commands.size()) {
            commandPhase = 3;
        }
        else {
            commandPhase = 0;
        }
    }

    public final void setCrazy(final boolean enabled) {
        if (enabled) {
            enableTriggers(this.actors[this.activeIndex].sprite, this.idleTriggers);
        }
        else {
            disableTriggers(this.actors[this.activeIndex].sprite, this.idleTriggers);
        }
        this.actors[this.activeIndex].crazy = enabled;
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
            disableTriggers(this.actors[this.activeIndex].sprite, this.rightTriggers);
        }
        else {
            enableTriggers(this.actors[this.activeIndex].sprite, this.rightTriggers);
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

    private void updateDeathMenu() {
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
                    if (this.panels != null) {
                        this.panels = null;
                    }
                    this.panels = new Effect[2];
                    this.panels = new Effect[3];
                    (this.panels[0] = new Effect(this.panelImages[3], UiConfig.font, 1, 22, this.screenWidth, this.screenHeight)).setText("Ko th\u1ec3 ti\u1ebfp t\u1ee5c cu\u1ed9c phi\u00eau l\u01b0u", this.screenWidth >> 1, this.screenHeight - this.panels[0].height >> 1, 0);
                    this.panels[0].setBounds(10, this.screenHeight - this.panels[0].height >> 1, this.screenWidth - 20, this.panels[0].height);
                    (this.panels[1] = new Effect(this.panelImages[1], UiConfig.font, UiConfig.font.stringWidth("Tho\u00e1t") + 4, 22, this.screenWidth, this.screenHeight)).setText("Quay l\u1ea1i menu", 0 - this.panels[1].width, this.panels[0].boundsY + this.panels[0].boundsHeight + 5, 0);
                    this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
                    (this.panels[2] = new Effect(this.panelImages[1], UiConfig.font, UiConfig.font.stringWidth("H\u1ed3i sinh t\u1ea1i ch\u1ed7") + 4, 22, this.screenWidth, this.screenHeight)).setText("H\u1ed3i sinh t\u1ea1i ch\u1ed7", this.screenWidth + this.panels[2].width, this.panels[1].boundsY + this.panels[1].boundsHeight + 2, 0);
                    this.panels[2].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[2].y, this.panels[2].width, this.panels[2].height);
                    this.focusIndex = 0;
                    this.panels[1].selected = true;
                }
            }
        }
        else {
            updateAnimation();
            if (this.fireHeld || this.key5Held) {
                this.key5Held = false;
                this.fireHeld = false;
                if (this.focusIndex == 0) {
                    changeState(2, 0);
                    loadPhase(3, 2, 2);
                }
                else if (this.focusIndex == 1) {
                    final int price = LevelConfig.prices[5][0] * 100;
                    final String itemName = LevelConfig.itemNames[5][1];
                    final boolean bought = payment.PurchaseHelper.buy(this.midlet, this, itemName, "1X02", "5", "1", price, false);
                    if (bought) {
                        payment.PurchaseHelper.confirm("5", 0);
                        this.actors[this.activeIndex].dead = false;
                        this.actors[this.activeIndex].active = true;
                        this.actors[this.activeIndex].setHp(this.actors[this.activeIndex].maxHp);
                        this.actors[this.activeIndex].setMp(this.actors[this.activeIndex].maxMp);
                        this.actors[this.activeIndex].protect(3000);
                        for (int length = this.actors[this.activeIndex].statusTimers.length, i = 0; i < length; ++i) {
                            this.actors[this.activeIndex].statusTimers[i] = 0;
                        }
                        this.actors[this.activeIndex].setState(0);
                        this.addSlot(this.bagItems, 13, 7, 0);
                        this.addSlot(this.bagItems, 18, 9, 0);
                        changeState(2, 0);
                    }
                }
            }
            if (this.leftHeld || this.key4Held) {
                this.key4Held = false;
                this.leftHeld = false;
                this.panels[0].scrollUp();
            }
            if (this.rightHeld || this.key6Held) {
                this.key6Held = false;
                this.rightHeld = false;
                this.panels[0].scrollDown();
            }
            if (this.upHeld || this.key2Held) {
                this.key2Held = false;
                this.upHeld = false;
                this.panels[1 + this.focusIndex].selected = false;
                if (this.focusIndex > 0) {
                    --this.focusIndex;
                }
                this.panels[1 + this.focusIndex].selected = true;
            }
            if (this.downHeld || this.key8Held) {
                this.key8Held = false;
                this.downHeld = false;
                this.panels[1 + this.focusIndex].selected = false;
                if (this.focusIndex < 1) {
                    ++this.focusIndex;
                }
                this.panels[1 + this.focusIndex].selected = true;
            }
        }
    }

    private void startTicker(final String tickerText) {
        this.tickerText = tickerText;
        this.tickerX = this.screenWidth;
    }

    private void updateVolumeMenu() {
        updateAnimation();
        if (this.leftHeld || this.key4Held) {
            this.key4Held = false;
            this.leftHeld = false;
            this.musicVolume -= 20;
            if (this.musicVolume < 0) {
                this.musicVolume = 0;
            }
            if (this.musicVolume == 0) {
                MusicPlayer.stop();
            }
            else {
                MusicPlayer.setVolume(this.musicVolume);
            }
        }
        if (this.rightHeld || this.key6Held) {
            this.key6Held = false;
            this.rightHeld = false;
            if (this.musicVolume == 0) {
                MusicPlayer.play(0);
            }
            this.musicVolume += 20;
            if (this.musicVolume > 100) {
                this.musicVolume = 100;
            }
            MusicPlayer.setVolume(this.musicVolume);
        }
        if (this.rightSoftHeld) {
            this.rightSoftHeld = false;
            changeState(3, 0);
        }
        if (this.fireHeld || this.key5Held) {
            this.key5Held = false;
            this.fireHeld = false;
            switch (this.focusIndex) {
                case 0:
                    if (musicVolume > 0) {
                        this.musicEnabled = true;
                    } else {
                        this.musicEnabled = false;
                    }
                    changeState(3, 0);
                    break;
            }
        }
        if (this.upHeld || this.key2Held) {
            this.key2Held = false;
            this.upHeld = false;
            this.panels[1 + this.focusIndex].selected = false;
            if (this.focusIndex > 0) {
                --this.focusIndex;
            }
            this.panels[1 + this.focusIndex].selected = true;
        }
        if (this.downHeld || this.key8Held) {
            this.key8Held = false;
            this.downHeld = false;
            this.panels[1 + this.focusIndex].selected = false;
            if (this.focusIndex < 1) {
                ++this.focusIndex;
            }
            this.panels[1 + this.focusIndex].selected = true;
        }
    }

  private void updateAchievements()
  {
    updateAnimation();
    if (this.rightSoftHeld)
    {
      this.rightSoftHeld = false;
      changeState(24, 0);
    }
    if (this.panels != null && this.panels.length >= 3)
    {
      if ((this.upHeld) || (this.key2Held))
      {
        this.key2Held = false;
        this.upHeld = false;
        this.panels[(this.focusIndex + 1)].selected = false;
        this.focusIndex = ((2 + --this.focusIndex) % 2);
        this.panels[(this.focusIndex + 1)].selected = true;
      }
      if ((this.downHeld) || (this.key8Held))
      {
        this.key8Held = false;
        this.downHeld = false;
        this.key2Held = false;
        this.upHeld = false;
        this.panels[(this.focusIndex + 1)].selected = false;
        this.focusIndex = (++this.focusIndex % 2);
        this.panels[(this.focusIndex + 1)].selected = true;
      }
    }
    if ((this.leftHeld) || (this.key4Held))
    {
      this.key4Held = false;
      this.leftHeld = false;
      this.panels[0].scrollUp();
    }
    if ((this.rightHeld) || (this.key6Held))
    {
      this.key6Held = false;
      this.rightHeld = false;
      this.panels[0].scrollDown();
    }
    if ((this.fireHeld) || (this.key5Held))
    {
      this.key5Held = false;
      this.fireHeld = false;
      switch (this.focusIndex)
      {
      case 0: 
        boolean uploaded = ScoreUploader.instance.upload(this.midlet, this, 
          new StringBuffer().append("Thành tựu hiện tại").append(this.score).append("Điểm. Có tải thành tích lên mạng ko?").toString(), 
          "1X02", 
          new StringBuffer().append("").append(this.score).toString(), 
          "Phân tích dữ liệu tải lên");
        if (uploaded) {
          String[] messages = {
            "Tải lên thành công!", 
            "OK" };
        }
        break;
      case 1: 
        changeState(24, 0);
      }
    }
  }

  private void updateTextPanel()
  {
    updateAnimation();
    if (this.rightSoftHeld)
    {
      this.rightSoftHeld = false;
      changeState(4, 0);
    }
    if ((this.fireHeld) || (this.key5Held))
    {
      this.key5Held = false;
      this.fireHeld = false;
      switch (this.focusIndex)
      {
      case 0: 
        changeState(4, 0);
        break;
      }
    }
    if ((this.leftHeld) || (this.key4Held))
    {
      this.key4Held = false;
      this.leftHeld = false;
      this.panels[0].scrollUp();
    }
    if ((this.rightHeld) || (this.key6Held))
    {
      this.key6Held = false;
      this.rightHeld = false;
      this.panels[0].scrollDown();
    }
  }

  private void handleMenuCommand(String choice)
  {
    if (choice.equals("Quay lại game"))
    {
      changeState(19, 0);
      this.actors[this.activeIndex].clearInput();
    }
    else if (choice.equals("Tự độn hồi phục"))
    {
      changeState(19, 22);
      this.actors[this.activeIndex].clearInput();
    }
    else if (choice.equals("Đối thoại"))
    {
      this.actors[this.activeIndex].clearInput();
    }
    else if ((choice.equals("Trị liệu")) || (choice.equals("Xóa kỹ năng")) || (choice.equals("Trọng trí thuộc tính")) || (choice.equals("Mở kho")) || (choice.equals("Nâng cấp lưu trữ")))
    {
      // these entries need no handling here
    }
    else if (choice.equals("Mua đạo cụ"))
    {
      changeState(19, 16);
      this.actors[this.activeIndex].clearInput();
    }
    else if ((choice.equals("Cường hóa trang bị")) || (choice.equals("Yêu cầu nhiệm vụ")) || (choice.equals("Thông tin nhân vật")) || (choice.equals("Trạng thái nhân vật")) || (choice.equals("Kỹ năng")) || (choice.equals("Vật phẩm")) || (choice.equals("DS nhiệm vụ")) || (choice.equals("Quay lại thánh đường")))
    {
      // these entries need no handling here
    }
    else if (choice.equals("Mua bí tịch"))
    {
      String[] entries = this.labelGrid[0];
      GameCanvas canvas = this;
      Callback[] actions = new Callback[entries.length];
      for (int i = 0; i < actions.length; i++)
      {
        if (!entries[i].equals("Học khinh công")) {
          if (entries[i].equals("Ko có tự thiên thư thượng")) {
            actions[i] = new BuyBookOneAction(canvas);
          } else if (entries[i].equals("K có Vô tự thiên thư hạ")) {
            actions[i] = new BuyBookTwoAction(canvas);
          } else if (entries[i].equals("Nhân đôi EXP")) {
            actions[i] = new BuyDoubleExpAction(canvas);
          } else if (entries[i].equals("Nhân đôi tiền")) {
            actions[i] = new BuyDoubleDropAction(canvas);
          } else if (entries[i].equals("10万游戏币")) {
            actions[i] = new BuyCoinsAction(canvas);
          } else if ((!entries[i].equals("Mua Tinh Phách toái phiến")) && (!entries[i].equals("Mua Viễn Cổ Tinh Phách"))) {
            actions[i] = new PurchaseAction(canvas);
          }
        }
      }
      if (canvas.dialog == null) {
        canvas.dialog = new Dialog2();
      }
      canvas.dialog.show(0, 0, entries, actions, canvas, 0);
    }
    else if (choice.equals("Hệ thống"))
    {
      GameCanvas canvas = this;
      String[] source = this.systemMenuItems;
      canvas.menuItems = new String[source.length];
      for (int i = 0; i < canvas.menuItems.length; i++) {
        canvas.menuItems[i] = source[i];
      }
      changeState(19, 6);
    }
    else if (choice.equals("Lưu tiến độ"))
    {
      changeState(19, 0);
      GameCanvas canvas = this;
      try
      {
        RecordStore store = RecordStore.openRecordStore("dcyy_rec", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(bytes);
        dataOutputStream.writeInt(canvas.score);
        dataOutputStream.writeInt(canvas.chapter);
        dataOutputStream.writeInt(canvas.stageIndex);
        dataOutputStream.writeInt(canvas.primaryRefineLevel);
        dataOutputStream.writeInt(canvas.secondaryRefineLevel);
        dataOutputStream.writeInt(canvas.autoHpPercent);
        dataOutputStream.writeInt(canvas.autoMpPercent);
        dataOutputStream.writeInt(canvas.eventIndex);
        dataOutputStream.writeInt(canvas.hodeState);
        dataOutputStream.writeInt(canvas.commandPhase);
        dataOutputStream.writeInt(canvas.pauseTimer);
        dataOutputStream.writeInt(canvas.kills);
        dataOutputStream.writeInt(canvas.killTarget);
        int actorCount = canvas.actors.length;
        dataOutputStream.writeInt(actorCount);
        for (int i1 = 0; i1 < actorCount; i1++)
        {
          dataOutputStream.writeInt(canvas.actors[i1].slot);
          dataOutputStream.writeInt(canvas.actors[i1].typeId);
          dataOutputStream.writeInt(canvas.actors[i1].x);
          dataOutputStream.writeInt(canvas.actors[i1].y);
          dataOutputStream.writeInt(canvas.actors[i1].baseDamage);
          dataOutputStream.writeInt(canvas.actors[i1].rank);
          dataOutputStream.writeInt(canvas.actors[i1].attack);
          dataOutputStream.writeInt(canvas.actors[i1].defense);
          dataOutputStream.writeInt(canvas.actors[i1].hp);
          dataOutputStream.writeInt(canvas.actors[i1].level);
          dataOutputStream.writeInt(canvas.actors[i1].spawnDelay);
          dataOutputStream.writeBoolean(!canvas.actors[i1].dead);
          dataOutputStream.writeBoolean(canvas.actors[i1].visible);
        }
        int npcCount = 0;
        if (canvas.npcs2 != null) {
          npcCount = canvas.npcs2.length;
        }
        dataOutputStream.writeInt(npcCount);
        for (int i2 = 0; i2 < npcCount; i2++)
        {
          dataOutputStream.writeInt(canvas.npcs2[i2].slot);
          dataOutputStream.writeInt(canvas.npcs2[i2].typeId);
          dataOutputStream.writeInt(canvas.npcs2[i2].x);
          dataOutputStream.writeInt(canvas.npcs2[i2].y);
          dataOutputStream.writeInt(canvas.npcs2[i2].baseDamage);
          dataOutputStream.writeInt(canvas.npcs2[i2].rank);
          dataOutputStream.writeInt(canvas.npcs2[i2].attack);
          dataOutputStream.writeInt(canvas.npcs2[i2].defense);
          dataOutputStream.writeInt(canvas.npcs2[i2].hp);
          dataOutputStream.writeInt(canvas.npcs2[i2].level);
          dataOutputStream.writeInt(canvas.npcs2[i2].spawnDelay);
          dataOutputStream.writeBoolean(!canvas.npcs2[i2].dead);
          dataOutputStream.writeBoolean(canvas.npcs2[i2].visible);
        }
        dataOutputStream.writeBoolean(canvas.flagFirstRun);
        dataOutputStream.writeBoolean(canvas.cheatArmed);
        dataOutputStream.writeBoolean(canvas.flagK);
        dataOutputStream.writeBoolean(canvas.flagBoss);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].baseDamage);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].baseDefense);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].attack);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].defense);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].bonusHp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].bonusMp);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].bonusAttack);
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].bonusDefense);
        for (int i3 = 0; i3 < canvas.skillLevels.length; i3++) {
          for (int i4 = 0; i4 < canvas.skillLevels[i3].length; i4++) {
            dataOutputStream.writeInt(canvas.skillLevels[i3][i4]);
          }
        }
        int skillCount = canvas.actors[canvas.activeIndex].levelExp.length;
        dataOutputStream.writeInt(skillCount);
        for (int i6 = 0; i6 < skillCount; i6++) {
          dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].levelExp[i6]);
        }
        int itemCount = canvas.actors[canvas.activeIndex].skillCooldowns.length;
        dataOutputStream.writeInt(itemCount);
        for (int i8 = 0; i8 < itemCount; i8++) {
          dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].skillCooldowns[i8]);
        }
        dataOutputStream.writeBoolean(canvas.actors[canvas.activeIndex].autoAttack);
        for (int i9 = 0; i9 < canvas.bagItems.length; i9++) {
          for (int i10 = 0; i10 < canvas.bagItems[i9].length; i10++) {
            dataOutputStream.writeInt(canvas.bagItems[i9][i10]);
          }
        }
        int questCount = Dialog.count();
        dataOutputStream.writeInt(questCount);
        for (int i12 = 0; i12 < questCount; i12++)
        {
          dataOutputStream.writeInt(canvas.groundLoot.getItem(i12));
          dataOutputStream.writeInt(canvas.groundLoot.getX(i12));
          dataOutputStream.writeInt(canvas.groundLoot.getY(i12));
          dataOutputStream.writeInt(canvas.groundLoot.getExtra(i12));
          dataOutputStream.writeInt(canvas.groundLoot.getAmount(i12));
        }
        dataOutputStream.writeInt(canvas.actors[canvas.activeIndex].mp);
        byte[] record = bytes.toByteArray();
        if (store.getNumRecords() == 0) {
          store.addRecord(record, 0, record.length);
        } else {
          store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
        bytes.close();
        dataOutputStream.close();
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
      catch (IOException e)
      {
        e.printStackTrace();
      }
      showMessage(new String[] { "Đã lưu!", "Quay lại" }, 2, 0);
    }
    else if (choice.equals("Túi"))
    {
      changeState(19, 16);
      this.actors[this.activeIndex].clearInput();
    }
    else if (choice.equals("Cài đặt"))
    {
      changeState(19, 3);
    }
    else if (choice.equals("Quay lại menu"))
    {
      changeState(19, 0);
      GameCanvas canvas = this;
      Callback[] actions = new Callback[2];
      actions[0] = new ReturnToMenuAction(canvas);
      actions[1] = new CloseDialogAction(canvas);
      if (canvas.dialog == null) {
        canvas.dialog = new Dialog2();
      }
      String[] texts = { "Có quay lại Menu không?", "OK", "Quay lại" };
      canvas.dialog.show(2, 0, texts, actions, canvas, 0);
    }
    else if (choice.equals("Xem thành tích"))
    {
      changeState(19, 24);
    }
    else if (choice.equals("Trợ giúp"))
    {
      changeState(19, 4);
    }
    else
    {
      changeState(19, 0);
      this.actors[this.activeIndex].clearInput();
    }
  }

  private void updateGameOver()
  {
    if (this.autoTickCount > 0) {
      if (this.autoTickElapsed++ > this.autoTickDelay)
      {
        this.autoTickElapsed = 0;
        try
        {
          updateGame();
        }
        catch (Exception e)
        {
          System.out.println(e.toString());
        }
        this.autoTickCount -= 1;
        if (this.autoTickCount == 0) {
          if (this.fightWon) {
            changeState(-1, 9);
          } else {
            this.cutscenePlaying = false;
            changeState(6, 11);
          }
        }
      }
    }
  }

  private void showHint(int hint)
  {
    switch (hint)
    {
    case 0: 
      startTicker("");
      break;
    case 1: 
      startTicker("Nhấn phím mũi tên để đổi vũ khí");
      break;
    case 2: 
      startTicker("Nhấn OK để luyện hóa \"Ỷ Thiên kiếm\"");
      break;
    case 3: 
      startTicker("Nhấn OK để luyện hóa Ỷ Thiên kiếm vi\" Tinh phẩm\"");
      break;
    case 4: 
      startTicker("Nhấn phím OK để quay lại luyện hóa");
      break;
    case 5: 
      startTicker("Ấn phím quay lại để quay lại game");
    }
  }

  private void refreshList()
  {
    int cursor = 0;
    int maxIndex = 0;
    switch (this.activeTab)
    {
    case 1: 
    {
      cursor = this.skillCursor;
      String[] entries;
      int entryCount;
      if ((this.uiLevel >= 0) && (this.uiLevel < ActionTable.skillsByLevel.length) && (0 != (entryCount = ActionTable.skillsByLevel[this.uiLevel].length)))
      {
        String[] s = new String[entryCount];
        for (int k = 0; k < entryCount; k++)
        {
          int entry;
          if ((0 <= (entry = ActionTable.skillsByLevel[this.uiLevel][k])) && (entry < ActionTable.skillTable.length)) {
            s[k] = ActionTable.skillTable[entry][0];
          }
        }
        entries = s;
      }
      else
      {
        entries = null;
      }
      this.labels = entries;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.skillCursor = MathUtil.clamp(cursor, maxIndex);
      break;
    }
    case 2: 
      cursor = this.itemCursor;
      this.labels = buildNameList(this.bagItems);
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.itemCursor = MathUtil.clamp(cursor, maxIndex);
      break;
    case 3: 
      cursor = this.weaponCursor;
      this.labels = this.uiLevel < 2 ? null : this.weaponNames;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.weaponCursor = MathUtil.clamp(cursor, maxIndex);
      break;
    case 4: 
    {
      cursor = this.recipeCursor;
      String[] names;
      if (this.recipeEntries == null)
      {
        names = null;
      }
      else
      {
        int entryCount;
        if ((entryCount = this.recipeEntries.length) == 0)
        {
          names = null;
        }
        else
        {
          String[] s = new String[entryCount];
          for (int k = 0; k < entryCount; k++)
          {
            int itemId = this.recipeEntries[k][0];
            int index = indexOf(itemId);
            int row = GameData.ITEM_TABLE[index][2];
            int column = GameData.ITEM_TABLE[index][1];
            s[k] = GameData.ITEM_TEXTS[row][column][0];
          }
          names = s;
        }
      }
      this.labels = names;
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.recipeCursor = MathUtil.clamp(cursor, maxIndex);
      break;
    }
    case 5: 
      cursor = this.systemCursor;
      this.labels = this.systemTabItems;
      break;
    case 6: 
      cursor = this.equipCursor;
      this.labels = buildNameList(this.shopItems);
      if (this.labels != null) {
        maxIndex = this.labels.length - 1;
      }
      this.recipeCursor = MathUtil.clamp(cursor, maxIndex);
    }
    // Tab order: tabs before the active one, then the later ones in reverse, the active one last
    int tab = this.activeTab;
    this.listOrder = new int[this.listLabels.length];
    int pos = 0;
    for (int k = 0; k < this.listLabels.length; k++) {
      if (k < tab) {
        this.listOrder[(pos++)] = k;
      }
    }
    for (int k = this.listLabels.length - 1; k >= 0; k--) {
      if (k > tab) {
        this.listOrder[(pos++)] = k;
      }
    }
    this.listOrder[pos] = tab;
    buildTooltip(this.activeTab, cursor);
  }

  private int prepareRefine(int recipe, int successRate, int mode, int product)
  {
    if ((recipe >= 0) && (recipe < GameData.recipes.length))
    {
      this.refineMaterials = GameData.recipes[recipe];
      this.refineMode = mode;
      this.successRate = successRate;
      this.refineProduct = product;
      int i = recipe;
      int i_0 = product;
      if (mode == 0) {
        this.successAction = new GridAction(this, i, i_0);
      } else if (mode == 1) {
        this.successAction = new GridAltAction(this, i, i_0);
      }
      this.failAction = new GridFailAction(this, i);
      return 18;
    }
    return 1;
  }

  private String[] buildNameList(int[][] slots)
  {
    if (this.uiLevel < 2) {
      return null;
    }
    int i = findEmptySlot(slots);
    if (i == 0) {
      return null;
    }
    String[] labelsOut = new String[i];
    for (int k = 0; k < i; k++) {
      labelsOut[k] = nameOf(slots[k][0]);
    }
    return labelsOut;
  }

    private void buildTooltip(int kind, int index) {
        descriptionLines = null;
        String text = "";
        switch (kind) {
            case 1:
                text = ActionTable.skillTable[index][1];
                break;
            case 2:
                int id = bagItems[index][0];
                text = descriptionOf(id);
                break;
            case 3:
                text = describeAttribute(index);
                break;
            case 4:
                text = describeTraining(index);
                break;
            case 5:
                String option = systemTabItems[index];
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
                id = shopItems[index][0];
                text = descriptionOf(id);
                break;
        }
        if (text != null) {
            descriptionLines = GraphicsUtil.wrapText(text, UiConfig.font, this.panelWidth - 10);
        }

        descriptionOffset = 45;
    }

    private String describeTraining(int index) {
        int id = recipeEntries[index][1];
        int rate = recipeEntries[index][2];
        String text = "";
        text += "Luy\u1ec7n h\u00f3a c\u1ea7n|";
        text += describeRequirements(id, rate);
        return text;
    }

    private String describeRequirements(int recipe, int rate) {
        String text = "";
        int[][] needs = null;
        needs = GameData.recipes[recipe];
        int id, n;
        for (int i = 0; i < needs.length; i++) {
            id = needs[i][0];
            n = needs[i][1];
            text += nameOf(id) + " " + getValueOf(id, bagItems) + "/" + n + "|";
        }
        text += "T\u1ef7 l\u1ec7 th\u00e0nh c\u00f4ng" + rate + "%";
        return text;
    }

    private String describeAttribute(int index) {
        String text = "";
        int level = (index == 1) ? secondaryRefineLevel : primaryRefineLevel;
        text += "Luy\u1ec7n h\u00f3a thu\u1ed9c t\u00ednh|";
        text += describeEffect(index, level);

        if (level >= 0 && level + 1 < 5) {
            text += "|C\u1ea5p ti\u1ebfp theo|" + describeEffect(index, level + 1);
            text += "|Luy\u1ec7n h\u00f3a c\u1ea7n|" + describeUpgrade(index, level + 1);
        }
        return text;
    }

    public static int getWeaponBonus(int level) {
        if (level > 0 && level < GameData.primaryUpgrades.length) {
            return GameData.primaryUpgrades[level][0];
        } else {
            return 0;
        }
    }

    public static int getSkillRange(int level) {
        if (level > 0 && level < GameData.primaryUpgrades.length) {
            return GameData.primaryUpgrades[level][1];
        } else {
            return 0;
        }
    }

    public static int getEffectCost(int level) {
        if (level > 0 && level < GameData.secondaryUpgrades.length) {
            return GameData.secondaryUpgrades[level][0];
        } else {
            return 0;
        }
    }

    public static int getEffectDuration(int level) {
        if (level > 0 && level < GameData.secondaryUpgrades.length) {
            return GameData.secondaryUpgrades[level][2];
        } else {
            return 0;
        }
    }

    private boolean meetsRequirements(int recipe) {
        if (recipe < 0 || recipe >= GameData.recipes.length) {
            return false;
        }
        int[][] needs = null;
        needs = GameData.recipes[recipe];
        int id, n;
        for (int i = 0; i < needs.length; i++) {
            id = needs[i][0];
            n = needs[i][1];
            if (getValueOf(id, bagItems) < n) {
                return false;
            }
        }
        return true;
    }

    private String describeUpgrade(int kind, int level) {
        String text = "";
        int[][] needs = null;
        int recipe = 0, rate = 0, count = 0;
        switch (kind) {
            case 0:
                recipe = GameData.primaryUpgrades[level][2];
                rate = GameData.primaryUpgrades[level][3];
                needs = GameData.recipes[recipe];
                count = needs.length;
                break;
            case 1:
                recipe = GameData.secondaryUpgrades[level][3];
                rate = GameData.secondaryUpgrades[level][4];
                needs = GameData.recipes[recipe];
                count = needs.length;
                break;
        }
        for (int i = 0; i < count; i++) {
            int id = needs[i][0];
            int n = needs[i][1];
            text += nameOf(id) + " " + getValueOf(id, bagItems) + "/" + n + "|";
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
        int levelRow[] = null;
        switch (kind) {
            case 0:
                levelRow = GameData.primaryUpgrades[level];
                if (levelRow.length == 0) {
                    return "Kh\u00f4ng c\u00f3";
                }
                int attackBonus = levelRow[0];
                int swordCount = levelRow[1];
                text += "N\u00e2ng l\u1ef1c c\u00f4ng k\u00edch" + attackBonus + "\u0110i\u1ec3m, s\u1ed1 l\u01b0\u1ee3ng Tru Ti\u00ean ki\u1ebfm t" + swordCount;
                break;
            case 1:
                levelRow = GameData.secondaryUpgrades[level];
                if (levelRow.length == 0) {
                    return "Kh\u00f4ng c\u00f3";
                }
                int seconds = levelRow[0];
                int critBonus = levelRow[2];
                text += "T\u0103ng Di\u1ec7t th\u1ebf ma th\u00e2n k\u00e9o d\u00e0i th\u1eddi gian" + seconds + "Gi\u00e2y,  s\u00e1t th\u01b0\u01a1ng b\u1ea1o k\u00edch t\u0103ng" + critBonus + "%";
                break;
        }
        return text;
    }

    private int getSkillCount() {
        int number = 0;
        if (uiLevel >= 0 && uiLevel < ActionTable.skillsByLevel.length) {
            number = ActionTable.skillsByLevel[uiLevel].length;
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

    private static void applySkillBook(int book, int boughtCount) {
        if (boughtCount == 0) {
            return;
        }
        switch (book) {
            case 0:
                ActionTable.skillMpCosts[0] = ActionTable.skillMpCosts[1] = ActionTable.skillMpCosts[3] = ActionTable.skillMpCosts[4] = 0;
                return;
            case 1:
                ActionTable.skillMpCosts[2] = ActionTable.skillMpCosts[2] / 2;
                ActionTable.skillMpCosts[5] = ActionTable.skillMpCosts[5] / 2;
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
                switch (shopTab) {
                    case 0:
                        desc = describeItem(shopItems[cursor][0], shopItems[cursor][2], true);
                        break;
                    case 1:
                        desc = describeItem(bagItems[cursor][0], bagItems[cursor][2], false);
                        break;
                    case 2:
                        desc = describeItem(equipSlots[cursor][0], equipSlots[cursor][2], false);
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
        int textRow = GameData.ITEM_TABLE[index][1];

        if (level > 0) {
            text += " +" + level;
        }

        text += " " + GameData.ITEM_TEXTS[GameData.ITEM_TABLE[index][2]][textRow][0];

        text += "| C\u1ea5p \u0111\u1ed9" + GameData.gradeNames[GameData.ITEM_TABLE[index][4]];
        if (!trade) {
            int val = GameData.ITEM_TABLE[index][3] / 2;
            text += "      Gi\u00e1" + val;
        } else {
            text += "      Gi\u00e1 mua" + GameData.ITEM_TABLE[index][3];
        }
        text += "||    " + descriptionOf(id);
        return text;
    }

    private void addGold(int amount) {
        addSlot(bagItems, 0, amount, 0);
    }

    private int usePotion(int[][] slots, int kind) {
        int i = 0;
        int effectKind, index, effectRow;
        while (i < slots.length) {
            index = indexOf(slots[i][0]);
            if (index >= 0) {
                if (GameData.ITEM_TABLE[index][2] == 1 || GameData.ITEM_TABLE[index][2] == 2) {
                    // equipment or material: no potion, look on (a material in the bag hid "đã hết")
                }
                else if (GameData.ITEM_TABLE[index][2] == 0) {
                    effectRow = GameData.ITEM_TABLE[index][1];
                    effectKind = GameData.ITEM_EFFECTS[effectRow][0];
                    if (effectKind == kind) {
                        switch (effectKind) {
                            case 0:
                                actors[activeIndex].setHp(actors[activeIndex].hp + (GameData.ITEM_EFFECTS[effectRow][1]));
                                break;
                            case 1:
                                actors[activeIndex].setMp(actors[activeIndex].mp + (GameData.ITEM_EFFECTS[effectRow][1]));
                                break;
                            default:
                                break;
                        }
                        removeItemAt(slots, i, 1);

                        if (chatBox != null) {
                            String text = GameData.ITEM_TEXTS[GameData.ITEM_TABLE[index][2]][GameData.ITEM_TABLE[index][1]][0];
                            System.out.println(text);
                            chatBox.show(UiConfig.font, "T\u1ef1 \u0111\u1ed9ng" + text, 0xFFFFFF, 255, false);
                        }

                        return 0;
                    }
                }
            }
            i++;
        }
        return 2;
    }

    private void removeItemAt(int[][] slots, int index, int n) {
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
        compactSlots(bagItems);
    }

    private void showQuantityDialog(int purpose, int quantity, int minNumber, int maxNumber, String label) {
        // so luong
        Callback[] commands = {new QuantityItem(this, purpose, label), new CancelItem(this)};
        if (dialog == null) {
            dialog = new Dialog2();
        }
        dialog.show(3, 0, new String[]{"S\u1ed1 l\u01b0\u1ee3ng", "OK", "H\u1ee7y b\u1ecf"}, commands, this, 0);
        dialog.quantity = quantity;
        dialog.minQuantity = minNumber;
        dialog.maxQuantity = maxNumber;
        dialog.items[0].text = "S\u1ed1 l\u01b0\u1ee3ng" + dialog.quantity;
    }

    private static int getQualityColor(int quality) {
        int color = 0xFFFFFF;
        switch (quality) {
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

            int commandCount = EventQueue.size();
            commands = new Callback[1];
            boolean isTip = false;
            if (eventIndex >= 0 && eventIndex < commandCount) {
                EventQueue event = EventQueue.get(eventIndex);
                if (event.type.equals("tip")) {
                    isTip = true;
                }
            }
            commands[0] = new TipItem(this, isTip);
        }
        dialog.show(type, nextState, message, commands, this, maxWidth);
    }

    private void clearAttackEffect() {
        if (battle != null && !battle.playing) {
            battle = null;
        }
    }

    private void updateAnimation() {
        if (animFrame++ >= 9) {
            animFrame = 0;
        }
        if (panels != null) {
            for (int i = 0; i < panels.length; i++) {
                if (panels[i] != null) {
                    panels[i].update();
                }
            }
        }
    }

    private void startAutoTicks(int n, int value) {
        if (autoTickCount > 0) {
            return;
        }
        autoTickCount = n;
        autoTickDelay = value;
    }

    private boolean canMoveTo(Actor actor, int x) {
        int startY = actor.y;
        if (actor.elevated) {
            startY = actor.y - map.tileSize;
            if (!isWalkable(actor.x, actor.y)) {
                startY -= map.tileSize;
            }
        }
        for (int y = startY; y > actor.y - 5; y -= map.tileSize) {
            if (!isWalkable(x, y)) {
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
        int id = cameraTargetIndex;
        if ("c".equals(cameraTarget)) {
            if (id == -1) {
                id = activeIndex;
            }
            if (actors != null && id >= 0 && id < actors.length) {
                cameraX = actors[id].x;
                cameraY = actors[id].y;
            }
        } else if ("npc".equals(cameraTarget)) {
            if (npcs2 != null && id >= 0 && id < npcs2.length) {
                cameraX = npcs2[id].x;
                cameraY = npcs2[id].y;
            }
        }
        map.scrollLayer(1, cameraX, cameraY, -1);
        map.scrollLayer(2, cameraX, cameraY, -1);
        map.scrollLayer(3, cameraX, cameraY, -1);
        map.scrollLayer(4, cameraX, cameraY, -1);
    }

    final void loadPhase(int leavingPhase, int enteringPhase, int loadingState) {
        this.leavingPhase = leavingPhase;
        this.enteringPhase = enteringPhase;
        this.loadingState = loadingState;
        loadProgress = 0;

        loadBarWidth = 0;

        loadingText = hintTexts[GraphicsUtil.random(0, hintTexts.length - 1)];
        phase = 808;

        clearKeyStates();
    }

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
                this.panels = null;
                break;
            case 7:
                GameCanvas _this = this;
                this.panels = null;
                this.inventory = null;
                int c;
                if ((c = EventQueue.size()) != 0 && (_this.eventIndex >= 0 && _this.eventIndex < c)) {
                    EventQueue event = EventQueue.get(_this.eventIndex);
                    EventQueue elem = event;
                    if (event.type.equals("dialog")) {
                        _this.advanceScript();
                    }
                }
                this.setCaptions("", "");
                break;
            case 8:
                this.panels = null;
                break;
            case 9:
                this.curtainHeight = 0;
                break;
            case 10:
                this.panels = null;
                this.startTicker(null);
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
                this.panels = null;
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
                if (this.chapter != 0) {
                    this.showDialog("C\u00f3 ch\u01a1i ti\u1ebfp kh\u00f4ng?", "OK", "Quay l\u1ea1i");
                } else {
                    this.showDialog("C\u00f3 v\u00e0o gi\u00e1o \u0111\u01b0\u1eddng nguy hi\u1ec3m kh\u00f4ng?", "OK", "Quay l\u1ea1i");
                }
                break;
            case 2:
                this.startAutoTicks(20, 2);
                this.endingTextY = this.screenHeight >> 1;
                break;
            case 3:
                if (this.panels != null) {
                    this.panels = null;
                    System.gc();
                }

                this.panels = new Effect[2];
                this.panels[0] = new Effect(this.panelImages[3], font, 1, 22, this.screenWidth, this.screenHeight);
                this.panels[0].setText("", this.screenWidth >> 1, this.screenHeight - this.panels[0].height >> 1, 0);
                this.panels[1] = new Effect(this.panelImages[1], font, font.stringWidth("OK") + 4, 22, this.screenWidth, this.screenHeight);
                this.panels[1].setText("OK", 0 - this.panels[1].width, this.screenHeight - (22 + (this.panels[1].padY << 1)) - 5, 0);
                this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
                this.panels[0].setBounds(10, 10, this.screenWidth - 20, this.panels[1].y - 10);
                this.focusIndex = 0;
                Effect focus = this.panels[1];
                boolean flag = true;
                Effect effect = focus;
                focus.selected = flag;
                break;
            case 4:
                this.showTextPanel(this.guideText);
                break;
            case 5:
                this.showTextPanel(this.creditText);
                break;
            case 6:
                this.showMenu(this.menuItems);
                break;
            case 7:
                if (this.panels != null) {
                    this.panels = null;
                    System.gc();
                }

                if (this.inventory != null) {
                    this.inventory = null;
                    System.gc();
                }

                this.panels = new Effect[1];
                this.panels[0] = new Effect(this.panelImages[2], font, 1, 22, this.screenWidth, this.screenHeight);
                int top = this.screenHeight;
                if (this.compact) {
                    top = 0;
                }

                this.panels[0].setText("", 0, top, -1);
                int y = this.screenHeight - ((this.panels[0].lineHeight << 1) + (this.panels[0].padY << 1));
                if (this.compact) {
                    y = this.panels[0].y;
                }

                int height = (this.panels[0].lineHeight << 1) + (this.panels[0].padY << 1);
                this.panels[0].setBounds(0, y, this.screenWidth, height);
                this.inventory = new Inventory(this.dialogText, font, 0 + this.panels[0].padX, this.panels[0].boundsY + this.panels[0].padY, this.panels[0].boundsWidth - (this.panels[0].padX << 1), this.panels[0].boundsHeight - (this.panels[0].padY << 1), 22);
                break;
            case 8:
                this.startAutoTicks(13, 3);
                System.gc();
                break;
            case 10:
                if (this.panels != null) {
                    this.panels = null;
                    System.gc();
                }
                break;
            case 16:
                this.itemCursor = 0;
                this.itemScrollTop = 0;
                this.equipCursor = 0;
                this.equipScrollTop = 0;
                this.shopTab = 0;
                int codeIndex = 0;
                switch (this.shopTab) {
                    case 0:
                        this.activeTab = 6;
                        codeIndex = this.equipCursor;
                        this.labels = this.buildNameList(this.shopItems);
                        break;
                    case 1:
                        this.activeTab = 2;
                        codeIndex = this.itemCursor;
                        this.labels = this.buildNameList(this.bagItems);
                }

                this.buildTooltip(this.activeTab, codeIndex);
                this.setCaptions("", "Quay l\u1ea1i");
                break;
            case 19:
                this.activeTab = 0;
                this.itemCursor = 0;
                this.itemScrollTop = 0;
                this.skillCursor = 0;
                this.skillScrollTop = 0;
                this.weaponCursor = 0;
                this.weaponScrollTop = 0;
                this.recipeCursor = 0;
                this.recipeScrollTop = 0;
                this.systemCursor = 0;
                this.systemScrollTop = 0;
                this.refreshList();
                this.showHint(this.tutorialStep);
                this.setCaptions("", "Quay l\u1ea1i");
                break;
            case 22:
                this.autoHpPercentEdit = this.autoHpPercent;
                this.autoMpPercentEdit = this.autoMpPercent;
                this.autoPotionRow = 0;
                if (this.panels != null) {
                    this.panels = null;
                    System.gc();
                }

                this.panels = new Effect[2];
                this.panels[0] = new Effect(this.panelImages[3], font, 1, 22, this.screenWidth, this.screenHeight);
                this.panels[0].setText("", this.screenWidth >> 1, this.screenHeight - this.panels[0].height >> 1, 0);
                this.panels[1] = new Effect(this.panelImages[1], font, font.stringWidth("OK") + 4, 22, this.screenWidth, this.screenHeight);
                this.panels[1].setText("OK", 0 - this.panels[1].width, this.screenHeight - (22 + (this.panels[1].padY << 1)) - 5, 0);
                this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
                this.panels[0].setBounds(10, 10, this.screenWidth - 20, this.panels[1].y - 10);
                this.focusIndex = 0;
                Effect focus2 = this.panels[1];
                boolean flag2 = true;
                Effect effect2 = focus2;
                focus2.selected = flag2;
                break;
            case 24:
                if (this.panels != null) {
                    this.panels = null;
                    System.gc();
                }

                if (this.phase == 2) {
                    this.score = loadBestScore();
                }

                String score = "Th\u00e0nh t\u1ef1u hi\u1ec7n t\u1ea1i:" + this.score;
                this.panels = new Effect[3];
                this.panels[0] = new Effect(this.panelImages[3], font, 1, 22, this.screenWidth, this.screenHeight);
                this.panels[0].setText(score + this.helpText, this.screenWidth >> 1, this.screenHeight >> 1, 0);
                this.panels[1] = new Effect(this.panelImages[1], font, font.stringWidth("T\u1ea3i l\u00ean") + 4, 22, this.screenWidth, this.screenHeight);
                this.panels[2] = new Effect(this.panelImages[1], font, font.stringWidth("Quay l\u1ea1i") + 4, 22, this.screenWidth, this.screenHeight);
                this.panels[2].setText("Quay l\u1ea1i", this.screenWidth + this.panels[2].width, this.screenHeight - (22 + (this.panels[2].padY << 1)) - 5, 0);
                this.panels[2].setBounds(this.screenWidth - this.panels[2].width >> 1, this.panels[2].y, this.panels[2].width, this.panels[2].height);
                this.panels[1].setText("T\u1ea3i l\u00ean", 0 - this.panels[1].width, this.screenHeight - (22 + (this.panels[1].padY << 1)) - 10 - this.panels[2].boundsHeight, 0);
                this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
                this.panels[0].setBounds(10, 10, this.screenWidth - 20, this.panels[1].y - 10);
                this.focusIndex = 0;
                Effect focus3 = this.panels[1];
                boolean flag3 = true;
                Effect effect3 = focus3;
                focus3.selected = flag3;
        }

        this.clearKeyStates();
        this.screenMode = newState;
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

    private void openDialogScreen(String dialogPath, int level, boolean atTop) {
        this.dialogText = dialogPath;
        this.compact = atTop;
        if (this.dialogEndAction != null) {
            this.dialogEndAction = null;
            System.gc();
        }

        this.dialogEndAction = new LoadScreen(this, 0);
        this.changeState(0, 7);
    }

    private void showMenu(String[] items) {
        if (this.panels != null) {
            this.panels = null;
            System.gc();
        }

        this.panels = new Effect[items.length];
        int widest = 0;

        int wi;
        for (wi = 0; wi < items.length; ++wi) {
            int w;
            if ((w = font.stringWidth(items[wi])) > widest) {
                widest = w;
            }
        }

        if (widest + 20 < this.screenWidth) {
            widest += 20;
        }

        // Odd entries slide in from the right, even ones from the left.
        for (wi = 0; wi < this.panels.length; ++wi) {
            this.panels[wi] = new Effect(this.panelImages[1], font, widest + 4, 22, this.screenWidth, this.screenHeight);
            int x = 0 - this.panels[wi].width;
            if (wi % 2 != 0) {
                x = this.screenWidth + this.panels[wi].width;
            }

            this.panels[wi].setText(items[wi], x, 40 + wi * (this.panels[wi].height + 4), 0);
            this.panels[wi].setBounds(this.screenWidth - this.panels[wi].width >> 1, this.panels[wi].y, this.panels[wi].width, this.panels[wi].height);
        }

        this.focusIndex = 0;
        Effect focus = this.panels[0];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private void showTextPanel(String text) {
        if (this.panels != null) {
            this.panels = null;
            System.gc();
        }

        this.panels = new Effect[2];
        this.panels[0] = new Effect(this.panelImages[3], font, 1, 22, this.screenWidth, this.screenHeight);
        this.panels[0].setText(text, this.screenWidth >> 1, this.screenHeight >> 1, -1);
        this.panels[1] = new Effect(this.panelImages[1], font, font.stringWidth("Quay l\u1ea1i") + 4, 22, this.screenWidth, this.screenHeight);
        this.panels[1].setText("Quay l\u1ea1i", 0 - this.panels[1].width, this.screenHeight - (22 + (this.panels[1].padY << 1)) - 5, 0);
        this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
        this.panels[0].setBounds(10, 10, this.screenWidth - 20, this.panels[1].y - 10);
        this.focusIndex = 0;
        Effect focus = this.panels[1];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private void showDialog(String text, String okLabel, String cancelLabel) {
        if (this.panels != null) {
            this.panels = null;
            System.gc();
        }

        this.panels = new Effect[3];
        this.panels[0] = new Effect(this.panelImages[3], font, 1, 22, this.screenWidth, this.screenHeight);
        this.panels[0].setText(text, this.screenWidth >> 1, this.screenHeight - this.panels[0].height >> 1, 0);
        this.panels[0].setBounds(10, this.screenHeight - this.panels[0].height >> 1, this.screenWidth - 20, this.panels[0].height);
        this.panels[1] = new Effect(this.panelImages[1], font, font.stringWidth(okLabel) + 4, 22, this.screenWidth, this.screenHeight);
        this.panels[1].setText(okLabel, 0 - this.panels[1].width, this.panels[0].boundsY + this.panels[0].boundsHeight + 5, 0);
        this.panels[1].setBounds(this.screenWidth - this.panels[1].width >> 1, this.panels[1].y, this.panels[1].width, this.panels[1].height);
        this.panels[2] = new Effect(this.panelImages[1], font, font.stringWidth(cancelLabel) + 4, 22, this.screenWidth, this.screenHeight);
        this.panels[2].setText(cancelLabel, this.screenWidth + this.panels[2].width, this.panels[1].boundsY + this.panels[1].boundsHeight + 2, 0);
        this.panels[2].setBounds(this.screenWidth - this.panels[2].width >> 1, this.panels[2].y, this.panels[2].width, this.panels[2].height);
        this.focusIndex = 0;
        Effect focus = this.panels[1];
        boolean flag = true;
        Effect effect = focus;
        focus.selected = flag;
    }

    private boolean loadIntroStep() {
        switch(this.loadProgress - 50) {
            case 1:
                if (this.backImage == null) {
                    this.backImage = GraphicsUtil.loadImage("/mapBack/back8.png");
                }

                this.introStep = 0;
                this.introBackX = 0;
                this.introCaptionY = this.screenHeight - 22 >> 1;
                this.introScrollSpeed = 3;
                this.introBackAlpha = 5;
                this.introCaption = "";
                this.introCaptionColor = 0;
                this.introFadeStep = 1114111;
                this.introTimer = 0;
                this.hammerSprites = new Actor2[3];

                for(int i = 0; i < this.hammerSprites.length; ++i) {
                    this.hammerSprites[i] = new Actor2("/effect/hammer.sprite", "/effect/hammer.png");
                }

                this.hammerX = -20;
                break;
            case 2:
                return true;
        }

        return false;
    }

    private boolean loadMenuStep() {
        switch(this.loadProgress - 50) {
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

                this.transitionImage = GraphicsUtil.loadImage("/transition.png");
                break;
            case 3:
                this.footerImage = GraphicsUtil.loadImage("/menuBar.png");
                this.menuItemImage = GraphicsUtil.loadImage("/menuItem.png");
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
                this.swordTick = 0;
                this.swordFrames = new Image[3];

                for(int i = 0; i < this.swordFrames.length; ++i) {
                    this.swordFrames[i] = GraphicsUtil.loadImage("/sword_" + i + ".png");
                }
                break;
            case 12:
                return true;
        }

        return false;
    }

    // Runs the loading step selected by loadProgress; returns true at the steps that end loading.
    private boolean loadStageStep() {
        switch (loadProgress - 50) {
            case 1:
                if (continueGame) {
                    stageIndex = loadSavedStage();
                }
                if (stageIndex == 0 || stageIndex == 1) {
                    // The first two stages open with an intro picture and scrolling story text
                    String text = null;
                    switch (stageIndex) {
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
                            introText = GraphicsUtil.wrapText(text, UiConfig.font, screenWidth - 32);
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
                            introText = GraphicsUtil.wrapText(text, UiConfig.font, screenWidth - 32);
                            break;
                    }
                    if (introBackground != null) {
                        introImageHeight = introBackground.getHeight();
                    }
                    if (introText != null && introText.length > 0) {
                        introTextY = screenHeight + 2;
                        introHeight = (introText.length * 22);
                    }
                    introRevealHeight = 0;
                    setCaptions("", "Bỏ qua");
                    phase = 3;
                    return true;
                }
                kills = 0;
                hodeState = 0;
                int iconCount = 0;
                for (int i = 0; i < GameData.ITEM_TABLE.length; i++) {
                    if (iconCount < GameData.ITEM_TABLE[i][5] + 1) {
                        iconCount = GameData.ITEM_TABLE[i][5] + 1;
                    }
                }
                itemIcons = new Image[iconCount];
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
                if (stageIndex >= 3) {
                    if (!hudVisible) {
                        hudVisible = true;
                    }
                    skillLevel = 2;
                } else {
                    hudVisible = false;
                    skillLevel = 0;
                }
                if (stageIndex == 2) {
                    hodeState = 1;
                } else {
                    hodeState = 0;
                }
                if (stageIndex <= 2) {
                    awaitedKey = 0;
                } else {
                    awaitedKey = 2;
                }
                if (stageIndex == 2) {
                    doorShown = false;
                } else {
                    doorShown = true;
                }

                if (stageIndex >= 3) {
                    if (minimapImage == null) {
                        minimapImage = GraphicsUtil.loadImage("/ui/minimap.png");
                    }
                    if (minimapTitleImage == null) {
                        int mapTitle = this.stageIndex - 3;
                        minimapTitleImage = GraphicsUtil.loadImage("/ui/mini_title_" + mapTitle + ".png");
                    }
                }
                if (stageIndex == 2) {
                    tutorialStep = 1;
                } else {
                    tutorialStep = 0;
                }
                if (continueGame && stageIndex == 2) {
                    hudVisible = true;
                    skillLevel = 2;
                    hodeState = 0;
                    awaitedKey = 2;
                    doorShown = true;
                    tutorialStep = 0;
                }
                if (stageIndex == 2) {
                    hudVisible = true;
                    skillLevel = 2;
                    hodeState = 0;
                    awaitedKey = 2;
                }
                digitImages = new Image[4][];

                for (int i = 0; i < digitImages.length; i++) {
                    if (i >= 3) {
                        digitImages[i] = new Image[15];
                    }
                    if (digitImages[i] != null) {
                        for (int j = 0; j < digitImages[i].length; j++) {
                            digitImages[i][j] = GraphicsUtil.loadImage("/number/" + i + "/" + j + ".png");
                        }
                    }
                }
                effectImage = GraphicsUtil.loadImage("/hit.png");
                comboCounter = new Quest(120, screenWidth, 2000);
                comboCounter.numberImages = digitImages[0];
                comboCounter.icon = effectImage;
                skillBarImage = GraphicsUtil.loadImage("/bottomui.png");
                if (alphaImage == null) {
                    alphaImage = GraphicsUtil.loadImage("/alpha.png");
                }
                if (radiationImage == null) {
                    radiationImage = GraphicsUtil.loadImage("/effect/radiation.png");
                }
                if (skillBackImage == null) {
                    skillBackImage = GraphicsUtil.loadImage("/effect/skillBack.png");
                }
                break;
            case 5:

                if (stageIndex == 0 || stageIndex == 1) {
                    farBackImage = GraphicsUtil.loadImage("/mapBack/back7.png");
                }
                if (barImages == null) {
                    barImages = new Image[4];
                    barImages[0] = GraphicsUtil.loadImage("/hpBase.png");
                    barImages[1] = GraphicsUtil.loadImage("/hp.png");
                    barImages[2] = GraphicsUtil.loadImage("/mp.png");
                    barImages[3] = GraphicsUtil.loadImage("/exp.png");
                }
                popupTexts = new EffectManager();
                if (groundLoot == null) {
                    groundLoot = new Dialog();
                }
                if (stageIndex == 1) {
                    bannerImage = GraphicsUtil.loadImage("/girl.png");
                    bannerFrames = new Image[4];
                    for (int i = 0; i < bannerFrames.length; i++) {
                        bannerFrames[i] = GraphicsUtil.loadImage("/poem/poem_" + i + ".png");
                    }
                }
                if (tabImage == null) {
                    tabImage = GraphicsUtil.loadImage("/ui/title.png");
                }
                if (attribBarImage == null) {
                    attribBarImage = GraphicsUtil.loadImage("/ui/attribBar.png");
                }
                if (listBarImage == null) {
                    listBarImage = GraphicsUtil.loadImage("/ui/listBar.png");
                }
                if (tabIconImage == null) {
                    tabIconImage = GraphicsUtil.loadImage("/ui/titleItem.png");
                }
                if (pointerImage == null) {
                    pointerImage = GraphicsUtil.loadImage("/ui/pointer.png");
                }
                if (scrollArrowImage == null) {
                    scrollArrowImage = GraphicsUtil.loadImage("/ui/pointer2.png");
                }
                if (shopTabIconImage == null) {
                    shopTabIconImage = GraphicsUtil.loadImage("/ui/shopTitleItem.png");
                }
                break;
            case 7:
                map = new TileMap(screenWidth, screenHeight, 16);
                int mapA = Updatable.stageData[chapter][stageIndex][0];
                int mapB = Updatable.stageData[chapter][stageIndex][1];
                if (mapA == 2 && mapB == 0) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 6;
                } else if (mapA == 3 && mapB == 3) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 7;
                } else if (mapA == 4 && mapB == 3) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 8;
                } else if (mapA == 2) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 1;
                } else if (mapA == 3) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 4;
                } else if (mapA == 4) {
                    Updatable.stageData[chapter][stageIndex][0] = 1;
                    Updatable.stageData[chapter][stageIndex][1] = 5;
                }
                Updatable.stageData[chapter][stageIndex][8] = 1;
                Updatable.stageData[chapter][stageIndex][7] = 0;
                Updatable.stageData[chapter][stageIndex][5] = 0;
                mapA = Updatable.stageData[chapter][stageIndex][0];
                mapB = Updatable.stageData[chapter][stageIndex][1];
                String mapPath = "/map/Map" + mapA + "_" + mapB + ".map";
                Image image = GraphicsUtil.loadImage("/map/Map" + Updatable.stageData[chapter][stageIndex][0] + "_"
                        + 0 + ".png");
                if (image == null) {
                    image = GraphicsUtil.loadImage("/map/Map" + Updatable.stageData[chapter][stageIndex][0]
                            + "_0.png");
                }

                map.load(mapPath, image, false);
                int flightEffectId = Updatable.stageData[chapter][stageIndex][5];
                if (flightEffectId != -1) {
                    String spritePath = "/effect/flight_" + flightEffectId;
                    Actor2 sprite = new Actor2(spritePath + ".sprite", spritePath + ".png");
                    boolean loop = false;
                    if (flightEffectId == 2) {
                        loop = true;
                    }
                    flightEffect = new TextBox(sprite, 20, loop);
                    flightEffect.setOffset(map.offsetX, map.offsetY);
                    flightEffect.setArea(map.offsetX, map.offsetY, screenWidth, screenHeight);
                }
                mapLoaded = true;
                if (stageIndex == 0 || stageIndex == 1) {
                    stageCloudImage = GraphicsUtil.loadImage("/cloud/cloud.png");
                }
                int scriptId = Updatable.stageData[chapter][stageIndex][6];
                if (scriptId >= 0) {
                    parseScript(loadScript(scriptId));
                    if (continueGame) {
                        eventIndex = savedEventIndex;
                        hodeState = savedHodeState;
                        pauseTimer = savedPauseTimer;
                        commandPhase = savedCommandPhase;
                        // saved only while the keys were free (the panel opens only then)
                        awaitedKey = 0;
                        keyDone = true;
                        // not saved: the bag, weapon and shop lists show from ui level 2 on, as set above
                        uiLevel = skillLevel;
                    }
                }
                break;
            case 15:
                int[][] objects = map.getObjects();
                Vector attachmentRows = new Vector();
                for (int i = 0; i < objects.length; i++) {
                    if (objects[i][0] == 0 || objects[i][0] == 1) {
                        attachmentRows.addElement(objects[i]);
                    }
                }
                attachments = new Attachment[attachmentRows.size()];
                for (int i = 0; i < attachments.length; i++) {
                    int[] attachmentRow = (int[]) attachmentRows.elementAt(i);
                    if (stageIndex == 2 && attachmentRow[0] == 1) {
                        attachmentRow[0] = 2;
                    }
                    attachments[i] = new Attachment(attachmentRow[0], attachmentRow[1] * map.tileSize + (map.tileSize >> 1), attachmentRow[2]
                            * map.tileSize + map.tileSize);
                }
                if (bossSprite == null) {
                    bossSprite = new Actor2("/entity/boss.sprite", "/entity/boss.png");
                    bossSprite.setAction(0, true);
                    bossSprite.setLooping(true);
                }
                break;
            case 18:
                int[][] mapObjects = map.getObjects();
                Vector actorRows = new Vector();
                for (int i = 0; i < mapObjects.length; i++) {
                    if (mapObjects[i][0] == 0 || mapObjects[i][0] == 1) {
                        continue;
                    }
                    actorRows.addElement(mapObjects[i]);
                }
                actors = new Actor[actorRows.size()];
                for (int i = 0; i < actors.length; i++) {
                    actors[i] = null;
                    int[] actorRow = (int[]) actorRows.elementAt(i);
                    int type = actorRow[0];
                    int col = actorRow[1];
                    int row = actorRow[2];
                    if (type == 2) {
                        activeIndex = i;
                        actors[i] = new Player(0);
                        if (actors[i] instanceof Player) {
                            actors[i].hero = true;
                        }
                        actors[i].setSkillLevels(skillLevels);
                        actors[i].setLevelExp(savedLevelExp);
                        actors[i].setCooldowns(savedCooldowns);
                        if (autoAttack) {
                            setCrazy(autoAttack);
                        }
                        if (stageIndex == 0) {
                            actors[i].setLevel(15);
                            setLeftTriggers(false);
                            setRightTriggers(false);
                        } else if (stageIndex == 1) {
                            actors[i].setStance(1);
                            setLeftTriggers(false);
                            setRightTriggers(false);
                        } else if (stageIndex == 2 && !continueGame) {
                            actors[i].setStance(1);
                        }
                    } else {
                        if (type != 3) {
                            if (type == 4) {
                                int typeId = pickActorType(stageIndex, 1);
                                if (continueGame && savedActors != null) {
                                    if ((i < savedActors.length) && savedActors[i].slot == i) {
                                        typeId = savedActors[i].typeId;
                                    }
                                }
                                actors[i] = new Warrior(typeId);
                            } else {
                                if (type == 5) {
                                    int typeId = pickActorType(stageIndex, 2);
                                    if (continueGame && savedActors != null) {
                                        if ((i < savedActors.length) && savedActors[i].slot == i) {
                                            typeId = savedActors[i].typeId;
                                        }
                                    }
                                    actors[i] = new Knight(typeId);
                                } else {
                                    if (type == 6) {
                                        int typeId = pickActorType(stageIndex, 3);
                                        if (continueGame && savedActors != null) {
                                            if ((i < savedActors.length) && savedActors[i].slot == i) {
                                                typeId = savedActors[i].typeId;
                                            }
                                        }
                                        actors[i] = new StaticActor(typeId);
                                    } else {
                                        if (type == 7) {
                                            int typeId = pickActorType(stageIndex, 4);
                                            if (continueGame && savedActors != null) {
                                                if ((i < savedActors.length) && savedActors[i].slot == i) {
                                                    typeId = savedActors[i].typeId;
                                                }
                                            }
                                            actors[i] = new Npc(typeId);
                                        } else if (type == 8) {
                                            int typeId = pickActorType(stageIndex, 5);
                                            if (continueGame && savedActors != null) {
                                                if ((i < savedActors.length) && savedActors[i].slot == i) {
                                                    typeId = savedActors[i].typeId;
                                                }
                                            }
                                            actors[i] = new Monster2(typeId);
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
                            actors[i].x <<= 1;
                            actors[i].y <<= 1;
                        }
                        if (chapter != 0) {
                            actors[i].refreshStats();
                        }
                        actors[i].slot = i;
                        int px = col * map.tileSize + (map.tileSize >> 1);
                        int py = row * map.tileSize + map.tileSize;
                        actors[i].x = px;
                        actors[i].y = py;
                        actors[i].setPosition(px, py);
                        int homeCol = map.tileX(col, row);
                        int homeRow = map.tileY(col, row);
                        if (continueGame && savedActors != null) {
                            if ((i < savedActors.length) && savedActors[i].slot == i) {
                                actors[i].setPosition(savedActors[i].x, savedActors[i].y);
                            }
                        }
                        if (actors[i].kind == 10 && actors[i] instanceof StaticActor) {
                            homeCol = 1;
                            homeRow = map.rowCount - 2;
                        }
                        int range = ACTION_DEFS[actors[i].typeId][3];
                        actors[i].homeX = homeCol * map.tileSize + (map.tileSize >> 1);
                        actors[i].homeY = homeRow * map.tileSize + (map.tileSize >> 1);
                        actors[i].homeRange = range;
                        actors[i].initX = actors[i].x;
                        actors[i].initY = actors[i].y;
                        if (actors[i] instanceof Player) {
                            actors[i].setBaseDamage(baseDamage);
                            actors[i].bonusHp += bonusHp;
                            actors[i].bonusMp += bonusMp;
                            actors[i].bonusAttack += bonusAtk;
                            actors[i].bonusDefense += bonusDef;
                            actors[i].setBaseDamage(actors[i].baseDamage);
                            actors[i].setEquipLevels(equipSlots);
                            if (atk != -1) {
                                actors[i].setAtk(atk);
                            } else {
                                actors[i].setAtk(actors[i].attack);
                            }
                            if (def != -1) {
                                actors[i].setDef(def);
                            } else {
                                actors[i].setDef(actors[i].defense);
                            }
                            actors[i].setBaseDefense(baseDefense);
                        } else {
                            if (actors[i].typeId == 10) {
                                actors[i].setSkillLevels(skillLevels);
                            }
                            int r = 0;
                            int damage = baseDamage + (stageIndex - 3 << 1);
                            if (damage > (stageIndex - 3) * 5) {
                                damage = (stageIndex - 3) * 5;
                            }
                            if (continueGame && savedActors != null) {
                                if ((i < savedActors.length) && savedActors[i].slot == i) {
                                    damage = savedActors[i].damage;
                                }
                            }
                            actors[i].setBaseDamage(damage);
                            int rank = 0;
                            if (type == 3) {
                                rank = 10;
                            } else if (GraphicsUtil.random(0, 10000) < 0) {
                                rank = GraphicsUtil.random(1, 3);
                            }
                            if (stageIndex == 4 || stageIndex == 8 || stageIndex == 12 || stageIndex == 16 || stageIndex == 20) {
                                rank = 10;
                            }
                            actors[i].setRank(rank);
                            actors[i].setAtk(actors[i].attack);
                            actors[i].setDef(actors[i].defense);
                            if (continueGame && savedActors != null) {
                                if ((i < savedActors.length) && savedActors[i].slot == i) {
                                    actors[i].setRank(savedActors[i].rank);
                                    actors[i].setAtk(savedActors[i].atk);
                                    actors[i].setDef(savedActors[i].def);
                                    actors[i].spawnDelay = savedActors[i].spawnDelay;
                                    actors[i].spawnGroup = savedActors[i].spawnGroup;
                                }
                            }
                        }
                        if (continueGame && savedActors != null) {
                            if ((i < savedActors.length) && savedActors[i].slot == i) {
                                actors[i].setHp(savedActors[i].hp);
                                actors[i].setLevel(savedActors[i].level);
                                if (actors[i] instanceof Player) {
                                    actors[i].setMp(savedMp);
                                }
                            }
                        }
                    }
                }
                int npcCount = 0;
                if (stageIndex >= 0 && stageIndex < npcSpawns.length) {
                    npcCount = npcSpawns[stageIndex].length;
                }
                if (npcCount > 0) {
                    npcs2 = new Actor[npcCount];
                    for (int i = 0; i < npcCount; i++) {
                        int npcType = npcSpawns[stageIndex][i][0];
                        int npcPx = npcSpawns[stageIndex][i][1] * map.tileSize + (map.tileSize >> 1);
                        int npcPy = npcSpawns[stageIndex][i][2] * map.tileSize + map.tileSize;
                        npcs2[i] = new SimpleActor();
                        npcs2[i].setTypeId(npcType);
                        npcs2[i].setPosition(npcPx, npcPy);
                        if (stageIndex == 4) {
                            npcs2[i].visible = false;
                        }
                        if (continueGame && savedNpcs != null) {
                            if ((i < savedNpcs.length) && savedNpcs[i].typeId == npcs2[i].typeId) {
                                npcs2[i].setPosition(savedNpcs[i].x, savedNpcs[i].y);
                                npcs2[i].setHp(savedNpcs[i].hp);
                                npcs2[i].setLevel(savedNpcs[i].level);
                                npcs2[i].visible = savedNpcs[i].visible;
                            }
                        }
                    }
                }
                setCameraFocus("c", activeIndex, 0, 0);
                updateCamera();
                killTarget = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i] instanceof Monster2) {
                        killTarget++;
                    }
                }
                activeIndex = 0;
                setCameraFocus("c", activeIndex, 0, 0);
                actorOrder = new int[actors.length];
                // also after leaving stage 2 for the menu, which skips the reset on leaving
                visibleRefreshCount = 0;
                refreshVisible();
                jumpReady = true;
                break;
            case 25:
                String path = ("/skill/skill_");
                imageSkills = new Image[skillTable.length];
                for (int i = 0; i < imageSkills.length; i++) {
                    imageSkills[i] = GraphicsUtil.loadImage(path + i + ".png");
                }
                if (skillCoverImage == null) {
                    skillCoverImage = GraphicsUtil.loadImage(path + "cover.png");
                }
                if (iconImages == null) {
                    iconImages = new Image[ActionTable.statusIcons.length];
                    for (int i = 0; i < iconImages.length; i++) {
                        int iid = ActionTable.statusIcons[i][0];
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
                    kills = savedKills;
                    killTarget = savedKillTarget;
                }
                return true;
        }
        return false;
    }

	private int pickActorType(int stage, int actorClass) {
		int group;
		if((group = Updatable.stageData[this.chapter][stage][10]) >= 0 && group < Updatable.ACTION_PARAM_GROUPS.length) {
			Vector candidates = new Vector();
			int length = Updatable.ACTION_PARAM_GROUPS[group].length;
			for(int index = 0; index < length; ++index) {
				int action = Updatable.ACTION_PARAM_GROUPS[group][index];
				if(actorClass == ActionTable.ACTION_DEFS[action][0]) {
					candidates.addElement(new int[]{action});
				}
			}
			int result;
			if(candidates.size() == 0) {
				for(int action = 0; action < ActionTable.ACTION_DEFS.length; ++action) {
					if(ActionTable.ACTION_DEFS[action][0] == actorClass) {
						return action;
					}
				}

				result = 5;
			} else if(candidates.size() == 1) {
				int[] entry;
				result = (entry = (int[])candidates.elementAt(0))[0];
			} else {
				int[] entry;
				result = (entry = (int[])candidates.elementAt(GraphicsUtil.random(0, candidates.size() - 1)))[0];
			}
			return result;
		}

		return 5;
	}

	protected final void keyPressed(int keycode) {
		// 隠しコマンドの入力順を追跡する
		if(!this.flagFirstRun && this.cheatArmed && this.cheatStep < 6) {
			switch(this.cheatStep) {
			case 0:
				if(keycode != -3 && keycode != -4 && keycode != KEY_NUM4 && keycode != KEY_NUM6) {
					break;
				}

				++this.cheatStep;
				break;
			case 1:
				if(keycode != -5 && keycode != KEY_NUM5) {
					break;
				}

				++this.cheatStep;
				break;
			case 2:
				if(keycode != -1 && keycode != KEY_NUM1 && keycode != KEY_NUM2 && keycode != KEY_NUM3) {
					break;
				}

				++this.cheatStep;
				break;
			case 3:
				if(keycode != -2 && keycode != KEY_NUM8) {
					break;
				}

				++this.cheatStep;
				break;
			case 4:
				if(keycode == KEY_NUM0) {
					++this.cheatStep;
				}
				break;
			case 5:
				if(keycode == KEY_NUM7 || keycode == KEY_NUM9) {
					++this.cheatStep;
				}
				break;
			default:
				break;
			}
		}

		switch(keycode) {
		case -7:
			this.rightSoftHeld = true;
			return;
		case -6:
			this.leftSoftHeld = true;
			return;
		case -5:
			this.fireHeld = true;
			return;
		case -4:
			this.rightHeld = true;
			return;
		case -3:
			this.leftHeld = true;
			return;
		case -2:
			this.downHeld = true;
			return;
		case -1:
			this.upHeld = true;
			return;
		case KEY_POUND:
			this.hashHeld = true;
			return;
		case KEY_STAR:
			this.starHeld = true;
			return;
		case KEY_NUM0:
			this.key0Held = true;
			return;
		case KEY_NUM1:
			this.key1Held = true;
			return;
		case KEY_NUM2:
			this.key2Held = true;
			return;
		case KEY_NUM3:
			this.key3Held = true;
			return;
		case KEY_NUM4:
			this.key4Held = true;
			return;
		case KEY_NUM5:
			this.key5Held = true;
			return;
		case KEY_NUM6:
			this.key6Held = true;
			return;
		case KEY_NUM7:
			this.key7Held = true;
			return;
		case KEY_NUM8:
			this.key8Held = true;
			return;
		case KEY_NUM9:
			this.key9Held = true;
			break;
		default:
			break;
		}
	}

	protected final void keyReleased(int keycode) {
		switch(keycode) {
		case -7:
			this.rightSoftHeld = false;
			return;
		case -6:
			this.leftSoftHeld = false;
			return;
		case -5:
			this.fireHeld = false;
			return;
		case -4:
			this.rightHeld = false;
			this.rightReleased = true;
			return;
		case -3:
			this.leftHeld = false;
			this.leftReleased = true;
			return;
		case -2:
			this.downHeld = false;
			return;
		case -1:
			this.upHeld = false;
			return;
		case KEY_POUND:
			this.hashHeld = false;
			return;
		case KEY_STAR:
			this.starHeld = false;
			return;
		case KEY_NUM0:
			this.key0Held = false;
			return;
		case KEY_NUM1:
			this.key1Held = false;
			this.key1Released = true;
			return;
		case KEY_NUM2:
			this.key2Held = false;
			return;
		case KEY_NUM3:
			this.key3Held = false;
			this.key3Released = true;
			return;
		case KEY_NUM4:
			this.key4Held = false;
			this.key4Released = true;
			return;
		case KEY_NUM5:
			this.key5Held = false;
			return;
		case KEY_NUM6:
			this.key6Held = false;
			this.key6Released = true;
			return;
		case KEY_NUM7:
			this.key7Held = false;
			return;
		case KEY_NUM8:
			this.key8Held = false;
			return;
		case KEY_NUM9:
			this.key9Held = false;
			break;
		default:
			break;
		}
	}

	private void clearKeyStates() {
		key6Released = false;
		key4Released = false;
		key3Released = false;
		key1Released = false;
		rightReleased = false;
		leftReleased = false;
		key9Held = false;
		key8Held = false;
		key7Held = false;
		key6Held = false;
		key5Held = false;
		key4Held = false;
		key3Held = false;
		key2Held = false;
		key1Held = false;
		key0Held = false;
		hashHeld = false;
		starHeld = false;
		rightSoftHeld = false;
		leftSoftHeld = false;
		fireHeld = false;
		rightHeld = false;
		leftHeld = false;
		downHeld = false;
		upHeld = false;
	}

	public final void setCaptions(String leftSoftLabel, String rightSoftLabel) {
		try {
			getGameAction(-2);
			getGameAction(2);
		} catch(Exception e) {
		}

		this.leftSoftLabel = leftSoftLabel;
		this.rightSoftLabel = rightSoftLabel;
	}

	public final void pointerPressed(int x, int y) {
		this.pointerEvent = 1;
	}

	public final void pointerReleased(int x, int y) {
		this.pointerEvent = 2;
	}

	public final void pointerDragged(int x, int y) {
	}

	static void openMenu(GameCanvas canvas, String[] lines, int type, int nextState) {
		canvas.showMessage(lines, type, nextState);
	}

	static void refreshView(GameCanvas canvas) {
		canvas.refreshList();
	}

	static void showHint(GameCanvas canvas, int hint) {
		canvas.showHint(hint);
	}

	static void consumeRequiredItems(GameCanvas canvas, int recipe) {
		if(recipe >= 0 && recipe < GameData.recipes.length) {
			int[][] required;
			int length = (required = GameData.recipes[recipe]).length;
			for(int index = 0; index < length; ++index) {
				int itemId = required[index][0];
				int amount = required[index][1];
				for(int slot = 0; slot < canvas.bagItems.length; ++slot) {
					if(itemId == canvas.bagItems[slot][0]) {
						canvas.removeItemAt(canvas.bagItems, slot, amount);
					}
				}
			}
			return;
		}
	}

	static void addOneItem(GameCanvas canvas, int itemId) {
		canvas.addSlot(canvas.bagItems, itemId, 1, 0);
	}

	static void raiseWeaponLevel(GameCanvas canvas, int weapon) {
		if(weapon == 0) {
			canvas.primaryRefineLevel++;
			return;
		}
		if(weapon == 1) {
			canvas.secondaryRefineLevel++;
		}
	}

	static void triggerEvent(GameCanvas canvas, int book, int boughtCount) {
		applySkillBook(book, boughtCount);
	}

	static void addGold(GameCanvas canvas, int amount) {
		canvas.addGold(amount);
	}

	static void showSellDialog(GameCanvas canvas, int count, int price, String itemName) {
		Callback[] actions;
		(actions = new Callback[2])[0] = new SellConfirmAction(canvas, count);
		actions[1] = new SellCancelAction(canvas);
		if(canvas.dialog == null) {
			canvas.dialog = new Dialog2();
		}
		String[] lines = {new StringBuffer().append("B\u00e1n").append(count).append("C\u00e1i").append(itemName)
				.append("T\u1ed5ng gi\u00e1").append(count * price)
				.append("v\u00e0ng, c\u00f3 mu\u1ed1n b\u00e1n kh\u00f4ng?").toString(), "OK", "H\u1ee7y b\u1ecf"};
		canvas.dialog.show(2, 0, lines, actions, canvas, 0);
	}

	static void showQuantityDialog(GameCanvas canvas, int purpose, int quantity, int minNumber, int maxNumber, String label) {
		canvas.showQuantityDialog(purpose, 1, 1, maxNumber, label);
	}

	static int getGold(GameCanvas canvas) {
		return canvas.getGold();
	}

	static void showBuyDialog(GameCanvas canvas, int count, int price, String itemName) {
		Callback[] actions;
		(actions = new Callback[2])[0] = new BuyConfirmAction(canvas, count);
		actions[1] = new BuyCancelAction(canvas);
		if(canvas.dialog == null) {
			canvas.dialog = new Dialog2();
		}
		String[] lines = {new StringBuffer().append("B\u1ea1n c\u00f3 mu\u1ed1n tr\u1ea3 ti\u1ec1n cho dv n\u00e0y ko?")
				.append(price * count).append("Mua v\u00e0ng").append(count).append("C\u00e1i").append(itemName).toString(), "OK",
				"H\u1ee7y b\u1ecf"};
		canvas.dialog.show(2, 0, lines, actions, canvas, 0);
	}

	static int useSelectedItem(GameCanvas canvas) {
		int itemIndex = indexOf(canvas.bagItems[canvas.cursor][0]);
		if(GameData.ITEM_TABLE[itemIndex][2] == 0) {
			int effect = GameData.ITEM_TABLE[itemIndex][1];
			switch(GameData.ITEM_EFFECTS[effect][0]) {
			case 0:
				canvas.actors[canvas.activeIndex].setHp(canvas.actors[canvas.activeIndex].hp + GameData.ITEM_EFFECTS[effect][1]);
				break;
			case 1:
				canvas.actors[canvas.activeIndex].setMp(canvas.actors[canvas.activeIndex].mp + GameData.ITEM_EFFECTS[effect][1]);
				break;
			default:
				break;
			}
			canvas.removeItemAt(canvas.bagItems, canvas.cursor, 1);
			return 0;
		}
		return 1;
	}

	static String[] listNames(GameCanvas canvas, int[][] items) {
		return canvas.buildNameList(items);
	}

	static int sellItem(GameCanvas canvas, int slot, int count) {
		if(count > canvas.bagItems[slot][1]) {
			return 1;
		}
		int unitPrice = GameData.ITEM_TABLE[indexOf(canvas.bagItems[slot][0])][3] / 2;
		canvas.removeItemAt(canvas.bagItems, slot, count);
		canvas.addGold(count * unitPrice);
		canvas.refreshList();
		return 0;
	}

	static int buyItem(GameCanvas canvas, int slot, int count) {
		int unitPrice;
		if((unitPrice = GameData.ITEM_TABLE[indexOf(canvas.shopItems[slot][0])][3]) * count > canvas.getGold()) {
			return 2;
		}
		int added;
		if((added = canvas.addSlot(canvas.bagItems, canvas.shopItems[slot][0], count, 0)) == -1) {
			return 1;
		}
		canvas.removeItemAt(canvas.bagItems, 0, count * unitPrice);
		return 0;
	}

	static void restoreState(GameCanvas canvas) {
		canvas.resetState();
	}

}
