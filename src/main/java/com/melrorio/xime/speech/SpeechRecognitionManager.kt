package com.melrorio.xime.speech

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.melrorio.xime.plugin.ActivePluginSelection
import com.melrorio.xime.plugin.core.api.AsrPluginBackend
import com.melrorio.xime.plugin.core.api.AsrPluginListener
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.js.asr.JsAsrBackend
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences

/**
 * One voice session at a time: picks the engine the settings ask for, records 16 kHz mono 16-bit
 * PCM from the microphone in 100 ms chunks, feeds the backend and hands its results to [listener]
 * on the main thread.
 */
class SpeechRecognitionManager(private val context: Context, private val listener: Listener) {

    interface Listener {
        fun onPartialResult(text: String)
        fun onFinalResult(text: String)
        fun onStateChanged(state: RecognitionState)
        fun onError(message: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var backend: AsrBackend? = null
    private var recordThread: Thread? = null
    @Volatile
    private var recording = false

    /** The engine of the current or last session, and why it fell back if it did. */
    var resolution: SttEngineResolution? = null
        private set

    fun startRecognition(): Boolean {
        release()
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            listener.onError("没有录音权限")
            return false
        }
        val (resolved, plugin) = resolve(context)
        resolution = resolved
        val created = if (plugin != null) PluginAsrBackend(plugin) else createBackend(resolved.engine)
        created.setCallbacks(
            RecognitionCallback { post { listener.onFinalResult(it as String) } },
            RecognitionCallback { post { listener.onPartialResult(it as String) } },
            RecognitionCallback { post { listener.onStateChanged(it as RecognitionState) } },
            RecognitionCallback { post { listener.onError(it as String) } },
        )
        created.initialize()
        // A start that throws (the DashScope entry's request, its Base URL no URL) fails as one that answers false, telling why
        // as the HTTP entries and the connection test tell the same address.
        if (!runCatching { created.start() }.onFailure { post { listener.onError(it.message ?: it.toString()) } }.getOrDefault(false)) {
            created.release()
            return false
        }
        backend = created
        startRecording(created)
        if (recordThread == null) {
            release()
            return false
        }
        return true
    }

    /** Ends the recording; the backend then delivers the final text. */
    fun stopRecognition() {
        stopRecording()
        backend?.stop()
    }

    fun release() {
        stopRecording()
        backend?.release()
        backend = null
    }

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    private fun createBackend(engine: SttEngine): AsrBackend = when (engine) {
        SttEngine.BUILTIN_OFFLINE -> OfflineAsrBackend(context)
        else -> {
            val preset = AsrPresetCatalog.findOrDefault(SettingsPreferences.getAsrProvider(context))
            BuiltinOnlineAsrBackend(
                preset,
                AsrKeyStore(SettingsPreferences.getPrefsPublic(context)).get(preset.id),
                SettingsPreferences.getAsrModel(context, preset.id).ifBlank { preset.defaultModel },
                SettingsPreferences.getAsrBaseUrl(context, preset.id),
                SettingsPreferences.getAsrLanguage(context, preset.id),
            )
        }
    }

    private fun startRecording(target: AsrBackend) {
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val recorder = try {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, CHUNK_BYTES * 2),
            )
        } catch (e: SecurityException) {
            listener.onError("没有录音权限")
            return
        }
        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            listener.onError("麦克风不可用")
            return
        }
        recording = true
        recorder.startRecording()
        recordThread = Thread {
            val chunk = ByteArray(CHUNK_BYTES)
            try {
                while (recording) {
                    val read = recorder.read(chunk, 0, chunk.size)
                    if (read > 0) target.processAudioChunk(chunk.copyOf(read))
                }
            } catch (e: Exception) {
                // A backend that can't take the audio (AsrBackend's processAudioChunk throws) ends the session as its error.
                post { listener.onError(e.message ?: e.toString()) }
            } finally {
                recorder.stop()
                recorder.release()
            }
        }.apply { start() }
    }

    private fun stopRecording() {
        recording = false
        recordThread?.join(1000)
        recordThread = null
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHUNK_BYTES = 3200

        /**
         * The engine the settings chose (the online one by default). PLUGIN needs the active speech
         * plugin running and initialised; without it the session falls back to the offline model
         * when one is installed, else online, and says why (1 no plugin, 2 it failed to start).
         */
        fun resolveEngine(context: Context): SttEngineResolution = resolve(context).first

        private fun resolve(context: Context): Pair<SttEngineResolution, AsrPluginBackend?> {
            val chosen = SttEngine.entries.firstOrNull { it.name == SettingsPreferences.getSttEngine(context) }
                ?: SttEngine.BUILTIN_ONLINE
            if (chosen != SttEngine.PLUGIN) return SttEngineResolution(chosen, 0, 6) to null
            val plugin = activeSpeechPlugin(context)
            val unavailable = when {
                plugin == null -> 1
                // A set-up that throws (its error is on the plugin's log) fails as one that answers false.
                !runCatching { plugin.initialize() }.getOrDefault(false) -> 2
                else -> return SttEngineResolution(SttEngine.PLUGIN, 0, 6) to plugin
            }
            val fallback = if (AsrModelManager(context).getSelectedModelInfo() != null) SttEngine.BUILTIN_OFFLINE else SttEngine.BUILTIN_ONLINE
            return SttEngineResolution(fallback, unavailable, 0) to null
        }

        /** The running speech-to-text plugin the settings picked among the enabled ones. */
        private fun activeSpeechPlugin(context: Context): AsrPluginBackend? {
            val ids = PluginManager.getAllInstallPlugins()
                .filter { it.category == PluginCategory.SPEECH_TO_TEXT && SettingsPreferences.isPluginEnabled(context, it.id) }
                .map { it.id }
            val id = ActivePluginSelection.resolve(SettingsPreferences.getSpeechPluginId(context), ids) ?: return null
            val adapter = PluginManager.getPluginInstance(id) as? JsPluginAdapter ?: return null
            return JsAsrBackend(adapter.runtime)
        }
    }
}

/** A speech plugin's backend in the shape of the built-in ones; its final text ends the session. */
private class PluginAsrBackend(private val plugin: AsrPluginBackend) : AsrBackend {

    private var onState: RecognitionCallback? = null
    private var onError: RecognitionCallback? = null

    /** Already initialised when the engine was resolved. */
    override fun initialize(): Boolean = true

    override fun start(): Boolean {
        if (!plugin.start()) {
            onError?.invoke("语音插件启动失败")
            return false
        }
        onState?.invoke(RecognitionState.LISTENING)
        return true
    }

    override fun processAudioChunk(pcmData: ByteArray) = plugin.processAudioChunk(pcmData)

    override fun stop() {
        onState?.invoke(RecognitionState.PROCESSING)
        plugin.stop()
    }

    override fun release() = plugin.release()

    override fun setCallbacks(
        onResult: RecognitionCallback?,
        onPartial: RecognitionCallback?,
        onState: RecognitionCallback?,
        onError: RecognitionCallback?,
    ) {
        this.onState = onState
        this.onError = onError
        plugin.setListener(object : AsrPluginListener {
            override fun onPartialResult(text: String) {
                onPartial?.invoke(text)
            }

            override fun onFinalResult(text: String) {
                onResult?.invoke(text)
                onState?.invoke(RecognitionState.IDLE)
            }

            override fun onError(message: String) {
                onError?.invoke(message)
            }
        })
    }
}
