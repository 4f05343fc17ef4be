/*
 * Holds one captured keyboard layout: a version string, the list of keys, and the overall width
 * and height. getEligibleKeys keeps only keys marked eligible that are also valid. keyAt hit-tests
 * a point against that filtered list, so it never returns an ineligible or invalid key.
 */
package com.melrorio.xime.glide;

import androidx.collection.IntIntPair$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.Iterator;

public final class GlideGeometrySnapshot {
    public final float heightPx;
    public final ArrayList keys;
    public final String version;
    public final float widthPx;

    public GlideGeometrySnapshot(String version, ArrayList keys, float widthPx, float heightPx) {
        this.version = version;
        this.keys = keys;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlideGeometrySnapshot)) {
            return false;
        }
        GlideGeometrySnapshot glideGeometrySnapshot = (GlideGeometrySnapshot) obj;
        return this.version.equals(glideGeometrySnapshot.version) && this.keys.equals(glideGeometrySnapshot.keys) && Float.compare(this.widthPx, glideGeometrySnapshot.widthPx) == 0 && Float.compare(this.heightPx, glideGeometrySnapshot.heightPx) == 0;
    }

    /**
     * A new list is built on each call, in the order of keys, and keyAt calls this for every
     * lookup.
     */
    public final ArrayList<GlideKey> getEligibleKeys() {
        ArrayList arrayList = new ArrayList();
        for (Object obj : this.keys) {
            GlideKey glideKey = (GlideKey) obj;
            if (glideKey.eligible && glideKey.isValid()) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public final int hashCode() {
        return Float.hashCode(this.heightPx) + IntIntPair$$ExternalSyntheticOutline0.m(this.widthPx, (this.keys.hashCode() + (this.version.hashCode() * 31)) * 31, 31);
    }

    // Eligible key whose rect contains the point; on overlap the one with the nearest center wins.
    public final GlideKey keyAt(float x, float y) {
        Iterable eligibleKeys = getEligibleKeys();
        ArrayList arrayList = new ArrayList();
        for (Object obj : eligibleKeys) {
            GlideKeyRect glideKeyRect = ((GlideKey) obj).rect;
            // Edges are inclusive, so a point on the border shared by two adjacent keys lands in
            // both and is settled by the distance check below.
            if (x >= glideKeyRect.left && x <= glideKeyRect.right && y >= glideKeyRect.top && y <= glideKeyRect.bottom) {
                arrayList.add(obj);
            }
        }
        // With no hit the method returns null, and a single hit is returned directly without
        // measuring any distance.
        Iterator it = arrayList.iterator();
        Object obj2 = null;
        if (it.hasNext()) {
            Object next = it.next();
            if (!it.hasNext()) {
                obj2 = next;
            } else {
                GlideKeyRect glideKeyRect2 = ((GlideKey) next).rect;
                float centerX = x - glideKeyRect2.getCenterX();
                float centerY = y - glideKeyRect2.getCenterY();
                float sqrt = (float) Math.sqrt((double) ((centerX * centerX) + (centerY * centerY)));
                do {
                    Object next2 = it.next();
                    GlideKeyRect glideKeyRect3 = ((GlideKey) next2).rect;
                    float centerX2 = x - glideKeyRect3.getCenterX();
                    float centerY2 = y - glideKeyRect3.getCenterY();
                    float sqrt2 = (float) Math.sqrt((double) ((centerX2 * centerX2) + (centerY2 * centerY2)));
                    // Only a strictly smaller distance replaces the current best, so ties keep the
                    // earlier key. Take rects spanning x 0..50 and 50..100 over y 0..40 and the
                    // point (50, 20): both centres are 25 away, so the first key in the list wins.
                    if (Float.compare(sqrt, sqrt2) > 0) {
                        next = next2;
                        sqrt = sqrt2;
                    }
                } while (it.hasNext());
                obj2 = next;
            }
        }
        return (GlideKey) obj2;
    }

    public final String toString() {
        return "GlideGeometrySnapshot(version=" + this.version + ", keys=" + this.keys + ", widthPx=" + this.widthPx + ", heightPx=" + this.heightPx + ")";
    }
}
