/*
 * Stores an int key with start and end arc values as a value object that is compared and hashed on
 * all three.
 */
package com.melrorio.xime.glide;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

public final class GlideRepeatGesture$Cue {
    public final float endArc;
    public final int key;
    public final float startArc;

    /**
     * Arguments come as start arc, end arc, key, while equality, hashing and the string form put
     * the key first. Nothing checks that start is below end.
     */
    public GlideRepeatGesture$Cue(float startArc, float endArc, int key) {
        this.key = key;
        this.startArc = startArc;
        this.endArc = endArc;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlideRepeatGesture$Cue)) {
            return false;
        }
        GlideRepeatGesture$Cue glideRepeatGesture$Cue = (GlideRepeatGesture$Cue) obj;
        // The int key is compared first, so a mismatch there skips both float comparisons.
        return this.key == glideRepeatGesture$Cue.key && Float.compare(this.startArc, glideRepeatGesture$Cue.startArc) == 0 && Float.compare(this.endArc, glideRepeatGesture$Cue.endArc) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.endArc) + IntIntPair$$ExternalSyntheticOutline0.m(this.startArc, Integer.hashCode(this.key) * 31, 31);
    }

    public final String toString() {
        return "Cue(key=" + this.key + ", startArc=" + this.startArc + ", endArc=" + this.endArc + ")";
    }
}
