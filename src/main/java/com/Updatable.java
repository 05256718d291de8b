package com;

/**
 * The stages and what they put on the map.
 */
interface Updatable {
    /**
     * [chapter][stage] = {map A, map B (/map/MapA_B.map, tiles /map/MapA_0.png), unused x3,
     * flight effect, script (/script/N.txt) or -1, set 0, set 1, unused, spawn group or -1}.
     * Chapter 1: 0 and 1 story screens, 2 tutorial, 3..20 played, bosses at 4, 8, 12, 16, 20.
     */
    int[][][] stageData = {
        {{1, 1, 0, 0, 0, 0, -1, 0, 1, 0, -1}},
        {
            {1, 1, 0, 0, 0, 0, -1, 0, 1, 0, -1},
            {1, 1, 0, 0, 0, 0, -1, 0, 1, 0, -1},
            {1, 9, 0, 0, 0, 0, 9, 0, 1, 0, 10},
            {1, 1, 0, 0, 0, 0, 12, 0, 1, 0, 0},
            {1, 2, 0, 0, 0, 0, 13, 0, 1, 0, 0},
            {1, 3, 0, 0, 0, 0, 10, 0, 1, 0, 1},
            {1, 4, 0, 0, 0, 0, 10, 0, 1, 0, 1},
            {1, 5, 0, 0, 0, 0, 10, 0, 1, 0, 2},
            {1, 6, 0, 0, 0, 0, 14, 0, 1, 0, 2},
            {1, 7, 0, 0, 0, 0, 10, 0, 1, 0, 3},
            {1, 8, 0, 0, 0, 0, 10, 0, 1, 0, 3},
            {1, 1, 0, 0, 0, 0, 10, 0, 1, 0, 4},
            {1, 2, 0, 0, 0, 0, 14, 0, 1, 0, 4},
            {1, 3, 0, 0, 0, 0, 10, 0, 1, 0, 5},
            {1, 4, 0, 0, 0, 0, 10, 0, 1, 0, 5},
            {1, 5, 0, 0, 0, 0, 10, 0, 1, 0, 6},
            {1, 6, 0, 0, 0, 0, 14, 0, 1, 0, 6},
            {1, 7, 0, 0, 0, 0, 10, 0, 1, 0, 7},
            {1, 8, 0, 0, 0, 0, 10, 0, 1, 0, 7},
            {1, 1, 0, 0, 0, 0, 10, 0, 1, 0, 8},
            {1, 2, 0, 0, 0, 0, 11, 0, 1, 0, 9}
        }
    };
    int[][][] levelTable = stageData, VALIDATIONS_ARRAY = stageData, stages = stageData;

    /** [stage] = NPCs {type, tile x, tile y}; those of stage 4 start hidden. */
    int[][][] npcSpawns = {{}, {}, {{1, 32, 17}, {4, 1, 13}}, {}, {{3, 28, 12}, {4, 30, 12}}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}};
    int[][][] rewardTable = npcSpawns;

    /** Spawn groups: the actor types (ActionTable rows) a stage picks its enemies from. */
    int[][] ACTION_PARAM_GROUPS = {{4, 5}, {5, 6}, {6, 7}, {7, 8}, {8, 9}, {9, 11}, {11, 12}, {12, 13}, {13}, {10, 13}, {0, 1, 2, 3, 4, 5, 2}};
    int[][] mapTable = ACTION_PARAM_GROUPS;
}
