package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.AutoFixHigh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.correction.CorrectionEngine
import com.melrorio.xime.correction.CorrectionPriors
import com.ximegboard.R
import kotlin.text.tr

/**
 * The text correction settings: smart correction on or off and the correction engine, both in
 * "kime_settings" (corrector_enabled, correction_engine) and handed to the running corrector.
 * Above them the smart features' section leads to smart prediction and speech to text (its smart
 * correction entry is this screen); below them an entry leads to the grammar models.
 */
@Composable
fun CorrectionSettingsContent(
    onNavigateBack: () -> Unit,
    onNavigateToSmartPrediction: () -> Unit = {},
    onNavigateToSpeechToText: () -> Unit = {},
    onNavigateToGrammarModel: () -> Unit = {},
) {
    val context = LocalContext.current
    val prefs = remember(context) { context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE) }
    val smartCorrection = remember { mutableStateOf(prefs.getBoolean("corrector_enabled", false)) }
    val correctionEngine = remember { mutableStateOf(prefs.getInt("correction_engine", CorrectionEngine.RIME)) }
    SettingsScreenScaffold(tr(R.string.s_zhinengjiucuo), onNavigateBack) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item(content = smartSettingsSectionItem(onNavigateToSmartPrediction, {}, context, onNavigateToSpeechToText))
            item(content = smartCorrectionItem(context, smartCorrection))
            item(content = correctionEngineItem(context, correctionEngine))
            item {
                SettingsSection(tr(R.string.s_yufamoxing)) {
                    SettingsItem(Icons.TwoTone.AutoFixHigh, tr(R.string.s_yufamoxing), tr(R.string.s_yufamoxing_shuoming), onNavigateToGrammarModel, true)
                }
            }
        }
    }
}

/** One correction engine to pick: a radio button, its name and what it does. */
@Composable
fun CorrectionEngineOption(selected: Boolean, title: String, desc: String, onSelect: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            Text(desc, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/*
 * The switches of the settings sections (SchemaSettingsScreenLambda.kt) store their values in
 * "kime_settings" under the keys the keyboard reads.
 */

internal fun saveSmartCorrection(context: Context, enabled: Boolean) {
    saveFlag(context, "corrector_enabled", enabled)
    // The running corrector follows the stored value at once.
    CorrectionPriors.INSTANCE.setEnabled(enabled)
}

internal fun saveWubiLianda(context: Context, enabled: Boolean) = saveFlag(context, "wubi_chained_input", enabled)

internal fun saveCopyImage(context: Context, enabled: Boolean) = saveFlag(context, "clipboard_image_capture", enabled)

internal fun saveRecordSensitive(context: Context, enabled: Boolean) = saveFlag(context, "clipboard_sensitive_capture", enabled)

private fun saveFlag(context: Context, key: String, value: Boolean) {
    context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
}
