/*
 * Singleton probe result for a missing API key. It carries no data, so every instance compares
 * equal to any other.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 未填写 API Key。 */
public final class AsrConnectionTester$ProbeResult$NoKey implements AsrConnectionTester$ProbeResult {
    public static final AsrConnectionTester$ProbeResult$NoKey INSTANCE = new AsrConnectionTester$ProbeResult$NoKey();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrConnectionTester$ProbeResult$NoKey) ? false : true;
        }
    }

    /**
     * Fixed constant, which keeps the hash consistent with equals since all instances are equal.
     */
    public final int hashCode() {
        return 1327328859;
    }

    @NonNull
    public final String toString() {
        return "NoKey";
    }
}
