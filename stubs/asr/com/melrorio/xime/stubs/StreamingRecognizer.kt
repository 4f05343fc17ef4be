// Stand-in for the native streaming recogniser (an on-device transducer model: encoder, decoder,
// joiner and tokens files). It checks that the model files are there, keeps the audio of the
// current utterance and reads it with ToneCodec; it recognises nothing but keypad tones.
package com.melrorio.xime.stubs

import java.io.ByteArrayOutputStream
import java.io.File

class StreamingRecognizer(modelDir: String, requiredFiles: List<String>) {

    private val audio = ByteArrayOutputStream()

    init {
        val missing = requiredFiles.filterNot { File(modelDir, it).isFile }
        require(missing.isEmpty()) { "model files missing in $modelDir: $missing" }
    }

    /** Adds PCM and returns the text heard so far. */
    fun acceptWaveform(pcm: ByteArray): String {
        audio.write(pcm)
        return ToneCodec.decode(audio.toByteArray(), complete = false)
    }

    /** The text of the whole utterance; the next one starts empty. */
    fun finish(): String {
        val text = ToneCodec.decode(audio.toByteArray())
        audio.reset()
        return text
    }

    fun release() {
        audio.reset()
    }
}
