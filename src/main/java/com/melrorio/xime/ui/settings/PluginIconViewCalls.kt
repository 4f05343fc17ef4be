package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginCategory

/**
 * PluginIconView as the compiled-style restart lambdas call it, with the composer and the changed
 * and default masks: the composable (PluginsSettingsScreenUi.kt) by its JVM signature.
 */
fun PluginIconView(
    spec: PluginIcon,
    category: PluginCategory,
    modifier: Modifier,
    isActive: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    LibraryCall.static<Any?>(
        "com.melrorio.xime.ui.settings.PluginsSettingsScreenUiKt", "PluginIconView",
        spec, category, modifier, isActive, composer, changed, defaults,
    )
}
