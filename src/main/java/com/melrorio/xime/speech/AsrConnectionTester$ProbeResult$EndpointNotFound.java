/*
 * Singleton probe result for an endpoint that was not found. The DashScope probe listener picks it
 * in onFailure when the failed handshake response carries HTTP 404.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;

/** 端点不存在（HTTP 404）。 */
public final class AsrConnectionTester$ProbeResult$EndpointNotFound implements AsrConnectionTester$ProbeResult {
    public static final AsrConnectionTester$ProbeResult$EndpointNotFound INSTANCE = new AsrConnectionTester$ProbeResult$EndpointNotFound();

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof AsrConnectionTester$ProbeResult$EndpointNotFound) ? false : true;
        }
    }

    /**
     * Fixed constant, so the hash stays consistent with equals, which treats every instance of
     * this class as equal.
     */
    public final int hashCode() {
        return 1881361287;
    }

    @NonNull
    public final String toString() {
        return "EndpointNotFound";
    }
}
