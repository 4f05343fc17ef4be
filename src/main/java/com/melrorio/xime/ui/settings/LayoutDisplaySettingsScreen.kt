package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.ximegboard.R
import kotlin.text.tr

/**
 * 布局与显示: the candidates (their text size, their codes, where the code being typed shows, how
 * many a page holds, the expanded page's codes and layout) and the
 * keyboard layout (the first commit's switches, key text size and double-space punctuation, then
 * the number keyboard for number fields), each stored in "kime_settings" where the keyboard reads
 * it; the running engine takes a new page size at once.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LayoutDisplaySettingsContent(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val store = remember(context) {
        SharedPreferencesSettingsStore(context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE))
    }
    SettingsScreenScaffold(tr(R.string.s_bujuyuxianshi), onNavigateBack) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item {
                SettingsSection(tr(R.string.s_houxuanci)) {
                    // The first commit's body of this section (id 0: the candidates' text size, their
                    // codes, where the code being typed shows, the expanded page's codes, the page
                    // size, which also goes to the running engine), then the expanded page's layout.
                    remember(context, store) { LayoutDisplaySettingsLambda2(context, store, 0) }.invoke(null, currentComposer, 0)
                    DeclarativeSettingItems(LayoutDisplaySettingsSpecs.expandedLayout as List<SettingSpec>, store)
                }
            }
            item {
                SettingsSection(tr(R.string.s_jianpanbuju)) {
                    // The first commit's body of this section (id 0: its switches, the key text size, the
                    // double-space punctuation), given the schema in use for its schema-bound rows.
                    val schema = remember(context) { SettingsPreferences.getCurrentSchema(context) }
                    remember(schema, store, context) { LayoutDisplaySettingsLambda0(schema, store, context, 0) }
                        .invoke(null, currentComposer, 0)
                    DeclarativeSettingItems(LayoutDisplaySettingsSpecs.inputField as List<SettingSpec>, store)
                }
            }
        }
    }
}
