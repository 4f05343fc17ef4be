/*
 * A lookup result that carries a list of glide candidates.
 */
package com.melrorio.xime.glide;

import java.util.ArrayList;

import okio.Okio;

public final class GlideLookupResult$Candidates extends GlideLookupResult {
    public final ArrayList<GlideCandidate> list;

    /**
     * The list is stored as passed, not copied, so later changes to it show in this result.
     */
    public GlideLookupResult$Candidates(ArrayList list) {
        this.list = list;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlideLookupResult$Candidates)) {
            return false;
        }
        // Equality and hash follow the list, so two results holding equal candidates in the same
        // order are equal.
        return this.list.equals(((GlideLookupResult$Candidates) obj).list);
    }

    public final int hashCode() {
        return this.list.hashCode();
    }

    public final String toString() {
        return "Candidates(list=" + this.list + ")";
    }
}
