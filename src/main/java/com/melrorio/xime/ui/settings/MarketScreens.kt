package com.melrorio.xime.ui.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.settings.MarketUpdateChecker
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.settings.MarketModelItem
import com.melrorio.xime.viewmodel.MarketListViewModel
import com.melrorio.xime.viewmodel.MarketModelViewModel
import com.melrorio.xime.viewmodel.MarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope

// ==================== Market screens ====================

/**
 * One store package: its name, the version to install (a tap on it moves to the next older one
 * the store has), description and tags, whether it is installed or has an update, a [note]
 * (e.g. the app version it needs), and the button that downloads and installs it ([trailing]
 * in its place when given); a tap on the card opens its detail.
 */
@Composable
private fun MarketItemCard(
    name: String,
    version: String,
    description: String,
    tags: List<String>,
    note: String?,
    installed: Boolean,
    hasUpdate: Boolean,
    downloading: Boolean,
    versions: List<String>,
    onVersionSelected: (String) -> Unit,
    onDownload: () -> Unit,
    trailing: (@Composable () -> Unit)? = null,
    onOpen: () -> Unit,
) {
    Card(onClick = onOpen, colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f, fill = false))
                Spacer(Modifier.width(8.dp))
                if (hasUpdate) TagText(tr(R.string.s_yougengxin), MaterialTheme.colorScheme.error)
                else if (installed) TagText(tr(R.string.s_yianzhuang), MaterialTheme.colorScheme.primary)
            }
            MarketVersionSelector(versions.map { SettingsChoiceOption(it, tr(R.string.s_banben_3, it)) }, version, onVersionSelected)
            if (description.isNotEmpty()) Text(description, style = MaterialTheme.typography.bodySmall)
            if (tags.isNotEmpty()) Text(tags.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.tertiary)
            if (note != null) Text(note, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
            if (trailing != null) {
                trailing()
            } else if (downloading) {
                Text(tr(R.string.s_zhengzaixiazaibingjieya), style = MaterialTheme.typography.labelSmall)
            } else if (!installed || hasUpdate) {
                OutlinedButton(onClick = onDownload) { Text(tr(if (hasUpdate) R.string.s_gengxin else R.string.s_huoqu)) }
            }
        }
    }
}

/**
 * One kind of the store's packages: loading, the load error with a retry, or the tag chips over
 * the packages, each drawn by [card] (given its versions, newest first, the one picked to install,
 * and whether it is installed and being downloaded); [toastCollector] shows the messages.
 */
@Composable
private fun <T> MarketTab(
    model: MarketListViewModel<T>,
    loadingText: String,
    toastCollector: (MutableState<MarketUiState<T>>) -> suspend (CoroutineScope) -> Unit,
    card: @Composable (T, List<String>, String, Boolean, Boolean) -> Unit,
) {
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Back from a package's detail (where it may have been installed), what is installed is read again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.refreshInstalled() }
    // The toast collectors read the state through a MutableState, as their classes keep it.
    val stateHolder = remember { mutableStateOf(uiState.value) }.apply { value = uiState.value }
    val state = uiState.value
    LaunchedEffect(state.toastMessage) { toastCollector(stateHolder).invoke(this) }
    when {
        state.isLoading -> Centered { Text(loadingText) }
        state.errorMessage != null -> Centered {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(tr(R.string.s_jiazaishibai_2, state.errorMessage), color = MaterialTheme.colorScheme.error)
                TextButton(onClick = model::load) { Text(tr(R.string.s_chongshi)) }
            }
        }
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (state.tags.isNotEmpty()) item { CategoryChips(state.tags, state.selectedTag, model::selectTag) }
            val shown = state.items.filter { state.selectedTag == null || state.selectedTag in model.tagsOf(it) }
            items(shown, key = { model.idOf(it) }) { item ->
                val id = model.idOf(item)
                val versions = model.versionsOf(item)
                card(item, versions, state.selectedVersions[id] ?: versions.firstOrNull().orEmpty(), id in state.installedVersions, state.downloadingId == id)
            }
        }
    }
}

