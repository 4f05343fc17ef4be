/*
 * A speech-recognition backend that works in one of two modes, chosen by the preset's protocol
 * ordinal. With ordinal 0, start opens a WebSocket session, processAudioChunk streams each chunk
 * through it, and stop sends a finish-task message. With any other ordinal, chunks pile up in
 * pcmBuffer, and stop hands the whole recording to HttpTranscribeClient on a new thread.
 * initialize must run first, because start refuses to run while available is false. Each callback
 * field is copied into a local before its null check, so the check and the call see the same
 * value.
 */
package com.melrorio.xime.speech;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.ws.RealWebSocket;

import org.lanroren.ObjPtr;
import org.json.JSONObject;

/**
 * 内置在线 ASR 后端：
 * - 序号为 0 的协议：边说边传 DashScope duplex WebSocket
 * - 其他协议：录音缓存在内存中，停止后在后台线程识别
 */
public final class BuiltinOnlineAsrBackend implements AsrBackend {

    public final AsrPreset preset;
    public final String apiKey;
    public final String model;
    public final String baseUrl;
    public final String language;
    public final OkHttpClient client;
    public final ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();

    /**
     * Set only by initialize, and false until then, so calling start before initialize reports an
     * error and returns false.
     */
    public volatile boolean available = false;
    /**
     * Cleared by start and set by release.
     */
    public volatile boolean cancelled = false;

    /**
     * Non-null only between a streaming-mode start and release.
     */
    public DashScopeAsrSession session;

    public RecognitionCallback onResult;
    public RecognitionCallback onPartial;
    public RecognitionCallback onState;
    public RecognitionCallback onError;

    public BuiltinOnlineAsrBackend(
            AsrPreset preset,
            String apiKey,
            String model,
            String baseUrl,
            String language
    ) {
        this.preset = preset;
        this.apiKey = apiKey;
        this.model = model;
        this.baseUrl = baseUrl;
        this.language = language;
        // A read timeout of 0 disables OkHttp's read timeout, so a long-lived WebSocket is not
        // dropped while it waits; connecting is still limited to 15 seconds.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public boolean initialize() {
        // A blank key is fine when the preset does not require one; for example, a blank key with
        // requiresKey true leaves the backend unavailable.
        available = !StringsKt.isBlank(apiKey) || !preset.requiresKey;
        return available;
    }

    @Override
    public boolean start() {
        if (!available) {
            RecognitionCallback cb = onError;
            if (cb != null) cb.invoke("未配置 API Key");
            return false;
        }
        cancelled = false;
        // Drops any audio left over from an earlier recording, so it is not transcribed with the
        // new one.
        pcmBuffer.reset();
        RecognitionCallback st = onState;
        if (st != null) st.invoke(RecognitionState.LISTENING);

        // 流式协议：建立 WebSocket 会话
        if (AnimationEndReason$EnumUnboxingLocalUtility.ordinal(preset.protocol) == 0) {
            String url = preset.endpoint(baseUrl);
            // A blank endpoint fails before any session or socket is created.
            if (StringsKt.isBlank(url)) {
                RecognitionCallback err = onError;
                if (err != null) err.invoke("未填写请求地址");
                return false;
            }
            DashScopeAsrSession s = new DashScopeAsrSession(url, apiKey, model, client, new ObjPtr(5, this));
            session = s;
            // The session starts open but not audio-ready, so incoming chunks go to prebuffer
            // until audioReady becomes true.
            s.closed = false;
            s.audioReady = false;
            s.prebuffer.clear();
            s.stopPending = false;
            Request request = new Request.Builder()
                    .url(url)
                    .header("Authorization", "Bearer " + apiKey)
                    .header("X-DashScope-DataInspection", "enable")
                    .build();
            try {
                // newWebSocket returns before the handshake finishes, so true here means only that
                // the connection was requested.
                s.socket = (RealWebSocket) client.newWebSocket(request, s.listener);
                return true;
            } catch (Throwable e) {
                // A failure thrown synchronously is reported through the session's own callbacks
                // object rather than through onError directly.
                ObjPtr callbacks = s.callbacks;
                String message = e.getMessage();
                callbacks.onError(message == null ? "无法建立 WebSocket 连接" : message);
                return false;
            }
        }
        return true;
    }

