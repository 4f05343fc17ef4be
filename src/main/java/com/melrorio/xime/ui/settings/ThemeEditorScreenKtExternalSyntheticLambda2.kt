/*
 * Composes parts of a theme editor's saved-scheme list, picking one of three bodies by the class
 * id fixed at construction. Id 0 lists the CustomColorScheme items held in the list state, id 1
 * lays out a Save and Cancel button row, and any other id wraps a new id 0 instance in a titled
 * SettingsSection. Every branch draws on the same nine captured values, a callback, a Context and
 * seven MutableStates, and passes them into click, apply, save, remove and cancel callbacks built
 * by other lambda classes. Those callbacks are cached in the composer's remembered slots, so each
 * composition must read the slots in the same order.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.ui.menubar.ClipboardViewKtExternalSyntheticLambda19
import com.ximegboard.R
import kotlin.text.UStringsKt
import okhttp3.Handshake
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

/**
 * Each instance holds one branch id plus nine captured values; invoke receives the scope, the
 * Composer and the Int changed flags as untyped arguments and casts them per branch.
 */
class ThemeEditorScreenKtExternalSyntheticLambda2 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField val `$r8$classId`: Int
    /**
     * Holds the List of CustomColorScheme items that branch 0 iterates; branch 1 hands it to the
     * save callback.
     */
    @JvmField val `f$0`: MutableState<*>
    /**
     * Forwarded into the apply and save callbacks; a change to it, checked with changed, forces
     * both callbacks to be rebuilt.
     */
    @JvmField val `f$1`: Function0<*>
    /**
     * Compared by instance with changedInstance, so a new Context instance rebuilds the apply and
     * save callbacks.
     */
    @JvmField val `f$2`: Context
    /**
     * Holds the active scheme id as a nullable String; a row is highlighted when it equals that
     * row's id.
     */
    @JvmField val `f$3`: MutableState<*>
    /**
     * Holds the id of the scheme being edited; a match also highlights the row.
     */
    @JvmField val `f$4`: MutableState<*>
    /**
     * Given to the row click callback (built with selector 0) and to the save callback.
     */
    @JvmField val `f$5`: MutableState<*>
    /**
     * Draft state shared by the apply, save and cancel callbacks.
     */
    @JvmField val `f$6`: MutableState<*>
    /**
     * Draft colors state passed to the apply and save callbacks.
     */
    @JvmField val `f$7`: MutableState<*>
    /**
     * Captured by the remove callback (selector 1) in branch 0 and by the cancel callback in
     * branch 1.
     */
    @JvmField val `f$8`: MutableState<*>

    /**
     * Always yields branch 1, the Save/Cancel row; its parameters start with the callback and
     * Context, while the other constructor starts with the schemes state.
     */
    constructor(
            callback: Function0<*>, context: Context, schemesState: MutableState<*>,
            activeIdState: MutableState<*>, editingIdState: MutableState<*>,
            selectedSchemeState: MutableState<*>, draftState: MutableState<*>,
            draftColorsState: MutableState<*>, removeTargetState: MutableState<*>) {
        this.`$r8$classId` = 1
        this.`f$1` = callback
        this.`f$2` = context
        this.`f$0` = schemesState
        this.`f$3` = activeIdState
        this.`f$4` = editingIdState
        this.`f$5` = selectedSchemeState
        this.`f$6` = draftState
        this.`f$7` = draftColorsState
        this.`f$8` = removeTargetState
    }

    /**
     * Both casts and the branch choice happen per call; every branch returns Unit whether it
     * composes or skips.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Sentinel returned by rememberedValue for a slot never written, used below to detect the
        // first composition of each cached callback.
        val empty: NeverEqualPolicy = Composer.Companion.Empty
        val removeTargetState = this.`f$8`
        val unit = Unit
        when (this.`$r8$classId`) {
            0 -> {
                val columnScope = receiver as ColumnScope
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                // With flags 16 the masked value is 16 and shouldRun is false; with 17 it is 17
                // and shouldRun is true. shouldExecute combines this with bit 0 to choose between
                // composing and skipToGroupEnd.
                val shouldRun = (intValue and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, shouldRun)) {
                    val schemes: State<*> = this.`f$0`
                    val isEmpty = (schemes.value as List<*>).isEmpty()
                    val modifierCompanion = Modifier.Companion
                    // An empty list shows one message instead of rows; the empty and non-empty
                    // paths use different replace-group keys so switching between them replaces
                    // the slot contents rather than reusing them.
                    if (isEmpty) {
                        gapComposer.startReplaceGroup(1580800287)
                        val tr = UStringsKt.tr(arrayOf<Any>(), R.string.s_wupeise)
                        val textStyle: TextStyle = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        val textColor = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        // Shows the localized R.string.s_wupeise text with 16 dp padding on every
                        // side, the theme's onSurfaceVariant color and bodyMedium style; 48, 0 and
                        // 131064 are the changed and default masks for the omitted arguments.
                        TextKt.Text_Nvy7gAk(
                                tr,
                                OffsetKt.padding_3ABfNKs(modifierCompanion, 16.0f),
                                textColor,
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                textStyle,
                                gapComposer,
                                48,
                                0,
                                131064)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1581157531)
                        val iterator = (schemes.value as List<*>).iterator()
                        var index = 0
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            val nextIndex = index + 1
                            // The counter only turns negative after wrapping past Int.MAX_VALUE,
                            // and that case ends in throwIndexOverflow.
                            if (index < 0) {
                                Handshake.Companion.throwIndexOverflow()
                            }
                            val customColorScheme = item as CustomColorScheme
                            // A divider goes above every row except the first, so three schemes
                            // get two dividers; it is 0.5f thick, indented 16 dp on the start side
                            // and colored from outlineVariant.
                            if (index > 0) {
                                gapComposer.startReplaceGroup(-1266895263)
                                CardKt.HorizontalDivider_9IZ8Weo(
                                        OffsetKt.`padding_qDBjuR0$default`(
                                                modifierCompanion, 16.0f, 0.0f, 0.0f, 0.0f, 14),
                                        0.5f,
                                        Color.`copy_wmQWz5c$default`(
                                                0.5f,
                                                (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme)
                                                        .outlineVariant),
                                        gapComposer,
                                        54,
                                        0)
                                gapComposer.end(false)
                            } else {
                                // The first row opens an empty group under its own key so the slot
                                // layout differs predictably from the divider case.
                                gapComposer.startReplaceGroup(-1266553147)
                                gapComposer.end(false)
                            }
                            val activeIdState = this.`f$3`
                            val isActive = (activeIdState.value as String?) == customColorScheme.id
                            val editingIdState = this.`f$4`
                            // A row is highlighted when it is the active scheme or the one being
                            // edited, so at most the two matching rows are highlighted if ids are
                            // distinct.
                            val isSelected = isActive || (editingIdState.value as String?) == customColorScheme.id
                            // Each of the three cached callbacks is rebuilt only when its inputs
                            // change by instance or its slot is still empty; the reads happen in
                            // the same order for every row, which the composer needs to match
                            // slots across compositions.
                            val changedInstance = gapComposer.changedInstance(customColorScheme)
                            var rememberedValue = gapComposer.rememberedValue()
                            if (changedInstance || rememberedValue === empty) {
                                // Built with selector 0 and the selected-scheme state; the same
                                // class with selector 1 and the removal target state builds the
                                // remove callback below.
                                rememberedValue = ThemeEditorScreenKtExternalSyntheticLambda11(
                                        customColorScheme,
                                        this.`f$5`,
                                        0)
                                gapComposer.updateRememberedValue(rememberedValue)
                            }
                            val onSchemeClick = rememberedValue as Function0<*>
                            val context = this.`f$2`
                            val contextChanged = gapComposer.changedInstance(context)
                            val callback = this.`f$1`
                            // Plain or rather than || makes every changed and changedInstance call
                            // run, since each one reads and updates its own slot even when an
                            // earlier check is already true.
                            val applyChanged = contextChanged or gapComposer.changed(callback) or
                                    gapComposer.changedInstance(customColorScheme)
                            var applyValue = gapComposer.rememberedValue()
                            if (applyChanged || applyValue === empty) {
                                // The apply callback captures the scheme, Context, callback and
                                // the active id, editing id, draft and draft colors states.
                                applyValue = ThemeEditorScreenKtExternalSyntheticLambda12(
                                        customColorScheme,
                                        context,
                                        callback,
                                        activeIdState,
                                        editingIdState,
                                        this.`f$6`,
                                        this.`f$7`)
                                gapComposer.updateRememberedValue(applyValue)
                            }
                            val onSchemeApply = applyValue as Function0<*>
                            val removeChanged = gapComposer.changedInstance(customColorScheme)
                            var removeValue = gapComposer.rememberedValue()
                            if (removeChanged || removeValue === empty) {
                                removeValue = ThemeEditorScreenKtExternalSyntheticLambda11(
                                        customColorScheme,
                                        removeTargetState,
                                        1)
                                gapComposer.updateRememberedValue(removeValue)
                            }
                            // Composes one row with its highlight flag and click, apply and remove
                            // callbacks; changed flags of 0 leave the row to compare its own
                            // arguments.
                            ThemeEditorScreenKt.SavedSchemeRow(
                                    customColorScheme,
                                    isSelected,
                                    onSchemeClick,
                                    onSchemeApply,
                                    removeValue as Function0<*>,
                                    gapComposer,
                                    0)
                            index = nextIndex
                        }
                        gapComposer.end(false)
                    }
                } else {
                    // Taken when shouldExecute reports nothing to compose; the existing group
                    // content is kept as is.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val lazyItemScopeImpl = receiver as LazyItemScopeImpl
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val shouldRun = (intValue and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, shouldRun)) {
                    val modifierCompanion = Modifier.Companion
                    val fullWeight = 1.0f
                    // Buttons share one row filling the full width, spaced 8 dp apart and aligned
                    // to the top.
                    val fillMaxWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    val rowMeasurePolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                            Alignment.Companion.Top,
                            gapComposer,
                            6)
                    // The next steps emit one layout node in a fixed order: start a reusable node,
                    // create it when inserting or reuse it otherwise, set measure policy,
                    // composition locals and key hash, reconcile, then set the modifier; end(true)
                    // below closes it.
                    val currentCompositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope: PersistentCompositionLocalHashMap =
                            gapComposer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(gapComposer, fillMaxWidth)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(
                            gapComposer,
                            currentCompositionLocalScope,
                            ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, currentCompositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, modifier, ComposeUiNode.Companion.SetModifier)
                    val context = this.`f$2`
                    val contextChanged = gapComposer.changedInstance(context)
                    val callback = this.`f$1`
                    // The save callback is rebuilt when the Context instance or the callback
                    // changes; both checks always run because of the plain or.
                    val changed = contextChanged or gapComposer.changed(callback)
                    var saveValue = gapComposer.rememberedValue()
                    val draftState = this.`f$6`
                    if (changed || saveValue === empty) {
                        // Save captures the Context, the callback and the list, active id, editing
                        // id, selected scheme, draft and draft colors states.
                        val saveLambda = ThemeEditorScreenKtExternalSyntheticLambda8(
                                context,
                                this.`f$0`,
                                this.`f$3`,
                                callback,
                                this.`f$4`,
                                this.`f$5`,
                                draftState,
                                this.`f$7`)
                        gapComposer.updateRememberedValue(saveLambda)
                        saveValue = saveLambda
                    }
                    val onSave = saveValue as Function0<*>
                    // Save weighs 1.6 against Cancel's 1.0, so of the width left after the 8 dp
                    // gap Save gets 1.6/2.6, about 62 percent, and Cancel about 38 percent.
                    val saveWeight = 1.6f
                    // A weight must be positive or the call throws; a weight above Float.MAX_VALUE
                    // would be clamped when building the element.
                    if (!(saveWeight > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    CardKt.Button(
                            onSave,
                            LayoutWeightElement(if (saveWeight > Float.MAX_VALUE) Float.MAX_VALUE else saveWeight, true),
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            AboutScreenKt.`lambda$1440774078`,
                            gapComposer,
                            805306368,
                            508)
                    // Cancel is cached with no change checks, so the instance built on the first
                    // composition, holding the removal target and draft states with selector 20,
                    // is reused even if this object later carries other states.
                    var cancelValue = gapComposer.rememberedValue()
                    if (cancelValue === empty) {
                        cancelValue = ClipboardViewKtExternalSyntheticLambda19(removeTargetState, draftState, 20)
                        gapComposer.updateRememberedValue(cancelValue)
                    }
                    val onCancel = cancelValue as Function0<*>
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    CardKt.OutlinedButton(
                            onCancel,
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else fullWeight, true),
                            false,
                            null,
                            null,
                            null,
                            null,
                            AboutScreenKt.`lambda$611833024`,
                            gapComposer,
                            805306374,
                            508)
                    // Closes the Row node opened by startReusableNode, after both buttons.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val lazyItemScopeImpl = receiver as LazyItemScopeImpl
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val shouldRun = (intValue and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(intValue and 1, shouldRun)) {
                    // Titles the section with the localized R.string.s_wodepeise text; its body,
                    // keyed -1795007119, is a new instance of this class with id 0 that copies all
                    // nine fields in order, so the list itself is composed by branch 0.
                    SettingsScreenKt.SettingsSection(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_wodepeise),
                            null,
                            Thread_jvmKt.rememberComposableLambda(
                                    -1795007119,
                                    ThemeEditorScreenKtExternalSyntheticLambda2(
                                            this.`f$0`,
                                            this.`f$1`,
                                            this.`f$2`,
                                            this.`f$3`,
                                            this.`f$4`,
                                            this.`f$5`,
                                            this.`f$6`,
                                            this.`f$7`,
                                            this.`f$8`,
                                            0),
                                    gapComposer),
                            gapComposer,
                            384,
                            2)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * General constructor taking the fields in f$0 to f$8 order plus an explicit class id; the
     * section branch uses it with id 0.
     */
    constructor(
            schemesState: MutableState<*>, callback: Function0<*>, context: Context,
            activeIdState: MutableState<*>, editingIdState: MutableState<*>,
            selectedSchemeState: MutableState<*>, draftState: MutableState<*>,
            draftColorsState: MutableState<*>, removeTargetState: MutableState<*>, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$0` = schemesState
        this.`f$1` = callback
        this.`f$2` = context
        this.`f$3` = activeIdState
        this.`f$4` = editingIdState
        this.`f$5` = selectedSchemeState
        this.`f$6` = draftState
        this.`f$7` = draftColorsState
        this.`f$8` = removeTargetState
    }
}
