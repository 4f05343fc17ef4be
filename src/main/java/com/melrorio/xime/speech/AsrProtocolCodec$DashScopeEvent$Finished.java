/*
 * Singleton event for a recognition task that has ended. It carries no data, so all instances
 * compare equal.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 识别任务结束。 */
public final class AsrProtocolCodec$DashScopeEvent$Finished implements AsrProtocolCodec$DashScopeEvent {
    public static final AsrProtocolCodec$DashScopeEvent$Finished INSTANCE = new AsrProtocolCodec$DashScopeEvent$Finished();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrProtocolCodec$DashScopeEvent$Finished) ? false : true;
        }
    }

    /**
     * Fixed constant, consistent with equals treating every instance as equal.
     */
    public final int hashCode() {
        return -1707432343;
    }

    @NonNull
    public final String toString() {
        return "Finished";
    }
}
