package com.melrorio.xime.glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

/**
 * Volatile fields and a concurrent map let other threads see updates. Separate fields can still be
 * read from different updates.
 */
public final class GlideGeometryRegistry {
    public final ConcurrentHashMap keys = new ConcurrentHashMap();
    public volatile long generation;
    public volatile float originX;
    public volatile float originY;
    public volatile float widthPx;
    public volatile float heightPx;

    // Sorts the values and keeps only those more than the threshold above the last kept one.
    public static final ArrayList snapshot$cluster(float threshold, ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        for (Number number : (List<Number>) CollectionsKt.sorted(arrayList)) {
            float floatValue = number.floatValue();
            // Each value is compared with the last kept value, not the start of the run. With
            // threshold 4, the values 0, 3, 6, 9 keep 0 and 6. A gap exactly equal to the
            // threshold is merged.
            if (arrayList2.isEmpty() || floatValue - ((Number) CollectionsKt.last(arrayList2)).floatValue() > threshold) {
                arrayList2.add(Float.valueOf(floatValue));
            }
        }
        return arrayList2;
    }

    // Index of the list value nearest to the given value, 0 for an empty list.
    public static final int snapshot$indexOf(float value, ArrayList arrayList) {
        float bestDistance = Float.MAX_VALUE;
        int size = arrayList.size();
        int bestIndex = 0;
        for (int index = 0; index < size; index++) {
            float abs = Math.abs(((Number) arrayList.get(index)).floatValue() - value);
            // Strict less-than means the first index wins on ties. The list does not need to be
            // sorted.
            if (abs < bestDistance) {
                bestIndex = index;
                bestDistance = abs;
            }
        }
        return bestIndex;
    }
}
