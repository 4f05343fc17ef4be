package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.core.api.RemoteBackupEntry

/** A backup plugin's id, as the plugin actions hold it beside the plugin. */
typealias NavEntryId = String

/** A dictionary sync snapshot the backup plugin keeps remotely. */
typealias SyncEntry = RemoteBackupEntry
