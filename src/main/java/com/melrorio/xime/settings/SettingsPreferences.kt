package com.melrorio.xime.settings

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, kept in the SharedPreferences file "kime_settings". */
object SettingsPreferences {
    val CLIPBOARD_MAX_ITEMS_RANGE = 10..1000

    /** Upper bound of a single clipboard image, in MB. */
    val CLIPBOARD_IMAGE_MAX_MB_RANGE = 1..50

    fun getPrefsPublic(context: Context): SharedPreferences =
        context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)

    fun getClipboardMaxItems(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_max_items", 100).coerceIn(CLIPBOARD_MAX_ITEMS_RANGE)

    /** Minutes after which unpinned clipboard entries expire; 0 keeps them. */
    fun getClipboardRetentionMinutes(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_retention_minutes", 0)

    fun getClipboardImageMaxMb(context: Context): Int =
        getPrefsPublic(context).getInt("clipboard_image_max_mb", 10).coerceIn(CLIPBOARD_IMAGE_MAX_MB_RANGE)

    fun isClipboardSyncEnabled(context: Context): Boolean =
        getPrefsPublic(context).getBoolean("clipboard_sync_enabled", false)

    fun setObjectStorageLastBackupEpochMillis(context: Context, millis: Long) {
        getPrefsPublic(context).edit().putLong("os_last_backup_at", millis).apply()
    }

    fun setObjectStorageLastBackupTarget(context: Context, key: String) {
        getPrefsPublic(context).edit().putString("os_last_backup_target", key).apply()
    }

    fun setObjectStorageLastError(context: Context, message: String?) {
        getPrefsPublic(context).edit().putString("os_last_error", message).apply()
    }
}
