/*
 * Dialog callback that checks refinement materials before starting. It compares each required item
 * count against the bag; if everything is present it resets progress and moves to step 3,
 * otherwise it shows an insufficient-materials menu.
 */
package com;

final class RefineCheckAction implements Callback {
    private final GameCanvas owner;

    RefineCheckAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int missing = 0;
        int[][] required;
        int length = (required = owner.refineMaterials).length;
        for (int r = 0; r < length; r++) {
            int itemId = required[r][0];
            int needed = required[r][1];
            // Any single shortfall flags the whole recipe; later rows cannot clear the flag.
            if (GameCanvas.getValueOf(itemId, owner.bagItems) < needed) {
                missing = 1;
            }
        }

        // An empty refineMaterials list leaves missing at 0, so refinement starts.
        if (missing == 0) {
            owner.refineProgress = 0;
            owner.busy = true;
            owner.refineStep = 3;
            return;
        }

        GameCanvas.openMenu(owner, new String[]{"Nguyên liệu không đủ, không thể luyện hóa.", "Xác nhận"}, 2, 0);
    }
}
