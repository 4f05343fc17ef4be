/*
 * Stand-in for the native Rime engine (librime, which the app reaches over JNI and which can't be
 * had here). It does the engine's work on the shipped schema and dictionary files: keys build a
 * composition (pinyin syllable segmentation, T9 digits matched against the syllables' spellings
 * after the schema's algebra, as librime matches them), the dictionary gives candidates ranked by
 * weight, selecting commits, paging, ascii mode passes keys through, and a user dictionary learns
 * from commits.
 */
package com.melrorio.xime.rime

import java.io.File
import org.snakeyaml.engine.v2.api.Load
import org.snakeyaml.engine.v2.api.LoadSettings

object RimeNative {
    const val KEY_BACKSPACE = 0xff08
    const val KEY_RETURN = 0xff0d
    const val KEY_ESCAPE = 0xff1b
    const val KEY_PAGE_UP = 0xff55
    const val KEY_PAGE_DOWN = 0xff56
    const val KEY_UP = 0xff52

    class Schema(
        val id: String,
        val name: String,
        val dictionary: String,
        var pageSize: Int,
        val t9: Boolean,
        val punctuation: Map<String, String>,
        /** The custom phrase table (custom_phrase/user_dict): <name>.txt in the user folder, or null. */
        val customPhrase: String? = null,
        /**
         * The spelling algebra: the schema's own speller/algebra or the one its user patch puts in
         * its place (a double pinyin layout's), then the fuzzy pinyin rules the patch appends, in
         * order: the operation (derive, xform, erase,
         * xlit, abbrev, fuzz), its pattern and its replacement.
         */
        val algebra: List<Triple<String, String, String>> = emptyList(),
        /** The keys that end a syllable (speller/delimiter; space is not one, as speller/use_space is off). */
        val delimiters: String = "'",
        /** The keys that spell besides the letters (speller/alphabet, or the one its user patch puts in its place: a ';' a double pinyin layout maps a final to). */
        val alphabet: String = "",
        /** The keys that may start a syllable (speller/initials, or its user patch's), when they are fewer than the alphabet's. */
        val initials: String = "",
        /** translator/spelling_hints: a T9 candidate of up to this many syllables has their spelling as its comment. */
        val spellingHints: Int = 0,
        /** The punctuator's {pair: [open, close]} symbols by key: typed in turn, as librime alternates them. */
        val pairs: Map<String, List<String>> = emptyMap(),
    )

    /** A dictionary or learned word; a put-together sentence's also has the [words] it is made of. */
    class Entry(val text: String, val syllables: List<String>, val weight: Long, val words: List<Entry> = emptyList())

    /** One result row: [length] is how many input segments the candidate covers; [end], when set, how many keys (a word ending inside a segment). */
    class Candidate(val text: String, val comment: String, val length: Int, val entry: Entry?, val end: Int? = null)

    private class Dictionary(val name: String, val entries: List<Entry>) {
        val syllables: Set<String> = entries.flatMap { it.syllables }.toSet()
        val byFirst: Map<String, List<Entry>> = entries.groupBy { it.syllables.first() }
    }

    private var userDir: File? = null
    private val schemas = LinkedHashMap<String, Schema>()
    /** The folder's schemas left off the list but compiled in build/ by an earlier deploy: librime still selects them by id. */
    private val unlisted = HashMap<String, Schema>()
    private val dictionaries = HashMap<String, Dictionary>()
    /** User dictionary per dictionary name: "text\tcode" to the number of commits, negated for a deleted word (librime's c=-N). */
    private val userDb = HashMap<String, LinkedHashMap<String, Int>>()
    /** Per dictionary, "text\tcode" to its decayed commit weight and the tick (the dictionary's commit count) of its last commit: librime's d= and t=. */
    private val recency = HashMap<String, HashMap<String, Pair<Double, Long>>>()
    private var schema: Schema? = null
    /** The current schema's custom phrase table, read as the schema is loaded (librime's table translator reads it then). */
    private var phraseLines: List<String> = emptyList()

    private var input = StringBuilder()
    private val selected = StringBuilder()
    private val selectedEntries = ArrayList<Entry?>()
    private val selectedLengths = ArrayList<Int>()
    private val selectedTexts = ArrayList<String>()
    private var consumed = 0
    private var segments: List<String> = emptyList()
    private var partial = false
    /** The input splits into full spellings alone: then, as librime, the schema's abbreviations spell nothing in it (ani is 啊你, not 爱你). */
    private var unabbreviated = false
    private var candidates: List<Candidate> = emptyList()
    private var page = 0
    /** The candidate on the page that space takes: the first, or a choice a backspace took back. */
    private var highlighted = 0
    /** How many choices came last with no key changing the input after them: a backspace takes them back one by one (librime's ReopenPreviousSelection). */
    private var reopenable = 0
    private var commit: String? = null
        set(value) { field = value; if (value != null) afterDigit = false }
    private val options = HashMap<String, Boolean>()
    /** The pair keys whose closing symbol comes next (librime's punctuator keeps this until the schema is loaded again). */
    private val pairsOpen = HashSet<String>()
    /**
     * librime's commit history ends in a digit passed on: a '.' or ':' next is passed on too ("3.14", "12:30"), while composing
     * as well ("3 nihao ."); another key passed on, a BackSpace or Return passed on, or a commit ends it (the keys the
     * composition takes do not).
     */
    private var afterDigit = false
    /** Takes back what the last commit learned, as librime's user dictionary reverts its recent transaction; and when it learned. */
    private var undoLearn: (() -> Unit)? = null
    private var learnedAt = 0L

