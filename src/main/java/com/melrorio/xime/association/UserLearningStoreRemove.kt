/*
 * Deletes the given user-learning keys and returns how many were removed, wrapped in a Result
 * whose failures are logged and not thrown; the work goes either to the cached JSON file or to
 * AssociationManager, depending on whether it is initialized.
 */
package com.melrorio.xime.association

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class UserLearningStoreRemove(
    private val keys: Set<String>,
    private val context: Context
) {

    suspend fun run(): Result<Int> = runCatching {
        // An empty key set succeeds with 0 and touches neither the file nor the manager.
        if (keys.isEmpty()) return@runCatching 0
        // Without a live AssociationManager, edit the on-disk n-gram cache directly.
        if (!AssociationManager.isInitialized) {
            val cacheFile = File(context.filesDir, "user_ngram_cache.json")
            val result = UserLearningData.remove(UserLearningData.read(cacheFile), keys)
            // The cache is rewritten only when at least one entry was removed, so a no-op leaves
            // the file untouched.
            if (result.removed > 0) {
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(result.json.toString(2))
            }
            return@runCatching result.removed
        }
        withContext(Dispatchers.IO) {
            AssociationManager.removeUserNgramEntries(keys)
        }
    }.onFailure { e ->
        Log.e("UserLearningStore", "Failed to remove learning data: ${e.message}", e)
    }
}
