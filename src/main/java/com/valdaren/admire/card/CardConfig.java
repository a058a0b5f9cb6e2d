/*
 * Shared numbers for the card stack: the scale step per level, the maximum rotation in degrees,
 * the show count, the divisor of the vertical offset, and the swipe direction codes.
 */
package com.valdaren.admire.card;

public final class CardConfig {
    public static final float   DEFAULT_SCALE         = 0.1f;
    public static final float   DEFAULT_ROTATE_DEGREE = 15f;
    public static final int     DEFAULT_SHOW_ITEM     = 1;
    public static final int     DEFAULT_TRANSLATE_Y   = 14;

    /**
     * SWIPED_* values go to onSwiped and SWIPING_* values to onSwiping. Values repeat across the
     * two groups, so compare only within one group.
     */
    public static final int SWIPING_NONE  = 1;
    public static final int SWIPED_LEFT   = 1;
    public static final int SWIPED_RIGHT  = 1 << 2;

    public static final int SWIPING_LEFT  = 1 << 2;
    public static final int SWIPING_RIGHT = 1 << 3;
}