    @Synchronized
    fun startup(userDataDir: String, sharedDataDir: String): Boolean {
        val shared = File(sharedDataDir)
        val files = shared.listFiles() ?: return false
        userDir = File(userDataDir).apply { mkdirs() }
        schemas.clear()
        unlisted.clear()
        dictionaries.clear()
        userDb.clear()
        recency.clear()
        options.clear()
        pairsOpen.clear()
        val load = Load(LoadSettings.builder().build())
        val sources = HashMap<String, File>()
        for (file in files.filter { it.name.endsWith(".schema.yaml") }.sortedBy { it.name }) {
            // A schema file that does not parse fails alone, as librime's deploy fails it and goes on with the others.
            val root = runCatching { load.loadFromString(file.readText()) }.getOrNull() as? Map<*, *> ?: continue
            val info = root["schema"] as? Map<*, *> ?: continue
            // As librime's deploy, an id is read only from its own <id>.schema.yaml: a file named otherwise is not deployed.
            val id = info["schema_id"]?.toString()?.takeIf { file.name == "$it.schema.yaml" } ?: continue
            sources[id] = file
            val translator = root["translator"] as? Map<*, *>
            val menu = root["menu"] as? Map<*, *>
            val speller = root["speller"] as? Map<*, *>
            // As librime, the punctuator table takes effect only when the engine lists its processor.
            val punct = ((root["punctuator"] as? Map<*, *>)?.get("half_shape") as? Map<*, *>)
                ?.takeIf { "punctuator" in ((root["engine"] as? Map<*, *>)?.get("processors") as? List<*>).orEmpty() }
            // <id>.custom.yaml in the user folder patches the schema when it is deployed (one that does not parse is left out, as librime leaves it).
            val patch = File(userDir, "$id.custom.yaml").takeIf { it.exists() }
                ?.let { (runCatching { load.loadFromString(it.readText()) }.getOrNull() as? Map<*, *>)?.get("patch") as? Map<*, *> }
            val algebra = ((patch?.get("speller/algebra") ?: speller?.get("algebra")) as? List<*>).orEmpty().plus((patch?.get("speller/algebra/+") as? List<*>).orEmpty()).mapNotNull { rule ->
                Regex("^(derive|xform|erase|xlit|abbrev|fuzz)/([^/]*)/([^/]*)/?$").find(rule.toString())?.destructured?.let { (op, from, to) -> Triple(op, from, to) }
            }
            schemas[id] = Schema(
                id,
                info["name"]?.toString() ?: id,
                translator?.get("dictionary")?.toString() ?: id,
                (menu?.get("page_size") as? Number)?.toInt() ?: 5,
                speller?.get("alphabet")?.toString()?.all { it.isDigit() } == true,
                // A symbol is Rime's text, {commit: text}, a list of choices or {pair: [open, close]}: the first is typed (a pair alternates, pairs).
                punct?.entries?.associate { (key, value) ->
                    val symbol = (value as? Map<*, *>)?.let { it["commit"] ?: it["pair"] } ?: value
                    key.toString() to ((symbol as? List<*>)?.firstOrNull() ?: symbol).toString()
                } ?: emptyMap(),
                (root["custom_phrase"] as? Map<*, *>)?.get("user_dict")?.toString(),
                algebra,
                speller?.get("delimiter")?.toString()?.replace(" ", "") ?: "'",
                (patch?.get("speller/alphabet") ?: speller?.get("alphabet"))?.toString().orEmpty(),
                (patch?.get("speller/initials") ?: speller?.get("initials"))?.toString().orEmpty(),
                (translator?.get("spelling_hints") as? Number)?.toInt() ?: 0,
                punct?.entries?.mapNotNull { (key, value) -> ((value as? Map<*, *>)?.get("pair") as? List<*>)?.takeIf { it.size == 2 }?.let { key.toString() to it.map(Any?::toString) } }?.toMap().orEmpty(),
            )
        }
        // default.yaml's schema_list, when present, says which schemas are offered and in what order;
        // the user folder's default.custom.yaml patches it (its patch/schema_list replaces the list).
        val defaults = File(shared, "default.yaml").takeIf { it.exists() }?.let { load.loadFromString(it.readText()) as? Map<*, *> }
        val patch = File(userDir, "default.custom.yaml").takeIf { it.exists() }
            ?.let { (runCatching { load.loadFromString(it.readText()) }.getOrNull() as? Map<*, *>)?.get("patch") as? Map<*, *> }
        val listed = ((patch?.get("schema_list") ?: defaults?.get("schema_list")) as? List<*>)
            ?.mapNotNull { (it as? Map<*, *>)?.get("schema")?.toString() }
        if (listed != null) {
            val ordered = listed.mapNotNull { id -> schemas[id]?.let { id to it } }
            unlisted.putAll(schemas.filterKeys { it !in listed && File(userDir, "build/$it.schema.yaml").isFile })
            schemas.clear()
            ordered.forEach { (id, s) -> schemas[id] = s }
        }
        // Deploying leaves the offered schemas compiled in the user folder's build/.
        val build = File(userDir, "build").apply { mkdirs() }
        for (id in schemas.keys) sources[id]?.copyTo(File(build, "$id.schema.yaml"), overwrite = true)
        for (s in schemas.values + unlisted.values) {
            if (s.dictionary in dictionaries) continue
            val file = File(shared, s.dictionary + ".dict.yaml")
            if (file.exists()) dictionaries[s.dictionary] = readDictionary(s.dictionary, file.readLines())
            userDb[s.dictionary] = readUserDb(s.dictionary)
        }
        schema = schemas.values.firstOrNull()
        loadPhrases()
        clearComposition()
        return schemas.isNotEmpty()
    }

