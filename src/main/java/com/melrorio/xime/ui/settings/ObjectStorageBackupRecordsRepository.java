package com.melrorio.xime.ui.settings;

import kotlin.coroutines.Continuation;

public interface ObjectStorageBackupRecordsRepository {
    /**
     * This is a coroutine-style call that takes a Continuation, so callers must run inside a
     * coroutine.
     */
    Object list_IoAF18A(Continuation continuation);
}