/**
 * The version to install, [selectedId] of [options]: a tap opens the list of versions
 * (MarketHubScreenLambda93's radio rows), and picking one calls [onSelect] with it.
 */
@Composable
fun MarketVersionSelector(options: List<SettingsChoiceOption>, selectedId: String, onSelect: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    TextButton(onClick = { open = true }, contentPadding = PaddingValues(0.dp)) {
        Text(options.firstOrNull { it.id == selectedId }?.title ?: selectedId, style = MaterialTheme.typography.labelSmall)
    }
    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            title = { Text(tr(R.string.s_lishibanben)) },
            text = { MarketHubScreenLambda93(ArrayList(options), selectedId, { id: String -> open = false; onSelect(id) }).invoke(currentComposer, 0) },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { open = false }) { Text(tr(R.string.s_quxiao)) } },
        )
    }
}

/** A store scheme's refused install: the packages that claim its files, to install over or leave. */
@Composable
private fun StoreSchemeConflict(model: SchemaMarketViewModel) {
    val conflict = model.uiState.collectAsStateWithLifecycle().value.conflictingIds
    if (conflict.isNotEmpty()) SchemaConflictDialog(conflict, model::installOverConflict, MarketHubScreenLambda16(model, 0))
}

/** The store's schema packages: downloaded and installed into the schema list; [onOpen] opens one's detail. */
@Composable
private fun SchemesMarketTab(onOpen: (String) -> Unit) {
    val context = LocalContext.current
    val model: SchemaMarketViewModel = viewModel()
    StoreSchemeConflict(model)
    MarketTab(model, tr(R.string.s_zhengzaijiazaifanganshichang), { SchemesMarketToastCollector(it, context, model) }) { item, versions, picked, installed, downloading ->
        MarketItemCard(
            item.scheme.name, picked, item.scheme.description, item.scheme.tags,
            if (item.compatible) null else tr(R.string.s_xu_app, item.minAppVersion),
            installed, model.hasUpdate(item), downloading,
            versions, { model.selectVersion(item.scheme.id, it) },
            SchemeDownloadAction(model, item),
        ) { onOpen(item.scheme.id) }
    }
}

/** The store's models: downloaded and installed into the model list; [onOpen] opens one's detail. */
@Composable
private fun ModelsMarketTab(onOpen: (String) -> Unit) {
    val context = LocalContext.current
    val model: MarketModelViewModel = viewModel()
    val toast: (MutableState<MarketUiState<MarketModelItem>>) -> suspend (CoroutineScope) -> Unit = { holder ->
        { holder.value.toastMessage?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show(); model.clearToast() } }
    }
    MarketTab(model, tr(R.string.s_zhengzaijiazaimoxingshichang), toast) { item, versions, picked, installed, downloading ->
        MarketItemCard(
            item.model.name, picked, item.model.description.ifEmpty { item.model.id }, item.tags, null,
            installed, model.hasUpdate(item), downloading,
            versions, { model.selectVersion(item.model.id, it) },
            { model.download(item, picked) },
        ) { onOpen(item.model.id) }
    }
}

/** The store's plugins: downloaded and installed into the plugin list; [onOpen] opens one's detail. */
@Composable
private fun PluginsMarketTab(onOpen: (String) -> Unit) {
    val context = LocalContext.current
    val model: PluginMarketViewModel = viewModel()
    MarketTab(model, tr(R.string.s_zhengzaijiazaichajianshichang), { PluginsMarketToastCollector(it, context, model) }) { item, versions, picked, installed, downloading ->
        fun version(name: String) = item.plugin.versions.firstOrNull { it.version == name } ?: PluginVersion(name)
        MarketItemCard(
            item.plugin.name, picked, item.plugin.description, item.plugin.tags, null,
            installed, model.hasUpdate(item), downloading,
            versions, { PluginDetailAction(model, item.plugin, version(it), 0).invoke() },
            PluginDetailAction(model, item.plugin, version(picked), 1),
        ) { onOpen(item.plugin.id) }
    }
}

