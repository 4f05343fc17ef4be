/*
 * Singleton download state meaning the download failed. INSTANCE is assigned on class load.
 */
package com.melrorio.xime.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadProgress$Failed extends DownloadProgress {
    @NotNull
    public static final DownloadProgress$Failed INSTANCE;

    public boolean equals(@Nullable Object other) {
        // A type test rather than identity, since DownloadProgress.Failed is its own instance yet
        // must equal INSTANCE.
        return this == other || other instanceof DownloadProgress$Failed;
    }

    public int hashCode() {
        return 1551507494;
    }

    @NotNull
    public String toString() {
        return "Failed";
    }

    static {
        DownloadProgress$Failed instance = new DownloadProgress$Failed();
        INSTANCE = instance;
    }
}
