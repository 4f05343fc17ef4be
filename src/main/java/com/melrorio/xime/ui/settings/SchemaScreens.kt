package com.melrorio.xime.ui.settings

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.icons.filled.ShortText
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.settings.FuzzyPinyinRule
import com.melrorio.xime.settings.FuzzyPinyinRules
import com.melrorio.xime.settings.SchemaCustomPatch
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.SchemaPreset
import com.melrorio.xime.settings.SchemaPresets
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.ximegboard.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.tr

// ==================== Schema screens ====================

/** What runs on a local package: its install or its removal. */
enum class Operation { INSTALL, REMOVE }

/** A small coloured label, e.g. a package's status. */
@Composable
fun TagText(text: String, color: Color) {
    Surface(shape = RoundedCornerShape(4.dp), color = color.copy(alpha = 0.12f)) {
        Text(
            text,
            style = MaterialTheme.typography.labelSmall,
            color = color,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}

/**
 * One schema of the schema list (SchemaItemContent's row): its name (dimmed when not [checked]),
 * version, author and compiled state, the package it comes from when [showSource], and a switch
 * that calls [onToggle]. Tapping the row calls [onSelect]; [isCurrent] and [isCompiled] mark the
 * current schema.
 */
@Composable
fun SchemaToggleItem(
    meta: SchemaMeta,
    checked: Boolean,
    isCompiled: Boolean,
    isCurrent: Boolean,
    onToggle: () -> Unit,
    onSelect: () -> Unit,
    source: String?,
    showSource: Boolean,
) {
    Column(Modifier.fillMaxWidth().clickable(enabled = checked, onClick = onSelect)) {
        SchemaItemContent(checked, onToggle, showSource, source, meta, isCurrent, isCompiled)(this)
    }
}

/** Shows [message] as a toast once, then lets the view model forget it through [clear]. */
@Composable
internal fun ToastEffect(message: String?, clear: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            clear()
        }
    }
}

/**
 * The schema list (route "schema"): the schemas on Rime's list, then the other schemas of the Rime
 * folder, each with its switch; then the rows to the imported packages, the market, the fuzzy
 * pinyin options and the schemas' dictionaries, and the rows to the user dictionary, the learning data
 * and the custom phrases. The top bar's menu (SchemaSettingsMenuContent) opens the imported
 * packages, the market and the Rime folder, and the recompile after a confirmation.
 */