/**
 * A store layout's button: "in use" when it is the keyboard's layout ([applied]), the download's
 * progress with a cancel button while it installs, else the button that applies it ([onApply]
 * asks first), which waits for the schemas it is made for.
 */
@Composable
fun LayoutTrailingButton(item: MarketLayoutItem, applied: Boolean, isInstalling: Boolean, progress: Float, onApply: () -> Unit, onCancel: () -> Unit) {
    when {
        isInstalling -> Row(verticalAlignment = Alignment.CenterVertically) {
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.weight(1f))
            TextButton(onClick = onCancel) { Text(tr(R.string.s_quxiao)) }
        }
        applied -> TagText(tr(R.string.s_shiyongzhong), MaterialTheme.colorScheme.primary)
        else -> OutlinedButton(onClick = onApply, enabled = item.schemeReady) { Text(tr(R.string.s_yingyong)) }
    }
}

/** Asks before [confirmApply]'s layout replaces the keyboard's key config, then applies the version picked. */
@Composable
private fun LayoutApplyConfirm(model: LayoutMarketViewModel, confirmApply: MutableState<MarketLayoutItem?>) {
    val item = confirmApply.value ?: return
    AlertDialog(
        onDismissRequest = { confirmApply.value = null },
        title = { Text(tr(R.string.s_yingyongbuju)) },
        text = { Text(item.layout.name.ifEmpty { item.layout.id }) },
        confirmButton = { TextButton(onClick = { confirmApply.value = null; model.applyLayout(item, null) }) { Text(tr(R.string.s_yingyong)) } },
        dismissButton = { TextButton(onClick = { confirmApply.value = null }) { Text(tr(R.string.s_quxiao)) } },
    )
}

/** The schemas a layout is made for ([MarketLayout.requiresSchemes]), as a card's note. */
private fun requiredSchemesNote(layout: MarketLayout): String? =
    if (layout.requiresSchemes.isEmpty()) null else tr(R.string.s_xu_fangan, layout.requiresSchemes.joinToString("、"))

/**
 * The store's keyboard layouts: one is downloaded, installed and made the keyboard's after a
 * confirmation; [onOpen] opens one's detail.
 */
@Composable
private fun LayoutsMarketTab(onOpen: (String) -> Unit) {
    val context = LocalContext.current
    val model: LayoutMarketViewModel = viewModel()
    val state by model.uiState.collectAsStateWithLifecycle()
    val confirmApply = remember { mutableStateOf<MarketLayoutItem?>(null) }
    LayoutApplyConfirm(model, confirmApply)
    MarketTab(model, tr(R.string.s_zhengzaijiazaizhutiyubuju), { holder -> { showLayoutMarketToast(holder, context, model) } }) { item, versions, picked, installed, downloading ->
        val layout = item.layout
        MarketItemCard(
            layout.name.ifEmpty { layout.id }, picked, layout.description.ifEmpty { layout.id }, layout.tags, requiredSchemesNote(layout),
            installed, model.hasUpdate(item), downloading,
            versions, { model.onLayoutVersionSelected(layout, it) },
            { confirmApply.value = item },
            {
                val applied = state.appliedLayoutId == layout.id && state.installedVersions[layout.id] == picked
                LayoutTrailingButton(item, applied, downloading, state.installProgress, { confirmApply.value = item }, model::cancelInstall)
            },
        ) { onOpen(layout.id) }
    }
}

/** [content] in the middle of [modifier]'s space, the whole space when none is given. */
@Composable
fun MarketCenterBox(modifier: Modifier = Modifier.fillMaxSize(), content: @Composable () -> Unit) {
    Box(modifier, contentAlignment = Alignment.Center) { content() }
}

