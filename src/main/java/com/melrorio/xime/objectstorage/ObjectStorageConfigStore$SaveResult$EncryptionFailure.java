/*
 * Singleton save result for a failure in the encryption step. INSTANCE is created once, when the
 * class loads.
 */
package com.melrorio.xime.objectstorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectStorageConfigStore$SaveResult$EncryptionFailure extends ObjectStorageConfigStore$SaveResult {
    @NotNull
    public static final ObjectStorageConfigStore$SaveResult$EncryptionFailure INSTANCE;

    /**
     * Equality is by type rather than identity, so an instance made through the default
     * constructor still equals INSTANCE.
     */
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ObjectStorageConfigStore$SaveResult$EncryptionFailure;
    }

    /**
     * A fixed hash keeps equal objects hashing alike.
     */
    public int hashCode() {
        return 1444300593;
    }

    @NotNull
    public String toString() {
        return "EncryptionFailure";
    }

    static {
        ObjectStorageConfigStore$SaveResult$EncryptionFailure instance = new ObjectStorageConfigStore$SaveResult$EncryptionFailure();
        INSTANCE = instance;
    }
}
