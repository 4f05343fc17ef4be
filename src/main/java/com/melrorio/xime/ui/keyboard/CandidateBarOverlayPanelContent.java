/*
 * A Function2 that repeats one call to MenuBarKt.CandidateBarOverlayPanel_VGgHLVw using the
 * arguments captured at construction. On each invocation it takes the Composer from its first
 * argument and supplies the two flag words itself.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CandidateBarOverlayPanelContent implements Function2 {
    public final boolean isDarkTheme;
    public final String text;
    /**
     * Passed back on each call with its lowest bit set and run through Updater.updateChangedFlags;
     * $changed1 is passed back unchanged.
     */
    public final int $changed;
    public final int $changed1;
    public final int mode;
    public final long backgroundColor;
    public final long textColor;
    public final long dividerColor;
    public final long accentColor;
    public final Function0 onDismiss;
    public final long commentColor;
    public final Modifier modifier;
    public final ComposableLambdaImpl content;

    public CandidateBarOverlayPanelContent(
            int mode, long backgroundColor, long textColor, long dividerColor, long accentColor,
            Function0 onDismiss, String text, long commentColor, boolean isDarkTheme, Modifier modifier,
            ComposableLambdaImpl content, int $changed, int $changed1) {
        this.mode = mode;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.dividerColor = dividerColor;
        this.accentColor = accentColor;
        this.onDismiss = onDismiss;
        this.text = text;
        this.commentColor = commentColor;
        this.isDarkTheme = isDarkTheme;
        this.modifier = modifier;
        this.content = content;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override public Object invoke(Object composer, Object arg1) {
        ((Number) arg1).intValue();
        MenuBarKt.CandidateBarOverlayPanel_VGgHLVw(
                this.mode, this.backgroundColor, this.textColor, this.dividerColor, this.accentColor,
                this.onDismiss, this.text, this.commentColor, this.isDarkTheme, this.modifier,
                this.content, (Composer) composer, Updater.updateChangedFlags($changed | 1), $changed1);
        // Unit is returned because Function2 must return an Object.
        return Unit.INSTANCE;
    }
}
