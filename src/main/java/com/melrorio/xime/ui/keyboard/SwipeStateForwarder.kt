/*
 * Hands every SwipeState and the key's Rect straight to env.processSwipeState. All seven classId
 * branches make the same call, so the id never changes what is forwarded.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.geometry.Rect

/** Forwards a key's swipe state and bounds to the row's swipe handler. */
internal class SwipeStateForwarder(
  private val env: QwertyRowEnv,
  private val classId: Int,
) : Function2<SwipeState, Rect, Unit> {
  override fun invoke(state: SwipeState, rect: Rect) {
    when (classId) {
      0 -> env.processSwipeState.invoke(state, rect)
      1 -> env.processSwipeState.invoke(state, rect)
      2 -> env.processSwipeState.invoke(state, rect)
      3 -> env.processSwipeState.invoke(state, rect)
      4 -> env.processSwipeState.invoke(state, rect)
      5 -> env.processSwipeState.invoke(state, rect)
      else -> env.processSwipeState.invoke(state, rect)
    }
  }
}
