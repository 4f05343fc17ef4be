package com.melrorio.xime.clipboard

/**
 * Sealed class representing a clipboard item mutation operation on a single entry.
 */
internal sealed class RemoveItem(
    protected val manager: ClipboardManager,
    protected val id: Long,
) {
    abstract suspend operator fun invoke()

    /** Delete the entry with the given ID and its files. */
    class DeleteById(manager: ClipboardManager, id: Long) : RemoveItem(manager, id) {
        override suspend fun invoke() {
            // A one-element list goes through the batch delete path, so the entry's files are
            // removed too.
            manager.deleteEntriesAndFiles(listOf(id))
        }
    }

    /** Add the entry to quick-send, stamped with the current time. */
    class AddQuickSend(manager: ClipboardManager, id: Long) : RemoveItem(manager, id) {
        override suspend fun invoke() {
            // The time is read when invoke runs, not when the object is built, so a delayed call
            // gets the later time.
            manager.dao.addQuickSend(id, System.currentTimeMillis())
        }
    }

    /**
     * Only the id is passed, with no time, unlike AddQuickSend.
     */
    class TogglePin(manager: ClipboardManager, id: Long) : RemoveItem(manager, id) {
        override suspend fun invoke() {
            manager.dao.togglePin(id)
        }
    }

    class RemoveQuickSend(manager: ClipboardManager, id: Long) : RemoveItem(manager, id) {
        override suspend fun invoke() {
            manager.dao.removeQuickSend(id)
        }
    }

    /** Set the entry's timestamp to the current time. */
    class UpdateUsedTime(manager: ClipboardManager, id: Long) : RemoveItem(manager, id) {
        override suspend fun invoke() {
            // The time is read at invoke, so the stamp reflects when the call runs.
            manager.dao.updateTimestamp(id, System.currentTimeMillis())
        }
    }
}
