/*
 * Handles the string picked from a key's long-press popup by passing it to
 * dispatchLongPressSelection. The captured map and the row's onKeyPress, onCommitText and
 * onGestureAction go with it. Every classId branch makes the identical call, so the id does not
 * change the result. New ids need no new case unless they must behave differently.
 */
package com.melrorio.xime.ui.keyboard

/** Dispatches the item chosen from a key's long-press popup. */
internal class LongPressSelectionDispatcher(
  private val map: Map<String, List<String>>,
  private val env: QwertyRowEnv,
  private val classId: Int,
) : Function1<String, Unit> {
  /**
   * The three callbacks are read from env on each selection, not when the dispatcher is built.
   */
  override fun invoke(selection: String) {
    when (classId) {
      0 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      1 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      2 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      3 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      4 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      5 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      6 -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }

      else -> {
        dispatchLongPressSelection(
          selection,
          map,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }
    }
  }
}
