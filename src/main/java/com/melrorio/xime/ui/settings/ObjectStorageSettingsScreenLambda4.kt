/*
 * Runs one of four context-bound callbacks chosen by classId and returns its result as Any?. They
 * build the settings view model from stored config, rebuild a navigation controller from a saved
 * Bundle, merge snapshots through SyncManager, or read a schema file's dependencies. The first
 * ignores p1, and the others cast it to a Bundle, a List or a String, so a caller must pass the
 * type its classId expects or the cast throws.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore as RealStrongMemoryCache
import com.melrorio.xime.objectstorage.ObjectStorageClient
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.settings.SyncManager
import java.io.File

/**
 * Context-bound callbacks: 0 = view model initializer, 1 = nav controller restore,
 * 2 = snapshot merge, 3 = schema dependency lookup.
 */
internal class ObjectStorageSettingsScreenLambda4(
    private val context: Context,
    private val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                // The store wraps the preferences from SettingsPreferences.getPrefsPublic; the
                // loaded config seeds the view model, whose save callback writes back to this same
                // store and whose test callback calls ObjectStorageClient.test.
                val cache = RealStrongMemoryCache(SettingsPreferences.getPrefsPublic(context))
                val config = cache.load()
                ObjectStorageSettingsViewModel(
                    config,
                    { newConfig -> cache.save(newConfig) },
                    { newConfig -> ObjectStorageClient.test(newConfig) }
                )
            }
            1 -> {
                val bundle = p1 as Bundle?
                val navHostController = NavHostController(context).apply {
                    // Compose and dialog navigators are registered before the saved Bundle is
                    // restored into the controller.
                    this.navigatorProvider.addNavigator(ComposeNavigator())
                    this.navigatorProvider.addNavigator(DialogNavigator())
                }
                navHostController.restoreState(bundle)
                navHostController
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                SyncManager.mergeSnapshots(context, p1 as List<Nothing>)
            }
            else -> {
                // For the stem luna, the file read is luna.schema.yaml in the Rime directory; a
                // missing file gives an empty list, and so does any read or scan exception, which
                // is also logged.
                val stem = p1 as String
                val file = File(SchemaManager.getRimeDir(context), "$stem.schema.yaml")
                var dependencies: List<*> = emptyList<Any?>()
                if (file.exists()) {
                    try {
                        val text = file.readText(Charsets.UTF_8)
                        dependencies = StorageStats.scanSchemaRefs(text, null).schemaDeps.toList()
                    } catch (e: Exception) {
                        Log.e("RimeDependencyResolver",
                                "readSchemaDependencies($stem) failed", e)
                    }
                }
                dependencies
            }
        }
    }
}
