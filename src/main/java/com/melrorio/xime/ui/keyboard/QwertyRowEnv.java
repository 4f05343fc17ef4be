/*
 * Bundles the values every key in a letter-key row reads: input-mode and shift state, colors held
 * as long values, shadow settings, key and gesture callbacks, voice-input flags, and font sizes.
 * Every field is final and set once by the single constructor. The constructor takes two extra int
 * masks, and a set bit replaces the matching argument with a fixed default before the fields are
 * assigned. With both masks 0, every argument is stored as given.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.compose.material3.ListItemKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.TextUnit;

import coil.util._Bitmaps;

import com.melrorio.xime.compat.TextUnitValues;
import com.melrorio.xime.service.ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2;
import com.melrorio.xime.service.ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9;
import com.melrorio.xime.viewmodel.ShiftMode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 字母键行的参数包，集中持有行内各按键共用的配置值。
 */
public final class QwertyRowEnv {
    public final boolean isAsciiMode;

    public final boolean isComposing;

    public final boolean isShifted;

    public final ShiftMode shiftMode;

    public final long keyBackgroundColor;

    public final long specialKeyBackgroundColor;

    public final long keyTextColor;

    public final long specialKeyTextColor;

    public final long accentKeyBackgroundColor;

    public final long accentKeyTextColor;

    public final long keyboardBackgroundColor;

    public final boolean shadowEnabled;

    public final float shadowElevation;

    public final float shadowShapeRadius;

    public final Function1 onKeyPress;

    public final Function1 onKeyPressDown;

    public final Function1 onKeyRelease;

    public final ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2 onCommitText;

    public final ListItemKt$$ExternalSyntheticLambda2 onGestureAction;

    public final Function1 onVoiceModeChange;

    public final boolean isSttEnabled;

    public final boolean isVoiceMode;

    public final boolean isVoiceSticky;

    public final String schemaName;

    public final String enterKeyText;

    public final MutableState suppressCursorMove;

    public final Function2 processSwipeState;

    public final int configVersion;

    public final boolean landscape;

    public final long fontSize;

    public final long swipeFontSize;

    public final TextUnit ctrlFontSize;

    public final String section;

    /**
     * Only eight parameters can be defaulted: seven through defaultsMask and section through
     * defaultsMask2. Other bits in either mask have no effect. Each bit's position matches the
     * parameter's zero-based place in the list; for example, composing is the second parameter
     * (index 1) and uses bit value 2.
     */
    public QwertyRowEnv(boolean isAsciiMode, boolean composing, boolean isShifted, ShiftMode shiftMode, long keyBackgroundColor, long specialKeyBackgroundColor, long keyTextColor, long specialKeyTextColor, long accentBackgroundColor, long accentTextColor, long keyboardBackgroundColor, boolean shadowEnabled, float shadowElevation, float shadowShapeRadius, Function1 onKeyPress, Function1 onKeyPressDown, ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9 onKeyRelease, ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2 onCommitText, ListItemKt$$ExternalSyntheticLambda2 onGestureAction, ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2 onVoiceModeChange, boolean isSttEnabled, boolean isVoiceMode, boolean isVoiceSticky, String schemaName, String enterKeyText, MutableState suppressCursorMove, Function2 processSwipeState, int configVersion, boolean landscape, long fontSize, long swipeFontSize, TextUnit ctrlFontSize, String section, int defaultsMask, int defaultsMask2) {
        // 掩码中置位的参数改用默认值
        long resolvedFontSize = (defaultsMask & 536870912) != 0 ? TextUnitValues.unspecified() : fontSize;
        // Bit value 1073741824 (1<<30) makes the swipe text size the value _Bitmaps.getSp(9)
        // returns; otherwise the given swipeFontSize is kept.
        long resolvedSwipeFontSize = (defaultsMask & 1073741824) != 0 ? _Bitmaps.getSp(9) : swipeFontSize;
        boolean resolvedComposing = (defaultsMask & 2) != 0 ? false : composing;
        // Accent colors fall back to the special-key colors rather than a constant. With
        // defaultsMask = 256, the accent background equals specialKeyBackgroundColor, but the
        // accent text color still takes accentTextColor unless 512 is also set.
        long resolvedAccentBackgroundColor = (defaultsMask & 256) != 0 ? specialKeyBackgroundColor : accentBackgroundColor;
        long resolvedAccentTextColor = (defaultsMask & 512) != 0 ? specialKeyTextColor : accentTextColor;
        // The test is written the other way round here (== 0 keeps the argument), but the effect
        // matches the other lines: bit value 268435456 (1<<28) forces landscape to false.
        boolean resolvedLandscape = (defaultsMask & 268435456) == 0 ? landscape : false;
        // Integer.MIN_VALUE is the sign bit (1<<31), so the & test still isolates it. When it is
        // set, ctrlFontSize is stored as null, and code reading that field has to handle null.
        TextUnit resolvedCtrlFontSize = (defaultsMask & Integer.MIN_VALUE) != 0 ? null : ctrlFontSize;
        // defaultsMask2 is tested for one bit only; when it is set, section becomes "qwerty".
        String resolvedSection = (defaultsMask2 & 1) != 0 ? "qwerty" : section;
        this.isAsciiMode = isAsciiMode;
        this.isComposing = resolvedComposing;
        this.isShifted = isShifted;
        this.shiftMode = shiftMode;
        this.keyBackgroundColor = keyBackgroundColor;
        this.specialKeyBackgroundColor = specialKeyBackgroundColor;
        this.keyTextColor = keyTextColor;
        this.specialKeyTextColor = specialKeyTextColor;
        this.accentKeyBackgroundColor = resolvedAccentBackgroundColor;
        this.accentKeyTextColor = resolvedAccentTextColor;
        this.keyboardBackgroundColor = keyboardBackgroundColor;
        this.shadowEnabled = shadowEnabled;
        this.shadowElevation = shadowElevation;
        this.shadowShapeRadius = shadowShapeRadius;
        this.onKeyPress = onKeyPress;
        this.onKeyPressDown = onKeyPressDown;
        this.onKeyRelease = onKeyRelease;
        this.onCommitText = onCommitText;
        this.onGestureAction = onGestureAction;
        this.onVoiceModeChange = onVoiceModeChange;
        this.isSttEnabled = isSttEnabled;
        this.isVoiceMode = isVoiceMode;
        this.isVoiceSticky = isVoiceSticky;
        this.schemaName = schemaName;
        this.enterKeyText = enterKeyText;
        this.suppressCursorMove = suppressCursorMove;
        this.processSwipeState = processSwipeState;
        this.configVersion = configVersion;
        this.landscape = resolvedLandscape;
        this.fontSize = resolvedFontSize;
        this.swipeFontSize = resolvedSwipeFontSize;
        this.ctrlFontSize = resolvedCtrlFontSize;
        this.section = resolvedSection;
    }
}
