package com.melrorio.xime.rime

import android.content.Context
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Puts the shipped Rime data (schemas, dictionaries) into the Rime directory. */
object RimeConfigHelper {
    private const val SHIPPED = "rime/"

    /**
     * Copies default.yaml, the schemas it lists and their dictionaries where they are missing, and
     * returns the user and shared data directories (the same Rime directory).
     */
    suspend fun initializeRimeDataAsync(context: Context): Pair<String, String> = withContext(Dispatchers.IO) {
        val dir = File(RimeStorage.currentPath(context)).apply { mkdirs() }
        copyShipped(context, "default.yaml", dir)?.let { defaults ->
            Regex("""-\s*schema:\s*(\S+)""").findAll(defaults).forEach { match ->
                val schema = copyShipped(context, "${match.groupValues[1]}.schema.yaml", dir) ?: return@forEach
                Regex("""dictionary:\s*(\S+)""").find(schema)?.let { copyShipped(context, "${it.groupValues[1]}.dict.yaml", dir) }
            }
        }
        dir.absolutePath to dir.absolutePath
    }

    /** Copies one shipped file (assets/rime) unless the directory has it; returns its text, null when not shipped. */
    private fun copyShipped(context: Context, name: String, dir: File): String? {
        val target = File(dir, name)
        if (target.exists()) return target.readText()
        val text = runCatching { context.assets.open(SHIPPED + name).use { it.readBytes().decodeToString() } }
            .getOrNull() ?: return null
        target.writeText(text)
        return text
    }

    /** Marks the installed schemas for deployment: the next engine start compiles them anew. */
    fun deployInstalledSchema(context: Context) = SettingsPreferences.setDeploymentHash(context, "")

    /** Deletes the compiled schema and prism files of schemas no longer on the enabled list. */
    fun pruneUnusedSchemaArtifacts(context: Context) {
        val enabled = SchemaManager.getEnabledSchemas(context)
        File(SchemaManager.getRimeDir(context), "build").listFiles().orEmpty()
            .filter { file -> listOf(".schema.yaml", ".prism.bin").any { file.name.endsWith(it) && file.name.removeSuffix(it) !in enabled } }
            .forEach { it.delete() }
    }
}
