package com;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Canvas 操作管理
public final class GameCanvas extends Canvas implements PlayerOpt, ActionTable, Updatable, GameData, Runnable {

	AppMIDlet midlet;
	public static GameCanvas instance;
	int mainState;
	Scene scene;
	private Dialog2 dialog;
	private Dialog dialog2;
	private MessageBox inventory2;
	private Actor2 currentActor;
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
	private boolean poundHeld;
	private boolean leftReleased;
	private boolean rightReleased;
	private boolean key1Released;
	private boolean key3Released;
	private boolean key4Released;
	private boolean key6Released;
	private String caption;
	private String levelName;
	Image[] images;
	String statusText;
	private int pendingAction;
	private int chapterIndex2;
	private boolean flagFirstRun;
	private int cheatStep;
	private boolean cheatArmed;
	int[][] inventory;
	int[][] shopItems;
	int selectedItem;
	PartyMember[] party;
	int currentMember;
	public static int counter2;
	int primaryTally;
	int secondaryTally;
	int screenMode;
	private int pendingCommand;

	private int findActionIndex(int row, int actionType) {
		int group;
		if((group = Updatable.VALIDATIONS_ARRAY[this.chapterIndex2][row][10]) >= 0 && group < Updatable.ACTION_PARAM_GROUPS.length) {
			Vector candidates = new Vector();
			int length = Updatable.ACTION_PARAM_GROUPS[group].length;
			for(int index = 0; index < length; ++index) {
				int action = Updatable.ACTION_PARAM_GROUPS[group][index];
				if(actionType == ActionTable.ACTION_DEFS[action][0]) {
					candidates.addElement(new int[]{action});
				}
			}
			int result;
			if(candidates.size() == 0) {
				for(int action = 0; action < ActionTable.ACTION_DEFS.length; ++action) {
					if(ActionTable.ACTION_DEFS[action][0] == actionType) {
						return action;
					}
				}

				result = 5;
			} else if(candidates.size() == 1) {
				int[] entry;
				result = (entry = (int[])candidates.elementAt(0))[0];
			} else {
				int[] entry;
				result = (entry = (int[])candidates.elementAt(GraphicsUtil.randomRange(0, candidates.size() - 1)))[0];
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
				if(keycode != -3 && keycode != -4 && keycode != 52 && keycode != 54) {
					break;
				}

				++this.cheatStep;
				break;
			case 1:
				if(keycode != -5 && keycode != 53) {
					break;
				}

				++this.cheatStep;
				break;
			case 2:
				if(keycode != -1 && keycode != 49 && keycode != 50 && keycode != 51) {
					break;
				}

				++this.cheatStep;
				break;
			case 3:
				if(keycode != -2 && keycode != 56) {
					break;
				}

				++this.cheatStep;
				break;
			case 4:
				if(keycode == 48) {
					++this.cheatStep;
				}
				break;
			case 5:
				if(keycode == 55 || keycode == 57) {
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
		case 35:
			this.poundHeld = true;
			return;
		case 42:
			this.starHeld = true;
			return;
		case 48:
			this.key0Held = true;
			return;
		case 49:
			this.key1Held = true;
			return;
		case 50:
			this.key2Held = true;
			return;
		case 51:
			this.key3Held = true;
			return;
		case 52:
			this.key4Held = true;
			return;
		case 53:
			this.key5Held = true;
			return;
		case 54:
			this.key6Held = true;
			return;
		case 55:
			this.key7Held = true;
			return;
		case 56:
			this.key8Held = true;
			return;
		case 57:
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
		case 35:
			this.poundHeld = false;
			return;
		case 42:
			this.starHeld = false;
			return;
		case 48:
			this.key0Held = false;
			return;
		case 49:
			this.key1Held = false;
			this.key1Released = true;
			return;
		case 50:
			this.key2Held = false;
			return;
		case 51:
			this.key3Held = false;
			this.key3Released = true;
			return;
		case 52:
			this.key4Held = false;
			this.key4Released = true;
			return;
		case 53:
			this.key5Held = false;
			return;
		case 54:
			this.key6Held = false;
			this.key6Released = true;
			return;
		case 55:
			this.key7Held = false;
			return;
		case 56:
			this.key8Held = false;
			return;
		case 57:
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
		poundHeld = false;
		starHeld = false;
		rightSoftHeld = false;
		leftSoftHeld = false;
		fireHeld = false;
		rightHeld = false;
		leftHeld = false;
		downHeld = false;
		upHeld = false;
	}

	public final void setCaptions(String caption, String levelName) {
		try {
			getGameAction(-2);
			getGameAction(2);
		} catch(Exception e) {
		}

		this.caption = caption;
		this.levelName = levelName;
	}

	public final void pointerPressed(int x, int y) {
		this.pendingCommand = 1;
	}

	public final void pointerReleased(int x, int y) {
		this.pendingCommand = 2;
	}

	public final void pointerDragged(int x, int y) {
	}

	static void showMessages(GameCanvas canvas, String[] lines, int a1, int a2) {
		canvas.showMessages(lines, a1, a2);
	}

	static void refreshView(GameCanvas canvas) {
		canvas.refreshView();
	}

	static void selectEntry(GameCanvas canvas, int index) {
		canvas.selectEntry(index);
	}

	static void consumeRequiredItems(GameCanvas canvas, int questIndex) {
		if(questIndex >= 0 && questIndex < GameData.QUEST_ITEMS.length) {
			int[][] required;
			int length = (required = GameData.QUEST_ITEMS[questIndex]).length;
			for(int index = 0; index < length; ++index) {
				int itemId = required[index][0];
				int amount = required[index][1];
				for(int slot = 0; slot < canvas.inventory.length; ++slot) {
					if(itemId == canvas.inventory[slot][0]) {
						canvas.removeItemAt(canvas.inventory, slot, amount);
					}
				}
			}
			return;
		}
	}

	static void addOneItem(GameCanvas canvas, int itemId) {
		canvas.addItem(canvas.inventory, itemId, 1, 0);
	}

	static void incrementTally(GameCanvas canvas, int type) {
		if(type == 0) {
			canvas.primaryTally++;
			return;
		}
		if(type == 1) {
			canvas.secondaryTally++;
		}
	}

	static void storeValue(GameCanvas canvas, int a1, int a2) {
		storeValue(a1, a2);
	}

	static void addGold(GameCanvas canvas, int amount) {
		canvas.addGold(amount);
	}

	static void confirmSell(GameCanvas canvas, int count, int price, String itemName) {
		DialogAction[] actions;
		(actions = new DialogAction[2])[0] = new SellConfirmAction(canvas, count);
		actions[1] = new SellCancelAction(canvas);
		if(canvas.dialog == null) {
			canvas.dialog = new Dialog2();
		}
		String[] lines = {new StringBuffer().append("B\u00e1n").append(count).append("C\u00e1i").append(itemName)
				.append("T\u1ed5ng gi\u00e1").append(count * price)
				.append("v\u00e0ng, c\u00f3 mu\u1ed1n b\u00e1n kh\u00f4ng?").toString(), "OK", "H\u1ee7y b\u1ecf"};
		canvas.dialog.show(2, 0, lines, actions, canvas, 0);
	}

	static void showTransaction(GameCanvas canvas, int a1, int a2, int a3, int a4, String text) {
		canvas.showTransaction(a1, 1, 1, a4, text);
	}

	static int getGold(GameCanvas canvas) {
		return canvas.getGold();
	}

	static void confirmBuy(GameCanvas canvas, int count, int price, String itemName) {
		DialogAction[] actions;
		(actions = new DialogAction[2])[0] = new BuyConfirmAction(canvas, count);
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
		int itemIndex = itemIndex(canvas.inventory[canvas.selectedItem][0]);
		if(GameData.ITEM_DEFS[itemIndex][2] == 0) {
			int effect = GameData.ITEM_DEFS[itemIndex][1];
			switch(GameData.ITEM_EFFECTS[effect][0]) {
			case 0:
				canvas.party[canvas.currentMember].setHp(canvas.party[canvas.currentMember].hp + GameData.ITEM_EFFECTS[effect][1]);
				break;
			case 1:
				canvas.party[canvas.currentMember].setMp(canvas.party[canvas.currentMember].mp + GameData.ITEM_EFFECTS[effect][1]);
				break;
			default:
				break;
			}
			canvas.removeItemAt(canvas.inventory, canvas.selectedItem, 1);
			return 0;
		}
		return 1;
	}

	static String[] buildItemLabels(GameCanvas canvas, int[][] items) {
		return canvas.buildItemLabels(items);
	}

	static int sellItem(GameCanvas canvas, int slot, int count) {
		if(count > canvas.inventory[slot][1]) {
			return 1;
		}
		int unitPrice = GameData.ITEM_DEFS[itemIndex(canvas.inventory[slot][0])][3] / 2;
		canvas.removeItemAt(canvas.inventory, slot, count);
		canvas.addGold(count * unitPrice);
		canvas.refreshView();
		return 0;
	}

	static int buyItem(GameCanvas canvas, int slot, int count) {
		int unitPrice;
		if((unitPrice = GameData.ITEM_DEFS[itemIndex(canvas.shopItems[slot][0])][3]) * count > canvas.getGold()) {
			return 2;
		}
		int added;
		if((added = canvas.addItem(canvas.inventory, canvas.shopItems[slot][0], count, 0)) == -1) {
			return 1;
		}
		canvas.removeItemAt(canvas.inventory, 0, count * unitPrice);
		return 0;
	}

	static void restoreState(GameCanvas canvas) {
		canvas.restoreState();
	}

}
