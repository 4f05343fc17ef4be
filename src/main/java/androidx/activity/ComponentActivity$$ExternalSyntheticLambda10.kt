/*
 * Runs one of fourteen actions chosen by `$r8$classId`, each casting the two held values `f$0` and
 * `f$1` to the types its branch expects, so the id and arguments given to the constructor must
 * match or the cast throws ClassCastException. The branches cover back-press observer
 * registration, content capture translation, composition lifecycle binding, font delivery, button
 * layout restore, clipboard toasts, plugin error logging, committing IME text, online speech
 * transcription, focus tracking, route ordering, editor styling and coroutine resumption. The
 * transcription branch makes a blocking HTTP call and reports through the backend's callbacks, so
 * it has to run off the main thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.activity

import android.graphics.Typeface
import android.util.Base64
import android.util.LongSparseArray
import android.widget.EditText
import android.widget.Toast

import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.node.`LayoutNode$$ExternalSyntheticLambda3`
import androidx.compose.ui.platform.WrappedComposition
import androidx.core.content.res.CamUtils
import androidx.core.view.DisplayCompat
import androidx.core.view.`MenuHostHelper$$ExternalSyntheticLambda1`
import androidx.lifecycle.Lifecycle

import coil.util.`_Utils$$ExternalSyntheticBUOutline0`

import com.google.android.material.button.MaterialButton
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.rime.RimeComposition
import com.melrorio.xime.service.CandidateState
import com.melrorio.xime.service.ImeKeyRouter
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.speech.BuiltinOnlineAsrBackend
import com.melrorio.xime.speech.HttpTranscribeClient
import com.melrorio.xime.speech.RecognitionState

import io.github.rosemoe.sora.lang.styling.Styles
import io.github.rosemoe.sora.widget.CodeEditor
import io.github.rosemoe.sora.widget.component.`EditorAutoCompletion$$ExternalSyntheticLambda0`
import io.ktor.http.QueryKt

import it.krzeminski.snakeyaml.engine.kmp.api.`LoadSettings$$ExternalSyntheticLambda1`

import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.text.UStringsKt

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.android.HandlerContext

import okhttp3.Handshake
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.toImmutableList
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.connection.*

import okio.ByteString
import okio.`Path$$ExternalSyntheticBUOutline0`

import org.lanroren.CodeRange
import org.json.JSONArray
import org.json.JSONObject

class `ComponentActivity$$ExternalSyntheticLambda10`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any,
    @JvmField val `f$1`: Any,
) : Runnable {

    override fun run() {
        val first = `f$0`
        val second = `f$1`
        when (`$r8$classId`) {
            0 -> {
                // ComponentActivity$$ExternalSyntheticLambda1 posts this branch to the main
                // looper, so the observer is added on the main thread even when the dispatcher was
                // created elsewhere.
                val activity = first as ComponentActivity
                val dispatcher = second as OnBackPressedDispatcher
                activity.lifecycle.addObserver(
                    `MenuHostHelper$$ExternalSyntheticLambda1`(1, dispatcher, activity)
                )
                return
            }
            1 -> {
                DisplayCompat.doTranslation(
                    first as AndroidContentCaptureManager,
                    second as LongSparseArray<*>
                )
                return
            }
            2 -> {
                val composition = first as WrappedComposition
                val lifecycle = second as Lifecycle
                // A disposed composition is left unattached. Otherwise the lifecycle is stored in
                // addedToLifecycle before addObserver, which can deliver the current state's
                // events straight away.
                if (!composition.disposed) {
                    composition.addedToLifecycle = lifecycle
                    lifecycle.addObserver(composition)
                }
                return
            }
            3 -> {
                (first as CamUtils).onFontRetrieved(second as Typeface)
                return
            }
            4 -> {
                val button = first as MaterialButton
                val runnable = second as Runnable
                // The caller's runnable runs first. Any saved layout params are then restored once
                // and cleared, with originalWidth reset. A layout is requested whether or not
                // params were restored.
                runnable.run()
                val lp = button.originalLayoutParams
                if (lp != null) {
                    button.layoutParams = lp
                    button.originalLayoutParams = null
                    button.originalWidth = -2.1474836E9f
                }
                button.requestLayout()
                return
            }
            5 -> {
                val manager = first as ClipboardManager
                val s = second as String
                // The toast uses the clipboard manager's context and the given text, and shows for
                // the short duration.
                Toast.makeText(manager.context, s, Toast.LENGTH_SHORT).show()
                return
            }
            6 -> {
                PluginErrorLog.writeToStore(
                    first as PluginErrorLog.PluginErrorStore,
                    second as String
                )
                return
            }
            7 -> {
                val service = (first as ImeKeyRouter).service
                val s = second as String
                // Text is only written into the EditText held in Handshake.Companion.editText. Its
                // selection ends are put in order and clamped at zero, so selectionStart 5 and
                // selectionEnd 2 replace range 2..5 with s and place the cursor at 2 + s.length.
                // With no selection (both -1), s is inserted at 0.
                val editText: EditText? = Handshake.Companion.editText
                if (editText != null) {
                    var selectionStart = minOf(editText.selectionStart, editText.selectionEnd)
                    if (selectionStart < 0) selectionStart = 0
                    editText.text?.replace(
                        selectionStart,
                        maxOf(editText.selectionStart, editText.selectionEnd).let { if (it < selectionStart) selectionStart else it },
                        s
                    )
                    // setSelection can throw when the offset is past the text's end. That failure
                    // is swallowed so the composition and candidates below are still cleared.
                    try {
                        editText.setSelection(selectionStart + s.length)
                    } catch (_: Exception) {
                        // ignore
                    }
                }
                // Whether or not text was written, the Rime composition is cleared and the
                // candidate state is replaced by a copy with empty lists, empty strings and false
                // flags.
                service.rimeEngine.clearComposition()
                val candidateState = service.candidateState
                val value = candidateState.value as CandidateState
                val list = emptyList<Nothing>()
                candidateState.value = CandidateState.`copy$default`(
                    value, list, list, "", "", false, false,
                    false, list, "", false, false, list, null, 0, 30304
                )
                return
            }
            8 -> {
                val service = first as XimeInputMethodService
                val composition = second as RimeComposition
                service.sessionController.applyComposition(composition)
                return
            }
            9 -> {
                val backend = first as BuiltinOnlineAsrBackend
                val audio = second as ByteArray
                // A new client is built for each transcription, with a 15 second connect timeout
                // and a 60 second read timeout; execute() below blocks this thread until a
                // response or timeout.
                val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
                val preset = backend.preset
                val model = backend.model
                val apiKey = backend.apiKey
                val baseUrl = backend.baseUrl
                val language = backend.language
                var authHeaders: Map<String, String> = emptyMap()
                val authStyle = preset.authStyle
                val protocol = preset.protocol
                // Empty audio and a blank endpoint each become a Failure at once, with no network
                // call. Otherwise result ends up as a Success or Failure from the request below.
                val result: Any = if (audio.isEmpty()) {
                    HttpTranscribeClient.Result.Failure("没有采集到音频")
                } else {
                    val endpoint = preset.endpoint(baseUrl)
                    if (endpoint.isBlank()) {
                        HttpTranscribeClient.Result.Failure("未填写请求地址")
                    } else {
                        // 16 kHz mono 16-bit PCM wrapped in a RIFF/WAVE header
                        val wavStream = ByteArrayOutputStream()
                        // The RIFF size field is the data length plus 36, which is the 44-byte
                        // header minus the 8 bytes of "RIFF" and the size field itself. For
                        // example, one second of audio is 32000 bytes, giving 32036.
                        val length = audio.size
                        val charset = Charsets.UTF_8
                        wavStream.write("RIFF".toByteArray(charset))
                        wavStream.write(CodeRange.`pcm16ToWav$le32`(length + 36))
                        wavStream.write("WAVE".toByteArray(charset))
                        wavStream.write("fmt ".toByteArray(charset))
                        wavStream.write(CodeRange.`pcm16ToWav$le32`(16))
                        wavStream.write(CodeRange.`pcm16ToWav$le16`(1))
                        wavStream.write(CodeRange.`pcm16ToWav$le16`(1))
                        wavStream.write(CodeRange.`pcm16ToWav$le32`(16000))
                        // The byte rate 32000 is 16000 samples per second times a block align of 2
                        // bytes (one 16-bit channel). The data chunk size is the raw PCM length
                        // unchanged.
                        wavStream.write(CodeRange.`pcm16ToWav$le32`(32000))
                        wavStream.write(CodeRange.`pcm16ToWav$le16`(2))
                        wavStream.write(CodeRange.`pcm16ToWav$le16`(16))
                        wavStream.write("data".toByteArray(charset))
                        wavStream.write(CodeRange.`pcm16ToWav$le32`(length))
                        wavStream.write(audio)
                        val wav = wavStream.toByteArray()
                        val builder = Request.Builder()
                        // The protocol's ordinal goes through the switch table. Mapping 1 sends a
                        // JSON chat-style body with the WAV inlined as a base64 data URI; every
                        // other mapping sends a multipart form upload.
                        when (HttpTranscribeClient.WhenMappings.`$EnumSwitchMapping$0`[
                            `AnimationEndReason$EnumUnboxingLocalUtility`.ordinal(protocol)
                        ]) {
                            1 -> {
                                val b64 = Base64.encodeToString(wav, Base64.NO_WRAP)
                                val json = JSONObject().apply {
                                    put("model", model)
                                    put(
                                        "messages",
                                        JSONArray().put(
                                            JSONObject().apply {
                                                put("role", "user")
                                                put(
                                                    "content",
                                                    JSONArray().put(
                                                        JSONObject().apply {
                                                            put("type", "input_audio")
                                                            put(
                                                                "input_audio",
                                                                JSONObject().put(
                                                                    "data",
                                                                    "data:audio/wav;base64,$b64"
                                                                )
                                                            )
                                                        }
                                                    )
                                                )
                                            }
                                        )
                                    )
                                    // An asr_options language is added only when a non-blank
                                    // language is set, and stream is always false, so the reply
                                    // arrives as a single body.
                                    if (!language.isBlank()) {
                                        put("asr_options", JSONObject().put("language", language))
                                    }
                                    put("stream", false)
                                }
                                builder.url(endpoint)
                                builder.method(
                                    "POST",
                                    json.toString().toRequestBody(UStringsKt.get("application/json"))
                                )
                            }
                            else -> {
                                // A random UUID is used as the multipart boundary string.
                                val boundary = UUID.randomUUID().toString()
                                val boundaryBytes = ByteString(boundary.toByteArray(Charsets.UTF_8))
                                boundaryBytes.utf8 = boundary
                                val formType = MultipartBody.FORM
                                val parts = ArrayList<MultipartBody.Part>()
                                if (formType.type != "multipart") {
                                    `LoadSettings$$ExternalSyntheticLambda1`.`m$7`(formType, "multipart != ")
                                    return
                                }
                                // The parts go in this order: the WAV as file "audio.wav" with
                                // type audio/wav, then model, then language only when it is
                                // non-blank.
                                parts.add(
                                    QueryKt.createFormData(
                                        "file",
                                        "audio.wav",
                                        wav.toRequestBody(UStringsKt.get("audio/wav"))
                                    )
                                )
                                parts.add(QueryKt.createFormData("model", null, model.toRequestBody(null)))
                                if (!language.isBlank()) {
                                    parts.add(
                                        QueryKt.createFormData("language", null, language.toRequestBody(null))
                                    )
                                }
                                builder.url(endpoint)
                                if (parts.isEmpty()) {
                                    `Path$$ExternalSyntheticBUOutline0`.m("Multipart body must have at least one part.")
                                    return
                                }
                                builder.method(
                                    "POST",
                                    MultipartBody(boundaryBytes, formType, parts.toImmutableList())
                                )
                            }
                        }
                        // Auth headers are added only for a non-blank key. Style ordinal 0 sends a
                        // Bearer Authorization header; ordinal 1 sends both an api-key header and
                        // a Bearer Authorization header. A blank key sends no auth header.
                        if (!apiKey.isBlank()) {
                            authHeaders = when (`AnimationEndReason$EnumUnboxingLocalUtility`.ordinal(authStyle)) {
                                0 -> mapOf("Authorization" to "Bearer $apiKey")
                                1 -> mapOf(
                                    "api-key" to apiKey,
                                    "Authorization" to "Bearer $apiKey"
                                )
                                else -> {
                                    `_Utils$$ExternalSyntheticBUOutline0`.m()
                                    return
                                }
                            }
                        }
                        for ((key, value) in authHeaders) {
                            builder.header(key, value)
                        }
                        val request = builder.build()
                        // use closes the response. A non-2xx status becomes a Failure built from
                        // the body text and status code, and a 2xx reply whose parsed text is null
                        // or blank also becomes a Failure. Any exception, timeouts included,
                        // becomes a Failure with its message or a fixed fallback text.
                        try {
                            client.newCall(request).execute().use { response ->
                                val raw = response.body?.string().orEmpty()
                                if (!response.isSuccessful) {
                                    HttpTranscribeClient.Result.Failure(
                                        describeHttpError(raw, response.code)
                                    )
                                } else {
                                    val text = parseTranscript(raw, protocol)
                                    if (text.isNullOrBlank()) {
                                        HttpTranscribeClient.Result.Failure("未识别到内容")
                                    } else {
                                        HttpTranscribeClient.Result.Success(text)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpTranscribeClient.Result.Failure(e.message ?: "转写请求失败")
                        }
                    }
                }
                // If the backend was cancelled while the request ran, no callback fires. Otherwise
                // the text goes to onResult or the message to onError, and onState is then set
                // back to IDLE.
                if (!backend.cancelled) {
                    when (result) {
                        is HttpTranscribeClient.Result.Success -> backend.onResult?.invoke(result.text)
                        is HttpTranscribeClient.Result.Failure ->
                            backend.onError?.invoke(result.message)
                        else -> {
                            `_Utils$$ExternalSyntheticBUOutline0`.m()
                            return
                        }
                    }
                    backend.onState?.invoke(RecognitionState.IDLE)
                }
                return
            }
            10 -> {
                val view = first as EditText
                val function = second as (Boolean) -> Unit
                // The tracked field is cleared, and false reported, only when it still points at
                // this view and the view has lost focus. If another EditText has since been
                // tracked, or focus came back, nothing changes.
                if (!view.isFocused && Handshake.Companion.editText === view) {
                    Handshake.Companion.editText = null
                    function.invoke(false)
                }
                return
            }
            11 -> {
                val selector = first as RouteSelector
                val lambda = second as `LayoutNode$$ExternalSyntheticLambda3`
                // Only when fastFallback is off: postponed routes are sorted with the given
                // comparator, and then the proxies runnable is run.
                if (!selector.fastFallback) {
                    Collections.sort(selector.postponedRoutes, lambda)
                    (selector.proxies as `EditorAutoCompletion$$ExternalSyntheticLambda0`).run()
                }
                return
            }
            12 -> {
                (first as CodeEditor).setStyles(second as Styles)
                return
            }
            else -> {
                // resumeUndispatched on the HandlerContext resumes the continuation with Unit on
                // the current thread rather than posting it to the handler again.
                @Suppress("UNCHECKED_CAST")
                val continuation = first as CancellableContinuationImpl<Unit>
                with(continuation) {
                    (second as HandlerContext).resumeUndispatched(Unit)
                }
                return
            }
        }
    }
}
