/*
 * Fills a lazy list with an intro, one text field per parameter, the enabled switch, the language
 * item and the save button. All of these read one shared states list by position.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal open class GrammarParamsListContent(
    private val context: Context,
    private val states: List<MutableState<out Any>>,
    private val texts: List<String>,
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val isActive: Boolean,
    private val onBack: () -> Unit,
) {
    operator fun LazyListScope.invoke() {
        item {
            GrammarParamsIntro()
        }

        // Parameter fields; the last text is the language
        val fieldStates = states.drop(1)
        for (idx in 0 until texts.lastIndex) {
            item {
                @Suppress("UNCHECKED_CAST")
                GrammarParamsField(texts[idx], fieldStates[idx] as MutableState<String>)
            }
        }

        item {
            @Suppress("UNCHECKED_CAST")
            GrammarParamsEnabledItem(states[7] as MutableState<Boolean>)
        }

        item {
            GrammarParamsLanguageItem(texts.last(), fieldStates)
        }

        // Save button
        item {
            val saveButton = object : GrammarParamsSaveButton(
                context, states, texts, scope, enabled, isActive, onBack
            ) {}
            with(saveButton) { invoke() }
        }
    }
}
