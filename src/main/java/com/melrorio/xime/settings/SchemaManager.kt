package com.melrorio.xime.settings

object SchemaManager {

    /**
     * Defaults leave every list empty and failureReason and transaction null, so only success is
     * required.
     */
    data class InstallFromDirResult(
        val success: Boolean,
        val conflicts: List<UpgradeConflict> = emptyList(),
        val newSchemaIds: List<String> = emptyList(),
        val unresolvedDeps: List<String> = emptyList(),
        val failureReason: String? = null,
        val parseFailures: List<String> = emptyList(),
        val transaction: UpgradeTransaction? = null
    )

    data class ImportResult(val success: Boolean, val installedDirect: Boolean = false, val conflicts: List<UpgradeConflict> = emptyList())
}
