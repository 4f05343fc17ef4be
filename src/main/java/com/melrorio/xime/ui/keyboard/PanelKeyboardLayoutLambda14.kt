/*
 * Draws a full-size keyboard panel box that records its own layout position and paints swipe
 * bubble overlays beneath its keys. The positioning callback is remembered once and writes each
 * new LayoutCoordinates into the shared state. The draw block is rebuilt only when the controller
 * or bubble data instance changes. Inside the box, key padding is published through
 * LocalKeyVisualPadding, and the panel rows are composed by PanelKeyboardLayoutLambda18 from the
 * config and flags held here.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.PanelLayoutConfig
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv

class PanelKeyboardLayoutLambda14(
    private val modifier: androidx.compose.ui.Modifier,
    private val controller: SwipeBubbleController,
    private val data: BubbleDrawData,
    private val state: MutableState<Any?>,
    private val horizontalPadding: Dp?,
    private val verticalPadding: Dp?,
    private val config: PanelLayoutConfig?,
    private val noSplit: Boolean,
    private val env: QwertyRowEnv,
    private val compact: Boolean,
    private val rowSplit: Boolean
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        composer as Composer
        // The body runs when the changed flags do not mark the arguments as unchanged, or when the
        // composer cannot skip; otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val contentModifier = modifier
                .fillMaxWidth().fillMaxHeight()
            var onPositioned = composer.rememberedValue()
            // The callback captures only state, so it is created on the first composition and
            // reused afterwards; every global repositioning overwrites state.value with the newest
            // coordinates.
            if (onPositioned === Composer.Empty) {
                onPositioned = { coordinates: LayoutCoordinates ->
                    state.value = coordinates
                }
                composer.updateRememberedValue(onPositioned)
            }
            @Suppress("UNCHECKED_CAST")
            val positionedModifier =
                contentModifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
            // The non-short-circuit or makes both changedInstance checks run on every pass, so the
            // composer reads the same sequence of stored values each time.
            val invalid = composer.changedInstance(controller) or composer.changedInstance(data)
            var onDraw = composer.rememberedValue()
            if (invalid || onDraw === Composer.Empty) {
                // Overlays go onto the native canvas before drawContent, so bubbles sit under the
                // keys drawn by the box's children; swapping the two calls would paint them on
                // top.
                val drawBlock: ContentDrawScope.() -> Unit = {
                    drawIntoCanvas { canvas ->
                        controller.drawOverlays(data, canvas.nativeCanvas)
                    }
                    drawContent()
                }
                onDraw = drawBlock
                composer.updateRememberedValue(onDraw)
            }
            @Suppress("UNCHECKED_CAST")
            val drawModifier = positionedModifier.drawWithContent(onDraw as ContentDrawScope.() -> Unit)
            // Children start at the top-left corner, and the false argument keeps the incoming
            // minimum constraints from being passed to the children.
            Box(
                drawModifier,
                Alignment.TopStart,
                false,
                { _: BoxScope, contentComposer: Composer, _: Int ->
                    // Missing paddings fall back to 2dp horizontally and 4dp vertically
                    val horizontal = horizontalPadding ?: 2.0f.dp
                    val vertical = verticalPadding ?: 4.0f.dp
                    // The same padding applies on left and right and on top and bottom, for
                    // example 2dp by 4dp when neither value is given, and every key below this
                    // point reads it from the composition local.
                    CompositionLocalProvider(
                        LocalKeyVisualPadding provides PaddingValues(horizontal, vertical, horizontal, vertical),
                        rememberComposableLambda(
                            -471715574,
                            true,
                            PanelKeyboardLayoutLambda18(config, noSplit, env, compact, rowSplit),
                            contentComposer,
                            54
                        ),
                        contentComposer,
                        56
                    )
                },
                composer,
                0,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