    private fun readDictionary(name: String, lines: List<String>): Dictionary {
        val body = lines.indexOfFirst { it.trim() == "..." }
        // As librime's deploy, a line starting with '#' is a comment only up to a "# no comment" line.
        val span = lines.drop(body + 1).indexOfFirst { it.trimEnd() == "# no comment" }.let { if (it < 0) lines.size else it + 1 }
        val entries = lines.drop(body + 1).filterIndexed { i, it -> !(i < span && it.startsWith("#")) }.mapNotNull { line ->
            if (line.isBlank()) return@mapNotNull null
            val cols = line.split('\t')
            if (cols.size < 2) return@mapNotNull null
            Entry(cols[0], cols[1].trim().split(' ').filter { it.isNotEmpty() }, cols.getOrNull(2)?.trim()?.toLongOrNull() ?: 0L)
        }
        return Dictionary(name, entries)
    }

    /** As librime's userdb (LevelDB), a user dictionary is a folder, <name>.userdb/; the stand-in keeps a text file in it. */
    private fun userDbFile(dictionary: String) = File(userDir, "$dictionary.userdb/$dictionary.txt")

    private fun readUserDb(dictionary: String): LinkedHashMap<String, Int> {
        val map = LinkedHashMap<String, Int>()
        val file = userDbFile(dictionary)
        if (file.exists()) file.readLines().forEach { line ->
            val cols = line.split('\t')
            if (cols.size >= 3) map[cols[0] + "\t" + cols[1]] = cols[2].toIntOrNull() ?: 0
            if (cols.size == 5) recency.getOrPut(dictionary) { HashMap() }[cols[0] + "\t" + cols[1]] = (cols[3].toDoubleOrNull() ?: 0.0) to (cols[4].toLongOrNull() ?: 0L)
        }
        return map
    }

    private fun saveUserDb(dictionary: String) {
        val map = userDb[dictionary] ?: return
        val ticks = recency[dictionary].orEmpty()
        userDbFile(dictionary).apply { parentFile?.mkdirs() }.writeText(map.entries.joinToString("") { "${it.key}\t${it.value}" + (ticks[it.key]?.let { (d, t) -> "\t$d\t$t" } ?: "") + "\n" })
    }

    @Synchronized fun schemaList(): Array<String> = schemas.keys.toTypedArray()

    @Synchronized fun schemaName(id: String): String? = (schemas[id] ?: unlisted[id])?.name

    @Synchronized fun currentSchema(): String? = schema?.id

    @Synchronized
    fun selectSchema(id: String): Boolean {
        val target = schemas[id] ?: unlisted[id] ?: return false
        // As librime, which builds the schema's translators anew (the old user dictionary commits its recent transaction): no take-back after it.
        undoLearn = null
        pairsOpen.clear()
        schema = target
        loadPhrases()
        clearComposition()
        return true
    }

    @Synchronized
    fun setPageSize(id: String, size: Int) {
        if (size > 0) (schemas[id] ?: unlisted[id])?.pageSize = size
    }

    @Synchronized fun setOption(name: String, value: Boolean) { options[name] = value }

    @Synchronized fun getOption(name: String): Boolean = options[name] ?: false

    @Synchronized
    fun clearComposition() {
        input.setLength(0)
        selected.setLength(0)
        selectedEntries.clear()
        selectedLengths.clear()
        selectedTexts.clear()
        consumed = 0
        reopenable = 0
        update()
    }

    @Synchronized fun getInput(): String = input.toString()

    @Synchronized
    fun setInput(text: String): Boolean {
        // As librime, a choice made stays while the new input still starts with what the choices took.
        while (consumed > 0 && !text.startsWith(input.substring(0, consumed))) undoSelection()
        input.setLength(0)
        input.append(text)
        reopenable = 0
        update()
        return true
    }

    /**
     * The preedit, as librime shows it: text already chosen, then the keys the highlighted candidate takes split by spaces between its
     * syllables, except where a delimiter was typed ("ni'hao", "ni h"; "lu o shen" for 路哦身), then the keys after them as typed
     * ("xingan" with 行 highlighted; all of them for a custom phrase or with no candidate).
     */
    @Synchronized
    fun getPreedit(): String {
        val rest = input.substring(consumed)
        val pieces = candidates.getOrNull(page * pageSize() + highlighted)?.entry?.let { spell(rest, 0, it.syllables) }.orEmpty()
        return selected.toString() + pieces.reduceOrNull { shown, piece -> if (piece.first() in schema?.delimiters.orEmpty()) shown + piece else "$shown $piece" }
            .orEmpty() + rest.substring(pieces.sumOf { it.length })
    }

    /** The pieces of [keys] from [at] that spell [syllables] (the last may be a spelling's start that ends the keys), each with the delimiters typed before it. */
    private fun spell(keys: String, at: Int, syllables: List<String>): List<String>? {
        if (syllables.isEmpty()) return emptyList()
        val from = (at until keys.length).firstOrNull { keys[it] !in schema?.delimiters.orEmpty() } ?: return null
        return spellings(syllables[0]).sortedByDescending { it.length }.firstNotNullOfOrNull { code ->
            val end = if (keys.startsWith(code, from)) from + code.length else if (code.startsWith(keys.substring(from))) keys.length else return@firstNotNullOfOrNull null
            spell(keys, end, syllables.drop(1))?.let { listOf(keys.substring(at, end)) + it }
        }
    }

    @Synchronized fun getCommit(): String? = commit.also { commit = null }

