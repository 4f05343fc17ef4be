/*
 * Singleton event for a task that has started. The probe listener treats it as proof that
 * authentication passed and the connection works.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 识别任务已启动。 */
public final class AsrProtocolCodec$DashScopeEvent$Started implements AsrProtocolCodec$DashScopeEvent {
    public static final AsrProtocolCodec$DashScopeEvent$Started INSTANCE = new AsrProtocolCodec$DashScopeEvent$Started();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrProtocolCodec$DashScopeEvent$Started) ? false : true;
        }
    }

    /**
     * Fixed constant, consistent with equals treating every instance as equal.
     */
    public final int hashCode() {
        return -129417302;
    }

    @NonNull
    public final String toString() {
        return "Started";
    }
}
