/*
 * Holds what was captured before a package update (the old file list, the old manifest and
 * registry text, and a backup directory) and restores that state in rollback. Rollback runs in a
 * fixed order. It first deletes the files the current manifest adds over the old list, then copies
 * the backups back into rimeDir. It then rewrites the old manifest and registry, and only after
 * that removes the backup directory. readManifestFiles supplies the current manifest's file names.
 */
package com.melrorio.xime.settings

import java.io.File
import kotlin.text.Charsets
import org.json.JSONObject

class UpgradeTransaction(
    val filesDir: File,
    val rimeDir:  File,
    val packageId: String,
    val backupDir: File,
    /** 更新前管理的文件列表 */
    val oldFiles: List<String>,
    /** 更新前的 manifest 文件内容，rollback 时恢复 */
    val oldManifestText: String?,
    /** 更新前的 registry 文件内容，rollback 时恢复 */
    val oldRegistryText: String?
) {
    /**
     * 回滚：恢复 backup/rime/ 下保存的所有文件到 rimeDir，
     * 删除 rimeDir 中由本次更新新增、不在旧文件列表中的文件，
     * 恢复旧 manifest 文件和旧 registry。
     * @return true = 回滚成功；false = 回滚失败（IO 错误）
     */
    fun rollback(): Boolean {
        return try {
            // 1. 收集当前 manifest 中有、但不在旧文件列表中的文件（本次新增的文件），从 rimeDir 删除
            val manifestFile = File(filesDir, ".manifests/$packageId.json")
            val currentManifestFiles: Set<String> = readManifestFiles(manifestFile)
            // Set difference: current {a, b, c} against old [a, b] leaves only c to delete.
            val newFiles = currentManifestFiles - oldFiles.toSet()
            for (fileName in newFiles) {
                // Files accepted by SchemaManifestManager.isUserDataFile are kept even when newly
                // added.
                if (!SchemaManifestManager.isUserDataFile(fileName)) {
                    val target = File(rimeDir, fileName)
                    target.delete()
                }
            }
            // 2. 从 backup/rime/ 恢复旧文件到 rimeDir
            for (fileName in oldFiles) {
                val backupFile = File(backupDir, "rime/$fileName")
                // An old file with no backup copy is skipped rather than treated as an error.
                if (backupFile.isFile) {
                    val targetFile = File(rimeDir, fileName)
                    targetFile.parentFile?.mkdirs()
                    backupFile.copyTo(targetFile, overwrite = true)
                }
            }
            // 3. 恢复旧 manifest
            val recoveryManifest = File(filesDir, ".manifests/$packageId.json")
            // A null snapshot leaves the current manifest untouched; the registry below follows
            // the same rule.
            oldManifestText?.let {
                recoveryManifest.parentFile?.mkdirs()
                recoveryManifest.writeText(it)
            }
            // 4. 恢复旧 registry
            val recoveryRegistry = File(filesDir, ".registry.json")
            oldRegistryText?.let {
                recoveryRegistry.parentFile?.mkdirs()
                recoveryRegistry.writeText(it)
            }
            // 5. 清理 backup
            backupDir.deleteRecursively()
            true
        } catch (e: Exception) {
            // Any exception yields false; steps already done are not undone, and the backup
            // directory stays in place.
            false
        }
    }

    companion object {
        /**
         * 从 manifest 文件读取所有管理的文件名列表。
         * 如果文件不存在或解析失败，返回空集合。
         */
        @JvmStatic
        fun readManifestFiles(manifestFile: File): Set<String> {
            if (!manifestFile.exists()) return emptySet()
            return runCatching {
                // Only the key names of the files object are used and their values are ignored; a
                // missing files object gives an empty set.
                JSONObject(manifestFile.readText(Charsets.UTF_8))
                    .optJSONObject("files")
                    ?.keys()
                    ?.asSequence()
                    ?.toSet()
            }.getOrNull() ?: emptySet()
        }
    }
}
