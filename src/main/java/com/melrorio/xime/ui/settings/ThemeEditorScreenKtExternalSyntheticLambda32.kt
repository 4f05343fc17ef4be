/*
 * Provides two composable bodies that take a surrounding scaffold's PaddingValues and lay out
 * settings screens, chosen by the class id each constructor fixes. Id 0 builds a padded LazyColumn
 * whose items come from a cached ThemeEditorScreenKtExternalSyntheticLambda39 holding the Context,
 * a callback, the import and export launchers and ten states. Id 1 builds a scrolling Column with
 * a clipboard sync summary row followed by four SettingsSection blocks fed by the image record,
 * sensitive content, image limit and retention states. The two constructors store different types
 * in the same fields, so several fields are typed loosely and each branch casts them back before
 * use.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil.size.Dimension
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.ui.keyboard.KeyboardViewKtExternalSyntheticLambda76
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

/**
 * invoke casts its arguments to PaddingValues, Composer and the Int changed flags, and both
 * branches return Unit.
 */
class ThemeEditorScreenKtExternalSyntheticLambda32 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val `$r8$classId`: Int
    /**
     * Callback captured by the cached content in id 0; summary click handler for the sync row in
     * id 1.
     */
    @JvmField val `f$0`: Function0<*>
    /**
     * Context used by both branches; in id 0 a new instance rebuilds the cached content.
     */
    @JvmField val `f$1`: Context
    /**
     * With the next field holds the import and export launchers in id 0 but the sync-now and
     * sync-settings callbacks in id 1, hence the Any? type.
     */
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: MutableState<*>
    @JvmField val `f$5`: MutableState<*>
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: MutableState<*>
    @JvmField val `f$9`: MutableState<*>
    /**
     * A plain state in id 0, but the image limit float state in id 1, which branch 1 casts back.
     */
    @JvmField val `f$10`: MutableState<*>
    /**
     * With the next field holds two MutableStates in id 0 and the ClipboardManager and FocusOwner
     * in id 1.
     */
    @JvmField val `f$11`: Any?
    @JvmField val `f$12`: Any?
    @JvmField val `f$13`: MutableState<*>

    /**
     * Always yields id 0, the LazyColumn body; the callback comes last among the parameters but is
     * stored in f$0.
     */
    constructor(
            context: Context, importLauncher: ManagedActivityResultLauncher<*, *>,
            exportLauncher: ManagedActivityResultLauncher<*, *>, capturedState4: MutableState<*>,
            capturedState5: MutableState<*>, capturedState6: MutableState<*>,
            capturedState7: MutableState<*>, capturedState8: MutableState<*>,
            capturedState9: MutableState<*>, capturedState10: MutableState<*>,
            capturedState11: MutableState<*>, capturedState12: MutableState<*>,
            capturedState13: MutableState<*>, callback: Function0<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = callback
        this.`f$1` = context
        this.`f$2` = importLauncher
        this.`f$3` = exportLauncher
        this.`f$4` = capturedState4
        this.`f$5` = capturedState5
        this.`f$6` = capturedState6
        this.`f$7` = capturedState7
        this.`f$8` = capturedState8
        this.`f$9` = capturedState9
        this.`f$10` = capturedState10
        this.`f$11` = capturedState11
        this.`f$12` = capturedState12
        this.`f$13` = capturedState13
    }

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (this.`$r8$classId`) {
            0 -> {
                val importLauncher = this.`f$2` as ManagedActivityResultLauncher<*, *>
                val exportLauncher = this.`f$3` as ManagedActivityResultLauncher<*, *>
                val capturedState11 = this.`f$11` as MutableState<*>
                val capturedState12 = this.`f$12` as MutableState<*>
                val paddingValues = receiver as PaddingValues
                val composer = composerArg as Composer
                var intValue = changedArg as Int
                // When the caller leaves bits 1-2 blank the padding is compared here, adding 4 if
                // it changed and 2 if not. Example: flags 16 with unchanged padding become 18, and
                // 18 and 0x13 is 18, so shouldRun is false; changed padding gives 20, masked to
                // 16, so it runs.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (!(composer as GapComposer).changed(paddingValues)) 2 else 4)
                }
                val shouldRun = (intValue and 0x13) != 18
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, shouldRun)) {
                    // Fills the whole size, applies the scaffold padding, then adds 16 dp
                    // horizontal padding with vertical left at its default.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                            OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues), 16.0f, 0.0f, 2)
                    // Items are spaced 16 dp apart.
                    val spacing = Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                    val context = this.`f$1`
                    val contextChanged = gapComposer.changedInstance(context)
                    val callback = this.`f$0`
                    // The plain or lets every check consume its slot; the content is rebuilt when
                    // the Context, callback or either launcher changes. The ten states are not
                    // checked, so they come from whichever composition built the cached instance.
                    val changed = contextChanged or gapComposer.changed(callback) or
                            gapComposer.changedInstance(importLauncher) or gapComposer.changedInstance(exportLauncher)
                    var content = gapComposer.rememberedValue()
                    if (changed || content === Composer.Companion.Empty) {
                        val contentLambda = ThemeEditorScreenKtExternalSyntheticLambda39(
                                context,
                                importLauncher,
                                exportLauncher,
                                this.`f$4`,
                                this.`f$5`,
                                this.`f$6`,
                                this.`f$7`,
                                this.`f$8`,
                                this.`f$9`,
                                this.`f$10`,
                                capturedState11,
                                capturedState12,
                                this.`f$13`,
                                callback)
                        gapComposer.updateRememberedValue(contentLambda)
                        content = contentLambda
                    }
                    // 24576 and 494 are the changed and default masks for the arguments passed as
                    // null or false.
                    Dimension.LazyColumn(
                            modifier,
                            null,
                            null,
                            spacing,
                            null,
                            null,
                            false,
                            null,
                            content as Function1<*, *>,
                            gapComposer,
                            24576,
                            494)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Recovers the types the id 1 constructor stored in the loosely typed fields.
                val onSyncNow = this.`f$2` as Function0<*>
                val onSyncSettings = this.`f$3` as Function0<*>
                val imageLimitState = this.`f$10` as ParcelableSnapshotMutableFloatState
                val clipboardManager = this.`f$11` as ClipboardManager
                val focusOwner = this.`f$12` as FocusOwner
                val retentionSliderState = this.`f$13` as ParcelableSnapshotMutableFloatState
                val paddingValues = receiver as PaddingValues
                val composer = composerArg as Composer
                var intValue = changedArg as Int
                // Same padding comparison and skip test as branch 0.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (!(composer as GapComposer).changed(paddingValues)) 2 else 4)
                }
                val shouldRun = (intValue and 0x13) != 18
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, shouldRun)) {
                    // Fills the size, applies the scaffold padding and 16 dp horizontal padding,
                    // then window insets padding from OffsetKt.imeLambda, then
                    // ImageKt.scroll$default with a remembered scroll state.
                    val modifier = ImageKt.`scroll$default`(
                            OffsetKt.windowInsetsPadding(
                                    OffsetKt.`padding_VpY3zN4$default`(
                                            OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues), 16.0f, 0.0f, 2),
                                    OffsetKt.imeLambda),
                            ImageKt.rememberScrollState(gapComposer),
                            true)
                    // Children stack with 16 dp spacing, aligned to the start edge.
                    val measurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.SpacedAligned(16.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                            Alignment.Companion.Start,
                            gapComposer,
                            6)
                    // Emits the Column's layout node in a fixed order: start, create or reuse, set
                    // measure policy, composition locals and key hash, reconcile, set modifier;
                    // end(true) closes it after the sections.
                    val currentCompositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope: PersistentCompositionLocalHashMap =
                            gapComposer.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(
                            gapComposer,
                            currentCompositionLocalScope,
                            ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, currentCompositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    // The summary row comes first and gets the summary click, sync-now and
                    // sync-settings callbacks.
                    SettingsScreenKt.ClipboardSyncSummaryRow(this.`f$0`, onSyncNow, onSyncSettings, null, gapComposer, 0)
                    val context = this.`f$1`
                    // Each section has a localized title and a body wrapped by
                    // rememberComposableLambda under its own fixed key; this one and the next use
                    // SchemaSettingsScreenKtExternalSyntheticLambda14 with selectors 1 and 2 and
                    // the image record and sensitive content states.
                    SettingsScreenKt.SettingsSection(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_tupianjilu),
                            null,
                            Thread_jvmKt.rememberComposableLambda(
                                    1792616615,
                                    SchemaSettingsScreenKtExternalSyntheticLambda14(context, this.`f$4`, 1),
                                    gapComposer),
                            gapComposer,
                            384,
                            2)
                    SettingsScreenKt.SettingsSection(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_minganneirong),
                            null,
                            Thread_jvmKt.rememberComposableLambda(
                                    382296094,
                                    SchemaSettingsScreenKtExternalSyntheticLambda14(context, this.`f$5`, 2),
                                    gapComposer),
                            gapComposer,
                            384,
                            2)
                    // The image limit section gets the Context, the float slider state and its
                    // text state, with selector 3.
                    SettingsScreenKt.SettingsSection(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_tupianshangxian),
                            null,
                            Thread_jvmKt.rememberComposableLambda(
                                    -1423207201,
                                    KeyboardViewKtExternalSyntheticLambda76(
                                            context as Any,
                                            imageLimitState as Any,
                                            this.`f$6` as Any,
                                            3),
                                    gapComposer),
                            gapComposer,
                            384,
                            2)
                    // The retention section gets the Context, ClipboardManager, FocusOwner, the
                    // count and days states, the slider state and the mode state.
                    SettingsScreenKt.SettingsSection(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_jiantiebanbaoliuguize),
                            null,
                            Thread_jvmKt.rememberComposableLambda(
                                    1066256800,
                                    AboutScreenKtExternalSyntheticLambda1(
                                            context,
                                            clipboardManager,
                                            focusOwner,
                                            this.`f$7`,
                                            this.`f$8`,
                                            retentionSliderState,
                                            this.`f$9`),
                                    gapComposer),
                            gapComposer,
                            384,
                            2)
                    // Closes the Column node after the summary row and all four sections.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * Always yields id 1, the clipboard settings body; fields are assigned out of index order,
     * with imageLimitState in f$10 and retentionSliderState in f$13, which branch 1 casts back to
     * ParcelableSnapshotMutableFloatState.
     */
    constructor(
            onSummaryClick: Function0<*>, onSyncNow: Function0<*>, onSyncSettings: Function0<*>,
            context: Context, imageRecordState: MutableState<*>, sensitiveContentState: MutableState<*>,
            imageLimitState: ParcelableSnapshotMutableFloatState, imageLimitTextState: MutableState<*>,
            clipboardManager: ClipboardManager, focusOwner: FocusOwner, retentionCountState: MutableState<*>,
            retentionDaysState: MutableState<*>, retentionSliderState: ParcelableSnapshotMutableFloatState,
            retentionModeState: MutableState<*>) {
        this.`$r8$classId` = 1
        this.`f$0` = onSummaryClick
        this.`f$2` = onSyncNow
        this.`f$3` = onSyncSettings
        this.`f$1` = context
        this.`f$4` = imageRecordState
        this.`f$5` = sensitiveContentState
        this.`f$10` = imageLimitState
        this.`f$6` = imageLimitTextState
        this.`f$11` = clipboardManager
        this.`f$12` = focusOwner
        this.`f$7` = retentionCountState
        this.`f$8` = retentionDaysState
        this.`f$13` = retentionSliderState
        this.`f$9` = retentionModeState
    }
}
