package com.melrorio.xime.clipboard.sync.objstore

import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.db.ClipboardDatabase

/* Lazy initializers of the coordinator: 0 builds the clipboard manager, else the object store sync. */
class ObjectStorageSyncCoordinatorLambda(private val coordinator: ObjectStorageSyncCoordinator, private val classId: Int) : () -> Any {
    override fun invoke(): Any {
        // Every classId except 0 builds a new sync object, so callers must cast the Any result.
        return when(classId) {
            0 -> ClipboardManager.getInstance(coordinator.context)
            else -> ClipboardObjectStoreSync(coordinator.context, coordinator.clipboardManager, ClipboardDatabase.getInstance(coordinator.context).clipboardDao())
        }
    }
}
