/*
 * Renders one row of a lazy list for several different screens, picking the row layout by classId:
 * log files, gram files, market layouts, model versions, file-browser entries, or storage
 * categories. An instance is the item-content function itself; a lazy list calls invoke with
 * scope, index, composer and change flags, and invoke forwards them to a composable lambda that
 * runs dynamic. The four callback fields are untyped, and each branch casts them to what it needs.
 * A caller must therefore pass items and callbacks of the types its classId expects, or the cast
 * fails with ClassCastException while the row composes.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.settings.GramImporter.GramFile
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.StorageStats.Category
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.ximegboard.R
import java.io.File

/**
 * Holds the row data and four untyped slots whose meaning depends on classId, so one class can
 * serve every list. classId 0 to 4 select specific branches, and any other value falls to the
 * storage-category branch.
 */
class LogFilesListItems(
    val items: List<Any?>,
    val onSelect:Any?,
    val onShare:Any?,
    val onSave:Any?,
    val onDelete:Any?,
    val classId: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * Wires the layout-market list. onOpen fills onSelect, viewModel fills onShare, uiState fills
     * onSave and dialogState fills onDelete, and classId is fixed at 2.
     */
    constructor(
        items: ArrayList<MarketLayoutItem>,
        viewModel: LayoutMarketViewModel,
        onOpen: (MarketLayout) -> Unit,
        uiState: MutableState<LayoutMarketUiState>,
        dialogState: MutableState<*>
    ) : this(items, onOpen, viewModel, uiState, dialogState, 2)

    /**
     * Wraps dynamic in a composable lambda with a LazyItemScope receiver, so invoke can call it
     * through the plain function shape it is cast to.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index -> dynamic(index) }

    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        // A composable item lambda compiles to (scope, index, composer, changed)
        @Suppress("UNCHECKED_CAST")
        (content as (LazyItemScope, Int, Composer, Int) -> Unit)(p1, p2, p3, p4)
    }

    /**
     * Reads items at the given index and casts the callback slots per branch. An index outside
     * items throws, so the list's item count must match items.size.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun dynamic(index: Int) {
            when (classId) {
                0 ->  {
                    val onDelete: (File) -> Unit = onDelete as (File) -> Unit
                    val onSave: (File) -> Unit = onSave as (File) -> Unit
                    val onShare: (File) -> Unit = onShare as (File) -> Unit
                    val onSelect: (File) -> Unit = onSelect as (File) -> Unit
                    // The File captured here is the one each of the four click lambdas passes back
                    // to its callback.
                    val item: File = items.get((index)) as File
                    LogFileItem(item, { onSelect(item) }, { onShare(item) }, { onSave(item) }, { onDelete(item) })
                }
                1 ->  {
                    val onShare: ManagedActivityResultLauncher<String, Uri?> = onShare as ManagedActivityResultLauncher<String, Uri?>
                    val onSelect: MutableState<String> = onSelect as MutableState<String>
                    val file: GramFile = items.get((index)) as GramFile
                    // A row is selected when the state's string equals the file name with ".gram"
                    // or ".GRAM" removed. For example, "base.GRAM" matches "base", but "base.Gram"
                    // keeps its suffix and never matches "base".
                    val isSelected: Boolean = onSelect.value.equals((file.name.removeSuffix(".gram").removeSuffix(".GRAM")))
                    val colors: ColorScheme = MaterialTheme.colorScheme
                    Column(modifier = Modifier) {
                        Row(modifier = Modifier.fillMaxWidth().clickable({ gramSelected(file, onSelect) }).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(imageVector = if (isSelected) Icons.Default.RadioButtonChecked else Icons.Default.RadioButtonUnchecked, contentDescription = null, tint = colors.primary)
                            Spacer(modifier = Modifier.width(12.dp))
                            Column(modifier = Modifier.weight(1.0f)) {
                                Text(text = file.name.removeSuffix(".gram").removeSuffix(".GRAM"), style = MaterialTheme.typography.bodyLarge)
                                Text(text = when {
                                    // 1048576 is 1024 × 1024, so 1572864 bytes shows "1.5 MB",
                                    // 2048 shows "2.0 KB" and 1023 shows "1023 B". String.format
                                    // uses the default locale, so the decimal separator can be a
                                    // comma.
                                    file.sizeBytes >= 1048576 -> "%.1f MB".format(file.sizeBytes / 1024.0 / 1024.0)
                                    file.sizeBytes >= 1024 -> "%.1f KB".format(file.sizeBytes / 1024.0)
                                    else -> "${file.sizeBytes} B"
                                }, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                            }

                            // onSave and onDelete are cast inside the click lambdas, so a wrong
                            // type there only fails when the button is pressed, not while the row
                            // composes.
                            IconButton(onClick = { gramShared(file, onShare, onSave as MutableState<GramFile?>) }) {
                                Icon(imageVector = Icons.Default.Share, contentDescription = null)
                            }

                            IconButton(onClick = { gramDeleted(file, onDelete as MutableState<GramFile?>) }) {
                                Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                            }
                        }
                        // The divider sits inside the Column, under the Row, so every gram row,
                        // including the last, ends with a faint line.
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                    }
                }
                2 ->  {
                    val onSelect: (MarketLayout) -> Unit = onSelect as (MarketLayout) -> Unit
                    val onShare: LayoutMarketViewModel = onShare as LayoutMarketViewModel
                    val onSave: MutableState<LayoutMarketUiState> = onSave as MutableState<LayoutMarketUiState>
                    val item: MarketLayoutItem = (items as List<MarketLayoutItem>).get((index))
                    val layout: MarketLayout = item.layout
                    // The applied flag compares the UI state's applied id with this layout's id.
                    // It drives both the update notice in the subtitle and the actions passed to
                    // the card.
                    val isApplied: Boolean = onSave.value.appliedLayoutId == layout.id
                    val icon: ImageVector = Icons.Default.Keyboard
                    val colors: ColorScheme = MaterialTheme.colorScheme
                    // Title and description fall back to the layout id when empty, so the card
                    // never shows blank text.
                    val title: String = layout.name.ifEmpty { layout.id }
                    val description: String = layout.description.ifEmpty { layout.id }
                    // Up to four parts are joined with a spaced middle dot, and the separator is
                    // added only when text already precedes it. With an empty author and license
                    // "MIT", the subtitle is just "MIT", with no leading dot.
                    val subtitle: String = buildString {
                        if (layout.author.isNotEmpty()) append(tr(R.string.s_zuozhe_2, layout.author))
                        if (layout.license.isNotEmpty()) {
                            if (isNotEmpty()) append("  \u00b7  ")
                            append(layout.license)
                        }
                        if (layout.requiresSchemes.isNotEmpty()) {
                            if (isNotEmpty()) append("  \u00b7  ")
                            append(tr(R.string.s_xu_fangan, layout.requiresSchemes.joinToString("\u3001")))
                        }
                        if (isApplied) {
                            val currentVersion: String = item.layout.currentVersion
                            val installedVersion: String? = item.installedVersion
                            // Applied layout has a newer version available
                            if (installedVersion != null && currentVersion.isNotBlank() && installedVersion != currentVersion) {
                                if (isNotEmpty()) append("  \u00b7  ")
                                append(tr(R.string.s_yougengxin))
                            }
                        }
                    }
                    val versions: List<String> = layout.versions.map { it.version }
                    // A version the user picked in the UI state wins, then the layout's resolved
                    // version, then an empty string when neither exists.
                    val selectedVersion: String = onSave.value.selectedVersions[layout.id]
                        ?: layout.resolvedVersion()?.version
                        ?: ""
                    // The onDelete slot carries a dialog state here, which the action builder
                    // receives unchanged.
                    val dialogState: MutableState<*> = onDelete as MutableState<*>
                    MarketStoreCard(
                        icon,
                        colors.secondaryContainer,
                        colors.onSecondaryContainer,
                        title, description, subtitle, versions, selectedVersion,
                        { version: String -> onShare.onLayoutVersionSelected(layout, version) },
                        { onSelect(layout) },
                        { marketLayoutActions(item, isApplied, layout, onShare, onSave, dialogState) }
                    )
                }
                3 ->  {
                    val onSave: ModelInfo = onSave as ModelInfo
                    val onShare: ModelManagementViewModel = onShare as ModelManagementViewModel
                    val version: ModelVersion = items.get((index)) as ModelVersion
                    // onSelect holds the selected version string in this branch. A null string
                    // never equals a non-null version, so no card is marked selected.
                    val isSelected: Boolean = version.version == onSelect as String?
                    val itemState: ModelItemState = onDelete as ModelItemState
                    ModelVersionCard(
                        version, isSelected, { modelVersionClicked(onShare, onSave, version) }) {
                        modelVersionActions(itemState, version, onShare, onSave)
                    }
                }
                4 ->  {
                    val onSelect: Context = onSelect as Context
                    val onShare: MutableState<List<File>> = onShare as MutableState<List<File>>
                    val onSave: MutableState<Boolean> = onSave as MutableState<Boolean>
                    val onDelete: MutableState<File?> = onDelete as MutableState<File?>
                    val item: FileEntry = items.get((index)) as FileEntry
                    // Each closure captures this entry and its states. Tapping, long pressing and
                    // opening route to separate handlers.
                    val onPick: () -> Unit = { fileEntryPicked(item, onSelect, onShare, onSave) }
                    val onLongPress: () -> Unit = { fileEntryMenu(item, onDelete) }
                    val onOpen: () -> Unit = { fileEntryOpened(onSelect, item) }
                    FileEntryRow(item, onPick, onLongPress, onOpen)
                    // The 72 dp start padding indents the divider past the row's leading area,
                    // leaving it flush with the text.
                    HorizontalDivider(modifier = Modifier.padding(start = 72.dp), color = MaterialTheme.colorScheme.outlineVariant)
                }
                else ->  {
                    // Any classId other than 0 to 4 lands here, so a wrong id silently renders as
                    // a storage category and then fails on the casts.
                    val onSelect: () -> Unit = onSelect as () -> Unit
                    val cat: Category = items.get((index)) as Category
                    val context: Context = onShare as Context
                    val state: State<*> = onSave as State<*>
                    val mutableState: MutableState<*> = onDelete as MutableState<*>
                    // The card is clickable only when the category is navigable; otherwise the
                    // modifier chain adds nothing and taps are ignored.
                    Card(
                        modifier = Modifier.fillMaxWidth().then(
                            if (cat.navigable) Modifier.clickable({ onSelect() }) else Modifier
                        ),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                        elevation = CardDefaults.cardElevation()
                    ) { storageCategoryContent(index, cat, context, state, mutableState) }
                }
            }
    }
}
