/*
 * Shares ASR helpers: a thread-visible slot for a warm OnlineTranscriber, and a mapping from
 * AsrModelProfile to AsrModelInfo.
 */
package com.melrorio.xime.speech

import com.melrorio.xime.speech.models.AsrModelProfile

/** ASR 相关共享工具。 */
object AsrSupport {

    /**
     * Volatile makes a write from one thread visible to reads on other threads.
     */
    @Volatile
    internal var warmBackend: OnlineTranscriber? = null

    /**
     * requiredFiles holds encoder, decoder, joiner and tokens in that order. tokensFile has no
     * separate field.
     */
    fun toAsrModelInfo(profile: AsrModelProfile): AsrModelManager.AsrModelInfo {
        return AsrModelManager.AsrModelInfo(
            id = profile.id,
            name = profile.name,
            description = profile.description,
            language = profile.language,
            size = profile.size,
            downloadUrl = profile.downloadUrl,
            requiredFiles = listOf(profile.encoderFile, profile.decoderFile, profile.joinerFile, profile.tokensFile),
            encoderFile = profile.encoderFile,
            decoderFile = profile.decoderFile,
            joinerFile = profile.joinerFile,
        )
    }
}