    @Override
    public void processAudioChunk(byte[] chunk) throws IOException {
        if (AnimationEndReason$EnumUnboxingLocalUtility.ordinal(preset.protocol) == 0) {
            DashScopeAsrSession s = session;
            // In streaming mode, chunks that arrive before start or after release are dropped
            // silently.
            if (s == null) return;
            // Locking the session keeps this check-then-send step atomic with stop and release,
            // which lock the same object.
            synchronized (s) {
                if (s.closed) return;
                if (!s.audioReady) {
                    // 服务端就绪前先缓存，最多保留最近 300 段
                    s.prebuffer.addLast(chunk);
                    // Keeps only the newest 300 chunks; for example, the 301st chunk evicts the
                    // oldest one.
                    while (s.prebuffer.size() > 300) {
                        s.prebuffer.removeFirst();
                    }
                    return;
                }
                s.sendFrame(chunk);
            }
        } else {
            // In non-streaming mode the buffer has no cap and grows until stop or release resets
            // it.
            pcmBuffer.write(chunk);
        }
    }

    @Override
    public void stop() {
        try {
            if (AnimationEndReason$EnumUnboxingLocalUtility.ordinal(preset.protocol) == 0) {
                DashScopeAsrSession s = session;
                if (s == null) return;
                synchronized (s) {
                    if (s.closed) return;
                    if (!s.audioReady) {
                        // 服务端尚未就绪，记下待结束
                        s.stopPending = true;
                        return;
                    }
                    RealWebSocket socket = s.socket;
                    if (socket != null) {
                        String taskId = s.taskId;
                        // Sends
                        // {"header":{"action":"finish-task","task_id":…,"streaming":"duplex"},"payload":{"input":{}}};
                        // the socket stays open here and is closed only by release.
                        JSONObject message = new JSONObject();
                        JSONObject header = new JSONObject();
                        header.put("action", "finish-task");
                        header.put("task_id", taskId);
                        header.put("streaming", "duplex");
                        message.put("header", header);
                        message.put("payload", new JSONObject().put("input", new JSONObject()));
                        socket.send(message.toString());
                    }
                }
                // Streaming mode returns without reporting PROCESSING.
                return;
            }
            RecognitionCallback st = onState;
            if (st != null) st.invoke(RecognitionState.PROCESSING);
            // Takes a snapshot and then resets the buffer, so a new start cannot change the bytes
            // the worker thread transcribes.
            byte[] pcm = pcmBuffer.toByteArray();
            pcmBuffer.reset();
            // An empty recording reports an error and then IDLE, and starts no thread.
            if (pcm.length == 0) {
                RecognitionCallback err = onError;
                if (err != null) err.invoke("没有采集到音频");
                RecognitionCallback idle = onState;
                if (idle != null) idle.invoke(RecognitionState.IDLE);
                return;
            }
            new Thread(() -> HttpTranscribeClient.transcribeFor(this, pcm)).start();
        } catch (Throwable t) {
            // JSONObject.put can throw the checked JSONException; this rethrows it without stop
            // having to declare it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void release() {
        // Works in either mode; calling it again only resets the buffer and reports IDLE again.
        cancelled = true;
        DashScopeAsrSession s = session;
        if (s != null) {
            synchronized (s) {
                s.closed = true;
                s.audioReady = false;
                s.prebuffer.clear();
                s.stopPending = false;
                try {
                    RealWebSocket socket = s.socket;
                    // Close code 1000 is a normal closure; any exception is swallowed so the rest
                    // of the cleanup always runs.
                    if (socket != null) socket.close(1000, "done");
                } catch (Throwable ignored) {
                }
                s.socket = null;
            }
        }
        session = null;
        pcmBuffer.reset();
        RecognitionCallback st = onState;
        if (st != null) st.invoke(RecognitionState.IDLE);
    }

    @Override
    public void setCallbacks(
            RecognitionCallback onResult,
            RecognitionCallback onPartial,
            RecognitionCallback onState,
            RecognitionCallback onError
    ) {
        // Any callback may be null, since every call site checks it before invoking.
        this.onResult = onResult;
        this.onPartial = onPartial;
        this.onState = onState;
        this.onError = onError;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