    @Synchronized
    fun processKey(keycode: Int, mask: Int): Boolean {
        val s = schema ?: return false
        val composing = input.isNotEmpty()
        val ch = if (keycode in 0x20..0x7e) keycode.toChar() else null
        val digitBefore = afterDigit
        // As librime, a BackSpace passed on as the next key after a commit, within 3 s, takes back what the commit learned.
        val undo = undoLearn.also { undoLearn = null }
        if (keycode == KEY_BACKSPACE && !composing && System.currentTimeMillis() - learnedAt <= 3000) undo?.invoke()
        if (!composing && (ch != null || keycode == KEY_BACKSPACE || keycode == KEY_RETURN)) afterDigit = false
        if (getOption("ascii_mode") && !composing) return false
        when {
            // A delimiter right after a delimiter is not taken (librime's speller wants a letter there): it goes on as any other key.
            ch != null && (if (s.t9) ch in '2'..'9' else ch in 'a'..'z' || ch in s.alphabet) && (composing || s.initials.isEmpty() || ch in s.initials) ||
                composing && ch != null && ch in s.delimiters && input.last() !in s.delimiters -> {
                input.append(ch)
                afterDigit = digitBefore
                reopenable = 0
                update()
                return true
            }
            keycode == KEY_BACKSPACE -> {
                if (!composing) return false
                val reopened = selectedTexts.lastOrNull()?.takeIf { reopenable > 0 }
                if (reopened != null) reopenable--
                if (reopened == null && input.length > consumed) {
                    input.setLength(input.length - 1)
                    // As librime, the letters typed after a choice deleted back to it take it with them (nih, 你, a: two deletes leave ni
                    // offering 你); the choices before it are taken back one by one again.
                    if (consumed > 0 && input.length <= consumed) { undoSelection(); reopenable = selectedEntries.size }
                } else undoSelection()
                if (input.isEmpty()) clearComposition() else update()
                // As librime, the choice taken back is highlighted, on its page.
                candidates.indexOfFirst { it.text == reopened }.takeIf { it >= 0 }?.let { page = it / pageSize(); highlighted = it % pageSize() }
                return true
            }
            !composing -> {
                if (ch != null && ch in ".:" && digitBefore) return false
                if (ch != null) afterDigit = ch in '0'..'9'
                val punct = ch?.toString()?.let { punctuation(s, it) } ?: return false
                commit = (commit ?: "") + punct
                return true
            }
            // With no candidate, space commits the input as typed (letters, or T9 digits), as Return does (Rime's express_editor confirms the raw input).
            ch == ' ' -> return selectOnPage(highlighted) || processKey(KEY_RETURN, mask)
            // A digit past the page's candidates is taken and does nothing (librime's selector).
            // The selection keys are 1 to 9, then 0 for the tenth.
            ch != null && ch in '0'..'9' -> { selectOnPage((ch - '0' + 9) % 10); return true }
            keycode == KEY_RETURN -> {
                commit = selected.toString() + input.substring(consumed)
                clearComposition()
                return true
            }
            keycode == KEY_ESCAPE -> { clearComposition(); return true }
            keycode == KEY_PAGE_UP -> return changePage(-1)
            keycode == KEY_PAGE_DOWN -> return changePage(1)
            // Up moves the highlight back one candidate, onto the previous page from a page's first (librime's selector).
            keycode == KEY_UP -> {
                if (page == 0 && highlighted == 0) return false
                if (highlighted-- == 0) { page--; highlighted = pageSize() - 1 }
                return true
            }
            else -> {
                // A key beyond printable ASCII (Tab, a full-width comma) is left to the app with the composition open, as librime leaves it.
                // '-' and '=' are no paging keys: the schemas' engines list no key_binder, and librime takes them as any key its punctuator does not map.
                if (ch == null || ch in ".:" && digitBefore) return false
                val punct = punctuation(s, ch.toString())
                // As librime, the highlighted candidate is the one taken (a choice a backspace took back, else the first).
                val chose = selectOnPage(highlighted)
                // A printable key the schema neither spells nor maps (a capital letter) ends the composition, the rest
                // as typed, and goes on to the editor, as Rime's express_editor commits and rejects it.
                if (punct == null) {
                    if (input.isNotEmpty()) processKey(KEY_RETURN, mask)
                    return false
                }
                // A symbol commits what is chosen, with the letters after the taken candidate dropped as librime drops them.
                if (input.isNotEmpty()) {
                    commit = (commit ?: "") + selected + (if (chose) "" else input.substring(consumed))
                    clearComposition()
                }
                commit = (commit ?: "") + punct
                return true
            }
        }
    }

    /** The symbol [key] types: a pair's opening and closing ones in turn. */
    private fun punctuation(s: Schema, key: String): String? =
        s.pairs[key]?.let { it[if (pairsOpen.remove(key)) 1 else 0.also { pairsOpen.add(key) }] } ?: s.punctuation[key]

    @Synchronized
    fun changePage(delta: Int): Boolean {
        val size = pageSize()
        val target = page + delta
        if (target < 0 || target * size >= candidates.size) return false
        page = target
        highlighted = 0
        return true
    }

    @Synchronized fun pageNo(): Int = page

    /** The highlighted candidate's place on the page (librime's menu.highlighted_candidate_index). */
    @Synchronized fun highlightedIndex(): Int = highlighted

    @Synchronized fun isLastPage(): Boolean = (page + 1) * pageSize() >= candidates.size

    @Synchronized fun pageSize(): Int = schema?.pageSize ?: 5

    @Synchronized
    fun pageCandidates(): List<Candidate> = candidates.drop(page * pageSize()).take(pageSize())

    @Synchronized fun allCandidates(): List<Candidate> = candidates

    @Synchronized fun selectOnPage(index: Int): Boolean = index < pageSize() && select(page * pageSize() + index)

