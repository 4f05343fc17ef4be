package com.melrorio.xime.settings

import android.content.Context
import com.ximegboard.R
import java.io.File
import java.io.InputStream
import kotlin.text.tr
import org.json.JSONArray
import org.json.JSONObject

/** The app's stored data as a whole. */
object StorageStats {
    /** Restores a full backup archive (as the local full backup makes it) through the local restore. */
    fun restoreFromArchive(context: Context, zip: File): Result<Unit> = runCatching { zip.inputStream().use { restoreFull(context, it) } }

    /** The local restore of a full backup read from [input]; one that holds nothing to restore is refused. */
    fun restoreFull(context: Context, input: InputStream) {
        val outcome = BackupManager().restore(context, input)
        check(outcome.entryCount + outcome.dictSnapshotCount > 0) { tr(R.string.backup_ui_27) }
    }

    // --- the theme editor's own colour schemes, kept as JSON in the app's settings (so
    // backups carry them) under "custom_color_schemes"
    private const val SCHEMES_KEY = "custom_color_schemes"

    /** The saved colour schemes in their order; none when the setting is missing or unreadable. */
    fun load(context: Context): List<CustomColorScheme> = runCatching {
        val array = JSONArray(SettingsPreferences.getPrefsPublic(context).getString(SCHEMES_KEY, null) ?: "[]")
        (0 until array.length()).map { i -> schemeFromJson(array.getJSONObject(i)) }
    }.getOrDefault(emptyList())

    fun saveAll(context: Context, schemes: List<CustomColorScheme>) {
        val array = JSONArray()
        schemes.forEach { s -> array.put(schemeToJson(s)) }
        SettingsPreferences.getPrefsPublic(context).edit().putString(SCHEMES_KEY, array.toString()).apply()
    }

    /** One scheme as it is saved (and shared by the theme editor). */
    fun schemeToJson(s: CustomColorScheme): JSONObject =
        JSONObject().put("id", s.id).put("name", s.name).put("light", colorSet(s.light)).put("dark", colorSet(s.dark))
            .put("highlightFirstCandidate", s.highlightFirstCandidate)

    fun schemeFromJson(o: JSONObject): CustomColorScheme = CustomColorScheme(
        o.getString("id"), o.getString("name"), colorSet(o.getJSONObject("light")), colorSet(o.getJSONObject("dark")),
        o.optBoolean("highlightFirstCandidate", false),
    )

    /** Saves [scheme] in place of the one with its id, else after the others; the list saved. */
    fun upsert(context: Context, scheme: CustomColorScheme): List<CustomColorScheme> {
        val schemes = load(context).toMutableList()
        val index = schemes.indexOfFirst { it.id == scheme.id }
        if (index >= 0) schemes[index] = scheme else schemes.add(scheme)
        saveAll(context, schemes)
        return schemes
    }

    fun delete(context: Context, id: String): List<CustomColorScheme> =
        load(context).filter { it.id != id }.also { saveAll(context, it) }

    /** A new scheme in the light and dark grays of the default keyboards. */
    fun defaultScheme(): CustomColorScheme = CustomColorScheme(
        "custom_" + System.currentTimeMillis(),
        "\u6211\u7684\u914d\u8272",
        ThemeColorSet("#ECEFF1", "#FFFFFF", "#D5D9DD", "#202124", "#202124", "#1A73E8"),
        ThemeColorSet("#202124", "#3C4043", "#2D2F31", "#E8EAED", "#E8EAED", "#8AB4F8"),
        false,
    )

    /** [name], or with " 2", " 3"... added until no scheme of [schemes] has it. */
    fun uniqueName(name: String, schemes: List<CustomColorScheme>): String {
        val taken = schemes.mapTo(HashSet()) { it.name }
        return (sequenceOf(name) + generateSequence(2) { it + 1 }.map { "$name $it" }).first { it !in taken }
    }

    /** "#RRGGBB" (opaque) or "#AARRGGBB" as an ARGB number; null for anything else. */
    fun parseHexColor(text: String): Long? {
        val hex = text.trim().removePrefix("#")
        if (hex.length != 6 && hex.length != 8 || hex.any { Character.digit(it, 16) < 0 }) return null
        val value = hex.toLong(16)
        return if (hex.length == 6) value or 0xFF000000L else value
    }

    /** An ARGB number as "#RRGGBB" when opaque, else "#AARRGGBB". */
    fun formatHexColor(argb: Long): String =
        if (argb ushr 24 == 0xFFL) "#%06X".format(argb and 0xFFFFFFL) else "#%08X".format(argb and 0xFFFFFFFFL)

    private fun colorSet(o: JSONObject) = ThemeColorSet(
        o.getString("keyboardBackground"), o.getString("keyBackground"), o.getString("functionKeyBackground"),
        o.getString("keyText"), o.getString("candidateText"), o.getString("accent"),
        o.optString("enterKeyBackground"), o.optString("enterKeyIconColor"),
    )

    private fun colorSet(c: ThemeColorSet) = JSONObject()
        .put("keyboardBackground", c.keyboardBackground).put("keyBackground", c.keyBackground)
        .put("functionKeyBackground", c.functionKeyBackground).put("keyText", c.keyText)
        .put("candidateText", c.candidateText).put("accent", c.accent)
        .put("enterKeyBackground", c.enterKeyBackground).put("enterKeyIconColor", c.enterKeyIconColor)

    /** What a schema file names of the other schemas. */
    class SchemaRefs(val schemaDeps: Set<String>)

    /**
     * The schemas [text] (a `<id>.schema.yaml`) depends on: its `schema/dependencies`, without
     * [schemaId] itself when given.
     */
    fun scanSchemaRefs(text: String, schemaId: String?): SchemaRefs =
        SchemaRefs(SchemaListYaml.dependencies(text).filterTo(LinkedHashSet()) { it.isNotEmpty() && it != schemaId })

    /**
     * Writes [profile] with the grammar model in use ("gram_model"'s active_language) into each
     * enabled schema's custom patch; with no model in use the grammar keys are taken out.
     */
    fun applyGlobal(context: Context, profile: GrammarProfile) {
        val language = context.getSharedPreferences("gram_model", Context.MODE_PRIVATE).getString("active_language", null)
        for (schemaId in SchemaManager.getEnabledSchemas(context)) {
            val file = SchemaCustomPatch.customFile(context, schemaId)
            val text = GramPatch.apply(file.takeIf { it.exists() }?.readText(), language, profile)
            if (text == null) file.delete() else file.writeText(text)
        }
    }
}
