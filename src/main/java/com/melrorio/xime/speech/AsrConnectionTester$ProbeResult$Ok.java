/*
 * Singleton success result. The DashScope probe listener stores it as soon as a task-started event
 * arrives.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 连通成功。 */
public final class AsrConnectionTester$ProbeResult$Ok implements AsrConnectionTester$ProbeResult {
    public static final AsrConnectionTester$ProbeResult$Ok INSTANCE = new AsrConnectionTester$ProbeResult$Ok();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrConnectionTester$ProbeResult$Ok) ? false : true;
        }
    }

    /**
     * Fixed constant, consistent with equals treating every instance of this class as equal.
     */
    public final int hashCode() {
        return -994439809;
    }

    @NonNull
    public final String toString() {
        return "Ok";
    }
}
