package com;

/**
 * Actor types and the hero's skills.
 */
interface ActionTable {
    /**
     * Actor types, row = type id: {class (1 Warrior, 2 Knight, 3 StaticActor, 4 Npc, 5 Monster2),
     * sprite id, level, home range in pixels, kind}. Kind 0 and 1: common enemies, which come back
     * (off screen) after they died; 2 the others. Row 5 is the default monster, 10 the boss that
     * uses skills.
     */
    int[][] ACTION_DEFS = {
        {1, 0, 1, 64, 2},
        {2, 1, 1, 64, 2},
        {3, 2, 1, 0, 2},
        {4, 3, 1, 32, 2},
        {5, 4, 1, 48, 0},
        {5, 5, 2, 48, 0},
        {5, 6, 4, 64, 1},
        {5, 7, 6, 64, 0},
        {5, 8, 8, 80, 1},
        {5, 9, 10, 80, 0},
        {5, 10, 20, 128, 2},
        {5, 11, 12, 96, 1},
        {5, 12, 14, 96, 0},
        {5, 13, 16, 112, 1}
    };

    /** One row per skill; only the shape is used (the skill levels start at 1). */
    int[][] ENTRIES = {{1}, {1}, {1}, {1}, {1}, {1}};

    /** Skills 0..5 (keys 8, 9, #, 7, 0, *): {name, description}. */
    String[][] skillTable = {
        {"Phi kiếm thuật", "Phóng Tru Tiên kiếm tấn công kẻ địch phía trước"},
        {"Vạn kiếm quy tông", "Gọi phi kiếm từ trên trời giáng xuống, sát thương kẻ địch xung quanh"},
        {"Long quyển phong", "Vung Đồ Long đao tạo lốc xoáy cuốn lấy kẻ địch"},
        {"Hộ thể cương khí", "Cương khí hộ thân, giảm sát thương phải chịu"},
        {"Cuồng long trảm", "Chém liên hoàn bằng Đồ Long đao, đánh bật kẻ địch"},
        {"Diệt thế ma thân", "Hóa thân ma thần, tăng sát thương bạo kích trong thời gian ngắn"}
    };

    /** [skill level] = the skills shown in the skill list. */
    int[][] skillsByLevel = {{}, {0, 1, 2, 3}, {0, 1, 2, 3, 4, 5}};

    /** Status effects: {skill icon shown while it lasts}. */
    int[][] statusIcons = {{0}, {1}, {2}, {3}, {4}, {5}};

    /** Skills in the HUD slots, in the order of keys 7, 8, 9, 0, *, #. */
    int[] hudSkillOrder = {3, 0, 1, 4, 5, 2};

    /** Cooldown of each skill in frames. */
    int[] skillCooldownFrames = {20, 30, 40, 60, 100, 150};

    /** MP cost of each skill (book 1 clears 0, 1, 3, 4; book 2 halves 2 and 5). */
    int[] skillMpCosts = {10, 15, 20, 25, 40, 60};
}
