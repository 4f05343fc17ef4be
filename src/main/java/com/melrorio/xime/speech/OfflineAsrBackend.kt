/*
 * Runs an on-device recognition session on one worker thread, so every step happens in the order
 * it was called. start queues model loading, and stop waits for that loading to finish before it
 * takes the final text. Chunks that arrive while a start is still running wait in pending. heard,
 * pending and the callbacks are touched only from that thread.
 */
package com.melrorio.xime.speech

import android.content.Context
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * On-device recognition with the model picked in the settings. Every step runs in order on one
 * worker thread: loading, the chunks, the final text and the release.
 */
class OfflineAsrBackend(val context: Context) : AsrBackend {

    val asrClient = OfflineAsrClient()
    private val models = AsrModelManager(context)
    /**
     * After release cancels the scope and closes this dispatcher, later launches on the scope do
     * not run.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var modelInfo: AsrModelManager.AsrModelInfo? = null
    private var startJob: Job? = null
    @Volatile
    private var ready = false
    private var heard = ""

    /** Chunks that came while the model was loading; fed as soon as it is ready. */
    private val pending = ArrayList<ByteArray>()

    private var onResult: RecognitionCallback? = null
    private var onPartial: RecognitionCallback? = null
    private var onState: RecognitionCallback? = null
    private var onError: RecognitionCallback? = null

    override fun initialize(): Boolean {
        modelInfo = models.getSelectedModelInfo()
        return modelInfo != null
    }

    override fun start(): Boolean {
        // If initialize found no selected model or was never called, start reports the error and
        // returns false without launching anything.
        val info = modelInfo ?: run {
            onError?.invoke("未安装离线模型")
            return false
        }
        startJob = scope.launch {
            // These are reset each session, so a first partial equal to the last session's text is
            // still emitted.
            heard = ""
            pending.clear()
            releaseEnsureBound()
            ready = startModel(models.getModelDir(info.id).path)
            if (ready) onState?.invoke(RecognitionState.LISTENING) else onError?.invoke("离线模型加载失败")
            // Queued chunks are fed in the order they arrived, and they are dropped if loading
            // failed.
            if (ready) pending.forEach { feed(it) }
            pending.clear()
        }
        return true
    }

    override fun processAudioChunk(pcmData: ByteArray) {
        scope.launch {
            // A chunk is dropped when there is no start job or it has already ended without the
            // model being ready.
            if (ready) feed(pcmData) else if (startJob?.isActive == true) pending.add(pcmData)
        }
    }

    private fun feed(pcm: ByteArray) {
        val text = asrClient.requireService().feed(pcm)
        // For example, feeds returning "ni", "ni" and "" give one partial, "ni".
        if (text.isNotEmpty() && text != heard) {
            heard = text
            onPartial?.invoke(text)
        }
    }

    override fun stop() {
        scope.launch {
            startJob?.join()
            // Joining first lets a stop issued during loading still end the session; a failed load
            // ends it silently.
            if (!ready) return@launch
            ready = false
            onState?.invoke(RecognitionState.PROCESSING)
            val text = releaseStopAsr()
            // IDLE follows either the error or the result.
            if (text.isBlank()) onError?.invoke("未识别到内容") else onResult?.invoke(text)
            onState?.invoke(RecognitionState.IDLE)
        }
    }

    override fun release() {
        releaseKeepAlive()
        scope.launch {
            ready = false
            releaseReleaseAsr()
            scope.cancel()
            dispatcher.close()
        }
    }

    /** In the order the built-in online backend takes them: result, partial, state, error. */
    override fun setCallbacks(
        onResult: RecognitionCallback?,
        onPartial: RecognitionCallback?,
        onState: RecognitionCallback?,
        onError: RecognitionCallback?,
    ) {
        this.onResult = onResult
        this.onPartial = onPartial
        this.onState = onState
        this.onError = onError
    }
}
