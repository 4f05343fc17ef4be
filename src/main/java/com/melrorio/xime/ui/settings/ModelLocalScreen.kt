/*
 * Builds the settings screen of installed models. ModelLocalContent reads the view model's UI
 * state, keeps only downloaded models and draws one ModelLocalCard per model. Import and export go
 * through the system document pickers. Export takes two steps: the card first records its item in
 * exportTarget, then launches the create-document picker. The picker's result is passed to a
 * handler that was given that state. Deleting sets deleteTarget, which opens a confirmation
 * dialog. The category label, the category icon and the size formatter are public top-level
 * helpers.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Draw
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.model.ModelCategory
import com.melrorio.xime.model.ModelExporter
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.launch

/**
 * 本地模型: the installed models, each with its id, version and size; a prediction model can be
 * picked for prediction, any can be exported or deleted (after a confirmation); 导入模型 installs an
 * archive as export writes it.
 */
@Composable
fun ModelLocalContent(onBack: () -> Unit) {
    val context = LocalContext.current
    val model: ModelManagementViewModel = viewModel()
    val state by model.uiState.collectAsState()
    // Holds the item between the export tap and the picker result, because the launcher callback
    // receives only a URI.
    val exportTarget = remember { mutableStateOf<ModelItemState?>(null) }
    val deleteTarget = remember { mutableStateOf<ModelItemState?>(null) }
    // A cancelled pick gives a null URI, and nothing is imported.
    val importFrom = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) model.importModel(uri)
    }
    // Remembered per view model, so recompositions reuse the same handler; it is given
    // exportTarget, which the export button fills before launching.
    val onExportPicked = remember(model) { ModelLocalScreenKtExternalSyntheticLambda4(model, exportTarget, 0) }
    // The suggested file name from ModelExporter is the launch input; a null URI from a cancelled
    // picker is passed on unchanged.
    val exportTo = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri: Uri? ->
        onExportPicked(uri)
    }
    // Keyed on the message text, so each new message starts the effect and shows one short toast,
    // after which the view model's clearToast is called.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.clearToast()
        }
    }
    SettingsScreenScaffold(tr(R.string.s_bendimoxing), onBack) { padding ->
        val installed = state.models.filter { it.isDownloaded }
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                OutlinedButton(onClick = { importFrom.launch(arrayOf("*/*")) }, modifier = Modifier.fillMaxWidth()) {
                    Text(tr(R.string.s_daorumoxing))
                }
            }
            // With no installed models this one row reads as loading while state.isLoading is
            // true, and as "no local models" otherwise; the import button stays above it either
            // way.
            if (installed.isEmpty()) {
                item {
                    Centered {
                        Text(
                            if (state.isLoading) tr(R.string.s_jiazaizhong_2) else tr(R.string.s_zanwubendimoxing),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // Rows are keyed by model id so they keep their place when the list changes; Compose
            // requires these keys to be unique.
            items(installed, key = { it.model.id }) { item ->
                ModelLocalCard(
                    item,
                    isPredictionModel = item.model.id == state.predictionModelId,
                    onSelect = { model.selectForPrediction(item.model.id) },
                    onExport = {
                        exportTarget.value = item
                        exportTo.launch(ModelExporter.suggestFileName(item.model))
                    },
                    onDelete = { deleteTarget.value = item },
                )
            }
        }
    }
    // The dialog shows while deleteTarget is set; dismiss, cancel and confirm all clear it.
    // Confirm clears it before launching the delete, so the dialog closes at once.
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text(tr(R.string.s_shanchumoxing)) },
            text = { Text(target.model.name) },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget.value = null
                    model.viewModelScope.launch { model.deleteModel(target.model.id) }
                }) { Text(tr(R.string.s_shanchu)) }
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(tr(R.string.s_quxiao)) } },
        )
    }
}

/** One installed model: name and category, id, version and size, and its actions. */
@Composable
private fun ModelLocalCard(
    item: ModelItemState,
    isPredictionModel: Boolean,
    onSelect: () -> Unit,
    onExport: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.model.name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                Icon(modelCategoryIcon(item.model.category), null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(16.dp))
                Text(modelCategoryLabel(item.model.category), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            }
            Text("ID: " + item.model.id, color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
            // A null version or a size of zero or less is dropped; for example version v and
            // 3,355,443 bytes gives "version v · 3.2 MB", and with both missing the string is
            // empty and the line is hidden.
            val details = listOfNotNull(
                item.installedVersion?.let { tr(arrayOf<Any?>(it), R.string.s_banben_3) },
                item.diskSize.takeIf { it > 0L }?.let { modelFormatSize(it) },
            ).joinToString(" · ")
            if (details.isNotEmpty()) {
                Text(details, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                // Only prediction models get this slot; the model matching predictionModelId shows
                // an in-use label instead of the select button.
                if (item.model.category == ModelCategory.PREDICTION) {
                    if (isPredictionModel) {
                        Text(tr(R.string.s_shiyongzhong), color = MaterialTheme.colorScheme.primary, modifier = Modifier.align(Alignment.CenterVertically))
                    } else {
                        OutlinedButton(onClick = onSelect) { Text(tr(R.string.s_xuanze)) }
                    }
                    Spacer(Modifier.width(8.dp))
                }
                OutlinedButton(onClick = onExport) { Text(tr(R.string.s_daochumoxing)) }
                Spacer(Modifier.width(8.dp))
                OutlinedButton(onClick = onDelete) { Text(tr(R.string.s_shanchu), color = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

/**
 * The when has no else branch, so a new ModelCategory needs a branch here and in
 * modelCategoryIcon.
 */
fun modelCategoryLabel(category: ModelCategory): String = when (category) {
    ModelCategory.PREDICTION -> tr(R.string.s_zhinenglianxiang)
    ModelCategory.HANDWRITING -> tr(R.string.model_category_handwriting)
}

fun modelCategoryIcon(category: ModelCategory): ImageVector = when (category) {
    ModelCategory.PREDICTION -> Icons.Default.AutoAwesome
    ModelCategory.HANDWRITING -> Icons.Default.Draw
}

/** A size in bytes as the model screens show it: 512 B, 1.5 KB, 3.2 MB, 1.1 GB. */
fun modelFormatSize(bytes: Long): String = when {
    // Thresholds are powers of 1024: 1023 gives "1023 B", and 1536 gives 1536 / 1024.0 = 1.5,
    // shown as "1.5 KB". Locale.US keeps a dot as the decimal separator on any device locale.
    bytes < 1024L -> "$bytes B"
    bytes < 1024L * 1024 -> String.format(java.util.Locale.US, "%.1f KB", bytes / 1024.0)
    // Anything from 1024³ bytes up falls to the GB branch, since there is no larger unit.
    bytes < 1024L * 1024 * 1024 -> String.format(java.util.Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
    else -> String.format(java.util.Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
}
