package com.melrorio.xime.plugin.core.api

/** Receives what a speech plugin recognises. */
interface AsrPluginListener {
    fun onPartialResult(text: String)

    fun onFinalResult(text: String)

    fun onError(message: String)
}

/** A speech-to-text engine a plugin supplies: the app feeds it PCM audio between start and stop. */
interface AsrPluginBackend {
    fun initialize(): Boolean

    fun start(): Boolean

    fun processAudioChunk(pcm: ByteArray)

    fun stop()

    fun cancel()

    fun isRunning(): Boolean

    fun release()

    fun setListener(listener: AsrPluginListener)
}
