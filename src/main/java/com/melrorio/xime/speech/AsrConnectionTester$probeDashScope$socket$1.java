/*
 * Listens to one probe WebSocket and turns what the server sends back into a single ProbeResult
 * for the waiting caller. On open it sends run-task. Then task-started, task-failed or a transport
 * failure each write an outcome into the shared AtomicReference and count down the shared
 * CountDownLatch. The caller owns both objects and reads the outcome once the latch is released.
 * Events that match neither branch leave both the outcome and the latch untouched.
 */
package com.melrorio.xime.speech;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import com.melrorio.xime.speech.ExceptionsKt;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DashScope 连通性探针：连接建立后发送 {@code run-task}；
 * 收到 {@code task-started} 即视为鉴权通过、连通成功，随后发送 {@code finish-task} 并关闭；
 * {@code task-failed} 按错误码归类；连接失败按 HTTP 状态码归类。
 */
public final class AsrConnectionTester$probeDashScope$socket$1 extends WebSocketListener {
    public final AsrPreset $preset;
    public final String $taskId;
    /**
     * Shared with the caller. Each handled path sets this before it counts down the latch, so a
     * thread released by the latch sees the final result.
     */
    public final AtomicReference $outcome;
    /**
     * Counted down once per handled path. The caller waits on it.
     */
    public final CountDownLatch $latch;

    public AsrConnectionTester$probeDashScope$socket$1(AsrPreset preset, String taskId, AtomicReference outcome, CountDownLatch latch) {
        this.$preset = preset;
        this.$taskId = taskId;
        this.$outcome = outcome;
        this.$latch = latch;
    }

    public final void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        // Opens the task using the preset's default model and the same task id that the
        // finish-task message reuses later.
        webSocket.send(ExceptionsKt.runTaskJson(this.$preset.defaultModel, this.$taskId));
    }

    public final void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        // Partial, Final, Finished and Unknown events match neither branch below and are ignored.
        AsrProtocolCodec$DashScopeEvent event = ExceptionsKt.parseDashScopeEvent(text);
        if (event instanceof AsrProtocolCodec$DashScopeEvent$Started) {
            // Success is stored first, so the outcome is already in place when the latch is
            // released after closing.
            this.$outcome.set(AsrConnectionTester$ProbeResult$Ok.INSTANCE);
            JSONObject finishTask = new JSONObject();
            JSONObject header = new JSONObject();
            try {
                header.put("action", "finish-task");
                header.put("task_id", this.$taskId);
                header.put("streaming", "duplex");
                finishTask.put("header", header);
                // The finish-task message has a header with action finish-task, the same task id
                // and duplex streaming, plus a payload whose input is an empty object.
                // JSONException is rethrown unchecked out of onMessage.
                finishTask.put("payload", new JSONObject().put("input", new JSONObject()));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            webSocket.send(finishTask.toString());
            // Close code 1000 is a normal closure. The latch is released only after the close has
            // been requested.
            webSocket.close(1000, "probe");
            this.$latch.countDown();
        } else if (event instanceof AsrProtocolCodec$DashScopeEvent$Failed) {
            AsrConnectionTester$ProbeResult result;
            String code = ((AsrProtocolCodec$DashScopeEvent$Failed) event).code;
            String message = ((AsrProtocolCodec$DashScopeEvent$Failed) event).message;
            AtomicReference atom = this.$outcome;
            // The match is case-sensitive and looks for a substring. For example, the code
            // "InvalidApiKey" gives Unauthorized, while a code such as "Throttling" gives Failed
            // with the code in brackets followed by the message.
            if (StringsKt.contains(code, "401", false) || StringsKt.contains(code, "InvalidApiKey", false)) {
                result = AsrConnectionTester$ProbeResult$Unauthorized.INSTANCE;
            } else {
                result = new AsrConnectionTester$ProbeResult$Failed("识别失败 [" + code + "]：" + message);
            }
            atom.set(result);
            webSocket.close(1000, "probe-failed");
            this.$latch.countDown();
        }
    }

    public final void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable error, @Nullable Response response) {
        // With no response, n is 0. That matches neither the 401/403 test nor the 404 test, so the
        // result is Failed with the error message, or with the fallback text when the message is
        // null.
        int n = response != null ? response.code() : 0;
        String errorMessage = error.getMessage();
        Object result = n == 401 || n == 403 ? AsrConnectionTester$ProbeResult$Unauthorized.INSTANCE : n == 404 ? AsrConnectionTester$ProbeResult$EndpointNotFound.INSTANCE : new AsrConnectionTester$ProbeResult$Failed(errorMessage == null ? "连接中断" : errorMessage);
        $outcome.set(result);
        this.$latch.countDown();
    }
}
