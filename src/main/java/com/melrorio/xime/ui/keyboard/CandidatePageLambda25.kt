/*
 * Renders one lazy-list item as a full-width column. When the composer lets the body run, it
 * builds the column's layout node directly through the composer. Inside that node it places a thin
 * box filled with color, followed by a FlexRow whose content is a remembered CandidatePageLambda1
 * built from state, color and callbacks. The same color therefore reaches both the divider and the
 * row content. When the body is not run, the whole group is skipped, so setting up the node and
 * closing it only ever happen together.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class CandidatePageLambda25(
    val color: Long,
    val callbacks: CandidatePageCallbacks,
    val state: CandidatePageState,
) : (LazyItemScopeImpl, Composer, Int) -> Unit {

    override fun invoke(item: LazyItemScopeImpl, composer: Composer, changed: Int) {
        // For changed = 16, masking with 0x11 gives 16, so parametersChanged is false and
        // forceFlag is 0; for changed = 17 the mask gives 17, so parametersChanged is true and
        // forceFlag is 1.
        val parametersChanged = (changed and 0x11) != 16
        val forceFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, parametersChanged)) {
            val companion = Modifier.Companion
            val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
            val measurePolicy: ColumnMeasurePolicy =
                ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, gapComposer, 0)
            // The key hash, the composition locals and the materialized modifier are gathered
            // first, then written onto the node below once it exists.
            val compoundKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val localMap: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalScope()
            val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
            // Column layout node, emitted by hand
            gapComposer.startReusableNode()
            // On first composition the composer is inserting, so a new LayoutNode is created; on
            // later passes the existing node is reused and the set_impl calls below update it.
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor)
            } else {
                gapComposer.useNode()
            }
            // Measure policy, composition locals and key hash are written first, reconcile_impl
            // runs, and only then is the modifier set.
            Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(gapComposer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(gapComposer, compoundKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
            // The divider's modifier gets height 1 on top of the chain built from companion, so it
            // draws as a thin strip across the item.
            val dividerModifier = SizeKt.height_3ABfNKs(
                `DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 8.0f, gapComposer, companion, 1.0f),
                1.0f
            )
            // Giving the background color and RectangleShape makes the divider a solid line with
            // square corners.
            BoxKt.Box(ImageKt.background_bw27NRU(dividerModifier, color, RectangleShape), gapComposer, 0)
            // rememberComposableLambda keeps one lambda instance under its key across
            // recompositions and updates it with a new CandidatePageLambda1 on each pass, so the
            // row content keeps its identity while still seeing the current state, color and
            // callbacks.
            CandidatePageKt.FlexRow(
                SizeKt.fillMaxWidth(companion, 1.0f), 6.0f, 6.0f,
                Thread_jvmKt.rememberComposableLambda(
                    -1964516991,
                    CandidatePageLambda1(state, color, callbacks, 0),
                    gapComposer
                ),
                gapComposer, 3510
            )
            // Closes the column node opened by startReusableNode; it sits in the same branch, so
            // the open and the close always pair up.
            gapComposer.end(true)
        } else {
            // Skipping jumps over the column and its children, leaving the nodes emitted on the
            // previous pass as they were.
            gapComposer.skipToGroupEnd()
        }
    }
}
