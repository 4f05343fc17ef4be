package com.melrorio.xime.clipboard.sync.objstore

/* Coroutine bodies of the coordinator: 0 runs syncNow, else a forced manual sync. */
class ObjectStorageSyncCoordinatorRequestManual(private val coordinator: ObjectStorageSyncCoordinator, private val classId: Int) {
    suspend operator fun invoke() {
        // Any classId other than 0 calls runSync with both flags true.
        when(classId) {
            0 -> coordinator.syncNow()
            else -> coordinator.runSync(true, true)
        }
    }
}
