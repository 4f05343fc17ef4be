package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.ximegboard.R
import kotlin.text.tr

// ==================== Market screens ====================

/**
 * One store schema package: its name, newest version, description and tags, whether an update
 * is there, and the button that downloads and installs it.
 */
@Composable
private fun MarketSchemeCard(item: MarketSchemeItem, model: SchemaMarketViewModel, installed: Boolean, downloading: Boolean) {
    val hasUpdate = model.hasUpdate(item)
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.scheme.name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f, fill = false))
                Spacer(Modifier.width(8.dp))
                if (hasUpdate) TagText(tr(R.string.s_yougengxin), MaterialTheme.colorScheme.error)
                else if (installed) TagText(tr(R.string.s_yianzhuang), MaterialTheme.colorScheme.primary)
            }
            Text(tr(R.string.s_banben_3, model.latestVersion(item)), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
            if (item.scheme.description.isNotEmpty()) Text(item.scheme.description, style = MaterialTheme.typography.bodySmall)
            if (item.scheme.tags.isNotEmpty()) {
                Text(item.scheme.tags.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.tertiary)
            }
            if (!item.compatible) {
                Text(tr(R.string.s_xu_app, item.minAppVersion), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
            }
            if (downloading) {
                Text(tr(R.string.s_zhengzaixiazaibingjieya), style = MaterialTheme.typography.labelSmall)
            } else if (!installed || hasUpdate) {
                OutlinedButton(onClick = SchemeDownloadAction(model, item)) {
                    Text(tr(if (hasUpdate) R.string.s_gengxin else R.string.s_xiazai))
                }
            }
        }
    }
}

/**
 * The store's schema packages (route "market"): browse by tag, see which are installed or have an
 * update, download and install one into the schema list.
 */
@Composable
fun SchemesMarketContent(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val model: SchemaMarketViewModel = viewModel()
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // The toast collector reads the state through a MutableState, as its class keeps it.
    val stateHolder = remember { mutableStateOf(uiState.value) }.apply { value = uiState.value }
    val state = uiState.value
    LaunchedEffect(state.toastMessage) { SchemesMarketToastCollector(stateHolder, context, model).invoke(this) }
    SchemaScreenScaffold(tr(R.string.s_kuozhanshangdian), onNavigateBack) { padding ->
        when {
            state.isLoading -> Column(Modifier.padding(padding)) { Centered { Text(tr(R.string.s_zhengzaijiazaifanganshichang)) } }
            state.errorMessage != null -> Column(Modifier.padding(padding)) {
                Centered {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(tr(R.string.s_jiazaishibai_2, state.errorMessage), color = MaterialTheme.colorScheme.error)
                        TextButton(onClick = model::loadSchemes) { Text(tr(R.string.s_chongshi)) }
                    }
                }
            }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (state.tags.isNotEmpty()) item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(state.tags) { tag ->
                            FilterChip(selected = tag == state.selectedTag, onClick = { model.selectTag(tag) }, label = { Text(tag) })
                        }
                    }
                }
                val shown = state.items.filter { state.selectedTag == null || state.selectedTag in it.scheme.tags }
                items(shown, key = { it.scheme.id }) { item ->
                    MarketSchemeCard(item, model, item.scheme.id in state.installedVersions, state.downloadingId == item.scheme.id)
                }
            }
        }
    }
}