    /** Chooses a candidate: its segments are consumed; once the input is used up, the text commits. */
    @Synchronized
    fun select(globalIndex: Int): Boolean {
        val candidate = candidates.getOrNull(globalIndex) ?: return false
        selected.append(candidate.text)
        selectedEntries.add(candidate.entry)
        var length = candidate.end ?: segments.drop(consumedSegments()).take(candidate.length).sumOf { it.length }
        // The delimiters typed after the chosen syllables go with them, as librime's choice of 你 in ni'hao leaves "hao".
        while (consumed + length < input.length && input[consumed + length] in schema?.delimiters.orEmpty()) length++
        selectedLengths.add(length)
        selectedTexts.add(candidate.text)
        consumed += length
        if (consumed >= input.length) {
            val text = selected.toString()
            learn(text)
            commit = (commit ?: "") + text
            clearComposition()
        } else {
            update()
            reopenable++
        }
        return true
    }

    /**
     * Removes a candidate from the user dictionary; a dictionary word loses what it learned. As librime, any candidate
     * there is taken (one nothing was learned for too) and the candidates are made anew, from the first page.
     */
    @Synchronized
    fun deleteCandidate(globalIndex: Int): Boolean {
        val candidate = candidates.getOrNull(globalIndex) ?: return false
        val entry = candidate.entry
        val dictionary = schema?.dictionary
        if (entry != null && dictionary != null && forget(dictionary, entry.text + "\t" + entry.syllables.joinToString(" "))) saveUserDb(dictionary)
        update()
        return true
    }

    @Synchronized
    fun userDictText(dictionary: String): String =
        userDb[dictionary]?.entries?.filter { it.value >= 0 }?.joinToString("") { "${it.key}\t${it.value}\n" } ?: ""

    /**
     * Marks [key] deleted in [dictionary] as librime does (its count negated, c=-N, a word at 0 going to -1), so a sync's snapshot
     * holding it as often brings it back no more; false when it is no word there.
     */
    private fun forget(dictionary: String, key: String): Boolean {
        val db = userDb[dictionary] ?: return false
        db[key] = -maxOf(1, db[key]?.takeIf { it >= 0 } ?: return false)
        return true
    }

    private fun undoSelection() {
        if (selectedEntries.isEmpty()) return
        selectedEntries.removeAt(selectedEntries.size - 1)
        consumed -= selectedLengths.removeAt(selectedLengths.size - 1)
        selected.setLength(selected.length - selectedTexts.removeAt(selectedTexts.size - 1).length)
    }

    private fun learn(text: String) {
        undoLearn = null
        val dictionary = schema?.dictionary ?: return
        // A custom phrase has no spelling to learn it under; a put-together sentence is learned whole under its words' syllables, as librime learns it.
        if (selectedEntries.any { it == null }) return
        val code = selectedEntries.flatMap { it?.syllables ?: emptyList() }.joinToString(" ")
        if (code.isEmpty()) return
        val db = userDb.getOrPut(dictionary) { LinkedHashMap() }
        val key = "$text\t$code"
        val before = db[key]
        // A deleted word committed again comes back with its count, as librime revives it.
        db[key] = Math.abs(before ?: 0) + 1
        // As librime 1.8.5, each commit is a tick, and the weight decays by e^(-1/200) a tick before the commit adds 1 to it.
        val ticks = recency.getOrPut(dictionary) { HashMap() }
        val last = ticks[key]
        val tick = (ticks.values.maxOfOrNull { it.second } ?: 0L) + 1
        ticks[key] = (last?.let { (d, t) -> d * Math.exp((t - tick) / 200.0) } ?: 0.0) + 1 to tick
        // As librime 1.8.5, a commit of several words, one of them of more than one syllable, adds 0.1 to each word's weight at the tick
        // before (a word new here comes in at count 0, a deleted one stays deleted): 十 and 中国 picked for shizhongguo then rank 十 first for shi.
        val words = selectedEntries.filterNotNull().flatMap { it.words.ifEmpty { listOf(it) } }
        val parts = if (words.size > 1 && words.any { it.syllables.size > 1 }) words.map { it.text + "\t" + it.syllables.joinToString(" ") }.distinct() else emptyList()
        val saved = parts.associateWith { db[it] to ticks[it] }
        for (part in parts) {
            db[part] = db[part] ?: 0
            ticks[part] = (ticks[part]?.let { (d, t) -> d * Math.exp((t - tick + 1) / 200.0) } ?: 0.0) + 0.1 to tick - 1
        }
        saveUserDb(dictionary)
        undoLearn = {
            if (before == null) db.remove(key) else db[key] = before; if (last == null) ticks.remove(key) else ticks[key] = last
            saved.forEach { (part, was) -> was.first?.let { db[part] = it } ?: db.remove(part); was.second?.let { ticks[part] = it } ?: ticks.remove(part) }
            saveUserDb(dictionary)
        }
        learnedAt = System.currentTimeMillis()
    }

    private fun consumedSegments(): Int {
        var length = 0
        var count = 0
        for (segment in segments) {
            if (length >= consumed) break
            length += segment.length
            count++
        }
        return count
    }

