package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.melrorio.xime.compat.LibraryCall

/**
 * The settings composables and slot lambdas that the compiled-style screens call under the facade
 * name AboutScreenKt; members forward to their composables by JVM signature (compat/LibraryCall).
 */
object AboutScreenKt {
    private const val COMMON_UI = "com.melrorio.xime.ui.settings.SettingsCommonUiKt"

    // ==== About, developer and setup wizard ====
    /**
     * A settings row without subtitle, with optional trailing content (bit 3 of [defaults]). The
     * row's parameters stand in other places than the caller's, so only the force bit of
     * [changed] goes on.
     */
    @JvmStatic
    fun SettingsItem(icon: ImageVector, title: String, onClick: Function0<*>, trailingContent: Function2<*, *, *>?, composer: Composer, changed: Int, defaults: Int) {
        LibraryCall.static<Unit>(
            COMMON_UI, "SettingsItem", icon, title, "", onClick, false, null, trailingContent, composer, changed and 1,
            0b110000 or (if (defaults and 8 != 0) 0b1000000 else 0),
        )
    }


    // ==== Schemas, dictionaries and markets ====


    // ==== Appearance, input behaviour, prediction models and speech ====


    // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

}
