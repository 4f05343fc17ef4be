/*
 * Initializes the offline model from modelDir through the service on the IO dispatcher.
 */
package com.melrorio.xime.speech

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OfflineAsrBackend.startModel(modelDir: String) =
    withContext(Dispatchers.IO) {
        asrClient.requireService().initModel(modelDir)
    }
