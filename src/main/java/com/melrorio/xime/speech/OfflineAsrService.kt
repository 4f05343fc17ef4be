package com.melrorio.xime.speech

import java.io.File

/**
 * The offline engine's side of the client: holds the loaded model, feeds it audio and keeps it
 * warm in [AsrSupport.warmBackend] when asked to.
 */
class OfflineAsrService {

    @Volatile
    private var keepModelAlive = false
    private var transcriber: OnlineTranscriber? = null

    /** Loads the model in [modelDir], reusing the warm one when it is the same; false on failure. */
    fun initModel(modelDir: String): Boolean {
        val profile = AsrModelManager.profiles.firstOrNull { it.id == File(modelDir).name } ?: return false
        return try {
            synchronized(AsrSupport) {
                val warm = AsrSupport.warmBackend
                val loaded = if (warm != null && warm.modelDir == modelDir) {
                    warm
                } else {
                    warm?.releaseModel()
                    OnlineTranscriber(modelDir, AsrSupport.toAsrModelInfo(profile))
                }
                AsrSupport.warmBackend = loaded
                transcriber = loaded
            }
            true
        } catch (_: Exception) {
            false
        }
    }

    fun setKeepModelAlive(enabled: Boolean) {
        keepModelAlive = enabled
    }

    fun feed(pcm: ByteArray): String = transcriber?.accept(pcm).orEmpty()

    fun finish(): String = transcriber?.finish().orEmpty()

    /** Drops the model unless it is to be kept alive. */
    fun release() {
        transcriber = null
        if (keepModelAlive) return
        synchronized(AsrSupport) {
            AsrSupport.warmBackend?.releaseModel()
            AsrSupport.warmBackend = null
        }
    }
}