/** The store's tags as a row of filter chips, [selectedTag] chosen; a tap hands the chip's tag to [onSelect]. */
@Composable
fun CategoryChips(tags: List<String>, selectedTag: String?, onSelect: (String?) -> Unit) {
    // Each tag's chip is CategoryChipsItem's variant 0.
    @Suppress("UNCHECKED_CAST")
    val chip = CategoryChipsItem(0, selectedTag ?: "", tags, onSelect as (Any?) -> Unit)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(tags.size) { index -> chip.invoke(this, index, currentComposer, 0) }
    }
}

/** One of a store package's tags or dependencies, as a small chip. */
@Composable
fun MarketTag(text: String) {
    TagText(text, MaterialTheme.colorScheme.tertiary)
}

/**
 * A tab's title ([content]) with the number of updates the store has of its kind, when there are
 * any (MarketHubScreenLambda1's badge text, which caps it at 99+).
 */
@Composable
fun TabUpdateBadge(count: Int, content: @Composable () -> Unit) {
    BadgedBox(badge = { if (count > 0) Badge { MarketHubScreenLambda1(count).invoke(this, currentComposer, 0) } }) { content() }
}

/**
 * The extension store (routes "market", "market_model", which opens on its models, and
 * "market_plugins", on its plugins): its schema packages, models, plugins and keyboard layouts,
 * each kind on a tab that shows how many of its installed packages have an update; a package's
 * card opens its detail ([onSchemeClick], [onModelClick], [onPluginClick], [onLayoutClick]). The
 * top bar's buttons open the local schema packages and the local models.
 */
@Composable
fun MarketHubContent(
    onNavigateBack: () -> Unit,
    onSchemeClick: (String) -> Unit,
    onModelClick: (String) -> Unit,
    onLayoutClick: (String) -> Unit,
    onPluginClick: (String) -> Unit,
    onLocalSchemesClick: () -> Unit,
    onLocalModelsClick: () -> Unit,
    initialTab: Int,
) {
    val context = LocalContext.current
    var tab by rememberSaveable { mutableIntStateOf(initialTab) }
    val summary by MarketUpdateChecker.summary.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { MarketUpdateChecker.check(context) }
    val actions: @Composable RowScope.() -> Unit = {
        IconButton(onClick = onLocalSchemesClick) { Icon(Icons.Default.FolderOpen, tr(R.string.s_yidaoru)) }
        IconButton(onClick = onLocalModelsClick) { Icon(Icons.Default.Memory, tr(R.string.s_bendimoxing)) }
    }
    SettingsScreenScaffold(tr(R.string.s_kuozhanshangdian), onNavigateBack, actions) { padding ->
        Column(Modifier.padding(padding)) {
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = {
                    TabUpdateBadge(summary.schemeUpdates, ComposableSingletons.AboutScreenKt.`lambda$1974699152`)
                })
                Tab(selected = tab == 1, onClick = { tab = 1 }, text = {
                    TabUpdateBadge(summary.modelUpdates, ComposableSingletons.AboutScreenKt.`_lambda$_22493319`)
                })
                Tab(selected = tab == 2, onClick = { tab = 2 }, text = {
                    TabUpdateBadge(summary.pluginUpdates, ComposableSingletons.AboutScreenKt.`_lambda$_1140673832`)
                })
                Tab(selected = tab == 3, onClick = { tab = 3 }, text = {
                    TabUpdateBadge(summary.layoutUpdates, ComposableSingletons.AboutScreenKt.`lambda$2036112951`)
                })
            }
            when (tab) {
                0 -> SchemesMarketTab(onSchemeClick)
                1 -> ModelsMarketTab(onModelClick)
                2 -> PluginsMarketTab(onPluginClick)
                else -> LayoutsMarketTab(onLayoutClick)
            }
        }
    }
}

