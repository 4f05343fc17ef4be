/*
 * An immutable bundle of candidate-bar colors and flags with value equality. Colors are packed
 * long values that are compared with Color.equals_impl0 and printed with Color.toString_impl.
 * equals, hashCode and toString all visit the ten fields in constructor order rather than
 * declaration order, so the three stay consistent with each other.
 */
package com.melrorio.xime.ui.keyboard;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;
import com.melrorio.xime.ui.keyboard.colors.Color;

public final class CandidateBarVisuals {
    public final long backgroundColor;
    public final long textColor;
    public final long dividerColor;
    public final long accentColor;
    public final long selectedTextColor;
    public final long commentColor;
    public final long preeditBubbleBackground;

    public final boolean isDarkTheme;
    public final long preeditBubbleTextColor;

    public final boolean highlightFirstCandidate;

    /**
     * Parameter order differs from field order: isDarkTheme is the sixth argument and
     * highlightFirstCandidate the last, so positional callers must follow this order.
     */
    public CandidateBarVisuals(
            long backgroundColor, long textColor, long dividerColor, long accentColor, long selectedTextColor,
            boolean isDarkTheme, long commentColor, long preeditBubbleBackground, long preeditBubbleTextColor,
            boolean highlightFirstCandidate) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.dividerColor = dividerColor;
        this.accentColor = accentColor;
        this.selectedTextColor = selectedTextColor;
        this.isDarkTheme = isDarkTheme;
        this.commentColor = commentColor;
        this.preeditBubbleBackground = preeditBubbleBackground;
        this.preeditBubbleTextColor = preeditBubbleTextColor;
        this.highlightFirstCandidate = highlightFirstCandidate;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CandidateBarVisuals)) return false;
        CandidateBarVisuals o = (CandidateBarVisuals) other;
        // Returns false at the first field that differs; booleans are compared directly and colors
        // through Color.equals_impl0.
        if (!Color.equals_impl0(backgroundColor, o.backgroundColor)) return false;
        if (!Color.equals_impl0(textColor, o.textColor)) return false;
        if (!Color.equals_impl0(dividerColor, o.dividerColor)) return false;
        if (!Color.equals_impl0(accentColor, o.accentColor)) return false;
        if (!Color.equals_impl0(selectedTextColor, o.selectedTextColor)) return false;
        if (isDarkTheme != o.isDarkTheme) return false;
        if (!Color.equals_impl0(commentColor, o.commentColor)) return false;
        if (!Color.equals_impl0(preeditBubbleBackground, o.preeditBubbleBackground)) return false;
        if (!Color.equals_impl0(preeditBubbleTextColor, o.preeditBubbleTextColor)) return false;
        return highlightFirstCandidate == o.highlightFirstCandidate;
    }

    @Override public int hashCode() {
        int colorClassInit = Color.$r8$clinit;
        // Seeds the hash with backgroundColor times 31; each helper call then takes the running
        // hash, 31 and the next field, in the same order equals checks them.
        int hash = Long.hashCode(backgroundColor) * 31;
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, textColor);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, dividerColor);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, accentColor);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, selectedTextColor);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, isDarkTheme);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, commentColor);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, preeditBubbleBackground);
        hash = IntIntPair$$ExternalSyntheticOutline0.m(hash, 31, preeditBubbleTextColor);
        // The last field's hash is added without a further multiply by 31.
        return Boolean.hashCode(highlightFirstCandidate) + hash;
    }

    /**
     * Every color is formatted first, and the result has the form
     * CandidateBarVisuals(backgroundColor=…, …, highlightFirstCandidate=true).
     */
    @Override public String toString() {
        String bg = Color.toString_impl(backgroundColor);
        String text = Color.toString_impl(textColor);
        String divider = Color.toString_impl(dividerColor);
        String accent = Color.toString_impl(accentColor);
        String selected = Color.toString_impl(selectedTextColor);
        String comment = Color.toString_impl(commentColor);
        String bubbleBg = Color.toString_impl(preeditBubbleBackground);
        String bubbleText = Color.toString_impl(preeditBubbleTextColor);
        var sb = new StringBuilder();
        sb.append("CandidateBarVisuals(backgroundColor=");
        sb.append(bg);
        sb.append(", textColor=");
        sb.append(text);
        sb.append(", dividerColor=");
        sb.append(divider);
        sb.append(", accentColor=");
        sb.append(accent);
        sb.append(", selectedTextColor=");
        sb.append(selected);
        sb.append(", isDarkTheme=");
        sb.append(isDarkTheme);
        sb.append(", commentColor=");
        sb.append(comment);
        sb.append(", preeditBubbleBackground=");
        sb.append(bubbleBg);
        sb.append(", preeditBubbleTextColor=");
        sb.append(bubbleText);
        sb.append(", highlightFirstCandidate=");
        sb.append(highlightFirstCandidate);
        sb.append(")");
        return sb.toString();
    }
}
