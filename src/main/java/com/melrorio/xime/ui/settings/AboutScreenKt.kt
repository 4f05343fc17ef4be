package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingsStore
import com.melrorio.xime.speech.AsrKeyStore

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


    /** The developer options (DeveloperScreen.kt) with the caller's changed flags. */
    @JvmStatic
    fun DeveloperContent(onNavigateToCrashReports: Function0<*>?, onNavigateToPerformance: Function0<*>?, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.DeveloperScreenKt", "DeveloperContent",
            onNavigateToCrashReports, onNavigateToPerformance, composer, changed,
        )
    }


    // ==== Schemas, dictionaries and markets ====
    /** The dictionary screens' cancel button label, as the compiled-style TextButton takes its content. */
    @JvmField
    internal val `lambda$694288093` = androidx.compose.runtime.internal.ComposableLambdaImpl(
        694288093, false, ComposableSingletons.AboutScreenKt.cancelButtonLabel,
    )


    // ==== Appearance, input behaviour, prediction models and speech ====
    /**
     * The colour picker dialog's dismiss row (DeveloperScreenLambda7 id 5), as ThemeEditorScreenKt's
     * ColorPickerDialog labels it: follow the accent colour (when offered), and cancel.
     */
    @JvmField
    internal val `lambda$1852520370` = androidx.compose.runtime.internal.ComposableLambdaImpl(
        1852520370, false, ComposableSingletons.AboutScreenKt.followAccentLabel,
    )

    @JvmField
    internal val `_lambda$_784528251` = androidx.compose.runtime.internal.ComposableLambdaImpl(
        -784528251, false, ComposableSingletons.AboutScreenKt.cancelButtonLabel,
    )

    @JvmStatic
    fun HandwritingCaptureScreen(onBack: Function0<*>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.HandwritingCaptureScreenKt", "HandwritingCaptureScreen",
            onBack, composer, changed,
        )
    }

    @JvmStatic
    fun DeclarativeSettingItems(
        specs: List<*>,
        store: SettingsStore,
        modifier: Modifier?,
        onChange: Function2<*, *, *>?,
        onStored: Function2<*, *, *>?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.DeclarativeSettingItemsKt", "DeclarativeSettingItems",
            specs, store, modifier, onChange, onStored, composer, changed, defaults,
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

    /**
     * Minified order: the changed flags and the composer first. The parameters stand in another
     * order than the composable's, so only the force bit of the flags goes on.
     */
    @JvmStatic
    fun CorrectionEngineOption(changed: Int, composer: Composer, title: String, desc: String, onSelect: Function0<*>, selected: Boolean) {
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.CorrectionSettingsScreenKt", "CorrectionEngineOption",
            selected, title, desc, onSelect, composer, changed and 1,
        )
    }

    /**
     * The online speech section's key saving (on leaving the key field and the screen): the typed
     * key goes to the store under the preset shown; a blank one clears it.
     */
    @JvmStatic
    fun `BuiltinOnlineConfigSection$persistKey`(store: AsrKeyStore, keyState: MutableState<String>, presetState: MutableState<String>) {
        store.set(presetState.value, keyState.value)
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
