/*
 * Holds one key's centre position and size as four floats, with value equality, hashing and a
 * readable string.
 */
package com.melrorio.xime.correction;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

public final class SpatialTapModel$KeyGeometry {
    public final float centerXPx;
    public final float centerYPx;
    public final float heightPx;
    public final float widthPx;

    /**
     * Arguments come in centre x, centre y, width, height order. Nothing checks them against each
     * other, so zero or negative sizes are stored as given.
     */
    public SpatialTapModel$KeyGeometry(float centerXPx, float centerYPx, float widthPx, float heightPx) {
        this.centerXPx = centerXPx;
        this.centerYPx = centerYPx;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpatialTapModel$KeyGeometry)) {
            return false;
        }
        SpatialTapModel$KeyGeometry spatialTapModel$KeyGeometry = (SpatialTapModel$KeyGeometry) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, so two geometries that
        // differ only in the sign of a zero are not equal.
        return Float.compare(this.centerXPx, spatialTapModel$KeyGeometry.centerXPx) == 0 && Float.compare(this.centerYPx, spatialTapModel$KeyGeometry.centerYPx) == 0 && Float.compare(this.widthPx, spatialTapModel$KeyGeometry.widthPx) == 0 && Float.compare(this.heightPx, spatialTapModel$KeyGeometry.heightPx) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.heightPx) + IntIntPair$$ExternalSyntheticOutline0.m(this.widthPx, IntIntPair$$ExternalSyntheticOutline0.m(this.centerYPx, Float.hashCode(this.centerXPx) * 31, 31), 31);
    }

    public final String toString() {
        return "KeyGeometry(centerXPx=" + this.centerXPx + ", centerYPx=" + this.centerYPx + ", widthPx=" + this.widthPx + ", heightPx=" + this.heightPx + ")";
    }
}
