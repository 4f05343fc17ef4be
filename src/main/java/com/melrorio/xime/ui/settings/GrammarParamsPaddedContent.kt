/*
 * Hosts the grammar parameter list in a full-size LazyColumn, inset by the given padding, with 16
 * dp content padding and 12 dp between items. Every constructor value is passed unchanged to
 * GrammarParamsListContent.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class GrammarParamsPaddedContent(
    private val context: Context,
    private val states: List<MutableState<out Any>>,
    private val texts: List<String>,
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val isActive: Boolean,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        LazyColumn(
            modifier = Modifier.Companion.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The list content's invoke is a member extension of LazyListScope, so it needs the
            // instance as dispatch receiver. with supplies that instance alongside the
            // LazyColumn's scope. The object is built again each time this content lambda runs.
            val listContent = object : GrammarParamsListContent(
                context, states, texts, scope, enabled, isActive, onBack
            ) {}
            with(listContent) { invoke() }
        }
    }
}
