/*
 * Stores a key's edges as left, top, right and bottom floats and derives its centre, with value
 * equality and hashing.
 */
package com.melrorio.xime.glide;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

public final class GlideKeyRect {
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;

    /**
     * Nothing checks that left ≤ right or top ≤ bottom. A reversed rect still yields a centre, but
     * inclusive containment tests against it can never match.
     */
    public GlideKeyRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlideKeyRect)) {
            return false;
        }
        GlideKeyRect glideKeyRect = (GlideKeyRect) obj;
        return Float.compare(this.left, glideKeyRect.left) == 0 && Float.compare(this.top, glideKeyRect.top) == 0 && Float.compare(this.right, glideKeyRect.right) == 0 && Float.compare(this.bottom, glideKeyRect.bottom) == 0;
    }

    /**
     * Takes the midpoint of the horizontal edges, so left 10 and right 30 give 20. Centre y is
     * worked out the same way from top and bottom.
     */
    public final float getCenterX() {
        return (this.left + this.right) / 2.0f;
    }

    public final float getCenterY() {
        return (this.top + this.bottom) / 2.0f;
    }

    public final int hashCode() {
        return Float.hashCode(this.bottom) + IntIntPair$$ExternalSyntheticOutline0.m(this.right, IntIntPair$$ExternalSyntheticOutline0.m(this.top, Float.hashCode(this.left) * 31, 31), 31);
    }

    public final String toString() {
        return "GlideKeyRect(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
