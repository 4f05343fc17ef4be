package com.melrorio.xime.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.service.TrimEntriesBlock
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.ui.menubar.QuickSendTabContentAction
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The custom phrases: the entries of custom_phrase.txt, the search over them and the entry being edited. */
data class CustomPhraseUiState(
    val entries: List<DictEntry> = emptyList(),
    val filtered: List<DictEntry> = emptyList(),
    val searchQuery: String = "",
    val editingIndex: Int = -1,
    val editingWord: String = "",
    val editingCode: String = "",
    val editingWeight: String = "",
    val isSaved: Boolean = false,
)

/** Lists, edits and deletes the custom phrases Rime reads from custom_phrase.txt in its directory. */
class CustomPhraseViewModel(application: Application) : AndroidViewModel(application) {
    private val file = File(RimeStorage.currentPath(application), "custom_phrase.txt")

    val _uiState = MutableStateFlow(CustomPhraseUiState())

    init {
        viewModelScope.launch {
            val entries = withContext(Dispatchers.IO) { loadEntries() }
            _uiState.value = _uiState.value.copy(entries = entries, filtered = filterEntries(_uiState.value.searchQuery, entries))
        }
    }

    /** Reads the phrase lines (word, code, weight, tab-separated); comments and the header are skipped. */
    private fun loadEntries(): List<DictEntry> {
        if (!file.isFile) return emptyList()
        val lines = file.readLines()
        val span = commentSpan(lines)
        return lines.mapIndexedNotNull { i, line ->
            if (line.isBlank() || i < span && line.startsWith("#")) return@mapIndexedNotNull null
            val parts = line.split('\t')
            if (parts.size < 2) null else DictEntry(parts[0], parts[1], parts.getOrNull(2)?.trim()?.toIntOrNull(), line)
        }
    }

    /** Writes [entries] back as the whole file, keeping the comment lines it began with, and has the running engine read them. */
    fun saveEntries(entries: List<DictEntry>) {
        val header = if (file.isFile) file.readLines().let { it.take(commentSpan(it)) }.takeWhile { it.startsWith("#") } else emptyList()
        file.parentFile?.mkdirs()
        val lines = entries.map { e -> listOfNotNull(e.word, e.code, e.weight?.toString()).joinToString("\t") }
        // A phrase starting with '#' is read as one only after a "# no comment" line: one goes before the phrases when the header has none.
        val marker = listOf("# no comment").takeIf { entries.any { it.word.startsWith("#") } && header.none { it.trimEnd() == "# no comment" } }.orEmpty()
        file.writeText((header + marker + lines).joinToString("\n", postfix = "\n"))
        // Rime reads the phrases as it loads a schema: the running engine loads the current one again.
        if (RimeEngine.isInitialized()) RimeEngine.getInstance().run { switchSchema(getCurrentSchema()) }
    }

    /** How many of [lines] can be comments: Rime reads each line after a "# no comment" line as a phrase, one starting with '#' too. */
    private fun commentSpan(lines: List<String>): Int =
        lines.indexOfFirst { it.trimEnd() == "# no comment" }.let { if (it < 0) lines.size else it + 1 }

    fun editEntry(index: Int, entry: DictEntry) = QuickSendTabContentAction(this, index, entry).invoke()

    fun deleteEntry(index: Int) {
        viewModelScope.launch { TrimEntriesBlock(index).invoke(this@CustomPhraseViewModel) }
    }

    fun setSearchQuery(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query, filtered = filterEntries(query, _uiState.value.entries))
    }

    /** Opens the editor for a new phrase. */
    fun startAdd() {
        _uiState.value = _uiState.value.copy(editingIndex = -1, editingWord = "", editingCode = "", editingWeight = "", isSaved = true)
    }

    fun dismissEditor() {
        _uiState.value = _uiState.value.copy(isSaved = false)
    }

    /** Writes the phrase being edited (a new one when [CustomPhraseUiState.editingIndex] is none) and closes the editor. */
    fun saveEditing(word: String, code: String, weight: String) {
        val state = _uiState.value
        val entry = DictEntry(word.trim(), code.trim(), weight.trim().toIntOrNull())
        val list = ArrayList(state.entries)
        if (state.editingIndex in list.indices) list[state.editingIndex] = entry else list.add(entry)
        viewModelScope.launch {
            withContext(Dispatchers.IO) { saveEntries(list) }
            _uiState.value = _uiState.value.copy(entries = list, filtered = filterEntries(_uiState.value.searchQuery, list), isSaved = false)
        }
    }

    companion object {
        /** The entries whose word or code contains [query] (the code without regard to case). */
        fun filterEntries(query: String, entries: List<DictEntry>): List<DictEntry> =
            if (query.isEmpty()) entries
            else entries.filter { it.word.contains(query) || it.code.contains(query, ignoreCase = true) }
    }
}
