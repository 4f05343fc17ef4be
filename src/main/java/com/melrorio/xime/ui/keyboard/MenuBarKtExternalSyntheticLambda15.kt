/*
 * Builds the menu bar body inside a BoxWithConstraints as a padded column node. The column holds
 * ToolbarStrip followed by either ToolbarEditBody or ToolbarNormalBody, depending on isEditing.
 * editedButtons is the working list of toolbar buttons shared by the callbacks. Saving or
 * finishing passes that list to callbacks.onUpdateToolbarButtons and clears isEditing. Each
 * callback handed down is kept in the composer's remembered slots and rebuilt only when the state
 * it captures changes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class MenuBarKtExternalSyntheticLambda15(
    val primaryItems: ArrayList<*>,
    val secondaryItems: ArrayList<*>,
    val editedButtons: MutableState<*>,
    val firstColor: Long,
    val secondColor: Long,
    val callbacks: MenuBarCallbacks,
    val tools: ArrayList<*>,
    val selectedIds: Set<*>,
    val menuBarState: MenuBarState,
    val isEditing: MutableState<Boolean>,
    val editBounds: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as BoxWithConstraintsScopeImpl
        val composer = p2 as Composer
        var changed = p3 as Int
        // If the caller supplied no change bits for the scope, the scope is compared now and ORed
        // in as 4 when changed or 2 when not.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        // Worked case: p3 of 16 with an unchanged scope gives 18, and 18 and 0x13 is 18. shouldRun
        // is then false, so the body is skipped unless forceBit is set.
        val shouldRun = (changed and 0x13) != 18
        val forceBit = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceBit, shouldRun)) {
            // Wider layouts get more horizontal padding
            val horizontalPadding = if (scope.maxWidth >= 520.dp) 50.0f else 16.0f
            // With maxWidth 600dp this gives 50dp side padding and at 519dp it gives 16dp;
            // vertical padding stays 8dp either way.
            val modifier = FillWholeMaxSize.padding(horizontal = horizontalPadding.dp, vertical = 8.dp)
            val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, gapComposer, 0)
            val keyHash = gapComposer.compositeKeyHashCode.hashCode()
            val localMap = gapComposer.currentCompositionLocalScope()
            val materialized = gapComposer.materializeModifier(modifier)
            // The layout node is emitted by hand: a node is created when inserting and the
            // existing one is reused otherwise. The Updater then pushes measure policy, locals and
            // key hash before reconcile, and sets the modifier last.
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor)
            } else {
                gapComposer.useNode()
            }
            val updater = Updater<ComposeUiNode>(gapComposer)
            updater.set(policy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(keyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile()
            updater.set(materialized, ComposeUiNode.SetModifier)
            val isEditing = isEditing
            val editing = isEditing.value
            val editedButtons = editedButtons
            val buttons = editedButtons.value as List<*>
            val empty = Composer.Empty

            // Remembered values are read by position, so the order of rememberedValue calls here
            // and in the branches must stay fixed; reordering would hand one callback's slot to
            // another. Composer.Empty marks a slot being filled for the first time.
            val buttonsChanged = gapComposer.changed(editedButtons)
            var onButtonsChange = gapComposer.rememberedValue()
            if (buttonsChanged || onButtonsChange === empty) {
                onButtonsChange = MenuBarKtExternalSyntheticLambda3(editedButtons, 13)
                gapComposer.updateRememberedValue(onButtonsChange)
            }

            val callbacks = callbacks
            val dismissChanged = gapComposer.changed(callbacks)
            var onDismiss = gapComposer.rememberedValue()
            if (dismissChanged || onDismiss === empty) {
                onDismiss = MenuBarKtExternalSyntheticLambda18(callbacks, 0)
                gapComposer.updateRememberedValue(onDismiss)
            }

            // onSave captures both callbacks and editedButtons, so a change to either rebuilds it.
            val saveChanged = gapComposer.changed(callbacks) or gapComposer.changed(editedButtons)
            var onSave = gapComposer.rememberedValue()
            if (saveChanged || onSave === empty) {
                onSave = MenuBarKtExternalSyntheticLambda19(callbacks, editedButtons, isEditing, 0)
                gapComposer.updateRememberedValue(onSave)
            }

            val schemaListChanged = gapComposer.changed(callbacks)
            var onSchemaList = gapComposer.rememberedValue()
            if (schemaListChanged || onSchemaList === empty) {
                onSchemaList = MenuBarKtExternalSyntheticLambda18(callbacks, 1)
                gapComposer.updateRememberedValue(onSchemaList)
            }

            // This slot has no change check: the callback is built once and keeps the editBounds
            // state it captured on first composition.
            var onBoundsChange = gapComposer.rememberedValue()
            val editBounds = editBounds
            if (onBoundsChange === empty) {
                onBoundsChange = MenuBarKtExternalSyntheticLambda3(editBounds, 14)
                gapComposer.updateRememberedValue(onBoundsChange)
            }

            ToolbarStrip(
                editing,
                primaryItems,
                secondaryItems,
                buttons,
                onButtonsChange as Function1<*, *>,
                firstColor,
                secondColor,
                onDismiss as Function0<*>,
                onSave as Function0<*>,
                onSchemaList as Function0<*>,
                onBoundsChange as Function1<*, *>,
                gapComposer,
                0,
            )
            val tools = tools
            // isEditing.value is read again here rather than reusing editing. Each branch opens a
            // replace group with its own key, so the remembered slots of the two bodies never
            // collide when the mode flips.
            if (isEditing.value) {
                gapComposer.startReplaceGroup(-226278160)
                val currentButtons = editedButtons.value as List<*>
                val editChanged = gapComposer.changed(editedButtons)
                var onEditButtonsChange = gapComposer.rememberedValue()
                if (editChanged || onEditButtonsChange === empty) {
                    onEditButtonsChange = MenuBarKtExternalSyntheticLambda3(editedButtons, 15)
                    gapComposer.updateRememberedValue(onEditButtonsChange)
                }
                // The cast admits null, so ToolbarEditBody receives a nullable Rect.
                val bounds = editBounds.value as Rect?
                val doneChanged = gapComposer.changed(callbacks) or gapComposer.changed(editedButtons)
                var onDone = gapComposer.rememberedValue()
                if (doneChanged || onDone === empty) {
                    onDone = MenuBarKtExternalSyntheticLambda19(callbacks, editedButtons, isEditing, 1)
                    gapComposer.updateRememberedValue(onDone)
                }
                ToolbarEditBody(
                    tools,
                    selectedIds,
                    firstColor,
                    secondColor,
                    currentButtons,
                    onEditButtonsChange as Function1<*, *>,
                    bounds,
                    onDone as Function0<*>,
                    gapComposer,
                    0,
                )
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-225721338)
                val menuBarState = menuBarState
                // changedInstance compares menuBarState by identity, so onEdit is rebuilt when a
                // different MenuBarState object or a changed buttons state arrives.
                val normalChanged = gapComposer.changed(editedButtons) or gapComposer.changedInstance(menuBarState)
                var onEdit = gapComposer.rememberedValue()
                if (normalChanged || onEdit === empty) {
                    onEdit = `GapComposer$$ExternalSyntheticLambda0`(menuBarState, editedButtons, isEditing, 17)
                    gapComposer.updateRememberedValue(onEdit)
                }
                ToolbarNormalBody(tools, firstColor, secondColor, onEdit as Function0<*>, gapComposer, 0)
                gapComposer.end(false)
            }
            // Closes the node begun with startReusableNode, after each branch has closed its own
            // replace group with end(false).
            gapComposer.end(true)
        } else {
            // With nothing changed and no force bit, the whole group, including every remembered
            // callback, is left as it was.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
