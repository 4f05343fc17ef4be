package com.melrorio.xime.settings

class BackupManager {

    /**
     * Result of a restore, carrying only two counts.
     */
    data class RestoreOutcome(
        val entryCount: Int,
        val dictSnapshotCount: Int,
    )

}
