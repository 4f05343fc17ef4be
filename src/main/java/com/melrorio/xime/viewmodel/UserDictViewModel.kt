/*
 * Backs a user-dictionary screen with one immutable UserDictUiState in a StateFlow, and every
 * method replaces that state with an updated copy. On creation it lists the engine's user
 * dictionaries and loads the entries of one of them: the engine's text is parsed into DictEntry
 * rows, and filteredEntries is kept in step with the search query. Export, import, add and delete
 * each set isBusy and run their engine or file work on Dispatchers.IO. All of them except export
 * then end in afterWrite, which reloads the entries and the dictionary list on success and sets
 * the message. Selection keys are the word and the code joined by a tab, and that same key is
 * built wherever entries are matched to the selection.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.UserDictIoManager
import com.ximegboard.R
import io.ktor.http.parseCodeTable
import java.io.File
import java.io.IOException
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UserDictViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    /**
     * Starts with isLoading true and nothing selected; loadInitialState clears isLoading once the
     * dictionary list arrives.
     */
    val _uiState = MutableStateFlow(
        UserDictUiState(
            dicts = emptyList(),
            isLoading = true,
            selectedDict = null,
            entries = emptyList(),
            filteredEntries = emptyList(),
            searchQuery = "",
            isLoadingEntries = false,
            isBusy = false,
            message = null,
            isError = false,
            isSelectionMode = false,
            selectedKeys = emptySet()
        )
    )
    /**
     * Read-only view of _uiState for the UI to collect.
     */
    val uiState: StateFlow<UserDictUiState> = _uiState.asStateFlow()

    init {
        // The list and the first entries arrive asynchronously, after construction has returned.
        viewModelScope.launch {
            loadInitialState()
        }
    }


    /**
     * Null clears the entries, search query, selection mode and selected keys at once. A name
     * loads its entries in a coroutine, so the state changes only once loadEntries runs.
     */
    fun readEntries(selectedDict: String?) {
        if (selectedDict == null) {
            _uiState.update {
                it.copy(
                    selectedDict = null,
                    entries = emptyList(),
                    filteredEntries = emptyList(),
                    searchQuery = "",
                    isLoadingEntries = false,
                    isSelectionMode = false,
                    selectedKeys = emptySet()
                )
            }
        } else {
            viewModelScope.launch {
                loadEntries(selectedDict)
            }
        }
    }

    fun exportTo(selectedDict: String, uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true, message = null) }
            // The engine writes to a temp file in cacheDir first, and those bytes are then copied
            // to the stream the content resolver opens for uri; finally deletes the temp file on
            // success and failure alike.
            val exportFile = withContext(Dispatchers.IO) {
                val tmp = File(context.cacheDir, "userdict_export.txt")
                try {
                    val count = RimeEngine.getInstance().exportUserDict(selectedDict, tmp.absolutePath)
                    // A negative count from the engine marks a failed export; 0 or more is the
                    // number of entries written.
                    if (count < 0) throw IOException(tr(R.string.s_daochushibai_dabukai_yonghuciku, selectedDict))
                    val outputStream = context.contentResolver.openOutputStream(uri)
                        ?: throw IOException(tr(R.string.s_wufaxierusuoxuanwenjian))
                    outputStream.use { out ->
                        tmp.inputStream().use { it.copyTo(out) }
                    }
                    Result.success(count)
                } catch (e: Throwable) {
                    Result.failure(e)
                } finally {
                    tmp.delete()
                }
            }
            // On failure the count falls back to 0; it is shown only in the success message.
            val count = exportFile.getOrNull() ?: 0
            _uiState.update {
                it.copy(
                    isBusy = false,
                    message = if (exportFile.isSuccess) tr(R.string.s_yidaochu_tiaocitiaodaosuoxuanw_3cfd9, count) else tr(R.string.s_daochushibai, exportFile.exceptionOrNull()?.message),
                    isError = exportFile.isFailure
                )
            }
        }
    }

    fun importFrom(selectedDict: String, uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true, message = null) }
            val result = withContext(Dispatchers.IO) {
                UserDictIoManager.importFrom(context, selectedDict, uri)
            }
            // importMessage turns the count or the error into the message once afterWrite has the
            // result.
            afterWrite(selectedDict, result, importMessage(selectedDict))
        }
    }

    /**
     * 写操作后：成功时重读 RIME 用户词库文件刷新条目，并只保留仍存在条目的选中态；
     * 成功时再重新加载初始状态。
     */
    private suspend fun afterWrite(
        writtenDict: String,
        writeResult: Result<Any?>,
        messageOf: (Result<Any?>) -> String?
    ) {
        val deployOk = writeResult.isSuccess
        // Only a successful write re-reads the dictionary; null marks a failed write, so the
        // entries below stay as they were.
        val reloaded = if (deployOk) {
            withContext(Dispatchers.IO) {
                val text = RimeEngine.getInstance().readUserDictText(writtenDict)
                if (text.isNotBlank()) text.parseCodeTable() else emptyList()
            }
        } else null
        // When the user has switched to another dictionary during the write, its entries stay as
        // they were; only isBusy and the message are updated.
        _uiState.update { state ->
            if (state.selectedDict != writtenDict) state.copy(isBusy = false, message = messageOf(writeResult), isError = writeResult.isFailure)
            else {
                val entries = reloaded ?: state.entries
                // Keys of the reloaded entries. A selected entry that the write removed, such as
                // key "hi\th" after deleting that word, drops out of selectedKeys through the
                // intersection.
                val alive = entries.mapTo(HashSet()) { it.word + "\t" + it.code }
                // filteredEntries is recomputed with the current query only when the entries were
                // reloaded.
                state.copy(
                    entries = entries,
                    filteredEntries = if (reloaded != null) filterEntries(state.searchQuery, entries) else state.filteredEntries,
                    isBusy = false,
                    message = messageOf(writeResult),
                    isError = writeResult.isFailure,
                    selectedKeys = state.selectedKeys.intersect(alive)
                )
            }
        }
        // Refreshing the list also re-selects the dictionary through readEntries, so its entries
        // are read once more.
        if (deployOk) {
            viewModelScope.launch { loadInitialState() }
        }
    }

    fun setSearchQuery(query: String) {
        // Filtering runs over the full entries, never over the previous filtered list, so
        // shortening a query widens the result.
        _uiState.update { it.copy(searchQuery = query, filteredEntries = filterEntries(query, it.entries)) }
    }

    fun dismissMessage() {
        _uiState.update { it.copy(message = null, isError = false) }
    }

    /** Adds [word] under [code] to [selectedDict], through the engine's import of a one-line code table. */
    fun addEntry(selectedDict: String, word: String, code: String, weight: Int?) {
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true, message = null) }
            val result = withContext(Dispatchers.IO) {
                val tmp = File(context.cacheDir, "userdict_add.txt")
                try {
                    // A weight left blank adds the word as used once: the import reads a line with no weight as 0, which leaves a word taken out out.
                    tmp.writeText(listOf(word, code, (weight ?: 1).toString()).joinToString("\t", postfix = "\n"))
                    val count = RimeEngine.getInstance().importUserDict(selectedDict, tmp.absolutePath)
                    // A negative count from importUserDict is the failure signal; the IOException
                    // carries the dictionary name, which importMessage then shows.
                    if (count < 0) Result.failure(IOException(selectedDict)) else Result.success(count)
                } finally {
                    // The temp file is removed whether the import returns or throws.
                    tmp.delete()
                }
            }
            afterWrite(selectedDict, result, importMessage(selectedDict))
        }
    }

    /** Takes [entry] out of [selectedDict]: the engine forgets the word it learned. */
    fun deleteEntry(selectedDict: String, entry: DictEntry) {
        deleteEntries(selectedDict, listOf(entry))
    }

    /** Takes [entries] out of [selectedDict]; it fails when the engine kept any of them. */
    private fun deleteEntries(selectedDict: String, entries: List<DictEntry>) {
        // The words, joined by 、, name the entries in both the success message and the failure's
        // IOException.
        val words = entries.joinToString("、") { it.word }
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true, message = null) }
            val removed = withContext(Dispatchers.IO) {
                // Every entry is tried even after one fails; count keeps how many the engine
                // reports as deleted.
                entries.count { RimeEngine.getInstance().deleteUserDictEntry(selectedDict, it.word, it.code) }
            }
            // All entries must go for success: 3 entries with 2 removed give a failure, while an
            // empty list gives 0 == 0, a success.
            val result: Result<Any?> = if (removed == entries.size) Result.success(removed) else Result.failure(IOException(words))
            afterWrite(selectedDict, result) { if (it.isSuccess) tr(R.string.s_yishanchu, words) else tr(R.string.s_shibai) }
        }
    }

    /**
     * An empty query returns the source list itself. Otherwise the word must contain the query
     * exactly as typed, while the code matches ignoring case, so query "AB" keeps an entry whose
     * code is "ab" but not one whose word is "ab".
     */
    private fun filterEntries(query: String, source: List<DictEntry>): List<DictEntry> =
        if (query.isEmpty()) source
        else {
            val lowerQuery = query.lowercase()
            source.filter { entry ->
                entry.word.contains(query) ||
                    entry.code.contains(query, ignoreCase = true) ||
                    entry.code.lowercase().contains(lowerQuery)
            }
        }

    // --- the dictionary list, the entries of one, and the import message
    /** Lists the user dictionaries and shows the selected one (the first when none is, or it is gone). */
    private suspend fun loadInitialState() {
        val dicts = withContext(Dispatchers.IO) { RimeEngine.getInstance().getUserDictList() }
        // Keeps the current dictionary if the new list still has it, and otherwise takes the
        // first; an empty list gives null, which clears the entries.
        val selected = _uiState.value.selectedDict?.takeIf { it in dicts } ?: dicts.firstOrNull()
        // dicts is published before the entries are read, so the list shows while the entries are
        // still loading.
        _uiState.update { it.copy(dicts = dicts, isLoading = false) }
        readEntries(selected)
    }

    private suspend fun loadEntries(dict: String) {
        _uiState.update {
            // Another dictionary: the last one's selection goes with it, as readEntries(null) drops it.
            if (it.selectedDict == dict) it.copy(isLoadingEntries = true)
            else it.copy(selectedDict = dict, isLoadingEntries = true, isSelectionMode = false, selectedKeys = emptySet())
        }
        val entries = withContext(Dispatchers.IO) {
            // Blank text skips parseCodeTable and yields no entries.
            RimeEngine.getInstance().readUserDictText(dict).takeIf { it.isNotBlank() }?.parseCodeTable() ?: emptyList()
        }
        _uiState.update {
            // If another dictionary was chosen while this read ran, its result is dropped so that
            // it cannot overwrite the newer selection.
            if (it.selectedDict != dict) it
            else it.copy(entries = entries, filteredEntries = filterEntries(it.searchQuery, entries), isLoadingEntries = false)
        }
    }

    /**
     * On failure the exception message is shown, falling back to the dictionary name when the
     * exception has none.
     */
    private fun importMessage(dict: String): (Result<Any?>) -> String? = { result ->
        if (result.isSuccess) tr(R.string.s_yidaoru_tiaocitiao, result.getOrNull() ?: 0)
        else tr(R.string.s_daorushibai_2, result.exceptionOrNull()?.message ?: dict)
    }

    // --- selection of entries (keys "word\tcode")
    /** Selects [entry] or drops it from the selection; selecting starts selection mode. */
    fun toggleSelection(entry: DictEntry) {
        // This is the same word-and-code key used by toggleSelectAll, afterWrite and
        // deleteSelected. A second toggle of one entry removes it but leaves selection mode on.
        val key = entry.word + "\t" + entry.code
        _uiState.update { state ->
            val keys = if (key in state.selectedKeys) state.selectedKeys - key else state.selectedKeys + key
            state.copy(isSelectionMode = true, selectedKeys = keys)
        }
    }

    /** Selects every shown entry, or none when all of them are selected. */
    fun toggleSelectAll() {
        _uiState.update { state ->
            val shown = state.filteredEntries.mapTo(HashSet()) { it.word + "\t" + it.code }
            // Only shown entries are added or removed, so selected entries hidden by the search
            // keep their state. With shown {a,b} and selected {a} the result is {a,b}, and the
            // next call gives {}.
            val keys = if (state.selectedKeys.containsAll(shown)) state.selectedKeys - shown else state.selectedKeys + shown
            state.copy(isSelectionMode = true, selectedKeys = keys)
        }
    }

    /** Takes the selected entries out of [selectedDict]. */
    fun deleteSelected(selectedDict: String) {
        val state = _uiState.value
        // Matches against all entries, not only the shown ones, so selected entries hidden by the
        // search are deleted too. The state is read once, so the entries and the keys come from
        // the same snapshot.
        deleteEntries(selectedDict, state.entries.filter { it.word + "\t" + it.code in state.selectedKeys })
    }
}