/** One fact of a store package's detail, left out when it has no [value]. */
@Composable
fun DetailMetaRow(label: String, value: String) {
    if (value.isEmpty()) return
    Row(modifier = Modifier.padding(vertical = 4.dp)) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.outline, modifier = Modifier.width(72.dp))
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The detail of the store's package [id]: its description, [extra] and facts (label to value),
 * its versions to pick from, and the button that downloads and installs the one picked (also the one
 * installed when [installedAgain]).
 */
@Composable
private fun <T> MarketDetail(
    model: MarketListViewModel<T>,
    id: String,
    name: (T) -> String,
    description: (T) -> String,
    facts: (T) -> List<Pair<String, String>>,
    onDownload: (T) -> () -> Unit,
    onNavigateBack: () -> Unit,
    missing: @Composable () -> Unit,
    loadingText: String = tr(R.string.s_zhengzaijiazaifanganshichang),
    canDownload: (T) -> Boolean = { true },
    downloadLabel: Int = R.string.s_xiazai,
    installedAgain: Boolean = false,
    extra: @Composable LazyItemScope.(T) -> Unit = {},
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    ToastEffect(state.toastMessage) { model.clearToast() }
    val item = state.items.firstOrNull { model.idOf(it) == id }
    SettingsScreenScaffold(item?.let(name) ?: tr(R.string.s_xiangqing), onNavigateBack) { padding ->
        // Loading with no item, the loading text; any other missing item, failed load included, the not-found box.
        if (item == null) {
            Column(Modifier.padding(padding)) { if (state.isLoading) Centered { Text(loadingText) } else Centered(missing) }
            return@SettingsScreenScaffold
        }
        val versions = model.versionsOf(item)
        val picked = state.selectedVersions[id] ?: versions.firstOrNull().orEmpty()
        val installed = state.installedVersions[id]
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp)) {
            item {
                if (description(item).isNotEmpty()) Text(description(item), style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(8.dp))
                extra(item)
                facts(item).forEach { (label, value) -> DetailMetaRow(label, value) }
                if (installed != null) DetailMetaRow(tr(R.string.s_yianzhuang), installed)
                Spacer(Modifier.height(8.dp))
            }
            items(versions) { version ->
                SettingsRadioItem(tr(R.string.s_banben_3, version), "", version == picked) { model.selectVersion(id, version) }
            }
            item {
                Spacer(Modifier.height(8.dp))
                if (state.downloadingId == id) {
                    Text(tr(R.string.s_zhengzaixiazaibingjieya), style = MaterialTheme.typography.labelSmall)
                } else if (installed != picked || installedAgain) {
                    OutlinedButton(onClick = onDownload(item), enabled = canDownload(item)) {
                        Text(tr(if (installed != null && installed != picked && model.hasUpdate(item)) R.string.s_gengxin else downloadLabel))
                    }
                }
            }
        }
    }
}

/** The detail of the store's schema package [schemeId] (route "./settings/market/scheme_detail/{schemeId}"). */
@Composable
fun MarketSchemeDetailContent(schemeId: String, onNavigateBack: () -> Unit) {
    val model: SchemaMarketViewModel = viewModel()
    StoreSchemeConflict(model)
    MarketDetail(
        model, schemeId, { it.scheme.name }, { it.scheme.description },
        {
            listOf(tr(R.string.s_yilai) to it.scheme.dependencies.joinToString("、"))
        },
        { SchemeDownloadAction(model, it) },
        onNavigateBack,
        missing = { MarketHubScreenLambda115(model, 0).invoke(currentComposer, 0) },
    ) { item ->
        // Its tags, the app version it needs when this one is older, and the first commit's footer:
        // the app version it asks for, its license and homepage.
        MarketHubScreenLambda33(item.scheme, 1)(Unit)
        if (!item.compatible) MarketHubScreenLambda33(item.scheme, 3)(Unit)
        MarketHubScreenLambda33(item.scheme, 4)(Unit)
    }
}