@Composable
fun SchemaSettingsContent(
    onBack: () -> Unit,
    onMarketClick: () -> Unit,
    onRimeFileBrowserClick: () -> Unit,
    onDictBrowserClick: () -> Unit,
    onImportedClick: () -> Unit,
    onUserDictClick: () -> Unit = {},
    onLearningDataClick: () -> Unit = {},
    onCustomPhraseClick: () -> Unit = {},
    onFuzzyPinyinClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val model: SchemaSettingsViewModel = viewModel()
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Back from the screens it opens (the imported packages, the market), the list is read again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.refresh() }
    // The item lambdas read the state through a MutableState, as the compiled list items do.
    val stateHolder = remember { mutableStateOf(uiState.value) }.apply { value = uiState.value }
    ToastEffect(uiState.value.toastMessage) { model.clearToast() }
    val state = uiState.value
    val shown = state.visibleSchemas
    // A schema file imported under another name keeps its schema's id (saveImportedFile): the id shows once.
    val enabled = ArrayList(shown.filter { it.schemaId in state.enabledSchemas }.distinctBy { it.schemaId })
    val others = ArrayList(shown.filter { it.schemaId !in state.enabledSchemas }.distinctBy { it.schemaId })
    val showMenu = remember { mutableStateOf(false) }
    val showRecompile = remember { mutableStateOf(false) }
    SettingsScreenScaffold(tr(R.string.s_fangan), onBack, actions = {
        SchemaSettingsMenuContent(showMenu, onImportedClick, onMarketClick, onRimeFileBrowserClick, showRecompile, true).invoke(this)
    }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            item { SchemaListHeader(tr(R.string.s_yiqiyong)) }
            if (enabled.isEmpty()) item { Text(tr(R.string.s_zanweiqiyongrenhefangan), style = MaterialTheme.typography.bodySmall) }
            items(enabled.size, key = { "on_" + enabled[it].schemaId }) { index ->
                SchemaListItemLambda(enabled, context, model, stateHolder, 0).invoke(this, index, currentComposer, 1)
            }
            item { SchemaListHeader(tr(R.string.s_weiqiyong)) }
            if (others.isEmpty()) item { Text(tr(R.string.s_meiyouqitakeyongfangan), style = MaterialTheme.typography.bodySmall) }
            items(others.size, key = { "off_" + others[it].schemaId }) { index ->
                SchemaListItemLambda(others, context, model, stateHolder, 1).invoke(this, index, currentComposer, 1)
            }
            item {
                Text(
                    tr(R.string.s_tianjiashurufanganhou_xuyaodia_7ee14),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
                SettingsSection(title = tr(R.string.s_fanganbaolaiyuan)) {
                    SettingsItem(Icons.Default.FolderOpen, tr(R.string.s_yidaoru), tr(R.string.s_chakanyixiazaihuodaorudefanganbao), onImportedClick, isFirst = true)
                    SettingsItem(Icons.Default.CloudDownload, tr(R.string.s_qushangdian), tr(R.string.s_xiazaishurufangan_moxing_chajian), onMarketClick)
                    SettingsItem(Icons.Default.Tune, tr(R.string.s_mohuyin), "", onFuzzyPinyinClick)
                    CurrentSchemaOptionItems(state.currentSchema)
                    SettingsItem(Icons.Default.Book, tr(R.string.s_fangancibiao), "", onDictBrowserClick)
                    SettingsItem(Icons.Default.Folder, "Rime", SchemaManager.getRimeDir(context).absolutePath, onRimeFileBrowserClick)
                }
                Spacer(Modifier.height(16.dp))
                SettingsSection(title = tr(R.string.s_yonghuciku)) {
                    SettingsItem(Icons.Default.Book, tr(R.string.s_yonghuciku), "", onUserDictClick, isFirst = true)
                    SettingsItem(Icons.Default.History, tr(R.string.s_xuexishuju), "", onLearningDataClick)
                    SettingsItem(Icons.Default.ShortText, tr(R.string.s_kuaijieduanyu), "", onCustomPhraseClick)
                }
            }
        }
    }
    // The menu's recompile asks first; its confirm button deploys the Rime folder anew at the engine's next start.
    if (showRecompile.value) {
        AlertDialog(
            onDismissRequest = { showRecompile.value = false },
            title = { Text(tr(R.string.s_chongxinbianyi)) },
            text = { Text(tr(R.string.s_tianjiashurufanganhou_xuyaodia_7ee14)) },
            confirmButton = { SchemaSettingsTextButtonContent(model, showRecompile, 1).invoke() },
            dismissButton = { TextButton(onClick = { showRecompile.value = false }) { Text(tr(R.string.s_quxiao)) } },
        )
    }
}

/**
 * The current schema's candidate page size and double pinyin layout, each picked in a dialog (read
 * again when another schema is made current on the list). The
 * page size is saved as "page_size_<schema>", which the engine's start applies, and given to the
 * running engine; a double pinyin layout (a preset schema the Rime folder has) goes into the
 * schema's patch, which the engine applies at its next start.
 */