    /** Rebuilds the segments of the remaining input and its candidates. */
    private fun update() {
        page = 0
        highlighted = 0
        val s = schema
        val dictionary = s?.let { dictionaries[it.dictionary] }
        val rest = input.substring(consumed)
        if (s == null || dictionary == null || rest.all { it in s.delimiters }) {
            segments = emptyList()
            candidates = emptyList()
            return
        }
        unabbreviated = true
        val full = dictionary.syllables.flatMap { spellings(it) }.toSet()
        unabbreviated = rest.split(*s.delimiters.toCharArray()).all { part -> segment(part, full).first.all { it in full } }
        val codes = dictionary.syllables.flatMap { syllable -> spellings(syllable).map { it to syllable } }
            .groupBy({ it.first }, { it.second })
        val done = input.substring(0, consumed)
        // The delimiter ends a syllable: each part between delimiters is split on its own, and one it ends is no spelling's start (librime: T9's 8 then 1 has no candidate).
        val parts = rest.split(*s.delimiters.toCharArray()).filter { it.isNotEmpty() }.map { segment(it, codes.keys) }
        val restPieces = parts.flatMap { it.first }
        val isPartial = (parts.lastOrNull()?.second ?: false) && rest.last() !in s.delimiters
        // A segment keeps the delimiters typed before it (the last one those after it too), so
        // the segments' lengths add up to the input a choice consumes.
        var at = 0
        val restSegments = restPieces.mapIndexed { i, piece ->
            val start = at
            while (rest[at] in s.delimiters) at++
            at += piece.length
            if (i == restPieces.lastIndex) at = rest.length
            rest.substring(start, at)
        }
        segments = (if (done.isEmpty()) emptyList() else listOf(done)) + restSegments
        // As librime, a word also ends where the fewest-syllable split has no syllable end but the keys still spell on from there
        // (xian: 西 for xi, then an; on T9 62: 哦 for o, then a; 9426: 下 for xia, then o), after the words that end further on.
        val head = rest.takeWhile { it !in s.delimiters }
        val ends = restSegments.runningFold(0) { at, segment -> at + segment.length }
        partial = false
        val more = (head.length - 1 downTo 1).filter { it !in ends }.flatMap { end ->
            val before = segment(head.substring(0, end), codes.keys).first
            val (after, open) = segment(head.substring(end), codes.keys)
            if ((before + after.dropLast(if (open && isPartial && head == rest) 1 else 0)).any { it !in codes }) emptyList()
            else lookup(dictionary, before, codes, sentences = false).filter { it.length == before.size }.map { Candidate(it.text, it.comment, it.length, it.entry, end) }
        }
        partial = isPartial
        val found = (lookup(dictionary, restPieces, codes) + more).sortedByDescending { it.end ?: ends[it.length] }.distinctBy { it.text }
        val phrases = customPhrases(rest.filterNot { it in s.delimiters }, restPieces.size)
        // A phrase that is also the dictionary's word for the code is offered twice, as librime offers it (the schemas list no uniquifier).
        candidates = phrases + found
    }

    private fun loadPhrases() {
        phraseLines = schema?.customPhrase?.let { File(userDir ?: return@let null, "$it.txt") }?.takeIf { it.isFile }?.readLines().orEmpty()
    }

    /**
     * The custom phrases whose code is the whole of [code], by weight: from the schema's phrase
     * table in the user folder ("word, code[, weight]" lines) as read when the schema was loaded,
     * so an edit shows once the schema is loaded again, as on librime. They cover all
     * [segmentCount] segments.
     */
    private fun customPhrases(code: String, segmentCount: Int): List<Candidate> {
        val lines = phraseLines
        // Lines after a "# no comment" line are phrases, those starting with '#' too.
        val span = lines.indexOfFirst { it.trimEnd() == "# no comment" }.let { if (it < 0) lines.size else it + 1 }
        return lines.asSequence()
            .filterIndexed { i, it -> it.isNotBlank() && !(i < span && it.startsWith("#")) }
            .map { it.split('\t') }
            .filter { it.size >= 2 && it[1].trim() == code }
            // As librime: one phrase of a word and code, the last line's; a negative weight is a deleted phrase.
            .associateBy { it[0] }.values.asSequence().filter { (it.getOrNull(2)?.trim()?.toIntOrNull() ?: 0) >= 0 }
            .sortedByDescending { it.getOrNull(2)?.trim()?.toIntOrNull() ?: 0 }
            .map { Candidate(it[0], "", segmentCount, null) }
            .toList()
    }

    /** Fewest-syllable split of [text] into key codes; the last piece may be a code's prefix. */
    private fun segment(text: String, codes: Set<String>): Pair<List<String>, Boolean> {
        val n = text.length
        val best = arrayOfNulls<List<String>>(n + 1)
        best[0] = emptyList()
        for (i in 0 until n) {
            val head = best[i] ?: continue
            for (j in i + 1..n) {
                val piece = text.substring(i, j)
                if (piece in codes && (best[j] == null || best[j]!!.size > head.size + 1)) best[j] = head + piece
            }
        }
        best[n]?.let { return it to false }
        // No full split: the longest split prefix, then the rest as one (partial) piece.
        val end = (n downTo 0).first { best[it] != null }
        val tail = text.substring(end)
        return best[end]!! + tail to codes.any { it.startsWith(tail) }
    }

    /**
     * The key codes [syllable] is typed with: its spellings after the schema's algebra, applied in
     * order as Rime does (derive, abbrev and fuzz add a spelling, xform replaces it, erase drops it,
     * xlit maps letters one to one).
     */
    private fun spellings(syllable: String): Set<String> {
        var spelled = setOf(syllable)
        for ((op, from, to) in schema?.algebra.orEmpty().filterNot { unabbreviated && it.first == "abbrev" }) {
            spelled = when (op) {
                "xlit" -> spelled.map { s -> s.map { c -> from.indexOf(c).let { if (it >= 0 && it < to.length) to[it] else c } }.joinToString("") }.toSet()
                "erase" -> spelled.filterNot { Regex(from).containsMatchIn(it) }.toSet()
                "xform" -> spelled.map { it.replace(Regex(from), to) }.toSet()
                else -> spelled + spelled.filter { Regex(from).containsMatchIn(it) }.map { it.replace(Regex(from), to) }
            }
        }
        return spelled
    }

    private fun matches(entry: Entry, pieces: List<String>, lastPartial: Boolean): Boolean {
        if (entry.syllables.size != pieces.size) return false
        return entry.syllables.indices.all { i ->
            val codes = spellings(entry.syllables[i])
            if (lastPartial && i == pieces.size - 1) codes.any { it.startsWith(pieces[i]) } else pieces[i] in codes
        }
    }

