/*
 * Handles events serially: each callback finishes before the next receive, and the loop suspends
 * while the channel is empty.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.JsScriptRuntime

import kotlinx.coroutines.channels.Channel

/**
 * 按顺序消费事件通道，把每个事件交给事件回调处理，直到通道关闭。
 */
internal suspend fun <R : Any> JsScriptRuntime<R>.consumeEvents(channel: Channel<PluginEvent>) {
    for (event in channel) invokeEventCallback(event)
}
