package com.melrorio.xime.speech

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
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
        val resolved = resolveEngine(context)
        resolution = resolved
        val created = createBackend(resolved.engine)
        created.setCallbacks(
            RecognitionCallback { post { listener.onFinalResult(it as String) } },
            RecognitionCallback { post { listener.onPartialResult(it as String) } },
            RecognitionCallback { post { listener.onStateChanged(it as RecognitionState) } },
            RecognitionCallback { post { listener.onError(it as String) } },
        )
        created.initialize()
        if (!created.start()) {
            created.release()
            return false
        }
        backend = created
        startRecording(created)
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
        recording = true
        recorder.startRecording()
        recordThread = Thread {
            val chunk = ByteArray(CHUNK_BYTES)
            try {
                while (recording) {
                    val read = recorder.read(chunk, 0, chunk.size)
                    if (read > 0) target.processAudioChunk(chunk.copyOf(read))
                }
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
         * The engine the settings chose (the online one by default). A speech plugin is only
         * reachable through the plugin runtime, which has none active here, so PLUGIN falls back:
         * to the offline model when one is installed, else online.
         */
        fun resolveEngine(context: Context): SttEngineResolution {
            val chosen = SttEngine.entries.firstOrNull { it.name == SettingsPreferences.getSttEngine(context) }
                ?: SttEngine.BUILTIN_ONLINE
            if (chosen != SttEngine.PLUGIN) return SttEngineResolution(chosen, 0, 6)
            val fallback = if (AsrModelManager(context).getSelectedModelInfo() != null) SttEngine.BUILTIN_OFFLINE else SttEngine.BUILTIN_ONLINE
            return SttEngineResolution(fallback, 1, 0)
        }
    }
}
