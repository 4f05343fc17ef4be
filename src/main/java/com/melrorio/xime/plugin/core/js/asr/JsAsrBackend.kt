/*
 * Drives speech recognition through script functions called on the runtime, turning their results
 * into Kotlin values with jsToKotlin. The running flag becomes true only when speech.start returns
 * Boolean true, and stop and cancel clear it even if their script call throws. The listener goes
 * to the runtime as the ASR result callback, and release cancels before detaching it.
 */
package com.melrorio.xime.plugin.core.js.asr

import android.util.Log

import com.melrorio.xime.plugin.core.api.AsrPluginBackend
import com.melrorio.xime.plugin.core.api.AsrPluginListener
import com.melrorio.xime.plugin.core.js.JsScriptRuntime

/**
 * Js script implementation of [AsrPluginBackend]. Delegates to Js script
 * functions:
 * - `speech.configure()` - initialize the backend
 * - `speech.start()` - start recording
 * - `speech.feed(pcm)` - feed audio data
 * - `speech.stop()` - stop recording
 * - `speech.cancel()` - cancel recording
 */
class JsAsrBackend(
    private val runtime: JsScriptRuntime,
) : AsrPluginBackend {

    private val logTag = "JsAsrBackend"
    private var running = false
    private var backendListener: AsrPluginListener? = null

    override fun initialize(): Boolean {
        val result = JsScriptRuntime.jsToKotlin(runtime.callAsync("speech.configure"))
        // A result that is not a Boolean, null included, is treated as false.
        return result as? Boolean ?: false
    }

    override fun start(): Boolean {
        return try {
            val result = JsScriptRuntime.jsToKotlin(runtime.callAsync("speech.start"))
            val ok = result as? Boolean ?: false
            if (ok) {
                running = true
            }
            ok
        } catch (e: Exception) {
            Log.e(logTag, "start failed", e)
            false
        }
    }

    override fun processAudioChunk(pcm: ByteArray) {
        // The call's return value is ignored, and exceptions are not caught here.
        runtime.callAsync("speech.feed", pcm)
    }

    override fun stop() {
        try {
            runtime.callAsync("speech.stop")
        } catch (e: Exception) {
            Log.e(logTag, "stop failed", e)
        }
        // Reset after the try, so isRunning reports false even when the script call failed.
        running = false
    }

    override fun cancel() {
        try {
            runtime.callAsync("speech.cancel")
        } catch (e: Exception) {
            Log.e(logTag, "cancel failed", e)
        }
        running = false
    }

    override fun isRunning(): Boolean = running

    override fun release() {
        cancel()
        backendListener = null
        runtime.setAsrResultCallback(null)
    }

    override fun setListener(listener: AsrPluginListener) {
        backendListener = listener
        // The runtime delivers results to this listener; the field is kept so release can clear
        // it.
        runtime.setAsrResultCallback(listener)
    }
}
