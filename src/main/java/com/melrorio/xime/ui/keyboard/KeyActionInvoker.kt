/*
 * Runs a KeyAction through invokeKeyAction, passing the row's onKeyPress, onCommitText and
 * onGestureAction. Most classIds do only that. Ids 8 and 9 press a fixed key when the action is
 * null, and ids 10 and 11 send a down or a release named by the action's value. Any id above 15
 * drops voice actions while speech-to-text is off. Both constructors store the same three fields
 * and differ only in argument order, so classId alone selects the behaviour.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.KeyAction

/** Runs a key's configured action; [classId] picks the variant. */
internal class KeyActionInvoker : Function0<Unit> {
  private val action: KeyAction?

  private val env: QwertyRowEnv

  private val classId: Int

  internal constructor(action: KeyAction?, env: QwertyRowEnv, classId: Int) : super() {
    this.action = action
    this.env = env
    this.classId = classId
  }

  internal constructor(env: QwertyRowEnv, action: KeyAction?, classId: Int) : super() {
    this.env = env
    this.action = action
    this.classId = classId
  }

  override fun invoke() {
    when (classId) {
      0 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      1 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      2 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      3 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      4 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      5 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      6 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      7 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      8 -> {
        // For example, a null action presses "shift_caps", while a set action runs normally.
        if (action != null) {
          invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
        } else {
          env.onKeyPress("shift_caps")
        }
      }

      9 -> {
        if (action != null) {
          invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
        } else {
          env.onKeyPress("mode_change")
        }
      }

      10 -> {
        // An empty or missing action value falls back to "mode_change"
        env.onKeyPressDown?.invoke(action?.value?.takeIf { it.isNotEmpty() } ?: "mode_change")
      }

      11 -> {
        // This uses the same fallback as the down in id 10, so a down and its release name the
        // same key. For example, an action value of "" releases "mode_change".
        env.onKeyRelease?.invoke(action?.value?.takeIf { it.isNotEmpty() } ?: "mode_change")
      }

      12 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      13 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      14 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      15 -> {
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
      }

      else -> {
        // isSttEnabled is read on every click, so a change to the setting applies to the next
        // press. A null action in this branch throws at the !! below. A VOICE action with
        // speech-to-text off does nothing, while any other action runs.
        val sttEnabled: Boolean = env.isSttEnabled
        // Voice actions only run when speech-to-text is enabled
        if (action!!.action != GestureAction.VOICE || sttEnabled) {
          invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
        }
      }
    }
  }
}
