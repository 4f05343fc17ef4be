/*
 * Singleton event for a server message that was not recognized. It carries no data, and the probe
 * listener ignores it.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 无法识别的事件。 */
public final class AsrProtocolCodec$DashScopeEvent$Unknown implements AsrProtocolCodec$DashScopeEvent {
    public static final AsrProtocolCodec$DashScopeEvent$Unknown INSTANCE = new AsrProtocolCodec$DashScopeEvent$Unknown();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrProtocolCodec$DashScopeEvent$Unknown) ? false : true;
        }
    }

    /**
     * Fixed constant, consistent with equals treating every instance as equal.
     */
    public final int hashCode() {
        return 1482926963;
    }

    @NonNull
    public final String toString() {
        return "Unknown";
    }
}
