/*
 * Real-time intermediate recognition text. Equality, hash and string form depend only on that
 * text, so repeated identical partials compare equal.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 实时中间结果。 */
public final class AsrProtocolCodec$DashScopeEvent$Partial implements AsrProtocolCodec$DashScopeEvent {
    /**
     * Holds the text recognized so far, which a later Partial or Final event may replace.
     */
    @NonNull
    public final String text;

    public AsrProtocolCodec$DashScopeEvent$Partial(@NonNull String text) {
        this.text = text;
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AsrProtocolCodec$DashScopeEvent$Partial) {
                if (this.text.equals(((AsrProtocolCodec$DashScopeEvent$Partial) o).text)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return this.text.hashCode();
    }

    @NonNull
    public final String toString() {
        return "Partial(text=" + this.text + ")";
    }
}
