package com.melrorio.xime.speech

import com.melrorio.xime.stubs.StreamingRecognizer

/**
 * A loaded streaming model that turns 16 kHz PCM into text while it arrives. Loading is the
 * expensive part, so one instance may be kept warm in [AsrSupport.warmBackend] between sessions.
 */
class OnlineTranscriber(val modelDir: String, info: AsrModelManager.AsrModelInfo) {

    private val recognizer = StreamingRecognizer(modelDir, info.requiredFiles)

    /** Adds audio and returns the text so far. */
    fun accept(pcm: ByteArray): String = recognizer.acceptWaveform(pcm)

    /** Ends the utterance and returns its text. */
    fun finish(): String = recognizer.finish()

    fun releaseModel() = recognizer.release()
}
