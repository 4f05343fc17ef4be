/*
 * Sentence-level final recognition text. Equality, hash and string form depend only on that text,
 * so two Final events with the same text compare equal.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 句级定稿结果。 */
public final class AsrProtocolCodec$DashScopeEvent$Final implements AsrProtocolCodec$DashScopeEvent {
    /**
     * Holds the finished text of one sentence, as opposed to the changing text of a Partial event.
     */
    @NonNull
    public final String text;

    public AsrProtocolCodec$DashScopeEvent$Final(@NonNull String text) {
        this.text = text;
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AsrProtocolCodec$DashScopeEvent$Final) {
                if (this.text.equals(((AsrProtocolCodec$DashScopeEvent$Final) o).text)) {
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
        return "Final(text=" + this.text + ")";
    }
}
