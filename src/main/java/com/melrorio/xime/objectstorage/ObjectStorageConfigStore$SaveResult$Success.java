/*
 * Singleton save result for a save that completed. The static initializer assigns INSTANCE on
 * class load.
 */
package com.melrorio.xime.objectstorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectStorageConfigStore$SaveResult$Success extends ObjectStorageConfigStore$SaveResult {
    @NotNull
    public static final ObjectStorageConfigStore$SaveResult$Success INSTANCE;

    /**
     * The instanceof test makes every Success equal to every other, whichever instance it is.
     */
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ObjectStorageConfigStore$SaveResult$Success;
    }

    /**
     * A constant hash, consistent with that equality.
     */
    public int hashCode() {
        return 1626153773;
    }

    @NotNull
    public String toString() {
        return "Success";
    }

    static {
        ObjectStorageConfigStore$SaveResult$Success instance = new ObjectStorageConfigStore$SaveResult$Success();
        INSTANCE = instance;
    }
}
