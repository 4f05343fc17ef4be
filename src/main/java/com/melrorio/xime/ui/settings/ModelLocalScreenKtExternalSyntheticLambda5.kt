/*
 * Renders the bodies of several settings screens through one Function3, with the branch fixed by
 * classId. Each constructor stores its five captured values in f$0 to f$4 under a layout of its
 * own, and the matching invoke branch casts them back from the same slots. Every branch reads the
 * Int of changed flags and asks shouldExecute whether to compose; if not, it calls skipToGroupEnd.
 * Composing emits layout nodes and Material widgets and caches click handlers through
 * rememberedValue and updateRememberedValue. Branches 0, 7 and 9 also take PaddingValues as the
 * first argument, and classId 8 is handled by invokeStorageSync.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.melrorio.xime.compat.ImageVector
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.math.MathUtils
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda7`
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda8`
import coil.size.Dimension
import coil.util._FileSystems
import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.config.PluginConfigStore
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.speech.AsrPreset
import com.melrorio.xime.ui.keyboard.`ToolPanelKt$$ExternalSyntheticLambda1`
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementUiState
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.Builder
import com.melrorio.xime.compat.SpacedAligned

// Composable content bodies of several settings screens, selected by classId.
class ModelLocalScreenKtExternalSyntheticLambda5 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set once by the constructor that ran, which gives a value from 0 to 9, one per constructor.
     * invoke switches on it, and any value outside 0 to 8 lands in the last branch, which expects
     * the classId 9 slot layout.
     */
    @JvmField
    val classId: Int

    /**
     * None of the five slots has a fixed meaning. For classId 3, f$3 is the CoroutineScope and f$4
     * the Context, while for classId 1, f$4 is the AsrPreset and f$1 the Context. A constructor
     * and its invoke branch must agree slot by slot, or the casts in invoke throw
     * ClassCastException the first time the body composes.
     */
    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$4`: Any?

    constructor(
        model: ObjectStorageOverviewViewModel,
        state: MutableState<*>,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function0<*>
    ) {
        // Layout for the storage branch: view model in f$0, overview state in f$2, and the three
        // callbacks in f$3, f$4 and f$1, which invokeStorageSync reads back in that order.
        classId = 8
        `f$0` = model
        `f$2` = state
        `f$3` = function
        `f$4` = function1
        `f$1` = function2
    }

    /**
     * Composes the storage sync section in order: an auto-sync toggle, a padded column holding a
     * label and a row of two FilterChips, then a settings item. The icon, title, hint and click
     * target of that item all follow StorageOverviewState.builtin. The first argument is never
     * read.
     */
    private fun invokeStorageSync(o: Any?, o1: Any?, o2: Any?): Any? {
        // The callback in f$4 is used when builtin is true, and the one in f$1 when it is false;
        // f$3 goes only to the toggle's lambda.
        val model = `f$0` as ObjectStorageOverviewViewModel
        val state = `f$2` as State<*>
        val function = `f$3` as Function0<*>
        val function1 = `f$4` as Function0<*>
        val function2 = `f$1` as Function0<*>
        val composer = o1 as Composer
        val intValue = o2 as Int
        // Worked example: intValue 16 gives 16 and 0x11 = 16, so z is false; intValue 17 gives 17,
        // so z is true and i is 1. When shouldExecute returns false for these, nothing below is
        // composed, and skipToGroupEnd leaves the previous output in place.
        val z = (intValue and 0x11) != 16
        val i = intValue and 1
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(i, z)) {
            val vector = _FileSystems.`getSync$1`()
            val s = UStringsKt.tr(arrayOf<Any>(), R.string.storage_auto_sync)
            // Summary text and checked value both come from the current StorageOverviewState. It
            // is read through state.value during composition, so a new value recomposes this
            // section.
            val s1 = SettingsScreenKt.storageSyncSummary(state.value as StorageOverviewState)
            val autoSync = (state.value as StorageOverviewState).autoSync
            // The toggle lambda is rebuilt when the state object, the function or the model
            // instance changes, or when rememberedValue returns Composer.Empty on first
            // composition. Otherwise the cached instance is handed to SettingsToggleItem again,
            // which keeps its callback stable across recompositions.
            val z1 = composer1.changed(state) or composer1.changed(function) or composer1.changedInstance(model)
            var o3 = composer1.rememberedValue()
            val policy = Composer.Companion.Empty
            if (z1 || o3 === policy) {
                o3 = `StorageOverviewScreenKt$$ExternalSyntheticLambda0`(function, model, state, 0)
                composer1.updateRememberedValue(o3)
            }
            SettingsScreenKt.SettingsToggleItem(vector, s, s1, autoSync, o3 as Function1<*, *>, null, false, composer1, 0, 96)
            val companion = Modifier.Companion
            // 16 horizontal and 8 vertical padding around a column whose children are spaced 8
            // apart and start-aligned.
            val modifier = OffsetKt.padding_VpY3zN4(companion, 16.0f, 8.0f)
            val policy1 = ColumnKt.columnMeasurePolicy(
                Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                Alignment.Companion.Start, composer1, 6
            )
            // Node setup order used throughout: take the key hash and composition locals, then
            // open the node with startReusableNode. The node is created only while inserting and
            // reused otherwise, and then measure policy, locals, key hash and modifier are applied
            // through Updater. Each node opened this way is closed later with end(true), innermost
            // first.
            val hashCode = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
            val map = composer1.currentCompositionLocalScope()
            val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
            composer1.startReusableNode()
            val inserting = composer1.inserting
            val lambda = LayoutNode.Constructor
            if (inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            val lambda1 = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer1, policy1, lambda1)
            val lambda2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer1, map, lambda2)
            val lambda3 = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer1, hashCode, lambda3)
            Updater.reconcile_impl(composer1)
            val lambda4 = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer1, modifier1, lambda4)
            // Label styled labelLarge from the Typography that LocalTypography currently provides.
            TextKt.Text_Nvy7gAk(
                UStringsKt.tr(arrayOf<Any>(), R.string.storage_sync_provider), null, 0L, 0L, null, null,
                0L, null, 0L, 0, false, 0, 0,
                (composer1.consume(TypographyKt.LocalTypography) as Typography).labelLarge, composer1, 0, 0, 131070
            )
            // Row holding the two chips, spaced 8 apart and top-aligned, with a plain Modifier.
            val policy2 = RowKt.rowMeasurePolicy(
                Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                Alignment.Companion.Top, composer1, 6
            )
            val hashCode1 = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
            val map1 = composer1.currentCompositionLocalScope()
            val modifier2 = AbsoluteAlignment.materializeModifier(composer1, companion)
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(lambda)
            } else {
                composer1.useNode()
            }
            Updater.set_impl(composer1, policy2, lambda1)
            Updater.set_impl(composer1, map1, lambda2)
            `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode1, composer1, lambda3, composer1)
            Updater.set_impl(composer1, modifier2, lambda4)
            // Chip selection mirrors builtin: the first chip is selected when it is true and the
            // second when it is false, so one of the pair shows as selected. Each click lambda is
            // cached per model instance and built with index 0 or 1.
            val builtin = (state.value as StorageOverviewState).builtin
            val changedInstance = composer1.changedInstance(model)
            var o4 = composer1.rememberedValue()
            if (changedInstance || o4 === policy) {
                o4 = `StorageOverviewScreenKt$$ExternalSyntheticLambda1`(model, 0)
                composer1.updateRememberedValue(o4)
            }
            ChipKt.FilterChip(
                builtin, o4 as Function0<*>, AboutScreenKt.`_lambda$_26796990`, null, false, null, null, null,
                null, null, composer1, 384, 4088
            )
            val z2 = !(state.value as StorageOverviewState).builtin
            val changedInstance1 = composer1.changedInstance(model)
            var o5 = composer1.rememberedValue()
            if (changedInstance1 || o5 === policy) {
                o5 = `StorageOverviewScreenKt$$ExternalSyntheticLambda1`(model, 1)
                composer1.updateRememberedValue(o5)
            }
            ChipKt.FilterChip(
                z2, o5 as Function0<*>, AboutScreenKt.`lambda$1369731833`, null, false, null, null, null, null,
                null, composer1, 384, 4088
            )
            // Closes the row, then the column, in reverse of the order they were opened; the
            // settings item below therefore sits outside the padded column.
            composer1.end(true)
            composer1.end(true)
            var cloud: ImageVector?
            if ((state.value as StorageOverviewState).builtin) {
                // The builtin case uses getCloud(). Otherwise the vector is held in the static
                // MathUtils._settings, and only a composition that finds it null builds the paths.
                cloud = ProcessKt.getCloud()
            } else {
                cloud = MathUtils._settings
                if (cloud == null) {
                    // Two-tone settings icon, built once and cached.
                    val builder = ImageVector.Builder(
                        "TwoTone.Settings", 24.0f, 24.0f, 24.0f,
                        24.0f, 0L, 0, false, 96
                    )
                    val l = Color.Black
                    val color = SolidColor(l)
                    // Segments after the start point are relative, so changing one value shifts
                    // every later point of the same subpath; moveTo starts a new subpath at an
                    // absolute point.
                    val store = `Key$$ExternalSyntheticOutline0`.`m$1`(19.28f, 8.6f, -0.7f, -1.21f)
                    store.lineToRelative(-1.27f, 0.51f)
                    store.lineToRelative(-1.06f, 0.43f)
                    store.lineToRelative(-0.91f, -0.7f)
                    store.curveToRelative(-0.39f, -0.3f, -0.8f, -0.54f, -1.23f, -0.71f)
                    store.lineToRelative(-1.06f, -0.43f)
                    store.lineToRelative(-0.16f, -1.13f)
                    store.lineTo(12.7f, 4.0f)
                    store.horizontalLineToRelative(-1.4f)
                    store.lineToRelative(-0.19f, 1.35f)
                    store.lineToRelative(-0.16f, 1.13f)
                    store.lineToRelative(-1.06f, 0.44f)
                    store.curveToRelative(-0.41f, 0.17f, -0.82f, 0.41f, -1.25f, 0.73f)
                    store.lineToRelative(-0.9f, 0.68f)
                    store.lineToRelative(-1.05f, -0.42f)
                    store.lineToRelative(-1.27f, -0.52f)
                    store.lineToRelative(-0.7f, 1.21f)
                    store.lineToRelative(1.08f, 0.84f)
                    store.lineToRelative(0.89f, 0.7f)
                    store.lineToRelative(-0.14f, 1.13f)
                    store.curveToRelative(-0.03f, 0.3f, -0.05f, 0.53f, -0.05f, 0.73f)
                    store.reflectiveCurveToRelative(0.02f, 0.43f, 0.05f, 0.73f)
                    store.lineToRelative(0.14f, 1.13f)
                    store.lineToRelative(-0.89f, 0.7f)
                    store.lineToRelative(-1.08f, 0.84f)
                    store.lineToRelative(0.7f, 1.21f)
                    store.lineToRelative(1.27f, -0.51f)
                    store.lineToRelative(1.06f, -0.43f)
                    store.lineToRelative(0.91f, 0.7f)
                    store.curveToRelative(0.39f, 0.3f, 0.8f, 0.54f, 1.23f, 0.71f)
                    store.lineToRelative(1.06f, 0.43f)
                    store.lineToRelative(0.16f, 1.13f)
                    store.lineToRelative(0.19f, 1.36f)
                    store.horizontalLineToRelative(1.39f)
                    store.lineToRelative(0.19f, -1.35f)
                    store.lineToRelative(0.16f, -1.13f)
                    store.lineToRelative(1.06f, -0.43f)
                    store.curveToRelative(0.41f, -0.17f, 0.82f, -0.41f, 1.25f, -0.73f)
                    store.lineToRelative(0.9f, -0.68f)
                    store.lineToRelative(1.04f, 0.42f)
                    store.lineToRelative(1.27f, 0.51f)
                    store.lineToRelative(0.7f, -1.21f)
                    store.lineToRelative(-1.08f, -0.84f)
                    store.lineToRelative(-0.89f, -0.7f)
                    store.lineToRelative(0.14f, -1.13f)
                    store.curveToRelative(0.04f, -0.31f, 0.05f, -0.52f, 0.05f, -0.73f)
                    store.curveToRelative(0.0f, -0.21f, -0.02f, -0.43f, -0.05f, -0.73f)
                    store.lineToRelative(-0.14f, -1.13f)
                    `Key$$ExternalSyntheticOutline0`.`m$2`(store, 0.89f, -0.7f, 1.1f, -0.84f)
                    store.moveTo(12.0f, 16.0f)
                    store.curveToRelative(-2.21f, 0.0f, -4.0f, -1.79f, -4.0f, -4.0f)
                    store.reflectiveCurveToRelative(1.79f, -4.0f, 4.0f, -4.0f)
                    store.reflectiveCurveToRelative(4.0f, 1.79f, 4.0f, 4.0f)
                    store.reflectiveCurveToRelative(-1.79f, 4.0f, -4.0f, 4.0f)
                    store.close()
                    // The first store's finished nodes go into the builder before the second store
                    // starts, so the two paths are drawn in that order.
                    ImageVector.Builder.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 0.3f, 0.3f)
                    val color1 = SolidColor(l)
                    // A fresh store for the second path, so its relative commands do not continue
                    // from where the first path ended.
                    val store1 = `Key$$ExternalSyntheticOutline0`.m(19.43f, 12.98f)
                    store1.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                    store1.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                    store1.lineToRelative(2.11f, -1.65f)
                    store1.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                    store1.lineToRelative(-2.0f, -3.46f)
                    store1.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                    store1.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                    store1.lineToRelative(-2.49f, 1.0f)
                    store1.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                    store1.lineToRelative(-0.38f, -2.65f)
                    store1.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                    store1.horizontalLineToRelative(-4.0f)
                    store1.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                    store1.lineToRelative(-0.38f, 2.65f)
                    store1.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                    store1.lineToRelative(-2.49f, -1.0f)
                    store1.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                    store1.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                    store1.lineToRelative(-2.0f, 3.46f)
                    store1.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                    store1.lineToRelative(2.11f, 1.65f)
                    store1.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                    store1.reflectiveCurveToRelative(0.03f, 0.66f, 0.07f, 0.98f)
                    store1.lineToRelative(-2.11f, 1.65f)
                    store1.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                    store1.lineToRelative(2.0f, 3.46f)
                    store1.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                    store1.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                    store1.lineToRelative(2.49f, -1.0f)
                    store1.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                    store1.lineToRelative(0.38f, 2.65f)
                    store1.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                    store1.horizontalLineToRelative(4.0f)
                    store1.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                    store1.lineToRelative(0.38f, -2.65f)
                    store1.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                    store1.lineToRelative(2.49f, 1.0f)
                    store1.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                    store1.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                    store1.lineToRelative(2.0f, -3.46f)
                    store1.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                    store1.lineToRelative(-2.11f, -1.65f)
                    store1.close()
                    store1.moveTo(17.45f, 11.27f)
                    store1.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                    store1.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                    store1.lineToRelative(-0.14f, 1.13f)
                    store1.lineToRelative(0.89f, 0.7f)
                    store1.lineToRelative(1.08f, 0.84f)
                    store1.lineToRelative(-0.7f, 1.21f)
                    store1.lineToRelative(-1.27f, -0.51f)
                    store1.lineToRelative(-1.04f, -0.42f)
                    store1.lineToRelative(-0.9f, 0.68f)
                    store1.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                    store1.lineToRelative(-1.06f, 0.43f)
                    store1.lineToRelative(-0.16f, 1.13f)
                    store1.lineToRelative(-0.2f, 1.35f)
                    store1.horizontalLineToRelative(-1.4f)
                    store1.lineToRelative(-0.19f, -1.35f)
                    store1.lineToRelative(-0.16f, -1.13f)
                    store1.lineToRelative(-1.06f, -0.43f)
                    store1.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                    store1.lineToRelative(-0.91f, -0.7f)
                    store1.lineToRelative(-1.06f, 0.43f)
                    store1.lineToRelative(-1.27f, 0.51f)
                    store1.lineToRelative(-0.7f, -1.21f)
                    store1.lineToRelative(1.08f, -0.84f)
                    store1.lineToRelative(0.89f, -0.7f)
                    store1.lineToRelative(-0.14f, -1.13f)
                    store1.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                    store1.reflectiveCurveToRelative(0.02f, -0.43f, 0.05f, -0.73f)
                    store1.lineToRelative(0.14f, -1.13f)
                    store1.lineToRelative(-0.89f, -0.7f)
                    store1.lineToRelative(-1.08f, -0.84f)
                    store1.lineToRelative(0.7f, -1.21f)
                    store1.lineToRelative(1.27f, 0.51f)
                    store1.lineToRelative(1.04f, 0.42f)
                    store1.lineToRelative(0.9f, -0.68f)
                    store1.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                    store1.lineToRelative(1.06f, -0.43f)
                    store1.lineToRelative(0.16f, -1.13f)
                    store1.lineToRelative(0.2f, -1.35f)
                    store1.horizontalLineToRelative(1.39f)
                    store1.lineToRelative(0.19f, 1.35f)
                    store1.lineToRelative(0.16f, 1.13f)
                    store1.lineToRelative(1.06f, 0.43f)
                    store1.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                    store1.lineToRelative(0.91f, 0.7f)
                    store1.lineToRelative(1.06f, -0.43f)
                    store1.lineToRelative(1.27f, -0.51f)
                    store1.lineToRelative(0.7f, 1.21f)
                    store1.lineToRelative(-1.07f, 0.85f)
                    `Key$$ExternalSyntheticOutline0`.`m$2`(store1, -0.89f, 0.7f, 0.14f, 1.13f)
                    store1.moveTo(12.0f, 8.0f)
                    store1.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                    store1.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                    store1.reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
                    store1.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                    store1.close()
                    store1.moveTo(12.0f, 14.0f)
                    store1.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    store1.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
                    store1.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                    store1.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
                    store1.close()
                    ImageVector.Builder.`addPath_oIyEayM$default`(builder, store1.mAdded, 0, color1, 1.0f, 1.0f)
                    cloud = builder.build()
                    // Stored right after build(), so later compositions of any instance take the
                    // non-null path and skip building.
                    MathUtils._settings = cloud
                }
            }
            // Title and hint resources switch on builtin like the icon does. The click target is
            // function1 when builtin is true and function2 otherwise, so all four stay in step
            // with the selected chip.
            val i1 = if ((state.value as StorageOverviewState).builtin) R.string.storage_object_sync_settings
            else R.string.storage_plugin_sync
            val s2 = UStringsKt.tr(arrayOf<Any>(), i1)
            val i2 = if ((state.value as StorageOverviewState).builtin) R.string.storage_object_sync_hint
            else R.string.storage_plugin_sync_hint
            SettingsScreenKt.SettingsItem(
                cloud, s2, UStringsKt.tr(arrayOf<Any>(), i2),
                if ((state.value as StorageOverviewState).builtin) function1 else function2, true, null, composer1,
                24576, 32
            )
        } else {
            composer1.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on classId. o is PaddingValues for branches 0, 7 and the last one and is ignored
     * elsewhere; o1 is the Composer and o2 the Int of changed flags. The slot values are read once
     * here and cast per branch, and every path returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val i = classId
        val lambda = ComposeUiNode.Companion.SetMeasurePolicy
        val lambda1 = LayoutNode.Constructor
        val companion = Modifier.Companion
        val unit = Unit
        val policy = Composer.Companion.Empty
        val o3 = `f$0`
        val o4 = `f$1`
        val o5 = `f$4`
        val o6 = `f$3`
        val o7 = `f$2`
        when (i) {
            0 -> {
                val state = o3 as State<*>
                val launcher = o4 as ManagedActivityResultLauncher<*, *>
                val state1 = o7 as MutableState<*>
                val state2 = o6 as MutableState<*>
                val state3 = o5 as MutableState<*>
                val values = o as PaddingValues
                val composer = o1 as Composer
                var intValue = o2 as Int
                // When the caller left the bits under mask 6 unset, they are derived here: 4 if
                // values changed since the last composition, 2 if not. Example: intValue 0 with
                // unchanged values becomes 2, and 2 and 0x13 = 2, which is not 18, so z1 is true.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as GapComposer).changed(values)) 4 else 2)
                }
                val z1 = (intValue and 0x13) != 18
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    // Only downloaded models are shown. The unfiltered list is still used below to
                    // decide whether the empty-state button appears.
                    val models = (state.value as ModelManagementUiState).models
                    val list = ArrayList<ModelItemState>()
                    for (item in models) {
                        if (item.isDownloaded) {
                            list.add(item)
                        }
                    }
                    // The full-size modifier is reused three ways: padded by the incoming values
                    // for the outer column, bare for the empty-state Box, and padded 16
                    // horizontally for the list.
                    val element = SizeKt.FillWholeMaxSize
                    val modifier = OffsetKt.padding(element, values)
                    val top = OffsetKt.Top
                    val policy1 = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.Start, composer1, 0)
                    val hashCode = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda1)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, policy1, lambda)
                    val lambda2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer1, map, lambda2)
                    val lambda3 = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer1, hashCode, lambda3)
                    Updater.reconcile_impl(composer1)
                    val lambda4 = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer1, modifier1, lambda4)
                    // An empty filtered list shows a centered message; otherwise a LazyColumn of
                    // the downloaded items is shown. Each arm opens its own replace group with a
                    // distinct key, so switching arms replaces the content instead of reusing it.
                    if (list.isEmpty()) {
                        composer1.startReplaceGroup(1743381772)
                        val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val hashCode1 = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
                        val map1 = composer1.currentCompositionLocalScope()
                        val modifier2 = AbsoluteAlignment.materializeModifier(composer1, element)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda1)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, policy2, lambda)
                        Updater.set_impl(composer1, map1, lambda2)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode1, composer1, lambda3, composer1)
                        Updater.set_impl(composer1, modifier2, lambda4)
                        // Column centered horizontally inside the centered Box, so the text and
                        // the optional button stack in the middle.
                        val policy3 = ColumnKt.columnMeasurePolicy(
                            top,
                            Alignment.Companion.CenterHorizontally, composer1, 48
                        )
                        val hashCode2 = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
                        val map2 = composer1.currentCompositionLocalScope()
                        val modifier3 = AbsoluteAlignment.materializeModifier(composer1, companion)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda1)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, policy3, lambda)
                        Updater.set_impl(composer1, map2, lambda2)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode2, composer1, lambda3, composer1)
                        Updater.set_impl(composer1, modifier3, lambda4)
                        // The message is one of two string resources chosen by isLoading, shown in
                        // the onSurfaceVariant color with the bodyMedium style.
                        val s = if ((state.value as ModelManagementUiState).isLoading)
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_jiazaizhong_2)
                        else UStringsKt.tr(arrayOf<Any>(), R.string.s_zanwubendimoxing)
                        val bodyMedium = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            s, null,
                            (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer1, 0, 0, 131066
                        )
                        // The button appears only when loading has finished and models exist but
                        // none is downloaded. In the other case an empty group under another key
                        // is opened and closed.
                        if (!(state.value as ModelManagementUiState).isLoading
                            && !(state.value as ModelManagementUiState).models.isEmpty()
                        ) {
                            composer1.startReplaceGroup(-994945966)
                            OffsetKt.Spacer(composer1, SizeKt.height_3ABfNKs(companion, 12.0f))
                            // No keys: the lambda wrapping state1 is created on first composition
                            // only and reused afterwards.
                            var o9 = composer1.rememberedValue()
                            if (o9 === policy) {
                                o9 = `MarketHubScreenKt$$ExternalSyntheticLambda15`(state1, 4)
                                composer1.updateRememberedValue(o9)
                            }
                            CardKt.OutlinedButton(
                                o9 as Function0<*>, null, false, null, null, null, null,
                                `ComposableSingletons$AboutScreenKt`.`lambda$211113780`, composer1, 805306374, 510
                            )
                            composer1.end(false)
                        } else {
                            composer1.startReplaceGroup(-994691301)
                            composer1.end(false)
                        }
                        `Key$$ExternalSyntheticOutline0`.m(composer1, true, true, false)
                    } else {
                        composer1.startReplaceGroup(1744332852)
                        val modifier2 = OffsetKt.`padding_VpY3zN4$default`(element, 16.0f, 0.0f, 2)
                        val aligned = Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                        // The LazyColumn's content lambda is rebuilt when the filtered list or
                        // launcher instance changes. state2 and state3 are captured as objects and
                        // are not keys.
                        val z2 = composer1.changedInstance(list) or composer1.changedInstance(launcher)
                        var o9 = composer1.rememberedValue()
                        if (z2 || o9 === policy) {
                            o9 = `NavControllerImpl$$ExternalSyntheticLambda7`(list, launcher, state2, state3, 15)
                            composer1.updateRememberedValue(o9)
                        }
                        // Items are defined inside the cached lambda passed last, not in this
                        // body.
                        Dimension.LazyColumn(
                            modifier2, null, null, aligned, null, null, false, null,
                            o9 as Function1<*, *>, composer1, 24582, 494
                        )
                        composer1.end(false)
                    }
                    // Closes the outer column node opened at the top of this branch, after either
                    // arm has closed its replace group.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            1 -> {
                // One FilterChip per model option of the preset, selected when state.value equals
                // that option.
                val preset = o5 as AsrPreset
                val state = o3 as MutableState<*>
                val state1 = o7 as MutableState<*>
                val context = o4 as Context
                val state2 = o6 as MutableState<*>
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    for (s in preset.modelOptions) {
                        // Selection uses ==, so it follows equality of the option and state.value,
                        // not identity.
                        val areEqual = state.value == s
                        // The loop has no group per item, so remembered slots are matched by
                        // position. Keying on s means a slot that now holds a different option
                        // builds a fresh lambda. state2 is captured but is not a key.
                        val z2 = composer1.changed(state) or composer1.changed(s) or composer1.changed(state1) or
                            composer1.changedInstance(context)
                        var o8 = composer1.rememberedValue()
                        if (z2 || o8 === policy) {
                            o8 = `ToolPanelKt$$ExternalSyntheticLambda1`(s, context, state, state1, state2)
                            composer1.updateRememberedValue(o8)
                        }
                        // The chip label is a composable lambda remembered under a fixed key and
                        // built from the option.
                        ChipKt.FilterChip(
                            areEqual, o8 as Function0<*>,
                            Thread_jvmKt.rememberComposableLambda(
                                -450810781,
                                `UserDictScreenKt$$ExternalSyntheticLambda36`(s, 2, 0.toByte()), composer1
                            ), null,
                            false, null, null, null, null, null, composer1, 384, 4088
                        )
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            2 -> {
                // A non-empty list shows the current service item and returns; an empty list shows
                // a hint text and a full-width button that runs function.
                val list = o6 as List<*>
                val iterable = o5 as List<*>
                val function = o4 as Function0<*>
                val state = o3 as State<*>
                val state1 = o7 as MutableState<*>
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    if (!list.isEmpty()) {
                        composer1.startReplaceGroup(1903056575)
                        // Plugin whose id matches the selected service, if any.
                        val iterator = iterable.iterator()
                        var o8: Any?
                        while (true) {
                            // Example: a state holding a Pair with id b, and infos with ids a then
                            // b, stops at the second. A null Pair or no match ends with o8 = null,
                            // and CurrentServiceItem then receives a null info.
                            if (!iterator.hasNext()) {
                                o8 = null
                                break
                            }
                            o8 = iterator.next()
                            val id = (o8 as PluginInfo).id
                            val value = state.value as Pair<*, *>?
                            if (id == (if (value != null) value.first as String? else null)) {
                                break
                            }
                        }
                        val info = o8 as PluginInfo?
                        val value1 = state.value as Pair<*, *>?
                        val s = if (value1 != null) value1.first as String? else null
                        val value2 = state.value as Pair<*, *>?
                        val plugin1 = if (value2 != null) value2.second as ClipboardSyncPlugin? else null
                        var o9 = composer1.rememberedValue()
                        // Cached with no keys, so the lambda keeps the state1 object from first
                        // composition.
                        if (o9 === policy) {
                            o9 = `LogViewerScreenKt$$ExternalSyntheticLambda5`(state1, 17)
                            composer1.updateRememberedValue(o9)
                        }
                        ClipboardSyncSettingsScreenKt.CurrentServiceItem(
                            info, s, plugin1, o9 as Function0<*>,
                            composer1, PluginInfo.`$stable` or 0xc00
                        )
                        composer1.end(false)
                        // Returns right after closing its replace group, so the empty-list group
                        // below is never opened in this case.
                        return unit
                    }
                    composer1.startReplaceGroup(1902119600)
                    // Full-width column padded 16 with children 12 apart. It is closed by
                    // end(true), and then the replace group by end(false).
                    val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f)
                    val policy1 = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                        Alignment.Companion.Start, composer1, 6
                    )
                    val hashCode = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda1)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, policy1, lambda)
                    Updater.set_impl(composer1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer1, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, modifier1, ComposeUiNode.Companion.SetModifier)
                    // Hint text in onSurfaceVariant with bodyMedium, followed by the button.
                    val s = UStringsKt.tr(arrayOf<Any>(), R.string.s_weianzhuangjiantiebantongbucha_9bf61)
                    val bodyMedium = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        s, null,
                        (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer1, 0, 0, 131066
                    )
                    // Full-width button whose onClick is function itself, with a fixed content
                    // lambda for its label.
                    CardKt.Button(
                        function, SizeKt.fillMaxWidth(companion, 1.0f), false, null, null, null, null,
                        null, `ComposableSingletons$AboutScreenKt`.`lambda$960645304`, composer1, 805306416, 508
                    )
                    composer1.end(true)
                    composer1.end(false)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            3 -> {
                // A single full-width Button whose enabled flag and click lambda depend on state,
                // scope and context.
                val scope = o6 as CoroutineScope
                val context = o5 as Context
                val state = o3 as MutableState<*>
                val s = o4 as String
                val state1 = o7 as MutableState<*>
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val i1 = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i1, z1)) {
                    // The button is enabled only when this call yields false.
                    val z2 = !(`DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 12.0f, composer1, state) as Boolean)
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // Only scope and context are keys. state, state1 and s enter the lambda from
                    // the composition that created it.
                    val z3 = composer1.changedInstance(scope) or composer1.changedInstance(context)
                    var o8 = composer1.rememberedValue()
                    if (z3 || o8 === policy) {
                        val lambda2 = `ToolPanelKt$$ExternalSyntheticLambda1`(context, state, state1, s, scope)
                        composer1.updateRememberedValue(lambda2)
                        o8 = lambda2
                    }
                    // The label is a composable lambda built from state and remembered under a
                    // fixed key.
                    CardKt.Button(
                        o8 as Function0<*>, modifier, z2, null, null, null, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            -816192211,
                            `AboutScreenKt$$ExternalSyntheticLambda9`(state, 4), composer1
                        ), composer1, 805306416,
                        504
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            4 -> {
                // Shows a spacer, then a full-width outlined button whose click lambda wraps the
                // launcher. A full-width Button follows, with the same enabled rule as branch 3
                // and a click lambda built from scope, state, context and state1.
                val launcher = o4 as ManagedActivityResultLauncher<*, *>
                val scope = o6 as CoroutineScope
                val context = o5 as Context
                val state = o3 as MutableState<*>
                val state1 = o7 as MutableState<*>
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val i1 = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i1, z1)) {
                    // 8-unit gap above the outlined button.
                    OffsetKt.Spacer(composer1, SizeKt.height_3ABfNKs(companion, 8.0f))
                    // Rebuilt only when the launcher instance changes.
                    val changedInstance = composer1.changedInstance(launcher)
                    var o8 = composer1.rememberedValue()
                    if (changedInstance || o8 === policy) {
                        o8 = `SchemaLocalScreenKt$$ExternalSyntheticLambda7`(launcher, 2)
                        composer1.updateRememberedValue(o8)
                    }
                    CardKt.OutlinedButton(
                        o8 as Function0<*>, SizeKt.fillMaxWidth(companion, 1.0f), false, null, null,
                        null, null, `ComposableSingletons$AboutScreenKt`.`lambda$1743768879`, composer1, 805306416,
                        508
                    )
                    val z2 = !(`DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 12.0f, composer1, state) as Boolean)
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // Only the scope and context instances are keys for the second button's click
                    // lambda.
                    val z3 = composer1.changedInstance(scope) or composer1.changedInstance(context)
                    var o9 = composer1.rememberedValue()
                    if (z3 || o9 === policy) {
                        o9 = `GrammarModelScreenKt$$ExternalSyntheticLambda2`(scope, state, context, state1)
                        composer1.updateRememberedValue(o9)
                    }
                    CardKt.Button(
                        o9 as Function0<*>, modifier, z2, null, null, null, null, null,
                        Thread_jvmKt.rememberComposableLambda(
                            -469428435,
                            `AboutScreenKt$$ExternalSyntheticLambda9`(state, 5), composer1
                        ), composer1, 805306416,
                        504
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            5 -> {
                // One FilterChip per string entry, selected when the set contains it; duplicate
                // entries give duplicate chips with the same selection.
                @Suppress("UNCHECKED_CAST")
                val iterable = o7 as List<String>
                val set = o6 as Set<*>
                val state = o3 as MutableState<*>
                val store = o5 as PluginConfigStore
                val s = o4 as String
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    for (s1 in iterable) {
                        val contains = set.contains(s1)
                        // A change in any captured value (set, entry, state, store or s) makes a
                        // new click lambda. set is compared by instance, the rest by equality.
                        val z2 = composer1.changedInstance(set) or composer1.changed(s1) or
                            composer1.changed(state) or composer1.changedInstance(store) or composer1.changed(s)
                        var o8 = composer1.rememberedValue()
                        if (z2 || o8 === policy) {
                            o8 = `ToolPanelKt$$ExternalSyntheticLambda1`(set, s1, state, store, s)
                            composer1.updateRememberedValue(o8)
                        }
                        ChipKt.FilterChip(
                            contains, o8 as Function0<*>,
                            Thread_jvmKt.rememberComposableLambda(
                                997116061,
                                `UserDictScreenKt$$ExternalSyntheticLambda36`(s1, 14, 0.toByte()), composer1
                            ), null,
                            false, null, null, null, null, null, composer1, 384, 4088
                        )
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            6 -> {
                // One DropdownMenuItem per entry, with a text lambda built from the entry. Its
                // click lambda is keyed on all five captured values.
                @Suppress("UNCHECKED_CAST")
                val iterable = o6 as List<String>
                val state = o3 as MutableState<*>
                val store = o5 as PluginConfigStore
                val s = o4 as String
                val state1 = o7 as MutableState<*>
                val composer = o1 as Composer
                val intValue = o2 as Int
                val z1 = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    for (s1 in iterable) {
                        // Remembered under a fixed key inside the loop, so entries are told apart
                        // only by their position in the composition.
                        val impl = Thread_jvmKt.rememberComposableLambda(
                            2051616086,
                            `UserDictScreenKt$$ExternalSyntheticLambda36`(s1, 15, 0.toByte()), composer1
                        )
                        val z2 = composer1.changed(state) or composer1.changed(s1) or
                            composer1.changedInstance(store) or composer1.changed(s) or
                            composer1.changed(state1)
                        var o8 = composer1.rememberedValue()
                        if (z2 || o8 === policy) {
                            o8 = `ToolPanelKt$$ExternalSyntheticLambda1`(s1, state, store, s, state1)
                            composer1.updateRememberedValue(o8)
                        }
                        // Only text and click are set; the remaining parameters keep their
                        // defaults.
                        AndroidMenu_androidKt.DropdownMenuItem(
                            impl, o8 as Function0<*>, null, null, false, null, null,
                            composer1, 6, 508
                        )
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            7 -> {
                // An empty list shows a centered message in a padded full-size Box. Otherwise a
                // padded full-size LazyColumn is shown, and its content lambda captures the list
                // state, the three mutable states and the context.
                val context = o4 as Context
                val state = o3 as State<*>
                val state1 = o7 as MutableState<*>
                val state2 = o6 as MutableState<*>
                val state3 = o5 as MutableState<*>
                val values = o as PaddingValues
                val composer = o1 as Composer
                var intValue = o2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as GapComposer).changed(values)) 4 else 2)
                }
                val z1 = (intValue and 0x13) != 18
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, z1)) {
                    // Reading state.value here ties this body to that State, so a change to the
                    // list recomposes it and can switch arms.
                    if ((state.value as List<*>).isEmpty()) {
                        composer1.startReplaceGroup(1697508359)
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                        val policy1 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val hashCode = java.lang.Long.hashCode(composer1.compositeKeyHashCode)
                        val map = composer1.currentCompositionLocalScope()
                        val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda1)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, policy1, lambda)
                        Updater.set_impl(composer1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer1, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, modifier1, ComposeUiNode.Companion.SetModifier)
                        TextKt.Text_Nvy7gAk(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_kongmulu), null,
                            (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer1, 0, 0, 262138
                        )
                        composer1.end(true)
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(1697796969)
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                        // Keyed on context only; the states are captured as objects rather than as
                        // their current values.
                        val changedInstance = composer1.changedInstance(context)
                        var o8 = composer1.rememberedValue()
                        if (changedInstance || o8 === policy) {
                            o8 = `NavControllerImpl$$ExternalSyntheticLambda8`(
                                state, state1, context, state2,
                                state3, 13
                            )
                            composer1.updateRememberedValue(o8)
                        }
                        Dimension.LazyColumn(
                            modifier, null, null, null, null, null, false, null, o8 as Function1<*, *>,
                            composer1, 0, 510
                        )
                        composer1.end(false)
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            // classId 8 is set only by the ObjectStorageOverviewViewModel constructor, and its
            // body is in invokeStorageSync.
            8 -> return invokeStorageSync(o, o1, o2)
            else -> {
                // Branch for classId 9: a padded LazyColumn over the list in state1, with items
                // spaced 8 apart and padded 16 horizontally.
                val function = o7 as Function0<*>
                val context = o6 as Context
                val state = o5 as State<*>
                val state1 = o4 as State<*>
                val state2 = o3 as MutableState<*>
                val values = o as PaddingValues
                val composer = o1 as Composer
                var intValue = o2 as Int
                // Same fold of the PaddingValues change into the flags as branch 0.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as GapComposer).changed(values)) 4 else 2)
                }
                val z1 = (intValue and 0x13) != 18
                val i1 = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i1, z1)) {
                    val value = state1.value as List<*>
                    // The incoming padding is applied first, then 16 horizontal on top of it.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, values), 16.0f, 0.0f, 2
                    )
                    val aligned = Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    // Keyed on the list instance read from state1, plus context, function and
                    // state; state2 is captured but is not a key.
                    val z2 = composer1.changedInstance(value) or composer1.changedInstance(context) or
                        composer1.changed(function) or composer1.changed(state)
                    var o8 = composer1.rememberedValue()
                    if (z2 || o8 === policy) {
                        o8 = `NavControllerImpl$$ExternalSyntheticLambda8`(
                            value, context, function, state,
                            state2, 16
                        )
                        composer1.updateRememberedValue(o8)
                    }
                    Dimension.LazyColumn(
                        modifier, null, null, aligned, null, null, false, null, o8 as Function1<*, *>,
                        composer1, 24576, 494
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
        // Shared exit for every branch except the early return in branch 2 and the storage
        // delegation.
        return unit
    }

    constructor(
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        s: String,
        scope: CoroutineScope
    ) {
        // Layout for branch 3: state in f$0, s in f$1, state1 in f$2, scope in f$3, context in
        // f$4. Overloads are told apart only by parameter types, here by the String and
        // CoroutineScope at the end.
        classId = 3
        `f$3` = scope
        `f$4` = context
        `f$0` = state
        `f$1` = s
        `f$2` = state1
    }

    constructor(
        launcher: ManagedActivityResultLauncher<*, *>,
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>
    ) {
        // Layout for branch 4: state f$0, launcher f$1, state1 f$2, scope f$3, context f$4.
        classId = 4
        `f$1` = launcher
        `f$3` = scope
        `f$4` = context
        `f$0` = state
        `f$2` = state1
    }

    constructor(
        state: MutableState<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) {
        // Layout for branch 0 follows argument order, f$0 to f$4. The first state must hold a
        // ModelManagementUiState for the cast in invoke.
        classId = 0
        `f$0` = state
        `f$1` = launcher
        `f$2` = state1
        `f$3` = state2
        `f$4` = state3
    }

    constructor(
        preset: AsrPreset,
        state: MutableState<*>,
        state1: MutableState<*>,
        context: Context,
        state2: MutableState<*>
    ) {
        // Layout for branch 1: state f$0, context f$1, state1 f$2, state2 f$3, preset f$4.
        classId = 1
        `f$4` = preset
        `f$0` = state
        `f$2` = state1
        `f$1` = context
        `f$3` = state2
    }

    constructor(
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) {
        // Layout for branch 7: list state f$0, context f$1, then the three mutable states in f$2
        // to f$4. The value of f$0 must be a List.
        classId = 7
        `f$1` = context
        `f$0` = state
        `f$2` = state1
        `f$3` = state2
        `f$4` = state3
    }

    constructor(
        list: List<*>,
        state: MutableState<*>,
        store: PluginConfigStore,
        s: String,
        state1: MutableState<*>
    ) {
        // Layout for branch 6: state f$0, s f$1, state1 f$2, list f$3, store f$4. List entries
        // must be Strings for the cast in invoke.
        classId = 6
        `f$3` = list
        `f$0` = state
        `f$4` = store
        `f$1` = s
        `f$2` = state1
    }

    constructor(
        list: List<*>,
        list1: List<*>,
        function: Function0<*>,
        state: MutableState<*>,
        state1: MutableState<*>
    ) {
        // Layout for branch 2: Pair state f$0, function f$1, state1 f$2, then the list that picks
        // the arm in f$3. The PaluginInfo list searched for the current service goes in f$4.
        classId = 2
        `f$3` = list
        `f$4` = list1
        `f$1` = function
        `f$0` = state
        `f$2` = state1
    }

    constructor(
        list: List<*>,
        set: Set<*>,
        state: MutableState<*>,
        store: PluginConfigStore,
        s: String
    ) {
        // Layout for branch 5: state f$0, s f$1, string list f$2, selected set f$3, store f$4.
        classId = 5
        `f$2` = list
        `f$3` = set
        `f$0` = state
        `f$4` = store
        `f$1` = s
    }

    constructor(
        function: Function0<*>,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) {
        // Layout for the last branch: state2 f$0, list state f$1, function f$2, context f$3, state
        // f$4.
        classId = 9
        `f$2` = function
        `f$3` = context
        `f$4` = state
        `f$1` = state1
        `f$0` = state2
    }
}
