package com;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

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
    ChatBox buffer;
    private TextBox effects;
    GraphicsUtil utils;
    private int stageNumber;
    private Actor2[] sprites;
    private Monster[] monsters;
    private Inventory inventory;
    private Actor2[] npcs;
    private Quest floatTexts;
    private EffectManager effects2;
    private Effect[] effects3;
    private boolean dirty;
    private int charge = 0;
    private Battle battle;
    private Dialog2 dialog;
    private Dialog dialog2;
    private MessageBox inventory2;
    private Actor2 currentActor;
    private SmsConfirmScreen mainMenu;
    private boolean upHeld;
    private boolean downHeld;
    private boolean fireHeld;
    private boolean altHeld;
    private boolean fireHeld2;
    private boolean inMenu;
    private boolean backTriggered;
    private boolean isLoading;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean key1Held;
    private boolean key3Held;
    private boolean key7Held;
    private boolean key8Held;
    private boolean key9Held;
    private boolean key0Held;
    private boolean starHeld;
    private boolean poundHeld;
    private boolean softLeftHeld;
    private boolean softRightHeld;
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean firePressed;
    private int phase;
    private int battleTurn;
    private int battleRound;
    int cameraY2;
    private int frameTick;
    private static long lastTickTime;
    private String leftCaption;
    private String rightCaption;
    private int animTick;
    private Image hpIcon;
    private Image spriteImage;
    private Image titleImage;
    private Image logoImage;
    private Image cursorImage;
    private Image frameImage;
    private Image[] numberImages;
    private Image panelImage;
    private Image hpBarImage;
    private Image mpBarImage;
    private Image expBarImage;
    private Image headImage;
    private Image arrowImage;
    private Image back2Image;
    private Image imageBottomBar;
    private Image[] skillIcons;
    private Image itemImage;
    private Image shadowImage;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private Image[][] actorFrames;
    private Image bossImage;
    private Image[] effectFrames;
    private Image hitImage;
    private Image[] digitImages;
    private Image dialogImage;
    private Image[] portraitImages;
    Image[] tileImages;
    private Image mapImage;
    Image[] npcImages;
    private boolean loaded;
    private int titleY;
    private int menuY;
    private int scrollDelay = 0;
    private int lastSelect;
    private String[] mainMenuItems = {
        "Bắt đầu", "Tiếp tục", "Cài đặt", "Xem thành tích", "Trợ giúp", "Thông tin", "Thoát"
    };
    private int animFrame;

    private String guideText;
    private String creditText;
    String message;
    private int fontSize;
    private int pulseDirection;
    private int charIndex;
    private boolean continueGame;
    private boolean flagB;
    private int baseDelay = 30;
    private int count = baseDelay;
    private int cellHeight = 30;
    private int currentMaxDelay = cellHeight;
    private int counter = 0;
    private boolean flagC;

    private int index2;
    private int index3;
    private boolean flagD;
    private boolean flagE;
    private boolean battleStarted;
    private int pendingAction;
    private int flashTimer;
    private boolean exitRequested;
    private boolean attackPaused;
    private int chargeCount;

    private int chargeMax = 100;
    private int camY;
    private Actor2 activeLayer;
    private String dialogText2;
    private int cursorX2;
    private int chapterIndex2;
    private int achievementStage;
    private Vector messageList = new Vector();
    private boolean flagFirstRun;
    private int cheatStep;
    private boolean cheatArmed;
    private boolean flagK;
    private boolean flagBoss;

    private String dialogText;
    private boolean compact;

    private Callback screen;
    private int autoTickCount;
    private int autoTickDelay;
    private int autoTickElapsed;
    private int[] cellX;
    private int[] cellY;
    private boolean autoAttack;
    private int baseDamage;
    private int baseDefense;
    private int atk;
    private int def;
    private int[][] monsterPaths;
    private int bonusHp;
    private int bonusMp;
    private int bonusAtk;
    private int bonusDef;
    private int[][] cursorPos;
    private int chapterIndex;
    private String[] optionNames1 = {
        "Sử dụng", "Xem"
    };
    private String[] optionNames2 = {
        "Bán", "Xem"
    };
    private String[] optionNames3 = {
        "Mua", "Xem"
    };
    private int[][] cursorPos2;
    int[][] inventory3;
    private int[][] menuItems14;
    private int[][] menuItems14_1;
    int[][] altMapGrid;
    private int[][] menuItems15;

    private int lastKey;
    int cursor;
    private boolean cutscenePlaying;
    private boolean fightWon;
    private boolean flagQ;
    private int maxScore;
    private int killCount;
    private int killCount2;
    private int endIndex;
    private boolean battleReady;
    private boolean flagS;
    private int itemCount;
    Actor[] actors;
    private int[] actorOrder;
    private int actorCount;
    private Actor[] npcs2;
    private Attachment[] attachments;
    private int infoRow;
    int activeIndex;
    private String[] menuItems = new String[] {
        "Quay lại game",
        "Thông tin nhân vật",
        "DS nhiệm vụ",
        "Quay lại thành đường",
        "Hệ thống"
    };
    private String[] menuItems4 = {
        "Lưu tiến độ", "Cài đặt", "Quay lại menu"
    };
    private int focusIndex;
    private boolean  doorOpen = true;
    private int labelCount;
    private int[] order;
    private Vector logList;
    private String[][] contextMenus = new String[][]{
        {"Ko có tự thiên thư thượng", "K có Vô tự thiên thư hạ", "Nhân đôi EXP", "Nhân đôi tiền", "10万游戏币"},
        {"10万游戏币", "Mua Tinh Phách toái phiến", "Mua Viễn Cổ Tinh Phách"}
    };

    public static int counter2;
    public static int dropRate;
    private int hpMax;
    private int introTextHeight;
    private int hpCur;
    private int hintStep;
    private int atkBase;
    private int defBase;
    private int agi;
    private int loadingState;
    private byte side;
    private String loadingText;
    private String[] hintTexts = new String[]{
        "Nhấn phím  5 để kéo dài công kích",
        "1, 3 để nhảy trái. phái"
    };
    private int hintIndex;
    private byte bobTimer = 0;
    private int bobCenter;
    private byte bobRange = 3;
    private int centerX;
    private int bobValue;
    private int bobDirection = 1;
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
    private int fadeStep;
    private int flashTime;
    private int frameDirection;
    private boolean fadeSkip;
    private int shakeOffset;
    private int musicOn2;

    private Image bannerImage;
    private Image[] bannerFrames;
    private int animFrame2 = 5;
    private int bannerX = -1;
    private int animTimer;
    private int[] bannerHeights = {0, 0, 0, 0};
    private int partSpeed = 3;
    private int partTimer;
    private boolean bannerDone;
    private int lastMenu = -1;
    private int fontIndex;
    private int rowCount = 4;
    private int alpha = 5;
    private int pos1;
    private int pos2 = 3;
    private boolean flagW;
    private int pos3;
    private Image[] charFrames;
    private int animFrame3;
    private int countdown;
    private boolean flagX;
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
    private int tabCount = 6;
    private String lastText;
    private int textCount;
    private String[] descriptionLines;
    private int descriptionOffset;
    private String[] itemLines = new String[]{
        "Quay lại game",
        "Lưu tiến độ",
        "Túi",
        "Tự độn hồi phục",
        "Trợ giúp",
        "Cài đặt",
        "Quay lại menu"
    };
    private Image bgImage1;
    private Image bgImage2;
    private Image attribBarImage;
    private Image bgImage4;
    private Image bgImage5;
    private Image bgImage6;
    private Image bgImage7;

    String[] labels;
    private int panelX = 20;
    private int panelY = 20;
    private int panelWidth = 200;
    private int panelHeight = 211;
    private int descriptionY = 155;
    String cheatCode = "";
    private int effectX;
    private int effectY;
    private int effectRows;
    private int effectCols;
    private String effectText = "";
    private int effectBaseY;
    private int effectFrame;
    private int effectColor;
    private int effectSpeed = 0;
    private Actor2[] hammerSprites;
    private int effectOffset;
    private int letterboxHeight;
    private int introStage = 0;
    int cursorX;

    private Callback labelA;
    private Callback failEffect;
    int[][] grid;
    private int itemType;
    private int itemSubType;
    private int itemSlot;
    int gridW;

    int frameTimer;
    boolean busy = false;
    private boolean flagY = false;
    boolean isPaused2 = false;
    private boolean flagZ = false;
    private int baseX = 0;
    private int baseY = 0;
    private int cameraX = 0;
    private int highlightTimer = 0;
    private int stepIndex = 0;
    private boolean flagAA = false;
    private boolean flagAB = false;
    private MenuItem[] leftTriggers = {
        new MenuItem(77, -1, null, 0, 0, 0, 0), new MenuItem(78, -1, null, 0, 0, 0, 0),
        new MenuItem(79, -1, null, 0, 0, 0, 0)
    };
    private MenuItem[] menuItemsB = {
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
    private boolean  flagAC = false;
    private int clickIndex;
    private boolean  flagAD = false;
    private boolean fadeIn;
    private int fadeTimer;
    private boolean fading2;
    private int marginX;
    private int focusX;
    private int cellW;
    private int cellH;
    private int focusHeight;
    private int colIndex;
    private int focusColorAlt = 0;
    private boolean flagAG;
    private int focusTick;
    private int hodeState = 0;
    private int pauseTimer;
    private boolean flagAH;
    private boolean flagAI = false;
    private int activeTab;
    private int tempB = -1;
    private int tempC;
    private int scrollIndexA;
    private int skillScrollTop;
    int cursorA;
    private int cursorB;
    private int itemScrollTop;
    private int itemScrollMax;
    private int[][] activeEntries;
    private int questScroll;
    private int questScrollTop;
    private int countA;
    private int countB;
    private int indexA;
    private int indexB;
    private int cursorOffset = 0;
    private int cursorPhase = 0;
    int baseIndex = 0;

    private String[] chapterNames = {
        "Ỷ Thiên kiếm", "Đồ Long đao"
    };

    int goldCount = 0;
    int bookCount = 0;
    private int cameraX2;
    private int cameraY = 0;
    private int cameraSpeed = 8;
    private String infoText;
    private String[] lines;
    private Image introBackground;
    private String[] introText;
    private int bannerHeight;
    private int introHeight;
    private int pendingCommand;
    private int pendingKey = -1;
    private boolean  flagAJ = false;
    private int tempV = 0;
    private int tempW = 0;
    private int tempX = 0;
    private int maxValue = 100;
    private int ratioA = 2;
    private int ratioB = 2;
    private int tempY = 0;
    private int tempZ = 0;

    public GameCanvas(AppMIDlet midl, Display display) {
        new Vector();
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
            tabCount = 4;
            descriptionY = 105;
            panelWidth = 170;
            panelHeight = 170;
            panelX = (screenWidth - panelWidth) >> 1;
            panelY = 5;
        }
        mainMenuItems = new String[]{
            "Bắt đầu", "Tiếp tục", "Xem thành tích", "Trợ giúp", "Thông tin", "Diễn đàn", "Thoát"
        };
        itemLines = new String[]{
            "Quay lại game", "Mua bí tịch", "Lưu tiến độ", "Xem thành tích", "Túi", "Tự độn hồi phục", "Trợ giúp", "Quay lại menu"
        };
        utils = new GraphicsUtil();
        String guide = "|【Hướng dẫn】|";
        for (int i = 0; i < 18; i++) {
            guide += "Thông qua" + (i + 1) + "Tắt  40|";
        }
        for (int i = 1; i < 5; i++) {
            guide += "Luyện hóa" + GameData.refineLevels[i] + "Vũ khí" + (20 + (i - 1) * 10) + "|";
        }
        helpText = guide + "Tổng số điểm 1000";
        buffer = new ChatBox(80, 80, UiConfig.font.getHeight());
        System.gc();
        setCaptions("", "");
        loaded = false;
        phase = 1;
        battleTurn = phase;
        battleRound = phase;
        cameraY2 = 0;
        animTick = 0;
        fontSize = 5;
        pulseDirection = 1;
        scrollDelay = screenWidth + 5;
        hpIcon = GraphicsUtil.loadImage("/startup.png");

        spriteImage = GraphicsUtil.loadImage("/sp.png");

        guideText = "[Giới thiệu]| Du Tiếu Thiên, 1 tiểu tử bất phàm, ko may bị rơi xuống Địa phủ.do muốn gặp lại Tiểu sư muội, y đã xông vào Quỷ Môn Quang để trở về nhà.....||Hướng dẫn]|| Phím 4 để qua trái| Phím 6 để qua phải| Phím giữ để công kích thường | phím 7,8,9,0,*,# :|dùng các kỹ năng||";
        guideText += "| Trò chơi, phím mềm trái để mở menu";
        creditText = "Việt hóa: |NhomDich |Yahoo: |nhomdich@mail.example";
        message = utils.loadText("/kf.txt");
        arrowImage = GraphicsUtil.loadImage("/back.png");
        back2Image = GraphicsUtil.loadImage("/back2.png");
        imageBottomBar = GraphicsUtil.loadImage("/menu.png");
        bobValue = screenHeight / 5;
        bobCenter = bobValue;
        centerX = screenWidth >> 1;
        loadingText = "";
        new Vector();
        logList = new Vector();

        inventory2 = new MessageBox();
        // message box position and size
        inventory2.x = 5;
        inventory2.y = 65;
        inventory2.maxX = screenWidth - 15;
        inventory2.minY = 8;
        inventory2.width = screenWidth;
        inventory2.height = screenHeight;
        inventory2.lineHeight = 22;
        inventory2.framed = true;
        new Splash();
        mainMenu = new SmsConfirmScreen(this);
        counter2 = GraphicsUtil.loadSetting("dcyy_expt", 1);
        dropRate = GraphicsUtil.loadSetting("dcyy_dropt", 1);
        goldCount = GraphicsUtil.loadSetting("dcyy_book1", 0);
        bookCount = GraphicsUtil.loadSetting("dcyy_book2", 0);
        applyPenalty(0, goldCount);
        applyPenalty(1, bookCount);
        buildActiveEntries();
        resetState();
        new Thread(this).start();
        startTime = System.currentTimeMillis();
        // patch default table entries
        Updatable.rewardTable[2] = new int[][]{{1, 32, 17}, {4, 1, 13}};
        Updatable.levelTable[1][2][1] = 9;
        Updatable.levelTable[1][2][6] = 9;
        Updatable.mapTable[10][6] = 2;

    }

}
