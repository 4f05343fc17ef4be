package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.Composer;
import com.melrorio.xime.settings.CustomColorScheme;
import kotlin.jvm.functions.Function1;

/**
 * The theme editor's composables under the facade name the compiled-style screens call; each
 * forwards to its composable (ThemeEditorScreenKt.kt, whose own facade is ThemeEditorScreen) by
 * its JVM signature, keeping the caller's changed mask.
 */
public final class ThemeEditorScreenKt {
    private ThemeEditorScreenKt() {
    }

    /** The parameters stand in the composable's order. */
    public static void ThemePreviewCard(CustomColorScheme scheme, boolean dark, Function1 onDarkChange, Composer composer,
            int changed) {
        ThemeEditorScreen.ThemePreviewCard(scheme, dark, onDarkChange, composer, changed);
    }

    /** The parameters stand in the composable's order. */
    public static void SliderRow(String label, float value, kotlin.ranges.ClosedFloatingPointRange<Float> range,
            Function1<? super Float, kotlin.Unit> onValueChange, Composer composer, int changed) {
        ThemeEditorScreen.SliderRow(label, value, range, onValueChange, composer, changed);
    }
}
