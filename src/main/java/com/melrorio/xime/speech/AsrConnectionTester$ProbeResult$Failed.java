/*
 * Probe result that carries a readable failure text. Equality, hash and string form all derive
 * from that single message, so two results with the same text compare equal.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 其他失败，附原因。 */
public final class AsrConnectionTester$ProbeResult$Failed implements AsrConnectionTester$ProbeResult {
    /**
     * In the DashScope probe this is either the task-failed code and message joined into one text,
     * or a connection error's message, with a fixed fallback text when that message is null.
     */
    @NonNull
    public final String message;

    public AsrConnectionTester$ProbeResult$Failed(@NonNull String message) {
        this.message = message;
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AsrConnectionTester$ProbeResult$Failed) {
                if (this.message.equals(((AsrConnectionTester$ProbeResult$Failed) o).message)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    @NonNull
    public final String toString() {
        return "Failed(message=" + this.message + ")";
    }
}
