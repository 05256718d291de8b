package com;

import achievement.PurchaseHelper;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements GameConstants, MenuListener, DialogListener, RefineTables, Runnable {

	AppMIDlet midlet;

	public static GameCanvas instance;

	private long elapsedTime = 0L;
	private long startTime = 0L;

	private boolean running = true;

	int screenWidth;
	int screenHeight;

	int achievementScore;

	TileMap map;

	ChatBox buffer;

	private TextPanel effects;

	GraphicsUtil utils;

	private int spriteCount;

	private Actor2[] sprites;

	private Monster[] monsters;

	private Inventory inventory;

	private Actor2[] npcs;

	private Quest floatTexts;

	private EffectManager effects2;

	private Effect[] effects3;

	private int stateCounter = 0;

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

	private boolean hasFocus;

	private boolean attackHeld;

	private boolean attacking;

	private boolean fading;

	private boolean actionRequested;

	private boolean altTriggered;

	private boolean active;

	private boolean downTriggered;

	private boolean dashPressed;

	private boolean bossMode;

	private boolean jumpPressed;

	private boolean debugMode;

	private int appState;

	private int leavingState;

	private int enteringState;

	int screenMode;

	private Image logoImage;

	private Image nextLogoImage;

	private Image iconImage1;

	private Image backgroundImage;

	private Image titleImage;

	private Image buttonImage;

	private Image[] characterImages;

	private Image cloudImage;

	private Image footerImage;

	private Image itemImage;

	private Image expBarImage;

	private Image imageBottomBar;

	private Image[] buttonImages;

	private Image backImage;

	private Image alphaImage;

	private Image battleImage;

	private Image dialogImage;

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

	private int titleY;

	private int menuY;

	private int cloudX = 0;

	private int animFrame;

	String noticeText;

	private int pulseLevel;

	private int pulseDirection;

	private int baseDelay = 30;

	private int count = baseDelay;

	private int cellHeight = 30;

	private int currentMaxDelay = cellHeight;

	private int counter = 0;

	private int pendingAction;

	private Actor2 activeLayer;

	private String tickerText;

	private int tickerX;

	private int stageIndex;

	private Vector eventQueue;

	private Callback screen;

	private int autoTickCount;

	private int autoTickDelay;

	private int[] cellX;

	private int[] cellY;

	private boolean autoAttack;

	private int baseDamage;

	private int baseDefense;

	private int atk;

	private int def;

	private int bonusHp;

	private int bonusMp;

	private int bonusAtk;

	private int bonusDef;

	private String[] optionNames1;

	private String[] optionNames2;

	private String[] optionNames3;

	int[][] itemList;

	int[][] equipList;

	private int listTab;

	int cursor;

	private boolean cutscenePlaying;

	private boolean battleReady;

	private int itemCount;

	Actor[] actors;

	private int[] actorOrder;

	private Actor[] npcs2;

	private Attachment[] attachments;

	int activeIndex;

	private String[] menuItems;

	private int focusIndex;

	private int endingTextY;

	private Vector questList;

	public static int sharedFlag;

	public static int dropRate;

	private int storyScrollY;

	private int storyTop;

	private int monsterCount;

	private int loadProgress;

	private int loadingAngle;

	private int loadingStyle;

	private byte blinkDirection;

	private String loadingText;

	private int blinkAlpha;

	int primaryRefineLevel;

	int secondaryRefineLevel;

	private int fadeLevel;

	private Image bannerImage;

	private Image[] bannerFrames;

	private Image[] charFrames;

	private int animFrame2;

	private Actor2 bossSprite;

	private Image minimapImage;

	private Image minimapTitleImage;

	private String[] listLabels;

	private int visibleRows;

	private String hintText;

	private int hintX;

	private String[] descriptionLines;

	private int descriptionOffset;

	private String[] systemMenuItems;

	private Image bgImage1;

	private Image bgImage2;

	private Image attribBarImage;

	private Image bgImage4;

	private Image bgImage5;

	private Image bgImage6;

	private Image bgImage7;

	String[] labels;

	private int introStep;

	private int introScroll;

	private int introScrollSpeed;

	private int introCurtain;

	private String introCaption;

	private int introCaptionY;

	private int introCaptionColor;

	private int introFadeStep;

	private int introTimer;

	private Actor2[] introSprites;

	private int introImageX;

	private int introImageY;

	private int logoStep;

	int stateStep;

	int[][] grid;

	int gridWidth;

	int frameTimer;

	private int splashTimer;

	private int stageEntered;

	private int loadBarWidth;

	private boolean stageFlag;

	private boolean stageCompleted;

	private int activeTab;

	private int detailMode;

	private int arrowBlinkTimer;

	private int itemCursor;

	private int itemScrollTop;

	int refineCursor;

	private int refineScrollTop;

	private int recipeCursor;

	private int recipeScrollTop;

	private int[][] recipes;

	private int systemCursor;

	private int systemScrollTop;

	private int skillCursor;

	private int skillScrollTop;

	private int equipCursor;

	private int equipScrollTop;

	private int leftArrowShift;

	private int rightArrowShift;

	int tutorialStep;

	private String[] lines;

	private Image introBackground;

	private String[] introText;

	private int bannerHeight;

	private int introHeight;

	// Advances the current state by one frame and consumes the pending key flags.
	private void updateTick() {
		if (this.mainMenu != null && this.mainMenu.state != 4) {
			GameCanvas game = this;
			if (this.mainMenu != null) {
				game.mainMenu.tick();
				if (game.inMenu) {
					game.inMenu = false;
					game.mainMenu.onOk();
				}
				if (game.backTriggered) {
					game.backTriggered = false;
					game.mainMenu.onCancel();
				}
				if (game.upHeld || game.attackHeld) {
					game.attackHeld = false;
					game.upHeld = false;
					SmsConfirmScreen menu;
					if ((menu = game.mainMenu).scrollOffset > 0) {
						menu.scrollOffset--;
					}
				}
				if (game.downHeld || game.downTriggered) {
					game.downTriggered = false;
					game.downHeld = false;
					SmsConfirmScreen menu;
					if ((menu = game.mainMenu).lines != null
							&& menu.lines.length > menu.visibleRows
							&& menu.scrollOffset + menu.visibleRows < menu.lines.length) {
						menu.scrollOffset++;
					}
				}
			}
			return;
		}
		if (this.dialog != null && !this.dialog.closed) {
			GameCanvas game = this;
			if (this.dialog != null && !game.dialog.closed) {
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
						&& dlg.items[0].isReady()) {
					dlg.countdown -= 1L;
					if (dlg.countdown <= 0L) {
						dlg.closed = true;
						if (dlg.callbacks != null && dlg.callbacks[0] != null) {
							dlg.callbacks[0].onSelect(dlg, dlg.tag);
						}
					}
				}
				if (game.fireHeld || game.fading) {
					if (game.dialog.mode != 3) {
						game.fading = false;
						game.fireHeld = false;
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
										&& dlg2.items[0].cells != null
										&& dlg2.items[0].cells[0] != null
										&& dlg2.items[0].cells[0][0] != null) {
									dlg2.items[0].cells[0][0] = new StringBuffer()
											.append("Số lượng").append(dlg2.quantity)
											.toString();
								}
							}
						} else {
							dlg2.items[0].moveLeft();
						}
					} else if (dlg2.mode == 0 && dlg2.items != null
							&& dlg2.selectedIndex < dlg2.items.length
							&& dlg2.items[dlg2.selectedIndex] != null) {
						dlg2.items[dlg2.selectedIndex].moveLeft();
					}
				}
				if (game.altHeld || game.altTriggered) {
					if (game.dialog.mode != 3) {
						game.altTriggered = false;
						game.altHeld = false;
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
										&& dlg2.items[0].cells != null
										&& dlg2.items[0].cells[0] != null
										&& dlg2.items[0].cells[0][0] != null) {
									dlg2.items[0].cells[0][0] = new StringBuffer()
											.append("Số lượng").append(dlg2.quantity)
											.toString();
								}
							}
						} else {
							dlg2.items[0].moveRight();
						}
					} else if (dlg2.mode == 0 && dlg2.items != null
							&& dlg2.selectedIndex < dlg2.items.length
							&& dlg2.items[dlg2.selectedIndex] != null) {
						dlg2.items[dlg2.selectedIndex].moveRight();
					}
				}
				if (game.upHeld || game.attackHeld) {
					game.attackHeld = false;
					game.upHeld = false;
					if (game.screenMode != 23 || game.tutorialStep == 0) {
						game.dialog.scrollUp();
					}
				}
				if (game.downHeld || game.downTriggered) {
					game.downTriggered = false;
					game.downHeld = false;
					if (game.screenMode != 23 || game.tutorialStep == 0) {
						game.dialog.scrollDown();
					}
				}
				if (game.fireHeld2 || game.actionRequested) {
					game.actionRequested = false;
					game.fireHeld2 = false;
					Dialog2 dlg2;
					int selected = (dlg2 = game.dialog).selectedIndex;
					if (dlg2.mode == 1 || dlg2.mode == 2 || dlg2.mode == 3) {
						selected = dlg2.selectedIndex - 1;
					}
					if (dlg2.callbacks != null && selected >= 0
							&& selected < dlg2.callbacks.length) {
						dlg2.callbacks[selected].onSelect(dlg2, dlg2.tag);
					}
				}
				if (game.backTriggered) {
					game.backTriggered = false;
					if (game.screenMode == 23) {
						if (game.tutorialStep == 0) {
							game.dialog.close();
						}
					} else {
						game.dialog.close();
					}
				}
			} else if (game.dialog != null) {
				game.dialog.closed = true;
			} else {
				game.dialog = null;
			}
		} else {
			switch (appState) {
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
							game.startStage(1, 2, 2);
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
							game.updateChargeMenu();
							break;
						case 4:
						case 5:
							game.updateResult();
							break;
						case 9:
							game.slideIn();
							break;
						case 24:
							game.updatePanels();
							break;
						default:
							break;
					}
					break;
				}
				case 3: {
					GameCanvas game = this;
					if (stageIndex != 0 && game.stageIndex != 1) {
						if (game.stageCompleted && game.stageEntered == 0) {
							game.stageCompleted = false;
							if (game.stageIndex >= 3) {
								game.achievementScore += 40;
								System.out.println(new StringBuffer()
										.append("Thành tựu tăng 40 hiện có")
										.append(game.achievementScore)
										.toString());
								boolean purchased;
								if (purchased = PurchaseHelper
										.uploadScore(game.midlet, game,
												new StringBuffer()
														.append("Chúc mừng !Nhận 40 điểm thành tựu, thành tự hiện tại:")
														.append(game.achievementScore)
														.append("Có tải thành tích của bạn lên không?")
														.toString(),
												"1X02", new StringBuffer()
														.append("")
														.append(game.achievementScore)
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
							game.startStage(3, 3, 2);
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
								game.updateEndState();
								break;
							case 3:
								game.updateChargeMenu();
								break;
							case 4:
							case 5:
								game.updateResult();
								break;
							case 6: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.backTriggered) {
									game2.backTriggered = false;
									game2.changeState(6, 0);
									game2.actors[game2.activeIndex].resume();
								}
								if (game2.upHeld || game2.attackHeld) {
									game2.attackHeld = false;
									game2.upHeld = false;
									Effect item = game2.effects3[game2.focusIndex];
									boolean flagOff = false;
									Effect itemAlias = item;
									item.selected = flagOff;
									game2.focusIndex = (game2.menuItems.length + --game2.focusIndex)
											% game2.menuItems.length;
									Effect nextItem = game2.effects3[game2.focusIndex];
									boolean flagOn = true;
									Effect nextAlias = nextItem;
									nextItem.selected = flagOn;
								}
								if (game2.downHeld || game2.downTriggered) {
									game2.downTriggered = false;
									game2.downHeld = false;
									game2.attackHeld = false;
									game2.upHeld = false;
									Effect item = game2.effects3[game2.focusIndex];
									boolean flagOff = false;
									Effect itemAlias = item;
									item.selected = flagOff;
									game2.focusIndex = ++game2.focusIndex % game2.menuItems.length;
									Effect nextItem = game2.effects3[game2.focusIndex];
									boolean flagOn = true;
									Effect nextAlias = nextItem;
									nextItem.selected = flagOn;
								}
								if (game2.fireHeld2 || game2.actionRequested) {
									game2.actionRequested = false;
									game2.fireHeld2 = false;
									game2.handleMenuCommand(game2.menuItems[game2.focusIndex]);
								}
								break;
							}
							case 7: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.effects3 != null
										&& game2.effects3[0].targetOffset != game2.effects3[0].offset
										|| game2.inventory == null) {
									break;
								}
								if (game2.inventory.finished) {
									if (game2.screen != null) {
										game2.screen.onFinish(null, game2);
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
								if (game2.backTriggered) {
									game2.backTriggered = false;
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
								if (game2.fireHeld2 || game2.actionRequested) {
									game2.actionRequested = false;
									game2.fireHeld2 = false;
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
								game.tickAutoAction();
								break;
							case 9:
								game.slideIn();
								break;
							case 13:
							case 15: {
								GameCanvas game2 = game;
								if (game.isLoading) {
									game2.isLoading = false;
								}
								if (game2.backTriggered) {
									game2.backTriggered = false;
									game2.changeState(13, 0);
								}
								if (game2.hasFocus) {
									game2.hasFocus = false;
								}
								if (game2.attacking) {
									game2.attacking = false;
								}
								if (game2.fireHeld || game2.fading) {
									game2.fading = false;
									game2.fireHeld = false;
									game2.listTab = 0;
								}
								if (game2.altHeld || game2.altTriggered) {
									game2.altTriggered = false;
									game2.altHeld = false;
									game2.listTab = 1;
								}
								if (game2.upHeld || game2.attackHeld) {
									game2.attackHeld = false;
									game2.upHeld = false;
								}
								if (game2.downHeld || game2.downTriggered) {
									game2.downTriggered = false;
									game2.downHeld = false;
								}
								if (game2.fireHeld2 || game2.actionRequested) {
									game2.actionRequested = false;
									game2.fireHeld2 = false;
								}
								break;
							}
							case 14:
								game.handleStartInput();
								break;
							case 16: {
								GameCanvas game2 = game;
								if (game.arrowBlinkTimer++ > 3) {
									game2.arrowBlinkTimer = 0;
									game2.rightArrowShift = 2 - game2.rightArrowShift;
									game2.leftArrowShift = 2 - game2.leftArrowShift;
								}
								if (game2.descriptionLines != null) {
									game2.descriptionOffset--;
									if (game2.descriptionOffset < -game2.descriptionLines.length * 22) {
										game2.descriptionOffset = 45;
									}
								}
								if (game2.backTriggered) {
									game2.backTriggered = false;
									game2.changeState(16, 0);
								}
								if (game2.fireHeld || game2.fading) {
									game2.fading = false;
									game2.fireHeld = false;
									game2.listTab = 0;
									int selected = 0;
									switch (game2.listTab) {
										case 0:
											game2.activeTab = 6;
											selected = game2.equipCursor;
											game2.labels = game2.buildNameList(game2.equipList);
											break;
										case 1:
											game2.activeTab = 2;
											selected = game2.itemCursor;
											game2.labels = game2.buildNameList(game2.itemList);
											break;
										default:
											break;
									}
									game2.buildTooltip(game2.activeTab, selected);
								}
								if (game2.altHeld || game2.altTriggered) {
									game2.altTriggered = false;
									game2.altHeld = false;
									game2.listTab = 1;
									int selected = 0;
									switch (game2.listTab) {
										case 0:
											game2.activeTab = 6;
											selected = game2.equipCursor;
											game2.labels = game2.buildNameList(game2.equipList);
											break;
										case 1:
											game2.activeTab = 2;
											selected = game2.itemCursor;
											game2.labels = game2.buildNameList(game2.itemList);
											break;
										default:
											break;
									}
									game2.buildTooltip(game2.activeTab, selected);
								}
								switch (game2.listTab) {
									case 0: {
										game2.activeTab = 6;
										if (game2.fireHeld2 || game2.actionRequested) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											int count;
											if ((count = findEmptySlot(game2.equipList)) > 0) {
												game2.cursor = game2.equipCursor;
												game2.openActionMenu(game2.optionNames3);
											}
										}
										if (game2.upHeld || game2.attackHeld) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.equipList)) > 0) {
												game2.equipCursor = (--game2.equipCursor + count) % count;
												game2.equipScrollTop = game2.equipCursor < game2.equipScrollTop ? game2.equipCursor
														: game2.equipCursor == count - 1 ? count - game2.visibleRows
																: game2.equipScrollTop;
												game2.buildTooltip(game2.activeTab, game2.equipCursor);
											}
										}
										if (game2.downHeld || game2.downTriggered) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.equipList)) > 0) {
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
										if (game2.fireHeld2 || game2.actionRequested) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
												game2.cursor = game2.itemCursor;
												game2.openActionMenu(game2.optionNames2);
											}
										}
										if (game2.upHeld || game2.attackHeld) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
												game2.itemCursor = (--game2.itemCursor + count) % count;
												game2.itemScrollTop = game2.itemCursor < game2.itemScrollTop ? game2.itemCursor
														: game2.itemCursor == count - 1 ? count - game2.visibleRows
																: game2.itemScrollTop;
												game2.cursor = game2.itemCursor;
												game2.buildTooltip(game2.activeTab, game2.itemCursor);
											}
										}
										if (game2.downHeld || game2.downTriggered) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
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
								int flag1 = 0;
								int flag2 = 0;
								if (game2.arrowBlinkTimer++ > 3) {
									game2.arrowBlinkTimer = 0;
									game2.rightArrowShift = 2 - game2.rightArrowShift;
									game2.leftArrowShift = 2 - game2.leftArrowShift;
								}
								if (game2.hintText != null) {
									game2.hintX -= 3;
									if (game2.hintX + GameConstants.font.stringWidth(game2.hintText) < 20) {
										game2.hintX = game2.screenWidth - 20;
									}
								}
								if (game2.descriptionLines != null) {
									game2.descriptionOffset--;
									if (game2.descriptionOffset < -game2.descriptionLines.length * 22) {
										game2.descriptionOffset = 45;
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 5) && game2.backTriggered) {
									game2.backTriggered = false;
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
											flag1 = 1;
										}
										game2.changeState(19, 0);
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 1)
										&& (game2.fireHeld || game2.fading)) {
									game2.fading = false;
									game2.fireHeld = false;
									game2.activeTab = (game2.listLabels.length + --game2.activeTab)
											% game2.listLabels.length;
									game2.refreshList();
									if (game2.tutorialStep != 0) {
										if (game2.tutorialStep == 1) {
											if (game2.activeTab == 3) {
												flag1 = 1;
											}
										} else {
											flag2 = 1;
										}
									}
								}
								if ((game2.tutorialStep == 0 || game2.tutorialStep == 1)
										&& (game2.altHeld || game2.altTriggered)) {
									game2.altTriggered = false;
									game2.altHeld = false;
									game2.activeTab = (game2.listLabels.length + ++game2.activeTab)
											% game2.listLabels.length;
									game2.refreshList();
									if (game2.tutorialStep != 0) {
										if (game2.tutorialStep == 1) {
											if (game2.activeTab == 3) {
												flag1 = 1;
											}
										} else {
											flag2 = 1;
										}
									}
								}
								switch (game2.activeTab) {
									case 1:
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.attackHeld)) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int count2;
											if ((count2 = game2.getItemCount()) > 0) {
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
												&& (game2.downHeld || game2.downTriggered)) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int count2;
											if ((count2 = game2.getItemCount()) > 0) {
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
												&& (game2.fireHeld2 || game2.actionRequested)) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
												game2.listTab = 1;
												game2.openActionMenu(game2.optionNames1);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.attackHeld)) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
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
												&& (game2.downHeld || game2.downTriggered)) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int count;
											if ((count = findEmptySlot(game2.itemList)) > 0) {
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
												&& (game2.fireHeld2 || game2.actionRequested)) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											if (game2.refineCursor >= 0
													&& game2.refineCursor < game2.recipes.length) {
												int type = game2.refineCursor;
												int row = game2.refineCursor == 0 ? game2.primaryRefineLevel + 1
														: game2.secondaryRefineLevel + 1;
												int itemId = -1;
												int amount = -1;
												if (row < 5) {
													if (game2.refineCursor == 0) {
														itemId = RefineTables.primaryRefineCosts[row][2];
														amount = RefineTables.primaryRefineCosts[row][3];
													} else if (game2.refineCursor == 1) {
														itemId = RefineTables.secondaryRefineCosts[row][3];
														amount = RefineTables.secondaryRefineCosts[row][4];
													}
													int code;
													if ((code = game2.initMapView(itemId, amount, 1, type)) == 1) {
														System.out.println("Luyện hóa thất bại");
													} else if (code == 0) {
														game2.showMessage(new String[] {
																"Nguyên liệu ko đủ, ko thể luyện hóa.",
																"OK" }, 2, 0);
													} else if (code == 18) {
														game2.screenMode = 23;
														game2.stateStep = 0;
													}
												} else {
													game2.showMessage(new String[] {
															"Đã luyện hóa đến cấp cao nhất",
															"OK" }, 2, 0);
												}
											}
											if (game2.tutorialStep != 0) {
												if (game2.tutorialStep == 2) {
													flag1 = 1;
												} else {
													flag2 = 1;
												}
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.attackHeld)) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.refineCursor = (--game2.refineCursor + length) % length;
												game2.refineScrollTop = length < game2.visibleRows ? 0
														: game2.refineCursor < game2.refineScrollTop ? game2.refineCursor
																: game2.refineCursor == length - 1 ? length
																		- game2.visibleRows
																		: game2.refineScrollTop;
												game2.cursor = game2.refineCursor;
												game2.buildTooltip(game2.activeTab, game2.refineCursor);
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.downHeld || game2.downTriggered)) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int length;
											if (game2.labels != null
													&& (length = game2.labels.length) > 0) {
												game2.refineCursor = ++game2.refineCursor % length;
												game2.refineScrollTop = game2.refineCursor < game2.visibleRows
														+ game2.refineScrollTop ? game2.refineCursor == 0 ? 0
														: game2.refineScrollTop : game2.refineCursor
														- game2.visibleRows + 1;
												game2.cursor = game2.refineCursor;
												game2.buildTooltip(game2.activeTab, game2.refineCursor);
											}
										}
										break;
									case 4:
										if (game2.tutorialStep == 0
												&& (game2.fireHeld2 || game2.actionRequested)) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											if (game2.recipeCursor >= 0
													&& game2.recipeCursor < game2.recipes.length) {
												int slot = game2.recipes[game2.recipeCursor][0];
												int code;
												if ((code = game2.initMapView(
														game2.recipes[game2.recipeCursor][1],
														game2.recipes[game2.recipeCursor][2],
														0, slot)) == 1) {
													System.out.println("Luyện hóa thất bại");
												} else if (code == 0) {
													game2.showMessage(new String[] {
															"Nguyên liệu ko đủ, ko thể luyện hóa.",
															"OK" }, 2, 0);
												} else if (code == 18) {
													game2.screenMode = 23;
													game2.stateStep = 0;
												}
											}
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.attackHeld)) {
											game2.attackHeld = false;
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
												&& (game2.downHeld || game2.downTriggered)) {
											game2.downTriggered = false;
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
												&& (game2.fireHeld2 || game2.actionRequested)) {
											game2.actionRequested = false;
											game2.fireHeld2 = false;
											game2.handleMenuCommand(game2.systemMenuItems[game2.systemCursor]);
										}
										if (game2.tutorialStep == 0
												&& (game2.upHeld || game2.attackHeld)) {
											game2.attackHeld = false;
											game2.upHeld = false;
											int length;
											if ((length = game2.systemMenuItems.length) > 0) {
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
												&& (game2.downHeld || game2.downTriggered)) {
											game2.downTriggered = false;
											game2.downHeld = false;
											int length;
											if ((length = game2.systemMenuItems.length) > 0) {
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
									flag1 = 0;
									flag2 = 0;
								}
								if (flag1 != 0) {
									game2.tutorialStep++;
									if (game2.tutorialStep > 5) {
										game2.tutorialStep = 0;
									}
									game2.showHint(game2.tutorialStep);
									break;
								}
								if (flag2 != 0) {
									game2.showMessage(new String[] { "Xem màn hình nhắc nhở" }, 2, 0);
								}
								break;
							}
							case 20:
								game.updateGame2();
								game.updateBanner();
								break;
							case 21:
								game.updateGame();
								break;
							case 22: {
								GameCanvas game2 = game;
								game.updateAnimation();
								if (game2.fireHeld || game2.fading) {
									switch (game2.counter) {
										case 0:
											game2.count = --game2.count < 0 ? 0 : game2.count;
											break;
										case 1:
											game2.currentMaxDelay = --game2.currentMaxDelay < 0 ? 0
													: game2.currentMaxDelay;
											break;
										default:
											break;
									}
								}
								if (game2.altHeld || game2.altTriggered) {
									switch (game2.counter) {
										case 0:
											game2.count = ++game2.count > 100 ? 100 : game2.count;
											break;
										case 1:
											game2.currentMaxDelay = ++game2.currentMaxDelay > 100 ? 100
													: game2.currentMaxDelay;
											break;
										default:
											break;
									}
								}
								if (game2.backTriggered) {
									game2.backTriggered = false;
									game2.changeState(22, 0);
								}
								if (game2.fireHeld2 || game2.actionRequested) {
									game2.actionRequested = false;
									game2.fireHeld2 = false;
									game2.baseDelay = game2.count;
									game2.cellHeight = game2.currentMaxDelay;
									game2.changeState(22, 0);
								}
								if (game2.upHeld || game2.attackHeld) {
									game2.attackHeld = false;
									game2.upHeld = false;
									game2.counter = 0;
								}
								if (game2.downHeld || game2.downTriggered) {
									game2.downTriggered = false;
									game2.downHeld = false;
									game2.counter = 1;
								}
								break;
							}
							case 23:
								game.updateState();
								break;
							case 24:
								game.updatePanels();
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
					} else if (game2.storyScrollY + game2.introHeight < 0 + game2.storyTop) {
						finished = 1;
					}
					if (finished == 0 && !game2.backTriggered) {
						if (game2.bannerHeight < game2.storyTop) {
							game2.bannerHeight += 2;
							if (game2.bannerHeight >= game2.storyTop) {
								game2.bannerHeight = game2.storyTop;
							}
						} else if (game2.storyScrollY + game2.introHeight >= 0 + game2.storyTop) {
							game2.storyScrollY--;
						}
					} else {
						game2.backTriggered = false;
						game2.introBackground = null;
						game2.introText = null;
						game2.setCaption("", "");
						System.gc();
						game2.stageIndex++;
						game2.startStage(3, 3, 2);
					}
					game2.repaint();
					break;
				}
				case 5:
					handleStartInput();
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
							if (game.introCurtain < 250) {
								game.introCurtain = (game.introCurtain += 30) > 250 ? 250 : game.introCurtain;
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
							if (game.introCurtain > 5) {
								game.introCurtain = (game.introCurtain -= 30) < 5 ? 5 : game.introCurtain;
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
							if (game.introCurtain < 250) {
								game.introCurtain = (game.introCurtain += 30) > 250 ? 250 : game.introCurtain;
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
							if (game.introCurtain > 5) {
								game.introCurtain = (game.introCurtain -= 30) < 5 ? 5 : game.introCurtain;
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
							if (game.introCurtain < 250) {
								game.introCurtain = (game.introCurtain += 30) > 250 ? 250 : game.introCurtain;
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
							if (game.introCurtain > 5) {
								game.introCurtain = (game.introCurtain -= 30) < 5 ? 5 : game.introCurtain;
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
							if (game.introCurtain < 250) {
								game.introCurtain = (game.introCurtain += 50) > 250 ? 250 : game.introCurtain;
								break;
							}
							game.introStep++;
							break;
						case 27:
							if (game.introImageX < game.screenWidth >> 1) {
								int step = (game.screenWidth >> 1) - game.introImageX >> 1;
								game.introImageX += step <= 0 ? 1 : step;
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
							if (game.introImageX > (game.screenWidth >> 1) - 20) {
								game.introImageX--;
								break;
							}
							game.introStep++;
							break;
						case 30:
							if (game.introImageX < game.screenWidth + 80) {
								int step = game.screenWidth + 80 - game.introImageX >> 1;
								game.introImageX += step <= 0 ? 1 : step;
								break;
							}
							game.introStep++;
							break;
						case 31:
							if (game.introImageY < game.screenHeight >> 1) {
								int step = (game.screenHeight >> 1) - game.introImageY >> 1;
								game.introImageY += step <= 0 ? 1 : step;
								break;
							}
							game.introStep++;
							break;
						case 32:
							game.resetState();
							game.startStage(11, 3, 0);
							break;
						default:
							break;
					}
					game.introScroll -= game.introScrollSpeed;
					break;
				}
				case 12: {
					GameCanvas game = this;
					if (lines != null) {
						int span = game.lines.length * 22;
						if (game.endingTextY > 0 - span) {
							game.endingTextY -= 2;
							break;
						}
						game.achievementScore += 40;
						System.out.println(new StringBuffer()
								.append("Thành tựu tăng 40 hiện có")
								.append(game.achievementScore)
								.toString());
						boolean purchased;
						if (purchased = PurchaseHelper
								.uploadScore(game.midlet, game,
										new StringBuffer()
												.append("Chúc mừng !Nhận 40 điểm thành tựu, thành tự hiện tại:")
												.append(game.achievementScore)
												.append("Có tải thành tích của bạn lên không?")
												.toString(),
										"1X02", new StringBuffer()
												.append("")
												.append(game.achievementScore)
												.toString(),
										"Thông quan trò chơi!")) {
							String[] messages;
							(messages = new String[2])[0] = "Tải lên thành công!";
							messages[1] = "OK";
						}
						game.startStage(12, 4, 0);
						break;
					}
					game.achievementScore += 40;
					System.out.println(new StringBuffer()
							.append("Thành tựu tăng 40 hiện có")
							.append(game.achievementScore)
							.toString());
					boolean purchased = PurchaseHelper.uploadScore(game.midlet, game,
							new StringBuffer()
									.append("Thành tựu hiện tại")
									.append(game.achievementScore)
									.append("Điểm")
									.toString(),
							"1X02", new StringBuffer().append("")
									.append(game.achievementScore).toString(),
							"Tổng số điểm");
					String[] messages;
					(messages = new String[2])[0] = "Tải lên thành công!";
					messages[1] = "OK";
					if (!purchased) {
						messages[0] = "Tải lên thất bại!";
					}
					game.startStage(12, 4, 0);
					break;
				}
				case 808: {
					GameCanvas game = this;
					int done = 0;
					game.repaint();
					if (game.loadingStyle == 2) {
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
						if (game.loadingStyle == 2) {
							if (game.loadBarWidth >= game.screenWidth) {
								game.appState = game.enteringState;
								game.loadingAngle = 0;
								game.loadProgress = 0;
								game.blinkAlpha = 0;
								done = 1;
								game.clearKeyStates();
								System.gc();
							}
						} else {
							game.loadProgress = 0;
							game.appState = game.enteringState;
							done = 1;
						}
						game.loadingText = "";
						if (game.appState == 3) {
							game.stageEntered = 1;
						}
					}
					if (done == 0) {
						// Steps 1..49 release the old state's resources, steps 51..99 load the new one.
						if (game.loadProgress < 49) {
							game.loadProgress++;
							int turn = game.leavingState;
							GameCanvas self = game;
							int result;
							stepExit: switch (turn) {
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
											target.itemImage = null;
											target.titleImage = null;
											target.cloudImage = null;
											target.iconImage1 = null;
											target.expBarImage = null;
											break;
										case 4:
											target.characterImages = null;
											break;
										case 5:
											target.animFrame2 = 0;
											target.charFrames = null;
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
											target.fadeLevel = 0;
											target.stageFlag = false;
											target.cellX = target.actors[target.activeIndex].cellX;
											target.cellY = target.actors[target.activeIndex].cellY;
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
											target.inventory2.setContent(null, null);
											target.showDialog((String) null);
											break;
										case 2:
											target.tileGrid = null;
											target.effectImage = null;
											target.floatTexts = null;
											if (target.enteringState != 3) {
												target.imageSkills = null;
												target.hudImage = null;
												target.iconImages = null;
												target.minimapImage = null;
											}
											target.minimapTitleImage = null;
											if (target.dialog2 != null) {
												target.dialog2.reset();
											}
											if (target.buffer != null) {
												ChatBox chatBox;
												(chatBox = target.buffer).messages.removeAllElements();
											}
											break;
										case 3:
											target.dialogImage = null;
											if (target.enteringState != 3) {
												target.itemIcons = null;
												target.barImages = null;
												target.bgImage2 = null;
												target.attribBarImage = null;
												target.bgImage4 = null;
												target.bgImage5 = null;
												target.bgImage6 = null;
												target.bgImage7 = null;
												target.bgImage1 = null;
											}
											target.effects2 = null;
											target.bossImage = null;
											target.alphaImage = null;
											target.battleImage = null;
											if (target.enteringState != 3) {
												target.npcImage = null;
											}
											break;
										case 4:
											target.map = null;
											target.buttonImage = null;
											target.effects = null;
											target.bannerImage = null;
											target.bannerFrames = null;
											break;
										case 5:
											target.eventQueue.removeAllElements();
											target.itemCount = 0;
											break;
										case 7:
											target.attachments = null;
											target.bossSprite = null;
											break;
										case 8:
											target.spriteCount = 0;
											target.sprites = null;
											EffectPool.clear();
											target.actors = null;
											target.battle = null;
											target.npcs2 = null;
											target.currentActor = null;
											target.npcs = null;
											target.activeLayer = null;
											Actor2.releaseAll();
											target.activeIndex = 0;
											target.actorOrder = null;
											target.battleReady = true;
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
											target.monsterCount = 0;
											target.buttonImages = null;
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
											target.introSprites = null;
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
											target.lines = null;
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
							int round = game.enteringState;
							GameCanvas self = game;
							boolean finished;
							stepExit2: switch (round) {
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
									finished = self.loadStageImages();
									break;
								case 3:
									finished = self.setupState();
									break;
								case 4: {
									GameCanvas target = self;
									switch (self.loadProgress - 50) {
										case 1:
											target.buttonImages = new Image[3];
											target.buttonImages[0] = GraphicsUtil.loadImage("/cg/cg_w_0.png");
											target.buttonImages[1] = GraphicsUtil.loadImage("/cg/cg_w_1.png");
											target.buttonImages[2] = GraphicsUtil.loadImage("/cg/cg_w_2.png");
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
									finished = self.setupStage();
									break;
								case 12: {
									GameCanvas target = self;
									switch (self.loadProgress - 50) {
										case 1:
											target.lines = GraphicsUtil.splitText(
													"DuHiếu Thiên cuối cùng cũng xông ra khỏi Quỷ Môn Quang, trở về dương gian| nhưng liệu......Anh ta có thể gặp lại Tiểu sư muôi không?| Mọi chuyện| chỉ mới thực sư bắt đầu......",
													GameConstants.font, target.screenWidth - 20);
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
			if (tickerX > 0 - GameConstants.font.stringWidth(tickerText)) {
				tickerX -= 4;
				return;
			}
			showDialog(tickerText);
		}
	}

}
