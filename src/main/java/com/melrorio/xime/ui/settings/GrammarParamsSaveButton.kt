/*
 * Draws the save button below an 8 dp spacer. On each tap it builds a SaveGrammarProfileAction
 * from the shared states list and runs it at once.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal open class GrammarParamsSaveButton(
    private val context: Context,
    private val states: List<MutableState<out Any>>,
    private val texts: List<String>,
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val isActive: Boolean,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Spacer(Modifier.Companion.height(8.dp))
        // Reading saving during composition makes the button redraw when the flag flips. The
        // button is disabled while saving is true, and also while the constructor flag enabled is
        // true; that flag is passed on as loading.
        @Suppress("UNCHECKED_CAST")
        val saving = states[0] as MutableState<Boolean>
        // These casts fix the list layout: index 0 is saving, 1 to 6 are the text fields in
        // GrammarParamsListContent's order, and 7 is the enabled switch. The casts are unchecked,
        // so a wrong order only surfaces when a value is read.
        @Suppress("UNCHECKED_CAST")
        Button(
            onClick = {
                SaveGrammarProfileAction(
                    saving = states[0] as MutableState<Boolean>,
                    maxLength = states[1] as MutableState<String>,
                    maxCount = states[2] as MutableState<String>,
                    weight1 = states[3] as MutableState<String>,
                    weight2 = states[4] as MutableState<String>,
                    weight3 = states[5] as MutableState<String>,
                    weight4 = states[6] as MutableState<String>,
                    enabled = states[7] as MutableState<Boolean>,
                    loading = enabled,
                    scope = scope,
                    context = context,
                    isActive = isActive,
                    onBack = onBack,
                    language = texts.last(),
                ).invoke()
            },
            modifier = Modifier.Companion.fillMaxWidth(),
            enabled = !saving.value && !enabled,
        ) {
            GrammarParamsSaveLabel(saving)
        }
    }
}
