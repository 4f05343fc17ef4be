package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.BuiltinPackages
import com.melrorio.xime.settings.RimeSharedFiles
import com.melrorio.xime.settings.SchemaListYaml
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaManifestManager
import com.melrorio.xime.settings.restoreBuiltinSeed
import com.melrorio.xime.settings.saveImportedFile
import com.ximegboard.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A schema package on the local list: a built-in one (its files ship with the app), one installed
 * into the Rime folder, or an imported archive waiting in files/market/<packageId>. [installed]:
 * its files are in the Rime folder; [downloaded]: an archive or its files wait in the market
 * folder; [restorable]: a built-in package whose schemas were removed and can come back.
 */
data class LocalPackageItem(
    val packageId: String,
    val displayName: String,
    val version: String,
    val fileCount: Int,
    val installed: Boolean,
    val downloaded: Boolean,
    val restorable: Boolean,
)

/**
 * The local package list, the package being installed or removed ([installingId], [phase]: 0
 * install, 1 remove), the message to show once, and a refused install's conflict: the package
 * and the packages that claim its files.
 */
data class SchemaLocalUiState(
    val packages: List<LocalPackageItem> = emptyList(),
    val isLoading: Boolean = true,
    val installingId: String? = null,
    val phase: Int = 0,
    val toastMessage: String? = null,
    val conflictPackageId: String? = null,
    val conflictingSchemeIds: List<String> = emptyList(),
    val showConflictDialog: Boolean = false,
) {
    // --- the default-arguments copy that compiled-style callers name
    companion object {
        /** `copy` as compiled code calls it: a set bit in [mask] keeps that field of [self], a clear bit takes the argument. */
        fun `copy$default`(
            self: SchemaLocalUiState,
            packages: List<LocalPackageItem>?,
            isLoading: Boolean,
            installingId: String?,
            phase: Int,
            toastMessage: String?,
            conflictPackageId: String?,
            conflictingSchemeIds: List<*>?,
            showConflictDialog: Boolean,
            mask: Int,
        ): SchemaLocalUiState {
            fun kept(slot: Int) = mask and (1 shl slot) != 0
            @Suppress("UNCHECKED_CAST")
            return SchemaLocalUiState(
                if (kept(0)) self.packages else packages!!,
                if (kept(1)) self.isLoading else isLoading,
                if (kept(2)) self.installingId else installingId,
                if (kept(3)) self.phase else phase,
                if (kept(4)) self.toastMessage else toastMessage,
                if (kept(5)) self.conflictPackageId else conflictPackageId,
                if (kept(6)) self.conflictingSchemeIds else conflictingSchemeIds as List<String>,
                if (kept(7)) self.showConflictDialog else showConflictDialog,
            )
        }
    }
}

