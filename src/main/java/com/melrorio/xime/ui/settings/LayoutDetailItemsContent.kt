/*
 * Draws one entry of a lazy list for four screens, with kind fixing how the untyped items, context
 * and state arguments are cast. Kind 0 takes an image URL with a Context and a MutableState for
 * the tapped URL. Kind 1 takes a DictEntry with the phrase UI state and its view model, kind 2 a
 * LocalPackageItem with a State of SchemaLocalUiState and its view model, and any other kind a
 * SchemaPreset with its view model and a State of SchemaUiState. The roles of context and state
 * swap between kinds, so callers must pass them as the matching branch casts them, or a
 * ClassCastException follows. Each branch forwards its callbacks to the view model.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.SchemaPreset
import com.melrorio.xime.viewmodel.CustomPhraseUiState
import com.melrorio.xime.viewmodel.CustomPhraseViewModel
import com.melrorio.xime.viewmodel.LocalPackageItem
import com.melrorio.xime.viewmodel.SchemaLocalUiState
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.SchemaUiState

/**
 * Content of one entry of a lazy list, chosen by [kind]: 0 = preview image, 1 = custom phrase,
 * 2 = local package card, anything else = schema preset chip.
 */
class LayoutDetailItemsContent(
    private val items: List<*>,
    private val context: Any?,
    private val state: Any?,
    private val kind: Int,
) {

    /**
     * The casts to generic State types check only the raw type, since type arguments are erased.
     * index must lie inside items in every branch.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val url = items[index] as String
                val previewUrl = state as MutableState<String?>
                // A fresh request is built on each recomposition of the item, and crossfade fades
                // the image in once it loads.
                val request = ImageRequest.Builder(context as Context).data(url).crossfade(true).build()
                // 9:19 thumbnail of the keyboard preview; tapping opens it full size
                val modifier = Modifier
                    .width(120.dp)
                    .aspectRatio(9f / 19f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                // Tapping only writes the URL into the shared state. Showing the full-size image
                // is left to whatever reads that state.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = modifier.clickable { previewUrl.value = url },
                    contentScale = ContentScale.Crop,
                )
            }
            1 -> {
                val entry = items[index] as DictEntry
                val uiState = context as CustomPhraseUiState
                val model = state as CustomPhraseViewModel
                // The entry's position is looked up in the full entries list, so it may differ
                // from index in items. indexOf compares by equals, so two equal entries both
                // resolve to the first one, and an entry missing from entries yields -1.
                val entryIndex = uiState.entries.indexOf(entry)
                PhraseItem(
                    entry,
                    { model.editEntry(entryIndex, entry) },
                    { model.deleteEntry(entryIndex) },
                )
            }
            2 -> {
                val item = items[index] as LocalPackageItem
                val localState = state as State<SchemaLocalUiState>
                val model = context as SchemaLocalViewModel
                // Only the package being installed shows the install phase
                val phase = if (localState.value.installingId == item.packageId) localState.value.phase else 0
                // If installingId matches this package and the phase is 3, this card gets 3 and
                // every other card gets 0. The four lambdas map in order to install, update,
                // export and delete.
                LocalPackageCard(
                    item,
                    phase,
                    { model.install(item) },
                    { model.update(item) },
                    { model.export(item) },
                    { model.delete(item) },
                )
            }
            else -> {
                val preset = items[index] as SchemaPreset
                val model = context as SchemaSettingsViewModel
                val schemaState = state as State<SchemaUiState>
                // meta is null when allSchemas has no schema with the preset's id. The chip then
                // shows the raw schemaId as its label.
                val meta = schemaState.value.allSchemas.firstOrNull { it.schemaId == preset.schemaId }
                // A chip is marked selected when its id equals currentSchema, even while it is
                // disabled.
                val selected = schemaState.value.currentSchema == preset.schemaId
                // A preset can only be picked when its schema is installed and no deploy is running
                val enabled = !schemaState.value.isDeploying && meta != null
                // A disabled FilterChip does not fire onClick, so selectSchema is reached only
                // when enabled holds.
                FilterChip(
                    selected = selected,
                    onClick = { model.selectSchema(preset.schemaId) },
                    label = { Text(meta?.name ?: preset.schemaId) },
                    enabled = enabled,
                )
            }
        }
    }
}
