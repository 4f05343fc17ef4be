/*
 * Draws one of two composable bodies chosen by classId; each public constructor fills the shared
 * first, second and third slots with different types. Branch 0 lays out a row of three equally
 * weighted cards for follow-system, light and dark, reading darkMode from ThemeUiState and routing
 * clicks through KeyboardViewDarkModeAction and ThemeDarkModeAction. Branch 1 lays out a
 * scrolling, padded column with a plugin auto-sync toggle, a sync services section and, while
 * state holds a pair, a plugin configuration form. Both branches create or reuse a layout node,
 * set its policy, locals, key hash and modifier, then emit children.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil.util._FileSystems
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.ui.keyboard.KeyboardViewDarkModeAction
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState
import com.ximegboard.R
import kotlinx.coroutines.`JobKt__JobKt$invokeOnCompletion$1`
import kotlin.text.tr
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned
import com.melrorio.xime.compat.weight

// classId 0: light/dark/follow-system row of the theme list; 1: plugin sync body of the storage overview.
class ThemeSettingsItemsLambda private constructor(
    private val classId: Int,
    private val z: Boolean,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val onPick: () -> Unit,
    private val state: MutableState<*>,
    private val state1: MutableState<*>
) : Function3<Any, Composer?, Int, Unit> {

    /**
     * Builds the storage sync body (classId 1): first holds the view model, second holds list and
     * third holds list1. state must hold a Pair of plugin id and IPluginConfigurable, or null,
     * because invoke casts it that way.
     */
    constructor(
        z: Boolean,
        model: ObjectStorageOverviewViewModel,
        list: List<*>,
        list1: List<*>,
        onPick: () -> Unit,
        state: MutableState<*>,
        state1: MutableState<*>
    ) : this(1, z, model, list, list1, onPick, state, state1)

    /**
     * Builds the theme mode row (classId 0): first and second are the two schemes and third is the
     * view model. state must hold a ThemeUiState and state1 a Boolean, since invoke casts them to
     * those types.
     */
    constructor(
        z: Boolean,
        scheme: KeyboardColorScheme,
        scheme1: KeyboardColorScheme,
        onPick: () -> Unit,
        model: ThemeSettingsViewModel,
        state: MutableState<ThemeUiState>,
        state1: MutableState<Boolean>
    ) : this(0, z, scheme, scheme1, model, onPick, state, state1)

    /**
     * impl is read only by branch 1, where it must be PaddingValues; branch 0 ignores it. The
     * ComposeUiNode setters and the LayoutNode constructor are looked up once here and shared by
     * both layouts.
     */
    override fun invoke(impl: Any, composer: Composer?, changed: Int) {
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val policy = Composer.Companion.Empty
        when (classId) {
            0 -> {
                // classId is fixed by the constructor that stored these slots, so these casts
                // match the theme constructor's argument types.
                val scheme = first as KeyboardColorScheme
                val scheme1 = second as KeyboardColorScheme
                val model = third as ThemeSettingsViewModel
                @Suppress("UNCHECKED_CAST")
                val modeState = state1 as MutableState<Boolean>
                val composer1 = composer as GapComposer
                // Branch 0 computes no parameter bits; it goes by changed alone and skips the
                // group when shouldExecute returns false.
                if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The follow-system card previews scheme when z is true and scheme1 when z is
                    // false.
                    val currentScheme = if (z) scheme else scheme1
                    val companion = Modifier.Companion
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // A top-aligned row with 8 between children, so the three cards below are
                    // spaced evenly across the full width.
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        Alignment.Companion.Top, composer1, 6
                    )
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    // Reuses the existing node on recomposition and creates one only while
                    // inserting. The setters that follow then push the current policy, locals, key
                    // hash and modifier onto it, and the node stays open until end(true) at the
                    // bottom of this branch.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(nodeConstructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer1, map, setLocals)
                    Updater.set_impl(composer1, hashCode, setKeyHash)
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, modifier1, setModifier)
                    // darkMode: 0 light, 1 dark, 2 follow system
                    val followSystem = (state.value as ThemeUiState).darkMode == 2
                    // Exactly one card is selected for darkMode 0, 1 or 2: for example, darkMode 2
                    // marks follow-system and clears light and dark, while any other value selects
                    // none. This callback is rebuilt when model, z or onPick changes.
                    val invalidFollow = composer1.changedInstance(model) or composer1.changed(z) or
                        composer1.changed(onPick)
                    var onFollowSystem = composer1.rememberedValue()
                    if (invalidFollow || onFollowSystem === policy) {
                        onFollowSystem = KeyboardViewDarkModeAction(model, z, onPick, state1)
                        composer1.updateRememberedValue(onFollowSystem)
                    }
                    val instance = RowScopeInstance
                    val followModifier = instance.weight(1.0f, companion, true)
                    val followLabel = tr(arrayOf(), R.string.s_gensuixitong)
                    @Suppress("UNCHECKED_CAST")
                    KeyboardThemeCard(
                        currentScheme, followSystem, onFollowSystem as () -> Unit, followModifier, followLabel,
                        composer1, 0, 0
                    )
                    val lightLabel = tr(arrayOf(), R.string.s_qianse)
                    val lightSelected = (state.value as ThemeUiState).darkMode == 0
                    // The light card uses scheme1's light accent and key background, while the
                    // dark card below uses scheme's dark colors.
                    val accentLight = scheme1.accentLight
                    val keyBgLight = scheme1.keyBgLight
                    val lightModifier = instance.weight(1.0f, companion, true)
                    // Keyed only on model and onPick; modeState is captured without being
                    // compared.
                    val invalidLight = composer1.changedInstance(model) or composer1.changed(onPick)
                    var onLight = composer1.rememberedValue()
                    if (invalidLight || onLight === policy) {
                        // Mode 0 sets the view model to light and modeState to false before
                        // calling onPick.
                        onLight = ThemeDarkModeAction(model, onPick, modeState, 0)
                        composer1.updateRememberedValue(onLight)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ThemeCard_LpiOsPc(
                        lightLabel, lightSelected, false, onLight as () -> Unit, lightModifier,
                        Color(accentLight), Color(keyBgLight), composer1, 384
                    )
                    val darkLabel = tr(arrayOf(), R.string.s_shense)
                    val darkSelected = (state.value as ThemeUiState).darkMode == 1
                    val accentDark = scheme.accentDark
                    val keyBgDark = scheme.keyBgDark
                    val darkModifier = instance.weight(1.0f, companion, true)
                    val invalidDark = composer1.changedInstance(model) or composer1.changed(onPick)
                    var onDark = composer1.rememberedValue()
                    if (invalidDark || onDark === policy) {
                        // Mode 1 writes dark to the view model and true to modeState, then calls
                        // onPick.
                        onDark = ThemeDarkModeAction(model, onPick, modeState, 1)
                        composer1.updateRememberedValue(onDark)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ThemeCard_LpiOsPc(
                        darkLabel, darkSelected, true, onDark as () -> Unit, darkModifier,
                        Color(accentDark), Color(keyBgDark), composer1, 384
                    )
                    // Closes the row node opened by startReusableNode above.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                val model = first as ObjectStorageOverviewViewModel
                val list = second as List<*>
                val list1 = third as List<*>
                // The scaffold padding arrives as impl here. The same check as in
                // ThemeSettingsBodyLambda sets flags to 4 if values changed and to 2 if they did
                // not.
                val values = impl as PaddingValues
                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or if ((composer as GapComposer).changed(values)) 4 else 2
                }
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // In chain order: fill the space, apply the scaffold padding, add 16
                    // horizontally, apply window insets padding from OffsetKt.imeLambda, then
                    // scroll with a remembered scroll state.
                    val modifier = ImageKt.`scroll$default`(
                        OffsetKt.windowInsetsPadding(
                            OffsetKt.`padding_VpY3zN4$default`(
                                OffsetKt.padding(SizeKt.FillWholeMaxSize, values), 16.0f, 0.0f, 2
                            ),
                            OffsetKt.imeLambda
                        ),
                        ImageKt.rememberScrollState(composer1),
                        true
                    )
                    // Children are stacked start-aligned with 16 between them.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        Alignment.Companion.Start, composer1, 6
                    )
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(nodeConstructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer1, map, setLocals)
                    Updater.set_impl(composer1, hashCode, setKeyHash)
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, modifier1, setModifier)
                    val syncIcon = _FileSystems.`getSync$1`()
                    val syncTitle = tr(arrayOf(), R.string.storage_auto_sync)
                    val syncSubtitle = tr(arrayOf(), R.string.storage_plugin_sync)
                    // The toggle is checked when z is true; its callback is rebuilt only when the
                    // view model instance changes.
                    val changedInstance = composer1.changedInstance(model)
                    var onToggle = composer1.rememberedValue()
                    if (changedInstance || onToggle === policy) {
                        // Reference to ObjectStorageOverviewViewModel.setPluginAutoSync(Boolean)
                        onToggle = `JobKt__JobKt$invokeOnCompletion$1`(
                            1, model, ObjectStorageOverviewViewModel::class.java,
                            "setPluginAutoSync", "setPluginAutoSync(Z)V", 0, 0, 5
                        )
                        composer1.updateRememberedValue(onToggle)
                    }
                    @Suppress("UNCHECKED_CAST")
                    SettingsToggleItem(
                        syncIcon, syncTitle, syncSubtitle, z, onToggle as (Boolean) -> Unit, null, false,
                        composer1, 0, 96
                    )
                    // With sync off (z false), an extra bodySmall text line is shown in
                    // onSurfaceVariant. With sync on, an empty group with its own key keeps the
                    // slots aligned.
                    if (!z) {
                        composer1.startReplaceGroup(-662959808)
                        val syncOffText = tr(arrayOf(), R.string.s_tongbuyiguanbi_zaishangyiji_ji_5e4e4)
                        val bodySmall = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            syncOffText, null,
                            (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer1, 0, 0, 131066
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(-662717202)
                        composer1.end(false)
                    }
                    // The section content is a remembered composable lambda over both lists,
                    // onPick and both states, drawn by ModelLocalScreenSyncSection.
                    SettingsSection(
                        tr(arrayOf(), R.string.s_tongbufuwu), null,
                        Thread_jvmKt.rememberComposableLambda(
                            2111000409,
                            ModelLocalScreenSyncSection(list, list1, onPick, state, state1),
                            composer1
                        ),
                        composer1, 384, 2
                    )
                    // Plugin whose configuration form is open: (plugin id, configurable)
                    val value = state.value as Pair<*, *>?
                    if (value != null) {
                        composer1.startReplaceGroup(-661042427)
                        val pluginId = value.first as String
                        // The form title prefers the matching plugin's name. For example, a pair
                        // with id "a" and a list1 holding a PluginInfo with id "a" and name "A"
                        // shows "A", while no match falls back to "a". Elements are cast to
                        // PluginInfo as they are checked.
                        val info = list1.firstOrNull { (it as PluginInfo).id == pluginId } as PluginInfo?
                        val name = info?.name ?: pluginId
                        val configurable = value.second as IPluginConfigurable
                        // Created once with no keys and kept while the form stays in the
                        // composition.
                        var onDismiss = composer1.rememberedValue()
                        if (onDismiss === policy) {
                            onDismiss = `AppBarKt$$ExternalSyntheticLambda2`(2)
                            composer1.updateRememberedValue(onDismiss)
                        }
                        // The form title is a string resource formatted with the display name.
                        @Suppress("UNCHECKED_CAST")
                        PluginConfigFormScreen(
                            pluginId, configurable, name, null, onDismiss as () -> Unit, true,
                            tr(arrayOf<Any>(name), R.string.s_peizhi_2), composer1, 221184, 8
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(-661042428)
                        composer1.end(false)
                    }
                    // Closes the column node opened by startReusableNode.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
