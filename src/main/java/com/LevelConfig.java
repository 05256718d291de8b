package com;

/**
 * The in-app purchases k = 0..7: 0 full version, 1 coins, 2 Viễn Cổ Tinh Phách, 3 double EXP,
 * 4 double money, 5 revive, 6 and 7 the two books.
 */
interface LevelConfig {
    /** [k][0] * 100 = price. */
    int[][] prices = {{150}, {100}, {100}, {100}, {100}, {50}, {150}, {150}};

    /** [k] = {purchase id, name}. */
    String[][] names = {
        {"0", "Phiên bản chính thức"},
        {"1", "100000 vàng"},
        {"2", "Viễn Cổ Tinh Phách"},
        {"3", "Nhân đôi EXP"},
        {"4", "Nhân đôi tiền"},
        {"5", "Hồi sinh tại chỗ"},
        {"6", "Vô tự thiên thư quyển thượng"},
        {"7", "Vô tự thiên thư quyển hạ"}
    };
    String[][] itemNames = names;
}