@Composable
private fun CurrentSchemaOptionItems(currentSchema: String?) {
    val context = LocalContext.current
    val schemaId = remember(currentSchema) { SettingsPreferences.getCurrentSchema(context) }
    val prefs = remember { SettingsPreferences.getPrefsPublic(context) }
    @Suppress("UNCHECKED_CAST")
    val layouts = remember {
        (SchemaPresets.ALL as List<SchemaPreset>).filter {
            it.schemaId.startsWith("double_pinyin") && File(SchemaManager.getRimeDir(context), "${it.schemaId}.schema.yaml").isFile
        }
    }
    // The layout screen's slider gives the default and the range.
    val pageSizeSpec = LayoutDisplaySettingsSpecs.pageSize[0] as SettingSpec.Slider
    var pageSize by remember(schemaId) { mutableIntStateOf(prefs.getInt("page_size_$schemaId", prefs.getInt("page_size", pageSizeSpec.default))) }
    var doublePinyin by remember(schemaId) { mutableStateOf(SchemaCustomPatch.doublePinyinOf(context, schemaId, layouts.map { it.schemaId })) }
    // 1: the page size dialog, 2: the double pinyin one.
    var dialog by remember { mutableIntStateOf(0) }
    SettingsItem(Icons.Default.ViewList, tr(R.string.s_meiyehouxuancishu), pageSize.toString(), { dialog = 1 })
    SettingsItem(Icons.Default.Keyboard, tr(R.string.s_shuangpin), layouts.firstOrNull { it.schemaId == doublePinyin }?.fallbackName ?: tr(R.string.s_guanbi), { dialog = 2 })
    if (dialog == 1) {
        SettingsSingleChoiceDialog(tr(R.string.s_meiyehouxuancishu), (pageSizeSpec.min..pageSizeSpec.max).map { SettingsChoiceOption("$it", "$it") }, "$pageSize", {
            pageSize = it.toInt()
            prefs.edit().putInt("page_size_$schemaId", pageSize).apply()
            setPageSizeAction(context, pageSize)
            dialog = 0
        }, { dialog = 0 })
    } else if (dialog == 2) {
        val options = listOf(SettingsChoiceOption("", tr(R.string.s_guanbi))) + layouts.map { SettingsChoiceOption(it.schemaId, it.fallbackName) }
        SettingsSingleChoiceDialog(tr(R.string.s_shuangpin), options, doublePinyin.orEmpty(), {
            if (SchemaCustomPatch.applyDoublePinyin(context, schemaId, it.ifEmpty { null })) doublePinyin = it.ifEmpty { null }
            dialog = 0
        }, { dialog = 0 })
    }
}

@Composable
private fun SchemaListHeader(title: String) {
    Text(
        title,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
    )
}

/**
 * The local schema packages (routes "schema_local", "schema_imported"): the built-in ones, the
 * installed ones and the imported archives waiting, each with the actions its state allows, and
 * the import of a package or Rime file the user picks.
 */
@Composable
fun SchemaLocalContent(onBack: () -> Unit, title: String) {
    val model: SchemaLocalViewModel = viewModel()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    ToastEffect(uiState.toastMessage) { model.clearToast() }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.importFile(uri)
    }
    SettingsScreenScaffold(title, onBack, actions = {
        TextButton(onClick = { importLauncher.launch(arrayOf("*/*")) }) { Text(tr(R.string.s_daoru)) }
    }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(uiState.packages, key = { it.packageId }) { item ->
                val operation = if (uiState.installingId == item.packageId) {
                    if (uiState.phase == 0) Operation.INSTALL else Operation.REMOVE
                } else null
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)) {
                    SchemaLocalItemContent(
                        item,
                        operation,
                        SchemaLocalItemAction(model, item, 0),
                        remember(model) { SchemaLocalScreenLambda16(model, 2) },
                        SchemaLocalItemAction(model, item, 2),
                        SchemaLocalItemAction(model, item, 1),
                    )
                }
            }
        }
    }
    if (uiState.showConflictDialog) {
        SchemaConflictDialog(uiState.conflictingSchemeIds, model)
    }
}

/**
 * A refused install: the installed packages [conflictingIds] claim its files. [onInstallOver]
 * takes their claims away and installs; [onCancel] leaves it.
 */
@Composable
internal fun SchemaConflictDialog(conflictingIds: List<String>, onInstallOver: () -> Unit, onCancel: () -> Unit) =
    SchemaConflictAlert(
        conflictingIds,
        onCancel,
        { TextButton(onClick = onInstallOver) { Text(tr(R.string.s_querenxiezaibinganzhuang)) } },
        { TextButton(onClick = onCancel) { Text(tr(R.string.s_quxiao)) } },
    )

/** The local packages' refused install, with the first-commit buttons of [model]'s conflict (install over, cancel). */
@Composable
internal fun SchemaConflictDialog(conflictingIds: List<String>, model: SchemaLocalViewModel) =
    SchemaConflictAlert(
        conflictingIds,
        remember(model) { SchemaLocalScreenLambda16(model, 0) },
        { SchemaLocalScreenLambda17(model, 0).invoke(currentComposer, 1) },
        { SchemaLocalScreenLambda17(model, 1).invoke(currentComposer, 1) },
    )

@Composable
private fun SchemaConflictAlert(
    conflictingIds: List<String>,
    onCancel: () -> Unit,
    confirmButton: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onCancel,
        text = {
            Column {
                Text(tr(R.string.s_xiezai_chongtufangan, conflictingIds.joinToString("、")))
                Text(tr(R.string.s_yekeyifugaianzhuang), style = MaterialTheme.typography.bodySmall)
            }
        },
        confirmButton = confirmButton,
        dismissButton = dismissButton,
    )
}

