/*
 * Turns the screen's text fields into a GrammarProfile and starts saving it. As a plain () ->
 * Unit, it can serve directly as a click handler.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.GrammarProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveGrammarProfileAction(
    private val saving: MutableState<Boolean>,
    private val maxLength: MutableState<String>,
    private val maxCount: MutableState<String>,
    private val weight1: MutableState<String>,
    private val weight2: MutableState<String>,
    private val weight3: MutableState<String>,
    private val weight4: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val loading: Boolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val isActive: Boolean,
    private val onBack: () -> Unit,
    private val language: String,
) : () -> Unit {
    override fun invoke() {
        if (saving.value || loading) return
        // Any field that fails to parse ends the call silently and leaves saving untouched. For
        // example, maxLength "12a" gives null from toIntOrNull, so the call returns before the
        // profile is built.
        val profile = GrammarProfile(
            maxLength.value.toIntOrNull() ?: return,
            maxCount.value.toIntOrNull() ?: return,
            weight1.value.toDoubleOrNull() ?: return,
            weight2.value.toDoubleOrNull() ?: return,
            weight3.value.toDoubleOrNull() ?: return,
            weight4.value.toDoubleOrNull() ?: return,
            enabled.value,
        ).coerce()

        // Setting this before the launch makes a second tap hit the guard above.
        // saveGrammarProfile clears it once the write finishes.
        saving.value = true
        scope.launch {
            saveGrammarProfile(context, isActive, onBack, language, profile, saving)
        }
    }
}
