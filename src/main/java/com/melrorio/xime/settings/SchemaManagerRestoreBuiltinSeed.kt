package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.rime.RimeConfigHelper
import java.io.File

/**
 * Puts the Rime files the app ships (assets/rime) back into the Rime folder: each built-in package
 * ([BuiltinPackages]) gets its files and its manifest again, and the schemas of the user-visible
 * packages that came back join the schema list, marked for the engine's next start to deploy, as a
 * schema switched on is. The user's own data files already there stay. Returns the ids of the
 * schemas restored.
 */
fun SchemaManager.restoreBuiltinSeed(context: Context): List<String> {
    val rimeDir = getRimeDir(context).also { it.mkdirs() }
    @Suppress("UNCHECKED_CAST")
    val names = (RimeSharedFiles.allAssetNames(context) as Set<String>).filter { it.isNotEmpty() }
    val written = mutableListOf<String>()
    for (name in names) {
        val target = File(rimeDir, name)
        // The key config a store layout (or the user) wrote stays too: the keyboard reads the shipped one only where the folder has none.
        if (target.exists() && (SchemaManifestManager.isUserDataFile(name) || name == "keys.yaml")) continue
        target.parentFile?.mkdirs()
        context.assets.open("rime/$name").use { input -> target.outputStream().use { input.copyTo(it) } }
        written += name
    }
    val byPackage = written.groupBy { BuiltinPackages.packageFor(it) }
    for ((packageId, files) in byPackage) {
        val owned = files.filter { !SchemaManifestManager.isProtectedSystemFile(it) }
        if (owned.isNotEmpty()) {
            SchemaManifestManager.createManifest(context, owned, packageId, BuiltinPackages.displayName(packageId), claimDirs = emptyList())
        }
    }
    val restored = byPackage.filterKeys { it in BuiltinPackages.USER_VISIBLE }.values.flatten()
        .filter { it.endsWith(".schema.yaml") }.map { it.removeSuffix(".schema.yaml") }
    setEnabledSchemas(context, getEnabledSchemas(context) + restored)
    RimeConfigHelper.deployInstalledSchema(context)
    return restored
}
