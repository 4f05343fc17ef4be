package com.melrorio.xime.rime

import android.util.Log
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

/**
 * The Rime engine of the process: one session, reached from the service's Rime jobs. Each call is
 * one step of the native engine ([RimeNative]).
 */
class RimeEngine private constructor() {

    companion object {
        /** X11 key codes the engine takes for the keys that are not characters. */
        const val KEY_BACKSPACE = RimeNative.KEY_BACKSPACE
        const val KEY_RETURN = RimeNative.KEY_RETURN
        const val KEY_ESCAPE = RimeNative.KEY_ESCAPE
        const val KEY_UP = RimeNative.KEY_UP

        /** The X11 key code of the character [c]: its code up to U+00FF, else 0x1000000 + its code (so U+FF1B "；" is not Escape, 0xff1b). */
        fun keyCodeOf(c: Char): Int = if (c.code < 0x100) c.code else 0x1000000 or c.code

        @Volatile
        private var instance: RimeEngine? = null

        @JvmStatic
        fun getInstance(): RimeEngine =
            instance ?: synchronized(this) { instance ?: RimeEngine().also { instance = it } }

        @JvmStatic
        fun isInitialized(): Boolean = instance?.initialized == true
    }

    @Volatile
    var initialized: Boolean = false
        private set

    private var verboseLogging = false
    private var dataDirs: Pair<String, String>? = null

    /** Starts the engine on the data directories; a second call on the same ones does nothing, unless [redeploy] (the data changed since): it deploys them anew. */
    @Synchronized
    fun initialize(userDataDir: String, sharedDataDir: String, redeploy: Boolean = false): Boolean {
        if (initialized && !redeploy && dataDirs == (userDataDir to sharedDataDir)) return true
        dataDirs = userDataDir to sharedDataDir
        initialized = RimeNative.startup(userDataDir, sharedDataDir)
        Log.i("RimeEngine", "initialize: user=$userDataDir shared=$sharedDataDir ok=$initialized")
        return initialized
    }

    fun setVerboseLogging(enabled: Boolean) {
        verboseLogging = enabled
    }

    fun getAvailableSchemas(): Array<String> = if (initialized) RimeNative.schemaList() else emptyArray()

    fun getCurrentSchema(): String = RimeNative.currentSchema() ?: ""

    fun switchSchema(schemaId: String): Boolean {
        val ok = initialized && RimeNative.selectSchema(schemaId)
        if (verboseLogging) Log.d("RimeEngine", "switchSchema $schemaId -> $ok")
        return ok
    }

    fun getSchemaName(schemaId: String): String = RimeNative.schemaName(schemaId) ?: schemaId

    fun setPageSize(schemaId: String, size: Int) = RimeNative.setPageSize(schemaId, size)

    /** Sends one key; false when the engine did not take it (the caller then handles the key). */
    fun processKey(keycode: Int, mask: Int = 0): Boolean {
        if (!initialized) return false
        val handled = RimeNative.processKey(keycode, mask)
        if (verboseLogging) Log.d("RimeEngine", "processKey $keycode -> $handled, input=${RimeNative.getInput()}")
        return handled
    }

    fun setInput(text: String): Boolean = initialized && RimeNative.setInput(text)

    fun getInput(): String = RimeNative.getInput()

    fun getComposition(): RimeComposition = RimeComposition(RimeNative.getPreedit(), RimeNative.getInput())

    /** The candidates on the current page. */
    fun getCandidates(): Array<RimeCandidate> =
        RimeNative.pageCandidates().map { RimeCandidate(it.text, it.comment) }.toTypedArray()

    /** Every candidate of the composition, all pages. */
    fun getAllCandidates(): List<RimeCandidate> = RimeNative.allCandidates().map { RimeCandidate(it.text, it.comment) }

    fun hasNextPage(): Boolean = !RimeNative.isLastPage()

    fun hasPrevPage(): Boolean = RimeNative.pageNo() > 0