/** Adds [rule]'s id to the enabled fuzzy pinyin options, or takes it out. */
fun toggleFuzzyRule(rule: FuzzyPinyinRule, enabledState: MutableState<Set<String>>) {
    enabledState.value = if (rule.id in enabledState.value) enabledState.value - rule.id else enabledState.value + rule.id
}

/**
 * The fuzzy pinyin options of the current schema (route "fuzzy_pinyin"): each switch writes the
 * options' derive rules into the schema's patch, which the engine applies at its next start.
 */
@Composable
fun FuzzyPinyinSettingsContent(onBack: () -> Unit) {
    val context = LocalContext.current
    val schemaId = remember { SettingsPreferences.getCurrentSchema(context) }
    val enabled = remember { mutableStateOf(SchemaCustomPatch.enabledFuzzyPinyin(context, schemaId)) }
    @Suppress("UNCHECKED_CAST")
    val rules = FuzzyPinyinRules.ALL as List<FuzzyPinyinRule>
    SettingsScreenScaffold(tr(R.string.s_mohuyin), onBack) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            items(rules, key = { it.id }) { rule ->
                SettingsToggleItem(Icons.Default.Tune, rule.label, rule.id, rule.id in enabled.value, {
                    toggleFuzzyRule(rule, enabled)
                    SchemaCustomPatch.applyFuzzyPinyin(context, schemaId, enabled.value)
                })
            }
        }
    }
}

/** A file or folder of the Rime folder, as the file browser lists it. */
data class FileEntry(val name: String, val isDirectory: Boolean, val file: File)

/**
 * The Rime folder's files (route "rime_file_browser"): folders first, a folder opens in place and
 * "上级目录" goes back up (no higher than the Rime folder), a text file shows its text; compiled
 * binary files are refused.
 */
@Composable
fun RimeFileBrowserContent(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val rimeDir = remember { SchemaManager.getRimeDir(context) }
    val currentDir = remember { mutableStateOf<Any?>(rimeDir) }
    val openFile = remember { mutableStateOf<Any?>(null) }
    val files = remember { mutableStateOf<Any?>(emptyList<File>()) }
    LaunchedEffect(currentDir.value) { RimeFileBrowserContentRefresh(files, currentDir) }
    val directory = currentDir.value as File
    @Suppress("UNCHECKED_CAST")
    val entries = (files.value as List<File>).map { FileEntry(it.name, it.isDirectory, it) }
    val shown = openFile.value as File?
    // The system back, as the top bar's arrow, leaves an open file for its folder.
    BackHandler(enabled = shown != null) { openFile.value = null }
    SettingsScreenScaffold(shown?.name ?: directory.name, { if (shown != null) openFile.value = null else onNavigateBack() }) { padding ->
        if (shown != null) {
            // Read off the main thread, and shown a line at a time, so a large dictionary neither
            // stalls the screen nor is laid out whole; a file that can't be read says so.
            val lines by produceState(emptyList<String>(), shown) {
                value = withContext(Dispatchers.IO) { runCatching { shown.readLines() }.getOrElse { listOf(tr(R.string.s_jiazaishibai)) } }
            }
            LazyColumn(modifier = Modifier.padding(padding).padding(16.dp)) {
                items(lines) { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            return@SettingsScreenScaffold
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
            if (directory != rimeDir) item {
                SettingsItem(Icons.Default.FolderOpen, tr(R.string.s_shangjimulu), "", { currentDir.value = directory.parentFile ?: rimeDir })
            }
            if (entries.isEmpty()) item { Text(tr(R.string.s_kongmulu), color = MaterialTheme.colorScheme.onSurfaceVariant) }
            items(entries, key = { it.name }) { entry ->
                SettingsItem(if (entry.isDirectory) Icons.Default.Folder else Icons.Default.Description, entry.name, "", {
                    SettingsItemAction(entry, context, currentDir, openFile)()
                })
            }
        }
    }
}

/** Lists the browser's folder ([currentDir]) into [files]: folders first, then by name. */
fun RimeFileBrowserContentRefresh(files: MutableState<*>, currentDir: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    (files as MutableState<Any?>).value =
        (currentDir.value as File).listFiles().orEmpty().sortedWith(compareBy({ !it.isDirectory }, { it.name }))
}
