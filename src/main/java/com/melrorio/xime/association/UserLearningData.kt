package com.melrorio.xime.association

import java.io.File
import org.json.JSONObject

/**
 * The user n-gram cache as JSON: {"ngrams": {key: count}}, where a key is the n-gram's tokens
 * joined by tabs ("你\t好" is the pair 你 then 好).
 */
object UserLearningData {
    /** The entry under the name source callers use; the compiled-style callers name it by its JVM name. */
    typealias Entry = `UserLearningData$Entry`

    class RemoveResult(val removed: Int, val json: JSONObject)

    fun keyOf(tokens: List<String>): String = tokens.joinToString("\t")

    /** The cache file's JSON; a missing or unreadable file reads as an empty cache. */
    fun read(file: File): JSONObject {
        val json = runCatching { if (file.exists()) JSONObject(file.readText()) else null }.getOrNull() ?: JSONObject()
        if (!json.has("ngrams")) json.put("ngrams", JSONObject())
        return json
    }

    fun entries(json: JSONObject): List<Entry> {
        val ngrams = json.optJSONObject("ngrams") ?: return emptyList()
        return ngrams.keys().asSequence().map { key ->
            val tokens = key.split('\t')
            Entry(key, tokens, tokens.size, ngrams.optInt(key))
        }.sortedByDescending { it.count }.toList()
    }

    /** Drops the entries whose keys are in [keys]; the result counts what was there. */
    fun remove(json: JSONObject, keys: Set<String>): RemoveResult {
        val ngrams = json.optJSONObject("ngrams") ?: return RemoveResult(0, json)
        var removed = 0
        for (key in keys) if (ngrams.remove(key) != null) removed++
        return RemoveResult(removed, json)
    }
}

/** One learned n-gram: [order] tokens seen [count] times. */
data class `UserLearningData$Entry`(val key: String, val tokens: List<String>, val order: Int, val count: Int)
