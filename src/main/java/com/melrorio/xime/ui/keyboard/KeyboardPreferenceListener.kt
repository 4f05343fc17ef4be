/*
 * Copies keyboard settings into Compose MutableState whenever a listened preference changes, so
 * composables reading those states recompose. Each branch reads the new value from the
 * "kime_settings" file via context instead of the sharedPreferences argument. It then writes that
 * value into the matching state. Keys not listed here, including a null key, change nothing.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import com.melrorio.xime.settings.SettingsPreferences

/** Mirrors keyboard-related settings into Compose state when they change. */
internal class KeyboardPreferenceListener(
  private val context: Context,
  private val landscapeSplitEnabled: MutableState<Boolean>,
  private val showLetterHintSymbols: MutableState<Boolean>,
  private val showDoublePinyinFinals: MutableState<Boolean>,
  private val glideTyping: MutableState<Boolean>,
  private val glideShowTrail: MutableState<Boolean>,
  private val letterCaseSetting: MutableState<LetterCaseSetting>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    when (key) {
      "letter_case_follow_shift", "letter_display_case" -> {
        // Either key rebuilds the whole LetterCaseSetting. Its first value is true only when the
        // display case is exactly "upper", and follow-shift defaults to true when unset.
        letterCaseSetting.value = LetterCaseSetting(
          SettingsPreferences.getLetterDisplayCase(context) == "upper",
          context.getSharedPreferences(
            "kime_settings",
            0
          ).getBoolean("letter_case_follow_shift", true)
        )
      }
      "landscape_split_keyboard_enabled" -> {
        // If a key is missing, these defaults apply: split keyboard false, letter hints true,
        // double-pinyin finals false, glide typing false and glide trail true.
        landscapeSplitEnabled.value = context.getSharedPreferences(
          "kime_settings",
          0
        ).getBoolean("landscape_split_keyboard_enabled", false)
      }
      "show_letter_hint_symbols" -> {
        showLetterHintSymbols.value = context.getSharedPreferences(
          "kime_settings",
          0
        ).getBoolean("show_letter_hint_symbols", true)
      }
      "show_double_pinyin_finals" -> {
        showDoublePinyinFinals.value = context.getSharedPreferences(
          "kime_settings",
          0
        ).getBoolean("show_double_pinyin_finals", false)
      }
      "glide_typing" -> {
        glideTyping.value = context.getSharedPreferences(
          "kime_settings",
          0
        ).getBoolean("glide_typing", false)
      }
      "glide_show_trail" -> {
        glideShowTrail.value = context.getSharedPreferences(
          "kime_settings",
          0
        ).getBoolean("glide_show_trail", true)
      }
    }
  }
}
