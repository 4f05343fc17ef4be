/*
 * Records one sampled touch position with its pointer id and time in milliseconds, as a value with
 * equality, hashing and a string form.
 */
package com.melrorio.xime.glide;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

public final class GlidePoint {
    public final int pointerId;
    public final long timeMs;
    public final float x;
    public final float y;

    /**
     * The argument order is x, y, pointer id, time, which differs from the order in which the
     * fields are assigned and printed.
     */
    public GlidePoint(float x, float y, int pointerId, long timeMs) {
        this.x = x;
        this.y = y;
        this.timeMs = timeMs;
        this.pointerId = pointerId;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlidePoint)) {
            return false;
        }
        GlidePoint glidePoint = (GlidePoint) obj;
        // Two points match only when coordinates, time and pointer all agree; the floats go
        // through Float.compare, so NaN equals NaN.
        return Float.compare(this.x, glidePoint.x) == 0 && Float.compare(this.y, glidePoint.y) == 0 && this.timeMs == glidePoint.timeMs && this.pointerId == glidePoint.pointerId;
    }

    public final int hashCode() {
        return Integer.hashCode(this.pointerId) + IntIntPair$$ExternalSyntheticOutline0.m(IntIntPair$$ExternalSyntheticOutline0.m(this.y, Float.hashCode(this.x) * 31, 31), 31, this.timeMs);
    }

    public final String toString() {
        return IntIntPair$$ExternalSyntheticOutline0.m("GlidePoint(x=", this.x, ", y=", this.y, ", timeMs=") + this.timeMs + ", pointerId=" + this.pointerId + ")";
    }
}
