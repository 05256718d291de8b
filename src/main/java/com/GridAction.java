package com;

/** One successful craft: uses up the recipe's materials and adds one crafted item. */
final class GridAction implements Callback {
    private final GameCanvas owner;
    private final int recipe;
    private final int itemId;

    GridAction(GameCanvas owner, int recipe, int itemId) {
        this.owner = owner;
        this.recipe = recipe;
        this.itemId = itemId;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        GameCanvas.consumeRequiredItems(owner, recipe);
        GameCanvas.addOneItem(owner, itemId);
    }
}
