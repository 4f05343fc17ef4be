package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.Composer;
import com.melrorio.xime.settings.CustomColorScheme;
import kotlin.jvm.functions.Function0;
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

    /** The parameters stand in the composable's order. */
    @SuppressWarnings("unchecked")
    public static void ThemeEditorContent(Function0 onBack, Function0 onApplied, Composer composer, int changed) {
        ThemeEditorScreen.ThemeEditorContent(onBack, onApplied, composer, changed);
    }

    /** The parameters stand in the composable's order. */
    @SuppressWarnings("unchecked")
    public static void ColorPresetDot(String preset, Function0 onClick, Composer composer, int changed) {
        ThemeEditorScreen.ColorPresetDot(preset, onClick, composer, changed);
    }

    /** The parameters stand in the composable's order. */
    @SuppressWarnings("unchecked")
    public static void SavedSchemeRow(CustomColorScheme scheme, boolean selected, Function0 onClick, Function0 onApply,
            Function0 onDelete, Composer composer, int changed) {
        ThemeEditorScreen.SavedSchemeRow(scheme, selected, onClick, onApply, onDelete, composer, changed);
    }
}
