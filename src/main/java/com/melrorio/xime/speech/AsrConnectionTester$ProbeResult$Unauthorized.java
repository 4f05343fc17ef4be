/*
 * Singleton authentication-failure result. The probe listener chooses it when a task-failed code
 * contains "401" or "InvalidApiKey", or when a failed handshake returns HTTP 401 or 403.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 认证失败（HTTP 401/403 或密钥无效）。 */
public final class AsrConnectionTester$ProbeResult$Unauthorized implements AsrConnectionTester$ProbeResult {
    public static final AsrConnectionTester$ProbeResult$Unauthorized INSTANCE = new AsrConnectionTester$ProbeResult$Unauthorized();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrConnectionTester$ProbeResult$Unauthorized) ? false : true;
        }
    }

    /**
     * Fixed constant, so the hash agrees with equals treating all instances alike.
     */
    public final int hashCode() {
        return -1306040105;
    }

    @NonNull
    public final String toString() {
        return "Unauthorized";
    }
}
