package com.melrorio.xime.settings

/** A file an install would write that other installed packages ([claimedBy]) already own with other content. */
data class UpgradeConflict(
    val fileName: String,
    val claimedBy: List<String>,
)
