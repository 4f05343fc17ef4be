/*
 * Draws the floating keyboard inside a BoxWithConstraints by emitting layout nodes directly on the
 * composer. It builds an outer box sized from the width fraction and the constraint's max height,
 * a column inside that box, a drag bar at the top of the column, and a weighted box that hosts the
 * content. The position and drag callbacks are wrapped once and kept in the composer's remembered
 * slots, and they are rebuilt only when their inputs change. The content runs under a LocalDensity
 * whose font scale is multiplied by the captured factor.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.`AlertDialogKt$$ExternalSyntheticLambda2`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DensityImpl
import io.ktor.http.`MimesKt$$ExternalSyntheticLambda1`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.getMaxHeight_D9Ej5fM
import com.melrorio.xime.compat.`defaultProvidedValue$runtime`

// Body of the floating keyboard's BoxWithConstraints: a rounded, shadowed card holding a drag bar and the content.
class FloatingKeyboardContainerKtExternalSyntheticLambda1(
    val widthFraction: Float,
    val offsetX: Int,
    val offsetY: Int,
    val onPositioned: Function4<*, *, *, *, *>,
    val barColor: Long,
    val density: Density,
    val onDrag: Function2<Float, Float, Unit>,
    val onBarAction: Function0<Unit>,
    val fontScaleFactor: Float,
    val content: ComposableLambdaImpl,
) : Function3<BoxWithConstraintsScopeImpl, Composer, Int, Unit> {

    override fun invoke(scope: BoxWithConstraintsScopeImpl, composer: Composer, changed: Int) {
        var changedFlags = changed
        // When the low two bits are zero, the caller left the scope's stability unknown, so the
        // composer is asked: 4 marks the scope as changed and 2 marks it as unchanged.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        // The mask 0x13 keeps bits 16, 2 and 1, and skipping is allowed only when the result is
        // exactly 18. For example, changed 18 gives 18 and may skip, while 19 (forced) or 20
        // (scope changed) gives 19 or 16 and renders.
        val shouldRender = (changedFlags and 0x13) != 18
        val forceFlag = changedFlags and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, shouldRender)) {
            // The card takes the constraint's full max height and a fraction of the width. offsetY
            // is negated, so offsetX 10 and offsetY 20 move it by +10 on x and -20 on y.
            val maxHeight = scope.getMaxHeight_D9Ej5fM()
            // Card sized to the width fraction and full height, shifted by the offsets, shadowed and clipped
            val cardModifier = ClipKt.clip(
                ClipKt.`shadow_s4CzXII$default`(
                    OffsetKt.offset_VpY3zN4(
                        SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier, widthFraction), maxHeight),
                        offsetX.toFloat(),
                        (-offsetY).toFloat(),
                    ),
                    12.0f,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f),
                ),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f),
            )
            val onPositioned = this.onPositioned
            val positionedChanged = gapComposer.changed(onPositioned)
            // The position wrapper sits in the composer's slot table and is rebuilt only when
            // onPositioned changes, or when the slot is still Composer.Empty on first composition.
            var positionHandler = gapComposer.rememberedValue()
            val empty = Composer.Empty
            if (positionedChanged || positionHandler === empty) {
                positionHandler = `MimesKt$$ExternalSyntheticLambda1`(11, onPositioned)
                gapComposer.updateRememberedValue(positionHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val positionedModifier =
                RulerKt.onGloballyPositioned(cardModifier, positionHandler as Function1<LayoutCoordinates, Unit>)
            val topStart = Alignment.TopStart
            // This TopStart, non-propagating box policy is built again for the content box further
            // down.
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val boxKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val boxLocals = gapComposer.currentCompositionLocalScope()
            val boxModifier = AbsoluteAlignment.materializeModifier(gapComposer, positionedModifier)
            gapComposer.startReusableNode()
            val inserting = gapComposer.inserting
            val nodeConstructor = LayoutNode.Constructor
            // While inserting (first composition), a new LayoutNode is created; on later passes
            // the existing node at this position is reused.
            if (inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set_impl writes a value to the current node only when inserting or when it
            // differs from the stored value, so unchanged properties cost nothing on
            // recomposition.
            Updater.set_impl(gapComposer, boxPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, boxLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater.set_impl(gapComposer, boxKeyHash, setKeyHash)
            Updater.reconcile_impl(gapComposer)
            val setModifier = ComposeUiNode.SetModifier
            Updater.set_impl(gapComposer, boxModifier, setModifier)

            // Column: drag bar on top, weighted content box below
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
            val columnKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val columnLocals = gapComposer.currentCompositionLocalScope()
            // The column gets a bare Modifier, so its size comes from its children within the
            // outer box's constraints.
            val columnModifier = AbsoluteAlignment.materializeModifier(gapComposer, Modifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, columnLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(columnKeyHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, columnModifier, setModifier)
            val density = this.density
            val densityChanged = gapComposer.changed(density)
            val onDrag = this.onDrag
            // The non-short-circuit `or` makes both changed() calls run on every pass, which keeps
            // the slot positions aligned. The drag wrapper converts pixels to dp with density, so
            // it must be rebuilt when either density or onDrag changes.
            val dragInputsChanged = densityChanged or gapComposer.changed(onDrag)
            var dragHandler = gapComposer.rememberedValue()
            if (dragInputsChanged || dragHandler === empty) {
                dragHandler = FloatingKeyboardContainerKtExternalSyntheticLambda4(density, onDrag)
                gapComposer.updateRememberedValue(dragHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val dragCallback = dragHandler as Function2<PointerInputChange, Offset, Unit>
            // The drag bar is emitted first in the column, so it sits above the content. The final
            // 0 leaves every parameter's stability unknown, so DragBar compares the parameters
            // itself.
            MenuBarKt.DragBar_3J_VO9M(barColor, dragCallback, onBarAction, gapComposer, 0)
            // Weight 1 with fill true gives the content box all the column height left after the
            // drag bar. For example, a 600 dp card with a bar that measures 40 dp leaves 560 dp
            // for the content.
            val contentModifier = SizeKt.fillMaxWidth(LayoutWeightElement(1.0f, true), 1.0f)
            val contentPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
            val contentKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val contentLocals = gapComposer.currentCompositionLocalScope()
            val materializedContentModifier = AbsoluteAlignment.materializeModifier(gapComposer, contentModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, contentPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, contentLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(contentKeyHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, materializedContentModifier, setModifier)
            // Content sees the same density with its font scale multiplied by the factor
            val localDensity = CompositionLocalsKt.LocalDensity
            val densityValue = density.density
            // Only the font scale changes: a system fontScale of 1.2 with a factor of 0.9 gives
            // 1.08. Pixel density stays the same, so dp sizes in the content are unaffected while
            // sp text scales.
            val fontScale = density.fontScale * fontScaleFactor
            // rememberComposableLambda under a fixed key returns the same lambda instance on each
            // recomposition rather than allocating a new one.
            Updater.CompositionLocalProvider(
                localDensity.`defaultProvidedValue$runtime`(DensityImpl(densityValue, fontScale)),
                Thread_jvmKt.rememberComposableLambda(
                    1324694738,
                    `AlertDialogKt$$ExternalSyntheticLambda2`(content, 4),
                    gapComposer,
                ),
                gapComposer,
                56,
            )
            `Key$$ExternalSyntheticOutline0`.m(gapComposer, true, true, true)
        } else {
            // Nothing relevant changed and no force bit was set, so the previously emitted card,
            // bar and content are kept as they are.
            gapComposer.skipToGroupEnd()
        }
    }
}
