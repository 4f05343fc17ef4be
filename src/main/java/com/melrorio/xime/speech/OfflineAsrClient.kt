package com.melrorio.xime.speech

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Connects the offline backend to the engine; the engine runs in this process. */
class OfflineAsrClient {

    @Volatile
    private var service: OfflineAsrService? = null

    suspend fun ensureBound() {
        if (service == null) service = OfflineAsrService()
    }

    fun requireService(): OfflineAsrService = service ?: throw IllegalStateException("离线识别引擎未连接")

    /** Ends the utterance and returns its text. */
    suspend fun stopAsr(): String = withContext(Dispatchers.IO) { requireService().finish() }

    suspend fun releaseAsr() = withContext(Dispatchers.IO) { service?.release() }
}