/** Lists, installs, removes and restores the schema packages of the Rime folder. */
class SchemaLocalViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = application.applicationContext

    val _uiState = MutableStateFlow(SchemaLocalUiState())
    val uiState: StateFlow<SchemaLocalUiState> = _uiState.asStateFlow()

    init {
        loadLocalPackages()
    }

    /** The shipped Rime files (assets/rime) of built-in package [packageId]. */
    private fun builtinFiles(packageId: String): List<String> =
        @Suppress("UNCHECKED_CAST")
        (RimeSharedFiles.allAssetNames(context) as Set<String>)
            .filter { it.isNotEmpty() && BuiltinPackages.packageFor(it) == packageId && !SchemaManifestManager.isProtectedSystemFile(it) }

    /** The version the first schema among [files] in the Rime folder gives, or "". */
    private fun versionOf(files: List<String>): String {
        val rimeDir = SchemaManager.getRimeDir(context)
        return files.filter { it.endsWith(".schema.yaml") }.map { File(rimeDir, it) }.firstOrNull { it.isFile }
            ?.let { runCatching { SchemaListYaml.readSchemaEntry(it.readText()).version }.getOrNull() }.orEmpty()
    }

    private fun isDownloaded(packageId: String): Boolean =
        SchemaManager.getMarketDir(context, packageId).listFiles().orEmpty().isNotEmpty()

    private fun readPackages(): List<LocalPackageItem> {
        val rimeDir = SchemaManager.getRimeDir(context)
        val installed = SchemaManifestManager.listPackages(context).associateBy { it.packageId }
        val builtins = BuiltinPackages.USER_VISIBLE.filterIsInstance<String>().mapNotNull { id ->
            val files = builtinFiles(id)
            if (files.isEmpty()) return@mapNotNull null
            val present = files.any { it.endsWith(".schema.yaml") && File(rimeDir, it).isFile }
            LocalPackageItem(
                packageId = id,
                displayName = BuiltinPackages.displayName(id),
                version = versionOf(files),
                fileCount = files.size,
                installed = present,
                downloaded = false,
                restorable = !present,
            )
        }
        val builtinIds = BuiltinPackages.ALL.toSet()
        val imported = installed.values.filter { it.packageId !in builtinIds }.map { pkg ->
            LocalPackageItem(pkg.packageId, pkg.displayName, versionOf(pkg.files), pkg.files.size, true, isDownloaded(pkg.packageId), false)
        }
        val waiting = File(context.filesDir, "market").listFiles().orEmpty()
            .filter { it.isDirectory && it.name !in installed && it.name !in builtinIds && isDownloaded(it.name) }
            .sortedBy { it.name }
            .map { LocalPackageItem(it.name, it.name, "", it.listFiles().orEmpty().size, false, true, false) }
        return builtins + imported + waiting
    }

    fun loadLocalPackages() {
        viewModelScope.launch {
            val packages = withContext(Dispatchers.IO) { readPackages() }
            _uiState.update { it.copy(packages = packages, isLoading = false) }
        }
    }

    fun showToast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    /**
     * Installs the package waiting in [item]'s market folder. Files another package claims refuse
     * the install and show the conflict; with [force] the packages that claim them (found anew, as
     * the conflict dialog clears them before it calls) are uninstalled and the install repeated, so
     * the files are overwritten: what those packages had and the new one doesn't bring goes.
     */
    fun installPackage(item: LocalPackageItem, force: Boolean) = install(item, force, keepClaimers = false)

    /**
     * Installs [item] over the files other packages claim while those packages stay installed:
     * their manifests are set aside for the install and created again after it, so both packages
     * list the shared files.
     */
    fun installKeepingBoth(item: LocalPackageItem) = install(item, force = true, keepClaimers = true)

    private fun install(item: LocalPackageItem, force: Boolean, keepClaimers: Boolean) {
        if (_uiState.value.installingId != null) return
        _uiState.update { it.copy(installingId = item.packageId, phase = 0) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val packageDir = SchemaManager.getMarketDir(context, item.packageId)
                val first = SchemaManager.installFromDir(context, packageDir, item.packageId)
                if (force && first.conflicts.isNotEmpty()) {
                    val claimerIds = first.conflicts.flatMap { it.claimedBy }.toSet()
                    val claimers = SchemaManifestManager.listPackages(context).filter { it.packageId in claimerIds }
                    claimerIds.forEach { SchemaManifestManager.removePackage(context, it) }
                    SchemaManager.installFromDir(context, packageDir, item.packageId).also {
                        if (keepClaimers || !it.success) claimers.forEach { SchemaManifestManager.createManifest(context, it.files, it.packageId, it.displayName, emptyList()) }
                        else SchemaManager.deleteUnclaimed(context, claimers.flatMap { claimer -> claimer.files })
                    }
                } else first
            }
            val packages = withContext(Dispatchers.IO) { readPackages() }
            _uiState.update { state ->
                when {
                    result.success -> state.copy(
                        packages = packages, installingId = null, toastMessage = tr(R.string.s_yianzhuang),
                        conflictPackageId = null, conflictingSchemeIds = emptyList(), showConflictDialog = false,
                    )
                    result.conflicts.isNotEmpty() -> state.copy(
                        packages = packages, installingId = null, conflictPackageId = item.packageId,
                        conflictingSchemeIds = result.conflicts.flatMap { it.claimedBy }.distinct(), showConflictDialog = true,
                    )
                    else -> state.copy(packages = packages, installingId = null, toastMessage = tr(R.string.s_daorushibai_2, result.failureReason ?: tr(R.string.s_shibai)))
                }
            }
        }
    }

    /** The file name the picker gives [uri], else the file name its last path segment ends in. */
    private fun displayName(uri: Uri): String =
        runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment.orEmpty().substringAfterLast('/')

    /**
     * Imports the file the user picked: an archive waits in the market folder to be installed, a
     * Rime file goes straight into the Rime folder. An empty or unreadable file is refused.
     */
    fun importFile(uri: Uri) {
        viewModelScope.launch {
            val name = displayName(uri)
            val result = withContext(Dispatchers.IO) {
                val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
                if (bytes == null || bytes.isEmpty()) null
                else saveImportedFile(context, bytes.inputStream(), name, name.substringBefore('.'))
            }
            val packages = withContext(Dispatchers.IO) { readPackages() }
            val message = when {
                result == null || !result.success -> tr(R.string.s_daorushibai_2, name)
                result.installedDirect -> tr(R.string.s_yianzhuang)
                else -> tr(R.string.s_yixiazai)
            }
            _uiState.update { it.copy(packages = packages, toastMessage = message) }
        }
    }

    fun cancelConflictInstall() {
        _uiState.update { it.copy(conflictPackageId = null, conflictingSchemeIds = emptyList(), showConflictDialog = false) }
    }

    /**
     * Takes [item]'s files out of the Rime folder (its schemas off the list, the user's own data
     * and the files other installed packages share kept) and forgets its manifest. A built-in
     * package's files are its shipped ones.
     */
    suspend fun uninstall(item: LocalPackageItem) {
        _uiState.update { it.copy(installingId = item.packageId, phase = 1) }
        withContext(Dispatchers.IO) {
            SchemaManager.deleteUnclaimed(
                context,
                SchemaManifestManager.removePackage(context, item.packageId) +
                    if (item.packageId in BuiltinPackages.ALL) builtinFiles(item.packageId) else emptyList(),
            )
        }
        val packages = withContext(Dispatchers.IO) { readPackages() }
        _uiState.update { it.copy(packages = packages, installingId = null) }
    }

    /** Deletes the archive or files of [item] waiting in its market folder. */
    suspend fun deleteDownloaded(item: LocalPackageItem) {
        val packages = withContext(Dispatchers.IO) {
            SchemaManager.getMarketDir(context, item.packageId).deleteRecursively()
            readPackages()
        }
        _uiState.update { it.copy(packages = packages, toastMessage = tr(R.string.s_yishanchu, item.displayName)) }
    }

    /**
     * Puts the shipped files of the built-in packages back and their schemas on the list; the
     * screen launches it through [SchemaLocalViewModelRestoreBuiltinSeed] while no install runs.
     */
    suspend fun restoreBuiltinSeed() {
        val packages = withContext(Dispatchers.IO) {
            SchemaManager.restoreBuiltinSeed(context)
            readPackages()
        }
        _uiState.update { it.copy(packages = packages) }
    }
}

/** Restores the built-in packages' files, launched in the view model's scope; the completion is not used. */
class SchemaLocalViewModelRestoreBuiltinSeed(
    private val model: SchemaLocalViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") action: Int,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { model.restoreBuiltinSeed() }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }
}

typealias `SchemaLocalViewModel$restoreBuiltinSeed$1` = SchemaLocalViewModelRestoreBuiltinSeed
