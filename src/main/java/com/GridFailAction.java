package com;

/** One failed craft or refine: the recipe's materials are used up all the same. */
final class GridFailAction implements Callback {
    private final GameCanvas owner;
    private final int recipe;

    GridFailAction(GameCanvas owner, int recipe) {
        this.owner = owner;
        this.recipe = recipe;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        GameCanvas.consumeRequiredItems(owner, recipe);
    }
}
