/*
 * Composes the symbol candidate list inside a constraints-aware box, making each row a quarter of
 * the box's maximum height. With four or fewer items it builds a column layout node by hand and
 * calls SymbolRow once per item. With more items it passes a remembered T9KeyboardLayoutLambda40
 * to a lazy column, which builds the rows itself. Both paths pass the same two callbacks and four
 * colors to every row, so a change to how rows are fed must be made in both.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil.size.Dimension
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.getMaxHeight_D9Ej5fM
import com.melrorio.xime.compat.SpacedAligned

class T9KeyboardLayoutLambda37(
    val items: List<String>,
    val onCandidate: (String) -> Unit,
    val onCandidateLong: (String) -> Unit,
    val color1: Long,
    val color2: Long,
    val color3: Long,
    val color4: Long,
) : Function3<BoxWithConstraintsScopeImpl, Composer, Int, Unit> {
    override fun invoke(scope: BoxWithConstraintsScopeImpl, composer: Composer, changed: Int) {
        var dirty = changed
        // The scope is compared only when the caller left bits 0x6 unset: 0x4 marks it changed and
        // 0x2 marks it unchanged.
        if ((dirty and 0x6) == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(scope)) 0x4 else 0x2
        }
        // shouldRender is false only when the masked bits equal exactly 0x12, for example scope
        // unchanged (0x2) plus bit 0x10 with bit 0x1 clear; any other combination renders.
        val shouldRender = (dirty and 0x13) != 0x12
        val skipFlag = dirty and 0x1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(skipFlag, shouldRender)) {
            // Each symbol row takes a quarter of the available height
            val rowHeight = scope.getMaxHeight_D9Ej5fM() / 4.0f
            // Three items fill 150 of 200 and leave space below. Five or more would overflow the
            // height, so they take the lazy path.
            if (items.size <= 4) {
                // Few rows: lay them out in a plain column
                gapComposer.startReplaceGroup(2023209530)
                val fillModifier = SizeKt.FillWholeMaxSize
                val measurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.SpacedAligned(0.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                    Alignment.Companion.Start, gapComposer, 6)
                val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                val localMap = gapComposer.currentCompositionLocalScope()
                val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, fillModifier)
                gapComposer.startReusableNode()
                // On first composition a new layout node is created. On recomposition the existing
                // node is reused, and only its measure policy, locals, key hash and modifier are
                // set again.
                if (gapComposer.inserting) gapComposer.createNode(LayoutNode.Constructor) else gapComposer.useNode()
                Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(gapComposer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(gapComposer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(gapComposer)
                val iterator = `DeprecationLevel$EnumUnboxingLocalUtility`.m(gapComposer, materializedModifier,
                    ComposeUiNode.Companion.SetModifier, -637793421, items)
                while (iterator.hasNext()) {
                    // Every row gets full width and the fixed rowHeight, so rows never stretch to
                    // share leftover space.
                    T9KeyboardLayoutKt.`T9KeyboardContent_0XmowRY$CandidatesPanel$lambda$11$SymbolRow`(
                        onCandidate, onCandidateLong, color1, color2, color3, color4,
                        iterator.next() as String,
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), rowHeight),
                        gapComposer)
                }
                `Key$$ExternalSyntheticOutline0`.m(gapComposer, false, true, false)
            } else {
                // Many rows: use a lazy column
                gapComposer.startReplaceGroup(2023643437)
                val fillModifier = SizeKt.FillWholeMaxSize
                val arrangement = Arrangement.SpacedAligned(0.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                // Every captured value, including rowHeight, is compared, so the content lambda is
                // rebuilt when any of them changes. Using `or` rather than `||` means every
                // changed() call runs, and each one records its value in the composer.
                val invalid = gapComposer.changedInstance(items) or gapComposer.changed(onCandidate) or
                    gapComposer.changed(onCandidateLong) or gapComposer.changed(color1) or
                    gapComposer.changed(color2) or gapComposer.changed(color3) or
                    gapComposer.changed(color4) or gapComposer.changed(rowHeight)
                var content = gapComposer.rememberedValue()
                // Empty means nothing has been remembered yet, which happens on first composition.
                // Otherwise the earlier lambda is reused, so the lazy list keeps getting the same
                // content instance.
                if (invalid || content === Composer.Companion.Empty) {
                    val lambda = T9KeyboardLayoutLambda40(items, rowHeight, onCandidate, onCandidateLong,
                        color1, color2, color3, color4)
                    gapComposer.updateRememberedValue(lambda)
                    content = lambda
                }
                Dimension.LazyColumn(fillModifier, null, null, arrangement, null, null, false, null,
                    content as Function1<*, *>, gapComposer, 0x6006, 0x1ee)
                gapComposer.end(false)
            }
        } else {
            // Nothing relevant changed, so the UI emitted last time is kept as is.
            gapComposer.skipToGroupEnd()
        }
    }
}
