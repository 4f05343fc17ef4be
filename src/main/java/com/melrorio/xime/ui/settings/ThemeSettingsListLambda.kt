/*
 * Fills the theme settings lazy list with items in a fixed order: a header, the mode card row, the
 * color section, a title item tied to onPick1, a section header and a scheme state item. Then
 * comes one item per row of schemes, each followed by a spacer, and finally a footer. The mode row
 * and the color section reuse ThemeSettingsItemsLambda and ThemeSettingsSectionLambda with the
 * shared states and schemes.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.`ClickableKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState
import kotlin.collections.windowed

class ThemeSettingsListLambda(
    private val state: MutableState<ThemeUiState>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<KeyboardColorScheme?>,
    private val state3: MutableState<Boolean>,
    private val scheme: KeyboardColorScheme,
    private val scheme1: KeyboardColorScheme,
    private val model: ThemeSettingsViewModel,
    private val s: String,
    private val s1: String,
    private val list: ArrayList<Any>,
    private val onPick: () -> Unit,
    private val onPick1: () -> Unit,
    private val z: Boolean
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        LazyListIntervalContent.`item$default`(content, null, themeListHeader, 3)
        val modeRowItem = ComposableLambdaImpl(
            1955005318, ThemeSettingsItemsLambda(z, scheme, scheme1, onPick, model, state, state1), true
        )
        LazyListIntervalContent.`item$default`(content, null, modeRowItem, 3)
        // scheme1 and scheme are passed in swapped order, so the section's scheme is this class's
        // scheme1. That keeps its light chip on the same scheme whose light colors the mode row's
        // light card uses.
        val colorSectionItem = ComposableLambdaImpl(
            2131333575, ThemeSettingsSectionLambda(model, state, state1, scheme1, scheme, 1), true
        )
        LazyListIntervalContent.`item$default`(content, null, colorSectionItem, 3)
        val titleItem = ComposableLambdaImpl(-1987305464, `ClickableKt$$ExternalSyntheticLambda1`(8, onPick1), true)
        LazyListIntervalContent.`item$default`(content, null, titleItem, 3)
        LazyListIntervalContent.`item$default`(content, null, themeListSectionHeader, 3)
        val schemaStateItem = ComposableLambdaImpl(-1634648950, SchemaLocalScreenStateContent(state, state1, 3), true)
        LazyListIntervalContent.`item$default`(content, null, schemaStateItem, 3)
        // Read once per run of this builder; s is used when state1 is true, s1 otherwise.
        val schemaText = if (state1.value) s else s1
        // Schemes are shown three per row
        val rows = list.windowed(3, 3, true)
        for (row in rows) {
            val rowItem = ComposableLambdaImpl(
                31028810,
                SetupWizardScreenSchemeRow(row, schemaText, s1, s, state, state2, state1, state3),
                true
            )
            LazyListIntervalContent.`item$default`(content, null, rowItem, 3)
            LazyListIntervalContent.`item$default`(content, null, themeListRowSpacer, 3)
        }
        LazyListIntervalContent.`item$default`(content, null, themeListFooter, 3)
    }
}
