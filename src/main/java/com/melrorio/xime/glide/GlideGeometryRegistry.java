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

    /**
     * The bounds of one laid-out key in root coordinates, as the key rows report them.
     */
    public static final class KeyBounds {
        public final String label;
        public final GlideKeyRect rect;

        public KeyBounds(String label, GlideKeyRect rect) {
            this.label = label;
            this.rect = rect;
        }
    }

    /**
     * The registered keys as one snapshot for a gesture. Key centres are grouped into rows (centres
     * closer than half the lowest key merge) and each key gets its row and its column within the
     * row, counted from the left. The version names the layout generation and key count.
     */
    public final synchronized GlideGeometrySnapshot snapshot() {
        ArrayList<GlideKey> valid = new ArrayList<>();
        for (Object value : this.keys.values()) {
            GlideKey key = (GlideKey) value;
            if (key.isValid()) {
                valid.add(key);
            }
        }
        float minHeight = Float.MAX_VALUE;
        ArrayList<Float> centerYs = new ArrayList<>();
        for (GlideKey key : valid) {
            minHeight = Math.min(minHeight, key.rect.bottom - key.rect.top);
            centerYs.add(key.rect.getCenterY());
        }
        ArrayList rows = snapshot$cluster(valid.isEmpty() ? 0f : minHeight / 2f, centerYs);
        ArrayList<GlideKey> placed = new ArrayList<>();
        for (GlideKey key : valid) {
            int row = snapshot$indexOf(key.rect.getCenterY(), rows);
            int col = 0;
            for (GlideKey other : valid) {
                if (snapshot$indexOf(other.rect.getCenterY(), rows) == row && other.rect.getCenterX() < key.rect.getCenterX()) {
                    col++;
                }
            }
            placed.add(new GlideKey(key.getId(), key.getCode(), key.rect, key.eligible, key.getZone(), row, col));
        }
        placed.sort((a, b) -> a.getRow() != b.getRow() ? Integer.compare(a.getRow(), b.getRow()) : Integer.compare(a.getCol(), b.getCol()));
        return new GlideGeometrySnapshot(this.generation + ":" + placed.size(), placed, this.widthPx, this.heightPx);
    }
}
