/*
 * Draws a key's normal content, then a long-press scrim over it, then the swipe bubble on top when
 * bubble data is present. Every classId branch performs the same three steps.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.node.LayoutNodeDrawScope

class T9KeyboardLayoutLambda5(
    val bubbleController: SwipeBubbleController?,
    val bubbleData: BubbleDrawData?,
    val classId: Int,
) : Function1<LayoutNodeDrawScope, Unit> {
    override fun invoke(scope: LayoutNodeDrawScope) {
        when (classId) {
            0 -> {
                // The content is drawn first so the scrim and bubble paint over the key's label
                // instead of under it.
                scope.drawContent()
                // bubbleController must be non-null whenever this draws: the !! throws otherwise.
                // bubbleData may be null, which simply skips the bubble.
                SwipeBubbleKt.drawLongPressScrim(scope, bubbleController!!.state.isLongPress)
                if (bubbleData != null) {
                    SwipeBubbleKt.drawSwipeBubble(scope, bubbleData)
                }
            }
            1 -> {
                scope.drawContent()
                SwipeBubbleKt.drawLongPressScrim(scope, bubbleController!!.state.isLongPress)
                if (bubbleData != null) {
                    SwipeBubbleKt.drawSwipeBubble(scope, bubbleData)
                }
            }
            else -> {
                scope.drawContent()
                SwipeBubbleKt.drawLongPressScrim(scope, bubbleController!!.state.isLongPress)
                if (bubbleData != null) {
                    SwipeBubbleKt.drawSwipeBubble(scope, bubbleData)
                }
            }
        }
    }
}
