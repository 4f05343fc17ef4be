/*
 * Adds rows to a lazy list for the market and settings screens, one row per item. The plugin,
 * model and scheme functions each build a MarketStoreCard. Each reads the chosen version from the
 * UI state's selectedVersions map and sends version changes to the view model's selectVersion, so
 * the selection lives in view model state and the card redraws from it. The local-model and theme
 * functions write instead to MutableState holders the caller owns, which drive its delete and
 * export targets and its theme picker. All must be called inside a LazyListScope builder.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementUiState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.ximegboard.R

/**
 * Shows the selected version if there is one, else the plugin's currentVersion. The title falls
 * back to the id when the name is empty. The meta line joins the author (via tr) and the category
 * label, with the separator only when both are non-empty. Detail navigation gets the id with a
 * "plugin:" prefix.
 */
internal fun LazyListScope.PluginItemsContent(items: List<MarketPluginItem>, uiState: PluginMarketUiState, viewModel: PluginMarketViewModel, onNavigateToDetail: (String) -> Unit) { items(items) { pluginItem -> val p = pluginItem.plugin; val vs = p.versions; val sv = uiState.selectedVersions[p.id]; val cv = sv ?: (p.currentVersion); val (pluginColor, pluginColorBg) = pluginCategoryColors(p.pluginType); MarketStoreCard( typeIcon = pluginCategoryIcon(p.pluginType), typeColor = pluginColor, typeColorBg = pluginColorBg, title = p.name.ifEmpty { p.id }, subtitle = p.description, meta = buildString { if (p.author.isNotEmpty()) append(tr(p.author, R.string.s_zuozhe_2)); val pluginLabel = pluginCategoryLabel(p.pluginType); if (pluginLabel.isNotEmpty()) { if (p.author.isNotEmpty()) append("  ·  "); append(pluginLabel) } }, versions = vs.map { it.version }, currentVersion = cv, onVersionChange = { viewModel.selectVersion(p.id, it) }, onClick = { onNavigateToDetail("plugin:${p.id}") }, actionsContent = { ActionPluginButtons(pluginItem, viewModel, uiState) }, icon = p.icon, ) } }

/**
 * The meta line always starts with the category label. The size comes from diskSize only when the
 * model is downloaded and diskSize is above zero. Otherwise it uses the declared size string
 * through tr, and it is left out when both are missing. The version falls back from the selected
 * entry to the first listed version, then to "". Detail navigation passes the bare model id.
 */
internal fun LazyListScope.ModelItemsContent(items: List<ModelItemState>, uiState: ModelManagementUiState, viewModel: ModelManagementViewModel, onNavigateToDetail: (String) -> Unit) { items(items) { modelState -> val m = modelState.model; val (catTypeColor, catTypeColorBg) = modelCategoryColors(m.category); val catLabel = modelCategoryLabel(m.category); val catIcon = modelCategoryIcon(m.category); val cardTitle = m.name; val cardSubtitle = m.description.ifEmpty { m.id }; val cardMeta = buildString { append(catLabel); val sizeText = when { modelState.isDownloaded && modelState.diskSize > 0 -> modelFormatSize(modelState.diskSize); m.size.isNotEmpty() -> tr(m.size, R.string.s_yue); else -> null }; if (sizeText != null) append("  ·  " + sizeText) }; val vs = m.versions.map { it.version }; val sv = uiState.selectedVersions[m.id] ?: m.versions.firstOrNull()?.version ?: ""; MarketStoreCard( typeIcon = catIcon, typeColor = catTypeColor, typeColorBg = catTypeColorBg, title = cardTitle, subtitle = cardSubtitle, meta = cardMeta, versions = vs, currentVersion = sv, onVersionChange = { ver -> viewModel.selectVersion(m.id, ver) }, onClick = { onNavigateToDetail(m.id) }, actionsContent = { ModelActionButtons(modelState, viewModel) }, ) } }

/**
 * The size comes only from the version that matches the selected entry. Each download URL's size
 * string has " MB" removed, is parsed as a double and is scaled to bytes, and a string that won't
 * parse counts as 0. For example, "1 MB" and "0.5 MB" sum to 1572864 bytes, shown as "1.5 MB". If
 * no version matches, or the sum is 0, no size is shown.
 */
internal fun LazyListScope.SchemeItemsContent(items: List<MarketSchemeItem>, uiState: SchemaMarketUiState, viewModel: SchemaMarketViewModel, onNavigateToDetail: (String) -> Unit) { items(items) { schemeItem -> val s = schemeItem.scheme; val vs = s.versions; val cv = uiState.selectedVersions[s.id] ?: (s.currentVersion); val tag = s.tags.firstOrNull(); val category = s.tags.firstOrNull(); val tagCol = schemeCategoryColors(); val selectedV = s.versions.find { it.version == uiState.selectedVersions[s.id] }; val sizeB = selectedV?.downloadUrls?.sumOf { it.size?.removeSuffix(" MB")?.trim()?.toDoubleOrNull()?.times(1024 * 1024)?.toLong() ?: 0L } ?: 0L; val metaText = buildString { if (s.author.isNotEmpty()) append(tr(s.author, R.string.s_zuozhe_2)); if (sizeB > 0) { if (s.author.isNotEmpty()) append("  ·  "); append(String.format("%.1f", sizeB.toDouble() / (1024 * 1024)) + " MB") } }; MarketStoreCard( typeIcon = Icons.Default.AutoAwesome, typeColor = tagCol.first, typeColorBg = tagCol.second, title = s.name.ifEmpty { s.id }, subtitle = s.description, meta = metaText, versions = vs.map { it.version }, currentVersion = cv, onVersionChange = { viewModel.selectVersion(s.id, it) }, onClick = { onNavigateToDetail(s.id) }, actionsContent = { CardActionButtons(schemeItem, viewModel, uiState) }, ) } }

/**
 * Delete only records the item in deleteTarget. Export sets exportTarget before calling launch
 * with the model name, so the target is already set when the launcher's result arrives.
 */
internal fun LazyListScope.LocalItemsContent(items: List<ModelItemState>, launcher: ManagedActivityResultLauncher<String, *>, deleteTarget: MutableState<ModelItemState?>, exportTarget: MutableState<ModelItemState?>) { items(items) { item -> ModelLocalCard(item, { deleteTarget.value = item }, { exportTarget.value = item; launcher.launch(item.model.name) }) } }

/**
 * A tap picks the scheme, copies its name into themeName and closes the picker. The three swatches
 * show the light-mode accent, key background and special-key colours, each as a 16dp outlined
 * circle.
 */
internal fun LazyListScope.ThemeListContent(items: List<KeyboardColorScheme>, selectedScheme: MutableState<KeyboardColorScheme?>, themeName: MutableState<String>, showSchemePicker: MutableState<Boolean>) { items(items) { scheme -> Row( modifier = Modifier .fillMaxWidth() .clickable { selectedScheme.value = scheme; themeName.value = scheme.name; showSchemePicker.value = false } .padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically, ) { Column(modifier = Modifier.weight(1f)) { Text(text = scheme.name, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface); Text(text = scheme.id, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }; Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) { listOf(scheme.accentLight, scheme.keyBgLight, scheme.specialKeyLight).forEach { color -> Box(modifier = Modifier.size(16.dp).clip(CircleShape).background(color).border(0.5.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape)) } } } } }
