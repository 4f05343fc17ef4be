/*
 * Download state that carries the completed fraction as a float, with value equality on that
 * fraction.
 */
package com.melrorio.xime.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadProgress$Progress extends DownloadProgress {
    public final float fraction;

    public DownloadProgress$Progress(float fraction) {
        super();
        // The fraction is stored unchecked; no range is enforced here.
        this.fraction = fraction;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DownloadProgress$Progress)) {
            return false;
        } else {
            DownloadProgress$Progress progress = (DownloadProgress$Progress)other;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
            // matches Float.hashCode, so equal states hash alike.
            return Float.compare(this.fraction, progress.fraction) == 0;
        }
    }

    public int hashCode() {
        return Float.hashCode(this.fraction);
    }

    @NotNull
    public String toString() {
        return "Progress(fraction=" + this.fraction + ")";
    }
}
