/*
 * Runs a key's action, or presses its label when none is set. The constructor used fixes classId:
 * (action, env, label) gives 0 and (action, label, env) gives 1.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.settings.KeyAction

/** Runs a key's configured action, or presses [label] when none is set. */
internal class KeyActionOrPressInvoker : Function0<Unit> {
  private val action: KeyAction?

  private val env: QwertyRowEnv

  private val label: String

  private val classId: Int

  internal constructor(action: KeyAction?, env: QwertyRowEnv, label: String) : super() {
    this.action = action
    this.env = env
    this.label = label
    this.classId = 0
  }

  internal constructor(action: KeyAction?, label: String, env: QwertyRowEnv) : super() {
    this.action = action
    this.label = label
    this.env = env
    this.classId = 1
  }

  override fun invoke() {
    when (classId) {
      0 -> {
        // The test is on the inner action field, so a non-null KeyAction whose action is null
        // still presses label. Id 1 instead leaves that choice to dispatchKeyActionOrPress.
        if (action?.action != null) {
          invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
        } else {
          env.onKeyPress(label)
        }
      }

      else -> {
        dispatchKeyActionOrPress(
          action,
          label,
          env.onKeyPress,
          env.onCommitText,
          env.onGestureAction
        )
      }
    }
  }
}