    /** The highlighted candidate's place on the current page. */
    fun highlightedIndex(): Int = RimeNative.highlightedIndex()

    fun pageUp(): Boolean = RimeNative.changePage(-1)

    fun pageDown(): Boolean = RimeNative.changePage(1)

    fun selectCandidate(index: Int): Boolean = RimeNative.selectOnPage(index)

    fun selectCandidateByGlobalIndex(index: Int): Boolean = RimeNative.select(index)

    /** Takes the text the engine committed since the last call; empty when there is none. */
    fun commit(): String = RimeNative.getCommit() ?: ""

    fun deleteCandidateOnCurrentPage(index: Int): Boolean =
        RimeNative.deleteCandidate(RimeNative.pageNo() * RimeNative.pageSize() + index)

    fun deleteCandidateByGlobalIndex(index: Int): Boolean = RimeNative.deleteCandidate(index)

    fun clearComposition() = RimeNative.clearComposition()

    val isAsciiMode: Boolean
        get() = RimeNative.getOption("ascii_mode")

    fun setAsciiMode(ascii: Boolean) = RimeNative.setOption("ascii_mode", ascii)

    /** Flips ascii mode; false when the engine is not running. */
    fun toggleAsciiMode(): Boolean {
        if (!initialized) return false
        RimeNative.setOption("ascii_mode", !isAsciiMode)
        return true
    }

    /** The text of the user dictionary [dictionary]: one "text, code, commits" line per word. */
    fun readUserDictText(dictionary: String): String = RimeNative.userDictText(dictionary)

    /** The executor of the service's Rime jobs (its thread "rime"). */
    @Volatile
    var jobExecutor: ExecutorService? = null

    /**
     * The first [limit] candidates for the whole of [input], looked up beside the composition being
     * typed: the engine's own input (not a choice made in it) is put back afterwards (the glide
     * sentence lookup).
     */
    fun bypassLookup(input: String, limit: Int): List<RimeCandidate> {
        if (!initialized) return emptyList()
        // Asked from another thread (the glide's decode), it runs on the Rime jobs' thread: no key's job runs in the middle of it.
        jobExecutor?.takeIf { Thread.currentThread().name != "rime" }?.let { return it.submit(Callable { bypassLookup(input, limit) }).get() }
        val previous = getInput()
        return try {
            // librime keeps a choice made in the input it still starts with: the lookup starts afresh.
            clearComposition()
            if (setInput(input)) getAllCandidates().take(limit) else emptyList()
        } finally {
            if (previous.isEmpty()) clearComposition() else setInput(previous)
        }
    }

    // --- user dictionary files (the user dictionary screen's export and import)
    fun getUserDictList(): List<String> = if (initialized) RimeNative.userDictList() else emptyList()

    /** Writes the user dictionary [dictionary] to [path]; the number of words, negative when it can't be opened. */
    fun exportUserDict(dictionary: String, path: String): Int = if (initialized) RimeNative.exportUserDict(dictionary, path) else -1

    /** Adds the words of the text file [path] to the user dictionary [dictionary]; their number, negative when it can't be opened. */
    fun importUserDict(dictionary: String, path: String): Int = if (initialized) RimeNative.importUserDict(dictionary, path) else -1

    /** Takes [text] under [code] out of the user dictionary [dictionary]; false when it is not there. */
    fun deleteUserDictEntry(dictionary: String, text: String, code: String): Boolean =
        initialized && RimeNative.deleteUserDictEntry(dictionary, text, code)

    /** Rime's user data sync (snapshots in the user folder's sync/); the entries merged in, negative when the engine is not running. */
    fun syncUserData(): Int = if (initialized) RimeNative.syncUserData() else -1

    /** The texts of all the engine's candidates for the input, in the engine's order. */
    @get:JvmName("candidateTexts")
    val candidates: List<String>
        get() = getAllCandidates().map { it.text }
}
