package com.melrorio.xime.util

import android.content.Context
import android.util.Log
import com.melrorio.xime.i18n.I18n
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Logs to logcat and appends the same line to a file per day under the app's files dir
 * (files/logs/yyyy-MM-dd.log), so the log viewer can show and share them. Before the application
 * has set its context, lines go to logcat only.
 */
object FileLogger {

    private const val DIR_NAME = "logs"

    private val lock = Any()

    private fun logDir(): File? {
        val context: Context = runCatching { I18n.context }.getOrNull() ?: return null
        return File(context.filesDir, DIR_NAME)
    }

    private fun append(level: String, tag: String, message: String, throwable: Throwable?) {
        val dir = logDir() ?: return
        val now = Date()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)
        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
        val line = buildString {
            append(time).append(' ').append(level).append('/').append(tag).append(": ").append(message).append('\n')
            if (throwable != null) append(Log.getStackTraceString(throwable)).append('\n')
        }
        synchronized(lock) {
            runCatching {
                dir.mkdirs()
                File(dir, "$day.log").appendText(line)
            }
        }
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
        append("D", tag, message, null)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
        append("I", tag, message, null)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
        append("WARNING", tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
        append("ERROR", tag, message, throwable)
    }

    /** Deletes every log file. */
    @JvmStatic
    fun clearAllLogs() {
        val dir = logDir() ?: return
        synchronized(lock) {
            dir.listFiles()?.forEach { it.delete() }
        }
    }
}
