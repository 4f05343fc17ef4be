package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingsStore

/**
 * The settings composables and slot lambdas that the compiled-style screens call under the facade
 * name AboutScreenKt; members forward to their composables by JVM signature (compat/LibraryCall).
 */
object AboutScreenKt {
    // ==== About, developer and setup wizard ====


    // ==== Schemas, dictionaries and markets ====


    // ==== Appearance, input behaviour, prediction models and speech ====

    /** DeclarativeSettingItems (DeclarativeSettingItems.kt); the callers pass null for the divider flag they leave at its default. */
    @JvmStatic
    fun DeclarativeSettingItems(
        specs: List<*>,
        store: SettingsStore,
        modifier: Modifier?,
        onChange: Function2<*, *, *>?,
        showDividers: Boolean?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.DeclarativeSettingItemsKt", "DeclarativeSettingItems",
            specs, store, modifier, onChange, showDividers ?: false, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun SwitchSettingRow(
        spec: SettingSpec.Switch,
        checked: Boolean,
        enabled: Boolean,
        onCheckedChange: Function1<*, *>,
        composer: Composer,
        changed: Int,
    ) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.DeclarativeSettingItemsKt", "SwitchSettingRow",
            spec, checked, enabled, onCheckedChange, composer, changed,
        )
    }

    @JvmStatic
    fun KeyEffectSettingsContent(onNavigateBack: Function0<*>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.KeyEffectSettingsScreenKt", "KeyEffectSettingsContent",
            onNavigateBack, composer, changed,
        )
    }


    // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

}
