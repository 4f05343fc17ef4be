package com.melrorio.xime.speech.codec

import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Failed`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Final`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Finished`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Partial`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Started`
import com.melrorio.xime.speech.`AsrProtocolCodec$DashScopeEvent$Unknown`
import org.json.JSONObject

/**
 * Messages of the DashScope duplex WebSocket entry. The event classes are the Java parts
 * `AsrProtocolCodec$DashScopeEvent*` of the speech package; they already hold the JVM names a
 * nested DashScopeEvent would take there, so this object lives one package down and
 * [DashScopeEvent] names those parts.
 */
object AsrProtocolCodec {

    object DashScopeEvent {
        typealias Started = `AsrProtocolCodec$DashScopeEvent$Started`
        typealias Partial = `AsrProtocolCodec$DashScopeEvent$Partial`
        typealias Final = `AsrProtocolCodec$DashScopeEvent$Final`
        typealias Finished = `AsrProtocolCodec$DashScopeEvent$Finished`
        typealias Failed = `AsrProtocolCodec$DashScopeEvent$Failed`

        val Unknown: `AsrProtocolCodec$DashScopeEvent$Unknown`
            get() = `AsrProtocolCodec$DashScopeEvent$Unknown`.INSTANCE
    }

    /** run-task for a 16 kHz mono PCM recognition in duplex streaming. */
    fun runTaskJson(model: String, taskId: String): String = JSONObject().apply {
        put("header", JSONObject().apply {
            put("action", "run-task")
            put("task_id", taskId)
            put("streaming", "duplex")
        })
        put("payload", JSONObject().apply {
            put("task_group", "audio")
            put("task", "asr")
            put("function", "recognition")
            put("model", model)
            put("parameters", JSONObject().put("format", "pcm").put("sample_rate", 16000))
            put("input", JSONObject())
        })
    }.toString()

    /**
     * One server message: result-generated is Final when its sentence has ended, else Partial.
     * Anything that is not JSON, or names another event, is Unknown.
     */
    fun parseEvent(text: String): `AsrProtocolCodec$DashScopeEvent` {
        val json = try {
            JSONObject(text)
        } catch (_: Exception) {
            return DashScopeEvent.Unknown
        }
        val header = json.optJSONObject("header") ?: return DashScopeEvent.Unknown
        return when (header.optString("event")) {
            "task-started" -> `AsrProtocolCodec$DashScopeEvent$Started`.INSTANCE
            "task-finished" -> `AsrProtocolCodec$DashScopeEvent$Finished`.INSTANCE
            "task-failed" -> `AsrProtocolCodec$DashScopeEvent$Failed`(
                header.optString("error_code"),
                header.optString("error_message"),
            )
            "result-generated" -> {
                val sentence = json.optJSONObject("payload")?.optJSONObject("output")?.optJSONObject("sentence")
                    ?: return DashScopeEvent.Unknown
                val sentenceText = sentence.optString("text")
                if (sentence.optBoolean("sentence_end")) {
                    `AsrProtocolCodec$DashScopeEvent$Final`(sentenceText)
                } else {
                    `AsrProtocolCodec$DashScopeEvent$Partial`(sentenceText)
                }
            }
            else -> DashScopeEvent.Unknown
        }
    }
}
