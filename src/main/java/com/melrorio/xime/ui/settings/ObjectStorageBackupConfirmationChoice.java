/*
 * Click action for one backup row: when invoked, it writes a Pair of the given entry and a Boolean
 * into the shared MutableState. ObjectStorageBackupEntryRow creates one instance with choice 0 and
 * one with choice 1 for its two buttons, and remembers each per entry instance.
 */
package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.MutableState;

import com.melrorio.xime.objectstorage.ObjectStorageBackupManager$BackupEntry;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Puts the entry into the confirmation state; choice 0 pairs it with true, any other choice with false.
 */
public final class ObjectStorageBackupConfirmationChoice implements Function0 {
    /**
     * Set once in the constructor and read by the switch on every call, so an instance writes the
     * same flag each time it is invoked.
     */
    public final int choice;
    public final ObjectStorageBackupManager$BackupEntry $entry;
    public final MutableState $confirmation$delegate;

    public ObjectStorageBackupConfirmationChoice(ObjectStorageBackupManager$BackupEntry entry, MutableState state,
            int choice) {
        this.choice = choice;
        this.$entry = entry;
        this.$confirmation$delegate = state;
    }

    @Override
    public final Object invoke() {
        int selected = choice;
        Unit unit = Unit.INSTANCE;
        ObjectStorageBackupManager$BackupEntry entry = $entry;
        MutableState state = $confirmation$delegate;
        // Each call replaces the pair the state held before; the Unit result only satisfies the
        // Function0 contract.
        switch (selected) {
            case 0:
                {
                    Boolean flag = Boolean.TRUE;
                    state.setValue(new Pair(entry, flag));
                    return unit;
                }
            default:
                {
                    Boolean flag = Boolean.FALSE;
                    state.setValue(new Pair(entry, flag));
                    return unit;
                }
        }
    }
}