/** The detail of the store's plugin [pluginId] (route "./settings/plugin_market_detail/{pluginId}"). */
@Composable
fun PluginMarketDetailContent(pluginId: String, onNavigateBack: () -> Unit) {
    val model: PluginMarketViewModel = viewModel()
    MarketDetail(
        model, pluginId, { it.plugin.name }, { it.plugin.description },
        // The author, then the host version it asks for when it asks for one, as the first commit's plugin detail lists them.
        { listOf(tr(R.string.s_zuozhe) to it.plugin.author, tr(R.string.s_xusuzhubanben) to it.plugin.minHostVersion.ifBlank { "" }) },
        { { model.downloadPlugin(it.plugin.id, null) } },
        onNavigateBack,
        missing = { MarketHubScreenLambda117(model, 0).invoke(currentComposer, 0) },
        loadingText = tr(R.string.s_zhengzaijiazaichajianshichang),
    ) { item ->
        // Its tags, as the first commit's plugin detail lists them (MarketHubScreenLambda6's ids 4 and 5).
        if (item.plugin.tags.isNotEmpty()) FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { item.plugin.tags.forEach { MarketTag(it) } }
    }
}

/**
 * The detail of the store's keyboard layout [layoutId] (route "./settings/market/layout_detail/{layoutId}"):
 * the version picked is downloaded, installed and made the keyboard's, once the schemas it is made
 * for are there. A layout the store doesn't have shows so, with the button back.
 */
@Composable
fun LayoutMarketDetailContent(layoutId: String, onNavigateBack: () -> Unit) {
    val model: LayoutMarketViewModel = viewModel()
    val closeRequests by model.closeDetailRequests.collectAsStateWithLifecycle()
    val shownAt = remember { closeRequests }
    LaunchedEffect(closeRequests) { if (closeRequests != shownAt) onNavigateBack() }
    MarketDetail(
        model, layoutId, { it.layout.name.ifEmpty { it.layout.id } }, { it.layout.description },
        {
            listOf(
                tr(R.string.s_zuozhe) to it.layout.author,
                tr(R.string.s_xukezheng) to it.layout.license,
                tr(R.string.s_zhuye) to it.layout.repo,
                tr(R.string.s_yilai) to it.layout.requiresSchemes.joinToString("、"),
            )
        },
        { { model.applyLayout(it, null) } },
        onNavigateBack,
        missing = { LayoutDetailEmptyLambda(model).Content() },
        loadingText = tr(R.string.s_zhengzaijiazaizhutiyubuju),
        // Only once the schemas it is made for are there, as the first commit's install button, and labelled as it is.
        canDownload = { it.schemeReady },
        downloadLabel = R.string.s_anzhuang,
        // The first commit's install button stays for the version installed too (relabelled 重新安装 in one state).
        installedAgain = true,
    ) { if (it.layout.tags.isNotEmpty()) LayoutDetailItemContent(it.layout, 2)(this) }
}

/**
 * The detail of the store's model [modelId] (route "./settings/market/model_detail/{modelId}"). A
 * model the store doesn't have shows so, with a retry.
 */
@Composable
fun MarketModelDetailContent(modelId: String, onNavigateBack: () -> Unit) {
    val model: MarketModelViewModel = viewModel()
    val missing: @Composable () -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(tr(R.string.s_weizhaodaogaineirong), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(12.dp))
            Button(onClick = model::load) { Text(tr(R.string.s_chongshi)) }
        }
    }
    MarketDetail(model, modelId, { it.model.name }, { it.model.description }, { listOf(tr(R.string.s_daxiao) to it.model.size) }, { { model.download(it, null) } }, onNavigateBack, missing, loadingText = tr(R.string.s_zhengzaijiazaimoxingshichang))
}
