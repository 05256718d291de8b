package com;

final class MathUtil {

    /**
     * Clamps a value to 0..max; 0 when max is negative (an empty list keeps
     * its cursor at 0).
     */
    static int clamp(int v, int max) {
        if (v > max) {
            v = max;
        }
        return v < 0 ? 0 : v;
    }
}
