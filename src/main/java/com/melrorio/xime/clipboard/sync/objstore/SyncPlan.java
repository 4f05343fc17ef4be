/*
 * Holds the result of a sync comparison: string lists to upload, download and delete, plus the
 * merged item and tombstone lists. Equality and hashing cover all five lists, while isEmpty looks
 * only at the three action lists.
 */
package com.melrorio.xime.clipboard.sync.objstore;

import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import java.util.List;

public final class SyncPlan {
    public final List<ClipboardIndexItem> mergedItems;
    public final List<ClipboardTombstone> mergedTombstones;
    public final List<String> toDelete;
    public final List<String> toDownload;
    public final List<String> toUpload;

    /**
     * Arguments arrive in upload, download, delete, items, tombstones order, which differs from
     * the field declaration order. The lists are stored as passed, so later changes to them show
     * through the plan.
     */
    public SyncPlan(List toUpload, List toDownload, List toDelete, List mergedItems, List mergedTombstones) {
        this.toUpload = toUpload;
        this.toDownload = toDownload;
        this.toDelete = toDelete;
        this.mergedItems = mergedItems;
        this.mergedTombstones = mergedTombstones;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncPlan)) {
            return false;
        }
        SyncPlan syncPlan = (SyncPlan) obj;
        return this.toUpload.equals(syncPlan.toUpload) && this.toDownload.equals(syncPlan.toDownload) && this.toDelete.equals(syncPlan.toDelete) && this.mergedItems.equals(syncPlan.mergedItems) && this.mergedTombstones.equals(syncPlan.mergedTombstones);
    }

    public final List getMergedItems() {
        return this.mergedItems;
    }

    public final int hashCode() {
        return this.mergedTombstones.hashCode() + Key$$ExternalSyntheticOutline0.m(Key$$ExternalSyntheticOutline0.m(Key$$ExternalSyntheticOutline0.m(this.toUpload.hashCode() * 31, 31, this.toDownload), 31, this.toDelete), 31, this.mergedItems);
    }

    /**
     * Merged items and tombstones are ignored here, so a plan with no transfers or deletions
     * counts as empty even when its merged lists are not.
     */
    public final boolean isEmpty() {
        return this.toUpload.isEmpty() && this.toDownload.isEmpty() && this.toDelete.isEmpty();
    }

    public final String toString() {
        return "SyncPlan(toUpload=" + this.toUpload + ", toDownload=" + this.toDownload + ", toDelete=" + this.toDelete + ", mergedItems=" + this.mergedItems + ", mergedTombstones=" + this.mergedTombstones + ")";
    }
}
