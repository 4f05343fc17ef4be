/*
 * Builds the box that holds the T9 keyboard body. A modifier chain reports positioning into
 * positionedState, draws swipe bubbles over the content and applies bottom padding, and a layout
 * node takes that modifier and a top-start box measure policy. Inside the node it provides
 * LocalKeyVisualPadding from the key padding settings and composes
 * T9KeyboardLayoutKtExternalSyntheticLambda6 with the captured colors, callbacks and controller.
 * The two branches on primaryLayout differ only in group keys and in the last argument, 0 or 1,
 * given to that content lambda. Callbacks stored through the composer are rebuilt only when their
 * inputs change.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.UpdaterBridge.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import com.melrorio.xime.compat.ComposableLambdaBridge.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

class T9KeyboardLayoutKtExternalSyntheticLambda1
/* synthetic */ constructor(private val modifier: Modifier, private val bubbleController: SwipeBubbleController, private val bubbleDrawData: BubbleDrawData, private val extraBottomPadding: Boolean, private val compactBottomPadding: Boolean, private val positionedState: MutableState<Boolean>, private val primaryLayout: Boolean, private val keyPaddingHorizontal: Dp?, private val keyPaddingVertical: Dp?, private val contentPadding: PaddingValuesImpl, private val onKeyClick: (String) -> Unit, private val callbacks: KeyboardCallbacks, private val uiState: KeyboardUiState, private val inputController: T9InputController, private val keyBackgroundColor: Long, private val functionKeyBackgroundColor: Long, private val keyTextColor: Long, private val functionKeyTextColor: Long, private val showKeyBorder: Boolean, private val keySpacing: Float, private val keyCornerRadius: Float, private val onSymbolClick: (String) -> Unit, private val onDismiss: Function0<Unit>, private val pressedState: State<Boolean>, private val content: Function2<Composer, Int, Unit>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs when the lower two bits of changed are anything but 2, or when the force
        // bit (value 1) is set. For example, changed = 2 lets the composer skip to the group end
        // if it is skipping, while changed = 3 always runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // The positioning callback is created once, on first composition when the slot holds
            // Composer.Empty, and reused afterwards, so onGloballyPositioned receives the same
            // instance on every recomposition.
            var onPositioned = composer.rememberedValue()
            if (onPositioned === Composer.Empty) {
                onPositioned = MenuBarKtExternalSyntheticLambda3(this.positionedState, 24)
                composer.updateRememberedValue(onPositioned)
            }
            @Suppress("UNCHECKED_CAST")
            val positionedModifier = this.modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
            // The bubble drawing lambda is rebuilt when either the controller or the draw data is
            // a different instance than last time. If both are unchanged, the stored lambda is
            // reused and drawWithContent gets the same block.
            val bubblesChanged = composer.changedInstance(this.bubbleController) or composer.changedInstance(this.bubbleDrawData)
            var drawBubbles = composer.rememberedValue()
            if (bubblesChanged || drawBubbles === Composer.Empty) {
                drawBubbles = T9KeyboardLayoutKtExternalSyntheticLambda5(this.bubbleController, this.bubbleDrawData, 0)
                composer.updateRememberedValue(drawBubbles)
            }
            @Suppress("UNCHECKED_CAST")
            val drawModifier = positionedModifier.drawWithContent(drawBubbles as ContentDrawScope.() -> Unit)
            // Both outcomes leave the bottom padding at zero
            val boxModifier = drawModifier.padding(bottom = if (this.extraBottomPadding || this.compactBottomPadding) 0.dp else 0.dp)

            // Box node that hosts the keyboard content
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(boxModifier)
            // startReusableNode must be matched by endNode after the content below. On first
            // insertion a new ComposeUiNode is created; otherwise the existing node is reused and
            // only the values set through the updater are refreshed.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile { }
            updater.set(materialized, ComposeUiNode.SetModifier)

            if (this.primaryLayout) {
                composer.startReplaceGroup(305852259)
                // A missing padding falls back to 2 dp on each axis. For example, horizontal 4 dp
                // with vertical null provides PaddingValues(4, 2, 4, 2) as start, top, end and
                // bottom.
                val horizontalPadding = this.keyPaddingHorizontal?.value ?: 2.0f
                val verticalPadding = this.keyPaddingVertical?.value ?: 2.0f
                CompositionLocalProvider(
                    LocalKeyVisualPadding provides PaddingValues(Dp(horizontalPadding), Dp(verticalPadding), Dp(horizontalPadding), Dp(verticalPadding)),
                    rememberComposableLambda(
                        -897960620,
                        T9KeyboardLayoutKtExternalSyntheticLambda6(this.contentPadding, this.onKeyClick, this.callbacks, this.uiState, this.inputController, this.keyBackgroundColor, this.functionKeyBackgroundColor, this.keyTextColor, this.functionKeyTextColor, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.onSymbolClick, this.bubbleController, this.onDismiss, this.pressedState, this.content, this.positionedState, 0),
                        composer
                    ),
                    composer,
                    56
                )
                // The replace group opened with key 305852259 closes here before the node ends, so
                // the two branches do not share slots.
                composer.endReplaceGroup()
            } else {
                // This branch uses the same 2 dp fallback as the primary one, written as a default
                // that a non-null vertical padding overwrites.
                var verticalPadding = 2.0f
                composer.startReplaceGroup(307386542)
                val horizontalPadding = this.keyPaddingHorizontal?.value ?: 2.0f
                if (this.keyPaddingVertical != null) {
                    verticalPadding = this.keyPaddingVertical.value
                }
                CompositionLocalProvider(
                    LocalKeyVisualPadding provides PaddingValues(Dp(horizontalPadding), Dp(verticalPadding), Dp(horizontalPadding), Dp(verticalPadding)),
                    rememberComposableLambda(
                        888632349,
                        T9KeyboardLayoutKtExternalSyntheticLambda6(this.contentPadding, this.onKeyClick, this.callbacks, this.uiState, this.inputController, this.keyBackgroundColor, this.functionKeyBackgroundColor, this.keyTextColor, this.functionKeyTextColor, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.onSymbolClick, this.bubbleController, this.onDismiss, this.pressedState, this.content, this.positionedState, 1),
                        composer
                    ),
                    composer,
                    56
                )
                composer.endReplaceGroup()
            }
            composer.endNode()
        } else {
            // When the body is skipped, the node and its content keep what the last composition
            // produced.
            composer.skipToGroupEnd()
        }
    }
}
