package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.config.UiNode
import com.ximegboard.R
import kotlin.text.tr

/**
 * A plugin's config form over the whole screen, titled [title]: its fields (the [configurable]'s
 * schema) with their saved values, editable when [editable]; saving stores them in the plugin's
 * config store and closes it, as [onDismiss] and the back key do.
 */
@Composable
fun PluginConfigFormScreen(
    pluginId: String,
    configurable: IPluginConfigurable,
    name: String,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    editable: Boolean,
    title: String,
) {
    val context = LocalContext.current
    val items = remember(configurable) { configurable.getConfigSchema() }
    val store = remember(pluginId, items) { PluginConfigStoreImpl(context, pluginId, items) }
    val values = remember(store) {
        items.mapNotNull { node -> node.key?.let { it to (store.get(it) ?: node.value ?: "") } }.toMap()
    }
    val editedValues = remember(store) { mutableStateMapOf<String, String>() }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Scaffold(modifier.fillMaxSize(), topBar = { BackTopBar(title, onDismiss) }) { innerPadding ->
            BackupSettingsScreenLambda50(
                context, editedValues, store, configurable, pluginId, name, items, values, onDismiss, !editable,
            ).invoke(innerPadding, currentComposer, 0)
        }
    }
}

/**
 * The config form's rows in its lazy list: one field per node of [items], showing its edit in
 * [editedValues] or else its saved value in [values]; unless [readOnly], a save button last. Saving
 * puts every field's shown value into [store] (an empty one is removed) and the form closes
 * ([onBack]), unless a required secret is left without a value.
 */
class PluginConfigFormScreenLambda41(
    private val context: Context,
    private val editedValues: SnapshotStateMap<*, *>,
    private val store: PluginConfigStoreImpl,
    private val configurable: IPluginConfigurable,
    private val id: String,
    private val name: String,
    private val items: List<*>,
    private val values: Map<*, *>,
    private val onBack: Function0<*>,
    private val readOnly: Boolean,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val edited = editedValues as SnapshotStateMap<String, String>

    private fun valueOf(key: String): String = edited[key] ?: values[key] as String? ?: ""

    override fun invoke(scope: LazyListScope) {
        scope.items(items) { item ->
            val node = item as UiNode
            PluginConfigField(node, node.key?.let { valueOf(it) }.orEmpty(), !readOnly) { value ->
                node.key?.let { edited[it] = value }
            }
        }
        if (!readOnly) scope.item {
            Button(onClick = { save() }) { Text(tr(R.string.s_baocun)) }
        }
    }

    private fun save() {
        val nodes = items.filterIsInstance<UiNode>()
        // Each field as the form shows it (an edit, else its saved value or its manifest default).
        @Suppress("UNCHECKED_CAST")
        for ((key, value) in values as Map<String, String> + edited) store.set(key, value.ifEmpty { null })
        // A required secret without a value is refused; else the saved values' hosts are granted (when the plugin may have custom ones), then the form closes.
        com.melrorio.xime.ui.keyboard.KeyboardViewLambda42(context, store, id, nodes, { onBack() }, false).invoke()
    }
}