    private fun lookup(dictionary: Dictionary, pieces: List<String>, codes: Map<String, List<String>>, sentences: Boolean = true): List<Candidate> {
        val user = userDb[dictionary.name] ?: emptyMap<String, Int>()
        val learned = learned(user)
        val firstSyllables = codes.entries.filter { (code, _) ->
            code == pieces.first() || pieces.size == 1 && partial && code.startsWith(pieces.first())
        }.flatMap { it.value }
        val pool = firstSyllables.flatMap { dictionary.byFirst[it] ?: emptyList() } +
            learned.filter { it.syllables.first() in firstSyllables }
        val result = ArrayList<Candidate>()
        val seen = HashSet<String>()
        for (k in pieces.size downTo 1) {
            val lastPartial = partial && k == pieces.size
            val hits = pool.filter { matches(it, pieces.take(k), lastPartial) }
                .sortedWith(compareByDescending<Entry> { recent(dictionary.name, it) }.thenByDescending { it.weight })
            if (sentences && k == pieces.size && hits.isEmpty() && k > 1) sentence(dictionary, pieces, codes)?.let {
                if (seen.add(it.text)) result.add(it)
            }
            for (e in hits) if (seen.add(e.text)) {
                result.add(Candidate(e.text, hint(e.syllables), k, e))
            }
        }
        return result
    }

    /** The words [user] learned and still has (not deleted). */
    private fun learned(user: Map<String, Int>) = user.filterValues { it >= 0 }.keys.map { key ->
        val (text, code) = key.split('\t')
        Entry(text, code.split(' '), 0L)
    }

    /**
     * How a word ranks by what was learned, as librime 1.8.5 ranks it: a word of the user dictionary before the others, then by
     * its weight decayed to now (ordered as ln d + t/200), one synced in with Rime's d= and t= too; one imported, or synced in without them, by its count below those.
     */
    private fun recent(dictionary: String, e: Entry): Double {
        val key = e.text + "\t" + e.syllables.joinToString(" ")
        val count = userDb[dictionary]?.get(key)?.takeIf { it >= 0 } ?: return Double.NEGATIVE_INFINITY
        return recency[dictionary]?.get(key)?.let { (d, t) -> Math.log(d) + t / 200.0 } ?: count - 1e9
    }

    /** The comment of a candidate spelled [syllables]: their spelling on a T9 schema, when spelling_hints reaches that many (librime's spelling hints). */
    private fun hint(syllables: List<String>) = if (schema?.t9 == true && syllables.size <= (schema?.spellingHints ?: 0)) syllables.joinToString(" ") else ""

    /** A whole-input candidate as librime puts it together: over every split of the keys into syllables, the fewest words, then the greatest
     * product of their weights, a learned word's being e^12.44 times its weight decayed to now, as measured on librime 1.8.5 (one no commit
     * here ticked, imported or synced in, its count); spelled as its words are. */
    private fun sentence(dictionary: Dictionary, pieces: List<String>, codes: Map<String, List<String>>): Candidate? {
        val user = userDb[dictionary.name] ?: emptyMap<String, Int>()
        val pool = (dictionary.entries + learned(user)).groupBy { it.syllables.first() }
        val keys = input.substring(consumed)
        val delimiters = schema?.delimiters.orEmpty()
        val ticks = recency[dictionary.name].orEmpty()
        val now = ticks.values.maxOfOrNull { it.second } ?: 0L
        val weight = { e: Entry -> val key = e.text + "\t" + e.syllables.joinToString(" ")
            user[key]?.takeIf { it >= 0 }?.let { count -> 12.44 + (ticks[key]?.let { (d, t) -> Math.log(d) + (t - now) / 200.0 } ?: Math.log(count.toDouble())) }
                ?: Math.log(e.weight.toDouble()) }
        val rank = compareBy<List<Entry>> { it.size }.thenByDescending { it.sumOf(weight) }
        // best[i]: the best words spelling the first i keys; a word's last syllable may be a spelling's start at the end when partial.
        // A delimiter typed ends a syllable, inside a word too (xi'an: 西安, not 现).
        val best = arrayOfNulls<List<Entry>>(keys.length + 1).also { it[0] = emptyList() }
        for (i in keys.indices) {
            val head = best[i] ?: continue
            if (keys[i] in delimiters) { best[i + 1] = head; continue }
            for (e in codes.filterKeys { keys.startsWith(it, i) || partial && it.startsWith(keys.substring(i)) }.values.flatten().distinct().flatMap { pool[it].orEmpty() }) {
                val ends = e.syllables.foldIndexed(listOf(i)) { k, at, syllable ->
                    at.map { p -> if (k > 0) (p until keys.length).firstOrNull { keys[it] !in delimiters } ?: p else p }
                        .flatMap { p -> spellings(syllable).mapNotNull { code -> if (keys.startsWith(code, p)) p + code.length
                            else if (partial && k == e.syllables.lastIndex && p < keys.length && code.startsWith(keys.substring(p))) keys.length else null } }
                }
                for (j in ends.distinct()) if (best[j].let { it == null || rank.compare(head + e, it) < 0 }) best[j] = head + e
            }
        }
        val words = best[keys.length] ?: return null
        val text = words.joinToString("") { it.text }
        val syllables = words.flatMap { it.syllables }
        return Candidate(text, hint(syllables), pieces.size, Entry(text, syllables, 0L, words))
    }

    // --- user dictionary files (the user dictionary screen's export and import)
    /** The user dictionaries there are, by name. */
    @Synchronized
    fun userDictList(): List<String> = userDb.keys.sorted()

    /** Takes [text] under [code] out of [dictionary]'s user words; false when it is not there. */
    @Synchronized
    fun deleteUserDictEntry(dictionary: String, text: String, code: String): Boolean {
        val removed = forget(dictionary, text + "\t" + code)
        if (removed) {
            saveUserDb(dictionary)
            update()
        }
        return removed
    }

