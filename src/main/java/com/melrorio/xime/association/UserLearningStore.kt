package com.melrorio.xime.association

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the user's typing taught the association engine, for the settings screen. */
object UserLearningStore {
    /** The learned n-grams, most frequent first: from the live manager, else from the cache file. */
    suspend fun load(context: Context): List<UserLearningData.Entry> = withContext(Dispatchers.IO) {
        if (AssociationManager.isInitialized) AssociationManager.userEntries()
        else UserLearningData.entries(UserLearningData.read(File(context.filesDir, AssociationManager.CACHE_FILE)))
    }

    suspend fun remove(context: Context, keys: Set<String>): Result<Int> = UserLearningStoreRemove(keys, context).run()
}
