/*
 * Composable content holding two optional callbacks, chosen by classId. Ids 0, 1, 3 and 4, and
 * every value not handled elsewhere, forward both callbacks to a screen composable and ignore the
 * changed flags. Ids 2 and 5 emit a Row layout node with TextButtons for firstAction and then
 * secondAction; in id 5 the first button exists only when firstAction is non-null. The Row
 * branches open their node themselves and close it with composer.end(true).
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content taking two callbacks; [classId] selects a screen (0, 1, 3, 4, other values)
 * or a row of dialog buttons (2, 5).
 */
class DeveloperScreenLambda7(
    @JvmField val firstAction: Function0<*>?,
    @JvmField val secondAction: Function0<*>?,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Alternate argument order: the leading Int is discarded and classId comes second.
     */
    constructor(ignored: Int, classId: Int, firstAction: Function0<*>?, secondAction: Function0<*>?) :
        this(firstAction, secondAction, classId)

    /**
     * p1 is the composer and p2 the changed flags, which only ids 2 and 5 read. The node setters
     * and factory are fetched up front for whichever Row branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val companion = `Modifier$Companion`.`$$INSTANCE`
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                // The callee always gets updateChangedFlags(1), whatever p2 holds.
                AboutScreenKt.DeveloperContent(firstAction, secondAction, composer, Updater.updateChangedFlags(1))
            }
            1 -> {
                val composer = p1 as Composer
                ClipboardSyncSettingsScreenKt.ClipboardSyncSettingsContent(
                    firstAction, secondAction, composer, Updater.updateChangedFlags(1)
                )
            }
            2 -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A Row with start arrangement and top alignment; the buttons sit side by side
                    // in call order.
                    val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, `Alignment$Companion`.Top, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // Node start, setters, reconcile, then modifier, in the same order as the
                    // Column in DeveloperScreenLambda0. Children emitted below attach to this node
                    // until end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    val firstLabel = `ComposableSingletons$AboutScreenKt`.`_lambda$_797714391`
                    // Both labels are fixed composable singletons, and the actions are passed
                    // straight to TextButton as onClick.
                    CardKt.TextButton(firstAction, null, false, null, null, null, firstLabel, composer, 805306368, 510)
                    val secondLabel = `ComposableSingletons$AboutScreenKt`.`_lambda$_579794848`
                    CardKt.TextButton(secondAction, null, false, null, null, null, secondLabel, composer, 805306368, 510)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as Composer
                SettingsScreenKt.StorageSpaceScreen(firstAction, secondAction, composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val composer = p1 as Composer
                ThemeEditorScreenKt.ThemeEditorContent(firstAction, secondAction, composer, Updater.updateChangedFlags(1))
            }
            5 -> {
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, `Alignment$Companion`.Top, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    // the first button is only shown when its action is set
                    val optionalAction = firstAction
                    // Separate replace-group keys for the absent and present cases keep the slot
                    // table from matching a button group against an empty one when firstAction
                    // switches between null and set.
                    if (optionalAction == null) {
                        composer.startReplaceGroup(-572796316)
                        // Closes the empty replace group, so both cases open and close exactly one
                        // group here.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-572796315)
                        // This label comes from AboutScreenKt, not from the singleton holder that
                        // id 2 uses.
                        CardKt.TextButton(
                            optionalAction, null, false, null, null, null, AboutScreenKt.`lambda$1852520370`,
                            composer, 805306368, 510
                        )
                        composer.end(false)
                    }
                    val secondLabel = AboutScreenKt.`_lambda$_784528251`
                    CardKt.TextButton(secondAction, null, false, null, null, null, secondLabel, composer, 805306368, 510)
                    // Closes the Row node after the second button, which is always shown.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                // Reached for any id outside 0 to 5.
                SettingsScreenKt.WirelessImportSheet(firstAction, secondAction, composer, Updater.updateChangedFlags(1))
            }
        }
        return Unit
    }
}