    /** Writes [dictionary]'s words to [path] as "text, code, weight" lines; their number, -1 when there is no such dictionary. */
    @Synchronized
    fun exportUserDict(dictionary: String, path: String): Int {
        val db = userDb[dictionary] ?: return -1
        File(path).writeText(userDictText(dictionary))
        return db.count { it.value >= 0 }
    }

    /** Adds the "text, code[, weight]" lines of [path] to [dictionary] (a negative weight takes the word out); the number read, -1 when there is no such dictionary. */
    @Synchronized
    fun importUserDict(dictionary: String, path: String): Int {
        val db = userDb[dictionary] ?: return -1
        var count = 0
        File(path).forEachLine { line ->
            val cols = line.split('\t')
            if (line.startsWith("#") || cols.size < 2 || cols[0].isBlank() || cols[1].isBlank()) return@forEachLine
            val key = cols[0] + "\t" + cols[1].trim()
            val weight = cols.getOrNull(2)?.trim()?.toIntOrNull() ?: 0
            // A negative weight takes the word out, as librime's import marks it deleted (c=-N, the larger |c| kept); at 0 (or none, which librime reads as 0) the count stays as it is (a deleted word deleted).
            db[key] = if (weight < 0) minOf(weight, -Math.abs(db[key] ?: 0)) else if (weight == 0) db[key] ?: 0 else maxOf(db[key] ?: 0, weight)
            count++
        }
        saveUserDb(dictionary)
        update()
        return count
    }

    /**
     * Rime's user data sync: merges into each user dictionary the snapshots other installations
     * (or a restore) left in sync/, and this installation's of the last sync, keeping the count of the larger |c| (a negative one marks a word deleted), then writes
     * this installation's own snapshots to sync/<installation id>/; the entries merged in, -1 before startup.
     */
    @Synchronized
    fun syncUserData(): Int {
        val root = File(userDir ?: return -1, "sync")
        val own = File(root, installationId()).apply { mkdirs() }
        // As librime 1.8.5, the sync keeps what the last commit learned: a BackSpace after it takes none of that back.
        undoLearn = null
        var merged = 0
        for ((dictionary, db) in userDb) {
            root.listFiles { f -> f.isDirectory }.orEmpty().forEach { dir ->
                // A Rime row's d= and t= merge as librime 1.8.5 merges them: the larger weight, each side's decayed to its own tick (the
                // snapshot's #@/tick, this device's last), at the later of the two ticks, from which this device goes on.
                val ticks = recency.getOrPut(dictionary) { HashMap() }
                val here = ticks.values.maxOfOrNull { it.second } ?: 0L
                var there = 0L
                File(dir, "$dictionary.userdb.txt").takeIf { it.isFile }?.forEachLine { line ->
                    if (line.startsWith("#@/tick\t")) there = line.substringAfter('\t').trim().toLongOrNull() ?: 0L
                    val cols = line.split('\t')
                    if (line.startsWith("#") || cols.size < 2) return@forEachLine
                    // Rime's own rows: "code<TAB>text<TAB>c=commits d=.. t=..", the code ending in a space.
                    val rime = cols.getOrNull(2)?.startsWith("c=") == true
                    val key = if (rime) cols[1] + "\t" + cols[0].trim() else cols[0] + "\t" + cols[1]
                    val count = (if (rime) cols[2].removePrefix("c=").substringBefore(' ') else cols.getOrNull(2))?.trim()?.toIntOrNull() ?: 1
                    // A word deleted here stays deleted unless the snapshot used it more often, as librime's merge keeps the larger |c|;
                    // so one the snapshot's device deleted (c=-N) goes here unless used more often here. A word new here comes at any count (c=0 too).
                    if (key !in db || Math.abs(count) > Math.abs(db.getValue(key))) {
                        db[key] = count
                        merged++
                    }
                    val (d, t) = listOf("d=", "t=").map { p -> cols.getOrNull(2)?.split(' ')?.firstOrNull { it.startsWith(p) }?.removePrefix(p)?.toDoubleOrNull() }
                    if (rime && d != null && t != null) ticks[key] = maxOf(ticks[key]?.let { (w, at) -> w * Math.exp((at - here) / 200.0) } ?: 0.0, d * Math.exp((t - there) / 200.0)) to maxOf(here, there)
                }
            }
            saveUserDb(dictionary)
            // A deleted word goes in as librime's snapshot row keeps it (code, text, c=-N), so the other devices' syncs take it out too
            // and a backup counts it as no word; a word with a weight and tick in librime's row too (c=N d=.. t=..), below the tick.
            val ticks = recency[dictionary].orEmpty()
            File(own, "$dictionary.userdb.txt").writeText("# Rime user dictionary\n#@/db_name\t$dictionary\n#@/tick\t${ticks.values.maxOfOrNull { it.second } ?: 0}\n" + db.entries.joinToString("") { (key, c) ->
                val (text, code) = key.split('\t')
                if (c < 0) "$code \t$text\tc=$c\n" else ticks[key]?.let { (d, t) -> "$code \t$text\tc=$c d=$d t=$t\n" } ?: "$key\t$c\n"
            })
        }
        update()
        return merged
    }

    /** installation.yaml's installation_id, made (as Rime makes it) when there is none. */
    private fun installationId(): String {
        val file = File(userDir, "installation.yaml")
        Regex("""installation_id:\s*"?([^"\s]+)""").find(if (file.isFile) file.readText() else "")?.let { return it.groupValues[1] }
        return java.util.UUID.randomUUID().toString().also { file.appendText("installation_id: \"$it\"\n") }
    }
}
