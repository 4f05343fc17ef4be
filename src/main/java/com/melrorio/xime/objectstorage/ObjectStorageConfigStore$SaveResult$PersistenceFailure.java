/*
 * Singleton save result for a failure to persist the configuration. The static initializer sets
 * INSTANCE when the class first loads.
 */
package com.melrorio.xime.objectstorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectStorageConfigStore$SaveResult$PersistenceFailure extends ObjectStorageConfigStore$SaveResult {
    @NotNull
    public static final ObjectStorageConfigStore$SaveResult$PersistenceFailure INSTANCE;

    /**
     * Any two PersistenceFailure objects are equal, not only INSTANCE, because the check is a type
     * test.
     */
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ObjectStorageConfigStore$SaveResult$PersistenceFailure;
    }

    /**
     * Every instance shares one constant hash, as type-based equality requires.
     */
    public int hashCode() {
        return -1821604735;
    }

    @NotNull
    public String toString() {
        return "PersistenceFailure";
    }

    static {
        ObjectStorageConfigStore$SaveResult$PersistenceFailure instance = new ObjectStorageConfigStore$SaveResult$PersistenceFailure();
        INSTANCE = instance;
    }
}
