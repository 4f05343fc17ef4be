/*
 * Singleton download state meaning the download finished. INSTANCE is set by the static
 * initializer.
 */
package com.melrorio.xime.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadProgress$Completed extends DownloadProgress {
    @NotNull
    public static final DownloadProgress$Completed INSTANCE;

    public boolean equals(@Nullable Object other) {
        // Equality is by type because DownloadProgress.Completed is a separate instance from
        // INSTANCE, and the two must compare equal.
        return this == other || other instanceof DownloadProgress$Completed;
    }

    public int hashCode() {
        return 1949791682;
    }

    @NotNull
    public String toString() {
        return "Completed";
    }

    static {
        DownloadProgress$Completed instance = new DownloadProgress$Completed();
        INSTANCE = instance;
    }
}
