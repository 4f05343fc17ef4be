package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.service.ImeKeyRouterSelectCandidateAsync3
import com.melrorio.xime.settings.BuiltinPackages
import com.melrorio.xime.settings.SchemaListYaml
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaManifestManager
import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The schema list: every schema of the Rime folder, the ids on Rime's schema list in its order,
 * the current schema, the package filter ([selectedPackage], null for all) with the packages'
 * names and each schema's package, the schemas whose name another one shares, and the message
 * to show once.
 */
data class SchemaUiState(
    val allSchemas: List<SchemaMeta> = emptyList(),
    val enabledSchemas: List<String> = emptyList(),
    val currentSchema: String? = null,
    val selectedPackage: String? = null,
    val packageNames: Map<String, String> = emptyMap(),
    val schemaToPackage: Map<String, String> = emptyMap(),
    val duplicateNameIds: Set<String> = emptySet(),
    val isLoading: Boolean = true,
    val isDeploying: Boolean = false,
    val showUninstallDialog: Boolean = false,
    val toastMessage: String? = null,
    /** How far a deployment has got, from 0 to 1 (the deploy dialog's bar reads it as a field). */
    @JvmField val deployProgress: Float = 0f,
) {
    /** The schemas the list shows: all of them, or only [selectedPackage]'s. */
    val visibleSchemas: List<SchemaMeta>
        get() = allSchemas.filter { selectedPackage == null || schemaToPackage[it.schemaId] == selectedPackage }
}

/** Enables, disables and selects the schemas Rime offers (default.custom.yaml's schema list). */
class SchemaSettingsViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context = application.applicationContext

    val _uiState = MutableStateFlow(SchemaUiState())
    val uiState: StateFlow<SchemaUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    private fun readSchemas(): List<SchemaMeta> =
        SchemaManager.getRimeDir(context).listFiles { f -> f.isFile && f.name.endsWith(".schema.yaml") }.orEmpty()
            .sortedBy { it.name }
            .mapNotNull { file ->
                val text = runCatching { file.readText() }.getOrNull() ?: return@mapNotNull null
                val entry = runCatching { SchemaListYaml.readSchemaEntry(text) }.getOrNull() ?: return@mapNotNull null
                if (entry.schemaId.isEmpty()) return@mapNotNull null
                val author = Regex("""(?m)^\s+author:\s*-?\s*"?([^"\n]+)""").find(text)?.groupValues?.get(1)?.trim().orEmpty()
                SchemaMeta(entry.schemaId, entry.name.ifEmpty { entry.schemaId }, entry.version, author)
            }

    /**
     * Reads the schemas, the list and their packages again. With [redeploy] the next engine start
     * deploys the Rime folder anew, so changed schema files are compiled.
     */
    fun refresh(redeploy: Boolean = false) {
        viewModelScope.launch {
            val state = withContext(Dispatchers.IO) {
                if (redeploy) SettingsPreferences.setDeploymentHash(context, "")
                val schemas = readSchemas()
                val packages = SchemaManifestManager.listPackages(context)
                val schemaToPackage = LinkedHashMap<String, String>()
                val packageNames = LinkedHashMap<String, String>()
                for (pkg in packages) {
                    packageNames[pkg.packageId] = pkg.displayName
                    pkg.files.filter { it.endsWith(".schema.yaml") }.forEach { schemaToPackage[it.removeSuffix(".schema.yaml")] = pkg.packageId }
                }
                // Built-in schemas copied at the first start have no manifest: their package follows the file name.
                for (schema in schemas) {
                    if (schema.schemaId in schemaToPackage) continue
                    val packageId = BuiltinPackages.packageFor("${schema.schemaId}.schema.yaml")
                    if (packageId in BuiltinPackages.USER_VISIBLE) {
                        schemaToPackage[schema.schemaId] = packageId
                        packageNames.getOrPut(packageId) { BuiltinPackages.displayName(packageId) }
                    }
                }
                val duplicates = schemas.groupBy { it.name }.values.filter { it.size > 1 }.flatten().map { it.schemaId }.toSet()
                Triple(schemas, schemaToPackage to packageNames, duplicates)
            }
            val (schemas, maps, duplicates) = state
            _uiState.update {
                it.copy(
                    allSchemas = schemas,
                    enabledSchemas = SchemaManager.getEnabledSchemas(context),
                    currentSchema = SettingsPreferences.getCurrentSchema(context),
                    schemaToPackage = maps.first,
                    packageNames = maps.second,
                    duplicateNameIds = duplicates,
                    isLoading = false,
                )
            }
        }
    }

    /** [flags] as the confirm buttons pass them: 1 reads the schemas again, 4 added also deploys the Rime folder anew. */
    fun refresh(flags: Int) = refresh(redeploy = flags and 4 != 0)

    /** Puts [schema] on Rime's schema list (last) or takes it off. */
    fun toggleSchema(schema: SchemaMeta) {
        val enabled = SchemaManager.getEnabledSchemas(context)
        val next = if (schema.schemaId in enabled) enabled - schema.schemaId else enabled + schema.schemaId
        // Saves the list; a disabled schema's build output is pruned, an enabled one without any is deployed.
        val update = ImeKeyRouterSelectCandidateAsync3(this, ArrayList(next), schema.schemaId in next, schema, null)
        viewModelScope.launch(Dispatchers.IO, block = update as suspend CoroutineScope.() -> Unit)
        _uiState.update { it.copy(enabledSchemas = next) }
    }

    fun selectSchema(schema: SchemaMeta) = selectSchema(schema.schemaId)

    /** Makes [schemaId] the current schema: the keyboard switches its engine to it by a Rime job at its next input start. */
    fun selectSchema(schemaId: String) {
        SettingsPreferences.setCurrentSchema(context, schemaId)
        _uiState.update { it.copy(currentSchema = schemaId) }
    }

    /** Shows only [packageId]'s schemas; null shows all. */
    fun selectPackage(packageId: String?) {
        _uiState.update { it.copy(selectedPackage = packageId) }
    }

    fun dismissUninstallDialog() {
        _uiState.update { it.copy(showUninstallDialog = false) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }
}
