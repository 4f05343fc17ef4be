/*
 * Wraps a map of header names to values and gives it value equality.
 */
package com.melrorio.xime.objectstorage;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StorageSigners$SignedHeaders {
    @NotNull
    public final Map<String, String> headers;

    public StorageSigners$SignedHeaders(@NotNull Map headers) {
        super();
        // Stores the caller's map reference as passed, so later changes to that map show through
        // headers.
        this.headers = headers;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StorageSigners$SignedHeaders)) {
            return false;
        } else {
            StorageSigners$SignedHeaders that = (StorageSigners$SignedHeaders)other;
            // Equality and hashCode both delegate to the map, so two wrappers with equal entries
            // are equal in any order.
            return this.headers.equals(that.headers);
        }
    }

    public int hashCode() {
        return this.headers.hashCode();
    }

    @NotNull
    public String toString() {
        return "SignedHeaders(headers=" + this.headers + ")";
    }
}
