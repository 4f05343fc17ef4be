/*
 * Orders clipboard records by uuid. The class id passed to the constructor picks the record type:
 * ids 0 and 1 compare index items, and any other id compares tombstones.
 */
package com.melrorio.xime.clipboard.sync.objstore;

import java.util.Comparator;

import com.melrorio.xime.compat.ExceptionsKt;

public final class ClipboardIndexCalculator$mergeByUuid$$inlined$sortedBy$1 implements Comparator {
    public final int $r8$classId;

    public ClipboardIndexCalculator$mergeByUuid$$inlined$sortedBy$1(int classId) {
        this.$r8$classId = classId;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.$r8$classId) {
            case 0:
                // The uuid is cast to Comparable, so it must be non-null and comparable with the
                // other item's uuid, or the call throws.
                return ((Comparable) ((ClipboardIndexItem) first).uuid).compareTo((Object) ((ClipboardIndexItem) second).uuid);
            case 1:
                return ((Comparable) ((ClipboardIndexItem) first).uuid).compareTo((Object) ((ClipboardIndexItem) second).uuid);
            default:
                return ExceptionsKt.compareValues(((ClipboardTombstone) first).uuid, ((ClipboardTombstone) second).uuid);
        }
    }
}
