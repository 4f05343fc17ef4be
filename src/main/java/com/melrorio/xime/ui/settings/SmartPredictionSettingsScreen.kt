package com.melrorio.xime.ui.settings

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.model.ModelCategory
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionUiState
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.flow.update

/**
 * The smart prediction screen: prediction on or off (SmartPredictionSettingsLambda2's section,
 * which loads the prediction model as it turns on) and the installed prediction models to pick
 * from (SmartPredictionSettingsLambda5; a card's details button opens [onNavigateToUserHistory]
 * with the model's id), then the learned data (SmartPredictionSettingsLambda4: its size, saving it
 * and its export to a file the user picks) and the association behaviour (the first commit's
 * LogViewerScreenKtExternalSyntheticLambda0, its last id). A message the view model sets shows as a toast. The
 * other parameters are the forms the graph's caller (SettingsScreenLambda2) passes.
 */
@Composable
fun SmartPredictionSettingsContent(
    onNavigateBack: () -> Unit,
    onNavigateToClipboardSync: () -> Unit = {},
    onNavigateToUserHistory: (String) -> Unit = {},
    onNavigateToAbout: () -> Unit = {},
    onNavigateToBackup: () -> Unit = {},
) {
    val context = LocalContext.current
    val model: SmartPredictionSettingsViewModel = viewModel()
    // collectAsState hands back the MutableState it keeps the latest value in.
    @Suppress("UNCHECKED_CAST")
    val state = model.uiState.collectAsState() as MutableState<Any?>
    val errorMessage = (state.value as SmartPredictionUiState).errorMessage
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            model._uiState.update { it.copy(errorMessage = null) }
        }
    }
    // The installed prediction models, those whose files are all there, and the one picked.
    val models = remember { ArrayList(ModelManager.loadInstalledModels(context).filter { it.category == ModelCategory.PREDICTION }) }
    val downloaded = remember(models) { models.filter { ModelManager.isModelDownloaded(context, it) }.map { it.id }.toSet() }
    val selected = remember { mutableStateOf<Any?>(SettingsPreferences.getPredictionSelectedModel(context)) }
    val onDetails: (ModelInfo) -> Unit = remember(onNavigateToUserHistory) { { info -> onNavigateToUserHistory(info.id) } }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) model.exportUserData(uri)
    }
    SettingsScreenScaffold(tr(R.string.s_zhinenglianxiang), onNavigateBack) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            @Suppress("UNCHECKED_CAST")
            item(content = SmartPredictionSettingsLambda2(model, state, 1) as @Composable LazyItemScope.() -> Unit)
            @Suppress("UNCHECKED_CAST")
            item(content = SmartPredictionSettingsLambda5(models, downloaded, model, onDetails, selected, 1) as @Composable LazyItemScope.() -> Unit)
            @Suppress("UNCHECKED_CAST")
            item(content = SmartPredictionSettingsLambda4(state, model, exportLauncher, 1) as @Composable LazyItemScope.() -> Unit)
            // The first commit's association behaviour section (its last id): space commits the
            // association candidate, continuous or single association, as the keyboard reads them.
            @Suppress("UNCHECKED_CAST")
            item(content = LogViewerScreenKtExternalSyntheticLambda0(context, 5) as @Composable LazyItemScope.() -> Unit)
        }
    }
}

/**
 * A prediction model to pick: a radio button ([selected] is the model prediction uses), its name,
 * whether its files are on the device ([downloaded]) and a button to its details.
 */
@Composable
fun PredictionModelCard(info: ModelInfo, selected: Boolean, downloaded: Boolean, onSelect: () -> Unit, onDetails: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Column(modifier = Modifier.weight(1f)) {
            Text(info.name, style = MaterialTheme.typography.bodyLarge)
            Text(
                tr(if (downloaded) R.string.s_yixiazai else R.string.s_weixiazai),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        IconButton(onClick = onDetails) { Icon(Icons.Outlined.Info, contentDescription = tr(R.string.s_moxingxiangqing)) }
    }
}

/** The label of the learned-data section's clear button (SmartPredictionSettingsLambda4). */
val disabledCacheButtonContent: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_qingchu)) }
