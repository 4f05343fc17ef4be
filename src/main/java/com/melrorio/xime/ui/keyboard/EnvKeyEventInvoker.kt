/*
 * Sends one fixed key event to the row env, chosen by classId. An event is a full press through
 * onKeyPress, a down through onKeyPressDown, or a release through onKeyRelease, for "delete",
 * "shift_caps", ";", "word_separator" or "abc".
 */
package com.melrorio.xime.ui.keyboard

/** Sends a fixed key event through the row callbacks; [classId] picks the event. */
internal class EnvKeyEventInvoker(
  private val env: QwertyRowEnv,
  private val classId: Int,
) : Function0<Unit> {
  override fun invoke() {
    // onKeyPressDown and onKeyRelease are nullable and are skipped when null. onKeyPress is always
    // called. Ids 8 and 9 give the same press, as do 12 and 14.
    when (classId) {
      0 -> {
        env.onKeyPressDown?.invoke("delete")
      }

      1 -> {
        // Id 1 sends no key and only raises the suppressCursorMove flag.
        env.suppressCursorMove.value = true
      }

      2 -> {
        env.onKeyRelease?.invoke("delete")
      }

      3 -> {
        env.onKeyPressDown?.invoke("shift_caps")
      }

      4 -> {
        env.onKeyRelease?.invoke("shift_caps")
      }

      5 -> {
        env.onKeyPress(";")
      }

      6 -> {
        env.onKeyPressDown?.invoke(";")
      }

      7 -> {
        env.onKeyRelease?.invoke(";")
      }

      8 -> {
        env.onKeyPress("word_separator")
      }

      9 -> {
        env.onKeyPress("word_separator")
      }

      10 -> {
        env.onKeyPressDown?.invoke("word_separator")
      }

      11 -> {
        env.onKeyRelease?.invoke("word_separator")
      }

      12 -> {
        env.onKeyPress("abc")
      }

      13 -> {
        env.onKeyPressDown?.invoke("abc")
      }

      14 -> {
        env.onKeyPress("abc")
      }

      else -> {
        // Any id above 14 releases "abc", so id 15 pairs with the down sent by id 13.
        env.onKeyRelease?.invoke("abc")
      }
    }
  }
}
