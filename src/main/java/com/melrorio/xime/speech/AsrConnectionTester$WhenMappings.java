/*
 * Builds an int case table once, when the class loads, and exposes it for switch dispatch.
 */
package com.melrorio.xime.speech;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;

/** 枚举分支映射表。 */
public abstract class AsrConnectionTester$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table size is taken from values(3).length. Slot 0 maps to 1, and every other slot
        // keeps the default 0.
        int[] mapping = new int[AnimationEndReason$EnumUnboxingLocalUtility.values(3).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
