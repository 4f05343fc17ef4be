/*
 * Composes one pager page from its index. It fetches the page's tools from pages and emits a
 * column layout node. Inside a replace group it emits one row node per pair of tools, each holding
 * weighted ToolCard calls. Every node follows the same composer sequence: start a reusable node,
 * create or reuse it, write policy, locals, key hash and modifier, and close it with end(true).
 * When the changed bits show nothing new and skipping is allowed, the whole body is skipped.
 */
package com.melrorio.xime.ui.keyboard

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

/**
 * Pager page content: the page's tools laid out in a column of rows with two cards each.
 */
class MenuBarKtExternalSyntheticLambda33(
    val containerColor: Long,
    val contentColor: Long,
    val pages: ArrayList<List<MenuTool>>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments arrive untyped: page is the Int page index, composer is the GapComposer and
     * changed is the Int bit mask.
     */
    override fun invoke(scope: Any?, page: Any?, composer: Any?, changed: Any?): Any? {
        val pageIndex = page as Int
        val gapComposer = composer as GapComposer
        var flags = changed as Int
        // If the caller left the bits for the page argument at zero, the composer is asked whether
        // pageIndex differs from the last composition, and 32 or 16 is recorded.
        if ((flags and 0x30) == 0) {
            flags = flags or if (gapComposer.changed(pageIndex)) 32 else 16
        }
        // parametersChanged is false only when the masked bits equal exactly 144; shouldExecute
        // combines it with bit 0 to decide whether to compose or skip.
        val parametersChanged = (flags and 0x91) != 144
        val skipFlag = flags and 1
        if (gapComposer.shouldExecute(skipFlag, parametersChanged)) {
            // An index outside pages yields an empty list, so the column node is still emitted,
            // just without rows.
            val tools: List<MenuTool> = pages.getOrNull(pageIndex) ?: emptyList()
            val companion = Modifier.Companion
            val columnModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxHeight(companion, 1.0f), 4.0f, 0.0f, 2)
            // Rows are spaced 8 apart and aligned to the start edge; the cards inside each row are
            // spaced 10 apart.
            val columnPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                Alignment.Companion.Start,
                gapComposer,
                6
            )
            // Key hash, locals and the materialized modifier are read before startReusableNode and
            // written onto the node once it exists.
            val columnKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val columnLocals = gapComposer.currentCompositionLocalScope()
            val materializedColumnModifier = AbsoluteAlignment.materializeModifier(gapComposer, columnModifier)
            gapComposer.startReusableNode()
            val inserting = gapComposer.inserting
            val nodeFactory = LayoutNode.Constructor
            // While inserting, the node is new and must be created; otherwise the existing node is
            // reused and only the Updater writes below refresh it.
            if (inserting) {
                gapComposer.createNode(nodeFactory)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            `IntIntPair$$ExternalSyntheticOutline0`.m(columnKeyHash, gapComposer, setKeyHash, gapComposer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(gapComposer, materializedColumnModifier, setModifier)
            gapComposer.startReplaceGroup(1229011579)
            // Tools are taken in consecutive pairs and a shorter last window is kept, e.g. five
            // tools give [t0, t1], [t2, t3], [t4]; no tools give no rows.
            for (rowTools in tools.windowed(2, 2, true)) {
                val rowModifier = `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                    1.0f,
                    SizeKt.fillMaxWidth(companion, 1.0f),
                    true
                )
                val rowPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.SpacedAligned(10.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                    Alignment.Companion.Top,
                    gapComposer,
                    6
                )
                val rowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val rowLocals = gapComposer.currentCompositionLocalScope()
                val materializedRowModifier = AbsoluteAlignment.materializeModifier(gapComposer, rowModifier)
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(nodeFactory)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, rowLocals, setLocals)
                `IntIntPair$$ExternalSyntheticOutline0`.m(rowKeyHash, gapComposer, setKeyHash, gapComposer)
                val toolIterator = `DeprecationLevel$EnumUnboxingLocalUtility`.m(
                    gapComposer,
                    materializedRowModifier,
                    setModifier,
                    -1175052221,
                    rowTools
                )
                while (toolIterator.hasNext()) {
                    val tool = toolIterator.next() as MenuTool
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill lets both cards of a pair split the row width equally
                    // while filling its height.
                    val cardModifier = SizeKt.fillMaxHeight(
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        1.0f
                    )
                    MenuBarKt.ToolCard_DTcfvLk(tool, containerColor, contentColor, cardModifier, null, gapComposer, 8, 16)
                }
                gapComposer.end(false)
                // A lone tool in the last row is padded with a spacer so it keeps half the width
                if (rowTools.size == 1) {
                    // The spacer branch and the no-spacer branch use different group keys, so the
                    // composer does not reuse one branch's slots for the other when a row gains or
                    // loses its second tool.
                    gapComposer.startReplaceGroup(-1175046131)
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    OffsetKt.Spacer(
                        gapComposer,
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    )
                } else {
                    gapComposer.startReplaceGroup(-2066665744)
                }
                gapComposer.end(false)
                // Closes the row node that startReusableNode opened at the top of this iteration.
                gapComposer.end(true)
            }
            // Closes the replace group around the rows, then the column node itself.
            gapComposer.end(false)
            gapComposer.end(true)
        } else {
            // Inputs are unchanged and skipping is allowed, so the composer jumps over this group
            // and keeps the earlier layout.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
