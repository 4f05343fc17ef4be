package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/**
 * [SharedPreferences.OnSharedPreferenceChangeListener] that keeps the
 * show-comments and expanded-style state in sync with SharedPreferences.
 *
 * When `show_candidate_comments` or `show_expanded_candidate_comments` change,
 * the expanded comments state is reloaded from storage.
 * When `expanded_candidate_style` changes, the expanded style string is updated.
 */
class CandidateStylePreferenceListener(
    private val context: Context,
    private val showExpandedCandidateCommentsState: MutableState<Boolean>,
    private val expandedCandidateStyleState: MutableState<String>
) : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The prefs argument is unused; values are re-read from the kime_settings file.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Either comments key reloads the same expanded flag. Changing show_candidate_comments
        // also re-reads show_expanded_candidate_comments.
        when (key) {
            "show_candidate_comments",
            "show_expanded_candidate_comments" -> {
                // A missing show_expanded_candidate_comments value reads as false.
                showExpandedCandidateCommentsState.value =
                    context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                        .getBoolean("show_expanded_candidate_comments", false)
            }
            "expanded_candidate_style" -> {
                // Anything other than "grid" falls back to "flow"
                expandedCandidateStyleState.value =
                    if (context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                            .getString("expanded_candidate_style", "flow") == "grid"
                    ) "grid" else "flow"
            }
        }
    }
}
