/*
 * Bundles four Compose bodies behind one three-argument function object, so one class can be
 * passed as composable content to several settings screens. Each secondary constructor fixes a
 * variant number and packs its arguments into the same six generic fields, so what each field
 * holds depends on that number. Each private composable casts the fields back to the types its own
 * constructor stored. When invoked, the object picks the body for its variant and runs it with the
 * caller's composer and change flags, so it must be called during composition. Variant 0 shows a
 * dictionary's entries with search, selection and context switching, 1 shows install buttons, 2
 * forwards to saveButton and 3 hosts an EditText.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.EditText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.UserDictIoManager
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.UserDictUiState
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.ximegboard.R
import java.util.Date

/**
 * Composable content shared by several settings screens; [label] selects which variant runs.
 */
class UserDictScreenLambda11 private constructor(
    private val label: Int,
    private val state: String?,
    private val settings: Any?,
    private val store: Any?,
    private val loadState: Any?,
    private val setFilteredContext: Boolean,
    private val keycode: Any?
): Function3<Any?, Any?, Any?, Unit> {

    /**
     * Variant 0 stores the dictionary name in state and the selection flag in setFilteredContext.
     * The view model, UI state and selected ids go to store, loadState and keycode, and
     * UserDictContent reads them back in that same mapping.
     */
    constructor(
        selectedDictName: String?,
        selectedDict: UserDictIoManager.UserDict?,
        viewModel: UserDictViewModel,
        packState: MutableState<UserDictUiState>,
        isSelecting: Boolean,
        selectedIds: MutableState<Set<String>>
    ) : this(0, selectedDictName, settings = selectedDict, store = viewModel, loadState = packState, keycode = selectedIds, setFilteredContext = isSelecting)
    /**
     * Variant 1 keeps modifier, a nullable string and not a Compose Modifier, in state and later
     * passes it unchanged to install. The first flag becomes setFilteredContext and switches
     * LayoutActionsRow to its two-button form.
     */
    constructor(
        viewModel: LayoutMarketViewModel,
        layout: MarketLayoutItem,
        modifier: String?,
        uiState: LayoutMarketUiState,
        layouts: MarketLayout,
        first: Boolean
    ) : this(1,modifier,settings = viewModel, store = layout, loadState = uiState, keycode = layouts, setFilteredContext = first)
    /**
     * Variant 2 keeps the context in loadState and the save callback in keycode. Nothing is called
     * until PluginSaveItem composes.
     */
    constructor(
        context: Context,
        configStore: PluginConfigStoreImpl,
        title: String?,
        fields: List<*>,
        saveConfigValues: () -> Unit,
        enabled: Boolean
    ) : this(2, title, settings = fields, store = configStore, loadState = context, keycode = saveConfigValues, setFilteredContext = enabled)
    /**
     * Variant 3 uses text only as the editor's starting contents. The three mutable states are
     * written by the EditText's listener, and editorState receives the created view.
     */
    constructor(
        text: String?,
        editable: Boolean,
        textState: MutableState<String>,
        cursorState: MutableIntState,
        modifiedState: MutableState<Boolean>,
        editorState: MutableState<EditText?>,
    ) : this(3, text, settings = cursorState, store = editorState, loadState = textState, keycode = modifiedState, setFilteredContext = editable)

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        // p2 and p3 are the composer and change flags of a composable lambda; run the selected body with them.
        val content: @Composable (Any?) -> Unit = when (label) {
            // Variants 0 and 3 cast the first argument to PaddingValues, so callers must pass
            // padding there. Variants 1 and 2 ignore it.
            0 -> { innerPadding -> UserDictContent(innerPadding as PaddingValues) }
            1 -> { _ -> LayoutActionsRow() }
            2 -> { _ -> PluginSaveItem() }
            else -> { innerPadding -> EditorContent(innerPadding as PaddingValues) }
        }
        // The one-parameter composable lambda is called with p1 plus the composer and flags. If p2
        // is not a Composer or p3 is not an Int, these casts throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any?, Composer, Int, Unit>).invoke(p1, p2 as Composer, p3 as Int)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun UserDictContent(innerPadding: PaddingValues) {
        // The UI state is read through value at each use, so every read subscribes this
        // composition to later changes of the state object.
        val dropdownClassifier = loadState as MutableState<UserDictUiState>
        val selectedDict = settings as UserDictIoManager.UserDict?
        val viewModel = store as UserDictViewModel
        val selectedIds = keycode as MutableState<Set<String>>
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { // this: ColumnScope
            // Loading takes priority. Only after it ends does an empty dict list show the empty
            // message instead of the selector, search field and entries.
            if (dropdownClassifier.value.isLoading) {
                Centered { CircularProgressIndicator() }
            } else if (dropdownClassifier.value.dicts.isEmpty()) {
                Centered { Text(stringResource(id = R.string.s_zanwuciku)) }
            } else {
                // A null name is shown as an empty string; the card is still drawn.
                val selectedDictName = state ?: ""
                val selectedDictSubtitle = if (selectedDict != null) {
                    val t = selectedDict.lastModified
                    // A lastModified of 0 or less is shown with the fixed s_weizhi string. A
                    // positive millisecond timestamp is formatted with userDictTimeFormat and then
                    // placed into the s_zuijingengxin string.
                    val time = if (t > 0) userDictTimeFormat.format(
                        Date(t)
                    ) else tr(arrayOf<Any?>(), R.string.s_weizhi)
                    tr(arrayOf<Any?>(time), R.string.s_zuijingengxin)
                } else {
                    tr(arrayOf<Any?>(), R.string.s_xuanzeyaochakandeciku)
                }
                // The boolean is true only when more than one dict exists; with a single dict it
                // is false. The menu lists every dict, and choosing one calls switchContext with
                // that dict's id.
                ContextSelectorCard(
                    selectedDictName,
                    selectedDictSubtitle,
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    dropdownClassifier.value.dicts.size > 1
                ) {
                    dropdownClassifier.value.dicts.forEach { dict ->
                        DropdownMenuItem(
                            text = { Text(dict.name) },
                            onClick = { viewModel.switchContext(dict.id) }
                        )
                    }
                }

                RimeSearchField(
                    value = dropdownClassifier.value.searchQuery,
                    onValueChange = viewModel::setSearchQuery,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))

                // The banner and the spacer after it appear only while message is non-null.
                // Dismissing goes back through the view model.
                dropdownClassifier.value.message?.let { msg ->
                    SettingsMessageBanner(
                        message = msg,
                        isError = dropdownClassifier.value.messageIsError,
                        onDismiss = viewModel::dismissMessage,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // With an empty query, one argument, the total count, is passed. Otherwise two
                    // are passed, filtered then total; for example, 3 matches out of 40 entries
                    // gives (3, 40).
                    val infoText = if (dropdownClassifier.value.searchQuery.isEmpty()) {
                        tr(
                            arrayOf<Any?>(dropdownClassifier.value.entries.size),
                            R.string.s_gong_tiao
                        )
                    } else {
                        tr(
                            arrayOf<Any?>(
                                dropdownClassifier.value.filteredEntries.size,
                                dropdownClassifier.value.entries.size
                            ),
                            R.string.s_pipei_tiao_2
                        )
                    }
                    Text(
                        text = infoText,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier
                            .weight(1.0f)
                            .padding(vertical = 4.dp)
                    )
                    // setFilteredContext is a val fixed at construction. After enterSelectionMode,
                    // this button and the rows only reflect selection once a new instance is built
                    // with the flag set.
                    if (!setFilteredContext && dropdownClassifier.value.filteredEntries.isNotEmpty()) {
                        TextButton(
                            onClick = viewModel::enterSelectionMode,
                            contentPadding = PaddingValues(
                                horizontal = 8.dp,
                                vertical = 4.dp
                            )
                        ) {
                            Text(stringResource(id = R.string.s_quanxuan))
                        }
                    }
                }

                when {
                    // Checks run in order: reading, then no entries at all, then no matches. So an
                    // empty dictionary shows its own message even while a query is typed.
                    dropdownClassifier.value.isReading -> Centered { CircularProgressIndicator() }

                    dropdownClassifier.value.entries.isEmpty() -> Centered {
                        Text(stringResource(id = R.string.s_cikuweikong))
                    }

                    dropdownClassifier.value.filteredEntries.isEmpty() -> Centered {
                        Text(stringResource(id = R.string.s_meiyoupipeidecitiao))
                    }

                    else -> LazyColumn(
                        modifier = Modifier
                            .weight(1.0f)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(
                            start = 16.dp, top = 6.dp, end = 16.dp, bottom = 88.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Rows have no explicit key, so they are tracked by position. Selection is
                        // tested by original against the selected id set, and all three callbacks
                        // identify the entry by original.
                        items(items = dropdownClassifier.value.filteredEntries) { entry ->
                            UserDictEntryItem(
                                entry = entry,
                                selectionMode = setFilteredContext,
                                selected = entry.original in selectedIds.value,
                                onToggleSelect = { viewModel.toggleSelection(original = entry.original) },
                                onClick = { viewModel.editEntry(original = entry.original) },
                                onDelete = { viewModel.deleteEntry(original = entry.original) }
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun LayoutActionsRow() {
        // These casts follow the variant 1 constructor mapping. Running this body with another
        // variant's fields would throw here.
        val viewModel = settings as LayoutMarketViewModel
        val layout = store as MarketLayoutItem
        val modifier = state
        val uiState = loadState as LayoutMarketUiState
        val layouts = keycode as MarketLayout
        val showSecondary = setFilteredContext
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) { // this: RowScope
            // Install is enabled only when the layout's scheme is ready and installingId differs
            // from the id of layouts, not of layout. For example, while that id is installing,
            // both buttons are disabled.
            Button(
                onClick = { viewModel.install(layout, modifier) },
                enabled = layout.schemeReady && uiState.installingId != layouts.id
            ) {
                // The same flag chooses the label resource and, below, whether the retry button
                // appears.
                Text(
                    stringResource(
                        id = if (showSecondary) R.string.s_chongxinanzhuang else R.string.s_anzhuang
                    )
                )
            }
            if (showSecondary) {
                // Retry shares the install-in-progress guard but not the schemeReady check, so it
                // can be enabled while install is not.
                OutlinedButton(
                    onClick = { viewModel.retry() },
                    enabled = uiState.installingId != layouts.id
                ) {
                    Text(stringResource(id = R.string.s_chongshi))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun PluginSaveItem() {
        // This body only unpacks the variant 2 fields and passes them to saveButton, with the
        // title from state and the enabled flag from setFilteredContext.
        val fields = settings as List<*>
        val configStore = store as PluginConfigStoreImpl
        val context = loadState as Context
        val saveConfigValues = keycode as () -> Unit
        saveButton(fields, configStore, context, state, setFilteredContext, saveConfigValues)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun EditorContent(innerPadding: PaddingValues) {
        // text seeds the editor and keys its recreation. The other states are outputs that the
        // view writes back to.
        val text = state
        val editable = setFilteredContext
        val textState = loadState as MutableState<String>
        val cursorState = settings as MutableIntState
        val modifiedState = keycode as MutableState<Boolean>
        val editorState = store as MutableState<EditText?>
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(
                    MaterialTheme.colorScheme.surfaceContainerLowest,
                    RectangleShape
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The view is only rebuilt when the initial text changes.
            val factory = remember(text) {
                { context: Context ->
                    EditText(context).apply {
                        // setText runs before the listener is attached, so loading the initial
                        // text does not set modifiedState or overwrite textState.
                        setText(text)
                        isEnabled = editable
                        // Each edit copies the full text, the caret position and a true modified
                        // flag into the shared states. A null Editable becomes an empty string.
                        doAfterTextChanged { content ->
                            textState.value = content?.toString().orEmpty()
                            // selectionStart is read after the change is applied, so it gives the
                            // caret position after the edit.
                            cursorState.intValue = selectionStart
                            modifiedState.value = true
                        }
                        // The created view is published through editorState. A rebuild for new
                        // text replaces the reference with the new view.
                        editorState.value = this
                    }
                }
            }
            // AndroidView calls its factory only when its node is first created. key(text) drops
            // the old node when text changes, so the new factory runs and the new initial text
            // appears.
            key(text) {
                // update re-applies editable on each recomposition, while setText runs only at
                // creation. Typed text therefore survives recompositions that leave text
                // unchanged.
                AndroidView(
                    factory = factory,
                    modifier = Modifier.fillMaxSize(),
                    update = { it.isEnabled = editable }
                )
            }
        }
    }
}
