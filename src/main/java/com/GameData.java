package com;

/**
 * Items, crafting recipes and the refine levels of the two weapons.
 */
interface GameData {
    /**
     * One row per item: {id, row in ITEM_TEXTS[category] (and ITEM_EFFECTS for category 0),
     * category (0 consumable, 1 equipment, 2 material, 3 stackable, 4 not for sale),
     * price, quality 0..4, icon (/item_icon/item_N.png), unused, recipe or -1, craft success %}.
     */
    int[][] ITEM_TABLE = {
        {0, 0, 4, 0, 0, 0, 0, -1, 0},
        {10, 0, 0, 10, 0, 1, 0, -1, 0},
        {11, 1, 0, 30, 1, 2, 0, -1, 0},
        {12, 2, 0, 80, 2, 3, 0, -1, 0},
        {13, 3, 0, 200, 3, 4, 0, -1, 0},
        {14, 4, 0, 600, 4, 5, 0, -1, 0},
        {15, 5, 0, 10, 0, 6, 0, -1, 0},
        {16, 6, 0, 30, 1, 7, 0, -1, 0},
        {17, 7, 0, 80, 2, 8, 0, -1, 0},
        {18, 8, 0, 200, 3, 9, 0, -1, 0},
        {19, 9, 0, 600, 4, 10, 0, -1, 0},
        {718, 0, 2, 20, 1, 11, 0, -1, 0},
        {719, 1, 2, 80, 2, 12, 0, 0, 90},
        {720, 2, 2, 300, 3, 13, 0, 1, 80},
        {721, 3, 2, 1200, 4, 14, 0, 2, 70},
        {722, 4, 2, 20, 1, 15, 0, -1, 0},
        {723, 5, 2, 80, 2, 16, 0, 3, 90},
        {724, 6, 2, 300, 3, 17, 0, 4, 80},
        {725, 7, 2, 1200, 4, 18, 0, 5, 70}
    };

    /** [category][row] = {name, description}. */
    String[][][] ITEM_TEXTS = {
        {
            {"Kim sang dược", "Thuốc trị thương thông dụng, hồi phục 50 điểm máu"},
            {"Hồi xuân đan", "Hồi phục 150 điểm máu"},
            {"Đại hoàn đan", "Hồi phục 400 điểm máu"},
            {"Cửu chuyển đan", "Hồi phục 1000 điểm máu"},
            {"Thiên hương tiên đan", "Tiên dược hiếm có, hồi phục 3000 điểm máu"},
            {"Tụ khí tán", "Hồi phục 30 điểm nội lực"},
            {"Ngưng thần đan", "Hồi phục 90 điểm nội lực"},
            {"Bồi nguyên đan", "Hồi phục 240 điểm nội lực"},
            {"Tụ linh đan", "Hồi phục 600 điểm nội lực"},
            {"Thiên linh tiên đan", "Tiên dược hiếm có, hồi phục 1800 điểm nội lực"}
        },
        {},
        {
            {"Tinh Phách toái phiến", "Mảnh vỡ Tinh Phách, dùng để luyện hóa Ỷ Thiên kiếm"},
            {"Tinh Phách", "Luyện hóa từ 3 Tinh Phách toái phiến, dùng để luyện hóa Ỷ Thiên kiếm"},
            {"Cổ Tinh Phách", "Luyện hóa từ 3 Tinh Phách, dùng để luyện hóa Ỷ Thiên kiếm"},
            {"Viễn Cổ Tinh Phách", "Tinh Phách ngàn năm hiếm có, dùng để luyện hóa Ỷ Thiên kiếm"},
            {"Huyền Thiết toái phiến", "Mảnh vỡ Huyền Thiết, dùng để luyện hóa Đồ Long đao"},
            {"Huyền Thiết", "Luyện hóa từ 3 Huyền Thiết toái phiến, dùng để luyện hóa Đồ Long đao"},
            {"Cổ Huyền Thiết", "Luyện hóa từ 3 Huyền Thiết, dùng để luyện hóa Đồ Long đao"},
            {"Viễn Cổ Huyền Thiết", "Huyền Thiết ngàn năm hiếm có, dùng để luyện hóa Đồ Long đao"}
        },
        {},
        {
            {"Vàng", "Tiền dùng để mua bán đạo cụ"}
        }
    };

    /** Consumables, by ITEM_TABLE[1]: {kind (0 HP, 1 MP), amount}. */
    int[][] ITEM_EFFECTS = {{0, 50}, {0, 150}, {0, 400}, {0, 1000}, {0, 3000}, {1, 30}, {1, 90}, {1, 240}, {1, 600}, {1, 1800}};

    /** Recipes: the {item id, count} pairs used up; 0-5 craft materials, 6-9 refine Ỷ Thiên kiếm, 10-13 Đồ Long đao. */
    int[][][] recipes = {
        {{718, 3}},
        {{719, 3}},
        {{720, 3}},
        {{722, 3}},
        {{723, 3}},
        {{724, 3}},
        {{718, 2}},
        {{718, 5}, {719, 2}},
        {{719, 5}, {720, 2}},
        {{720, 5}, {721, 1}},
        {{722, 2}},
        {{722, 5}, {723, 2}},
        {{723, 5}, {724, 2}},
        {{724, 5}, {725, 1}}
    };

    /** Ỷ Thiên kiếm refine levels 0..4: {attack bonus, Tru Tiên kiếm count, recipe, success %}. */
    int[][] primaryUpgrades = {{}, {5, 1, 6, 100}, {10, 2, 7, 80}, {20, 3, 8, 60}, {35, 4, 9, 40}};

    /** Đồ Long đao refine levels 0..4: {Diệt thế ma thân seconds, unused, critical damage %, recipe, success %}. */
    int[][] secondaryUpgrades = {{}, {5, 0, 20, 10, 100}, {8, 0, 40, 11, 80}, {11, 0, 60, 12, 60}, {15, 0, 100, 13, 40}};

    /** Names of the qualities and refine levels 0..4. */
    String[] gradeNames = {"Cực kém", "Bình thường", "Vĩ đại", "Kiệt xuất", "Hoàn mỹ"};
}
