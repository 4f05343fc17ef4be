@file:JvmName("ExceptionsKt")

package com.melrorio.xime.speech

import com.melrorio.xime.speech.codec.AsrProtocolCodec

// The compiled code reaches these two through the facade name ExceptionsKt (the Java probe
// listener imports it); Kotlin callers use them as written here.

fun String.parseDashScopeEvent(): `AsrProtocolCodec$DashScopeEvent` = AsrProtocolCodec.parseEvent(this)

fun runTaskJson(model: String, taskId: String): String = AsrProtocolCodec.runTaskJson(model, taskId)
