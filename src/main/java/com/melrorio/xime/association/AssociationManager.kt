package com.melrorio.xime.association

import android.content.Context
import java.io.File
import org.json.JSONObject

/**
 * Association (next word) candidates after a commit. The base is the Rime dictionaries' words: a
 * word that starts with the last committed character offers its rest (after 你: 好, 们). What the
 * user typed in a row is learned as n-grams, kept in files/user_ngram_cache.json, and ranks first.
 */
object AssociationManager {
    const val CACHE_FILE = "user_ngram_cache.json"

    @Volatile
    var isInitialized: Boolean = false
        private set

    private var cacheFile: File? = null
    private var json = JSONObject()
    /** First character to the rest of the dictionary words that start with it, by weight. */
    private var continuations: Map<String, List<String>> = emptyMap()

    /** The number of learned n-grams. */
    val cacheSize: Int
        @Synchronized get() = json.optJSONObject("ngrams")?.length() ?: 0

    /** Loads the user cache and the words of the dictionaries ([dictionaryFiles], Rime's *.dict.yaml). */
    @Synchronized
    fun init(context: Context, dictionaryFiles: List<File>) {
        cacheFile = File(context.filesDir, CACHE_FILE)
        json = UserLearningData.read(cacheFile!!)
        val words = ArrayList<Pair<String, Long>>()
        for (file in dictionaryFiles) {
            val lines = file.readLines()
            for (line in lines.drop(lines.indexOfFirst { it.trim() == "..." } + 1)) {
                val cols = line.split('\t')
                if (cols.size < 2 || cols[0].codePointCount(0, cols[0].length) < 2 || line.startsWith("#")) continue
                words.add(cols[0] to (cols.getOrNull(2)?.trim()?.toLongOrNull() ?: 0L))
            }
        }
        continuations = words.sortedByDescending { it.second }
            .groupBy({ it.first.substring(0, it.first.offsetByCodePoints(0, 1)) }, { it.first.substring(it.first.offsetByCodePoints(0, 1)) })
            .mapValues { (_, rests) -> rests.distinct() }
        isInitialized = true
    }

    /**
     * Learns [text] as a pair: its first character (the end of the previous commit) followed by
     * the rest, which is what the user committed next.
     */
    @Synchronized
    fun recordInput(text: String) {
        if (!isInitialized || text.length < 2) return
        val end = text.offsetByCodePoints(0, 1)
        val key = UserLearningData.keyOf(listOf(text.substring(0, end), text.substring(end)))
        val ngrams = json.getJSONObject("ngrams")
        ngrams.put(key, ngrams.optInt(key) + 1)
        save()
    }

    /** Up to [limit] words that follow [text]: learned ones first, then the dictionary's. */
    @Synchronized
    fun getAssociations(text: String, limit: Int): List<String> {
        val last = lastChar(text).ifEmpty { return emptyList() }
        val learned = userEntries().filter { it.order == 2 && it.tokens[0] == last }.map { it.tokens[1] }
        return (learned + (continuations[last] ?: emptyList())).distinct().take(limit)
    }

    /** The last character of [text], a surrogate pair (an emoji, 𠀀) whole; "" for "". */
    fun lastChar(text: String): String = if (text.isEmpty()) "" else text.substring(text.offsetByCodePoints(text.length, -1))

    @Synchronized
    fun userEntries(): List<UserLearningData.Entry> = UserLearningData.entries(json)

    @Synchronized
    fun removeUserNgramEntries(keys: Set<String>): Int {
        val removed = UserLearningData.remove(json, keys).removed
        if (removed > 0) save()
        return removed
    }

    @Synchronized
    fun release() {
        isInitialized = false
        continuations = emptyMap()
        json = JSONObject()
    }

    private fun save() {
        val file = cacheFile ?: return
        file.parentFile?.mkdirs()
        file.writeText(json.toString(2))
    }
}
