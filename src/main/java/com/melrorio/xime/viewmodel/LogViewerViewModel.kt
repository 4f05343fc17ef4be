@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.util.FileLogger
import com.ximegboard.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The log viewer over the files FileLogger writes (files/logs/yyyy-MM-dd.log): lists them, opens
 * one, shares, saves to the downloads, deletes one or all.
 */
class LogViewerViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    internal val _uiState = MutableStateFlow(LogViewerUiState(isLoading = true))
    val uiState: StateFlow<LogViewerUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<LogViewerEvent>()
    val events: SharedFlow<LogViewerEvent> = _events.asSharedFlow()

    private val logDir: File
        get() = File(context.filesDir, "logs")

    init {
        loadLogFiles()
    }

    /** Reads the list of log files again, newest day first. */
    fun loadLogFiles() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val files = withContext(Dispatchers.IO) {
                runCatching {
                    logDir.listFiles { file -> file.isFile && file.name.endsWith(".log") }
                        ?.sortedByDescending { it.name } ?: emptyList()
                }
            }
            _uiState.update {
                it.copy(
                    logFiles = files.getOrDefault(emptyList()),
                    isLoading = false,
                    error = files.exceptionOrNull()?.let { e -> tr(R.string.s_jiazaishibai_2, e.message) },
                )
            }
        }
    }

    /** Opens [file]: its text becomes the content shown. */
    suspend fun selectLogFile(file: File) {
        val content = withContext(Dispatchers.IO) { runCatching { file.readText() } }
        _uiState.update {
            it.copy(
                selectedLogFile = file,
                logContent = content.getOrDefault(""),
                error = content.exceptionOrNull()?.let { e -> tr(R.string.s_jiazaishibai_2, e.message) },
            )
        }
    }

    /** Offers [file] to other apps through the app's file provider. */
    suspend fun shareLogFile(file: File?) {
        if (file == null) return
        val uri = runCatching { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file) }
        uri.onSuccess { _events.emit(LogViewerEvent.ShareFile(tr(R.string.s_fenxiangrizhi) + " " + file.name, it)) }
            .onFailure { _events.emit(LogViewerEvent.ShowError(it.message ?: tr(R.string.s_weizhicuowu))) }
    }

    /** Deletes [file]; the view closes if it showed it, and the list is read again. */
    suspend fun deleteLogFile(file: File?) {
        if (file == null) return
        withContext(Dispatchers.IO) { file.delete() }
        if (_uiState.value.selectedLogFile == file) {
            _uiState.update { it.copy(selectedLogFile = null, logContent = "") }
        }
        loadLogFiles()
    }

    /** Deletes every log file and shows the emptied list. */
    suspend fun clearAllLogs() {
        withContext(Dispatchers.IO) { FileLogger.clearAllLogs() }
        _uiState.update { it.copy(selectedLogFile = null, logContent = "") }
        loadLogFiles()
    }

    /** Copies [file] to the shared downloads folder. */
    fun saveToDownloads(file: File?) {
        if (file == null) return
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) { runCatching { copyToDownloads(file) } }
            saved.onSuccess { _events.emit(LogViewerEvent.SavedToDownloads(it)) }
                .onFailure { _events.emit(LogViewerEvent.ShowError(it.message ?: tr(R.string.s_weizhicuowu))) }
        }
    }

    private fun copyToDownloads(file: File): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
            }
            val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: error(tr(R.string.s_weizhicuowu))
            context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
            return Environment.DIRECTORY_DOWNLOADS + "/" + file.name
        }
        @Suppress("DEPRECATION")
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.name)
        file.copyTo(target, overwrite = true)
        return target.absolutePath
    }
}

/**
 * The log viewer's work on one file, launched in the view model's scope; [action] picks it: 0
 * shares, 1 deletes, any other value opens the file. The completion is not used: launch supplies
 * the coroutine's own.
 */
class LogViewerViewModelShareLogFile(
    private val model: LogViewerViewModel,
    private val file: File?,
    completion: Continuation<*>?,
    private val action: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> model.shareLogFile(file)
            1 -> model.deleteLogFile(file)
            else -> if (file != null) model.selectLogFile(file)
        }
    }
}

/** Clears every log file, launched in the view model's scope; the completion is not used. */
class LogViewerViewModelClearAllLogs(
    private val model: LogViewerViewModel,
    completion: Continuation<*>?,
    action: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.clearAllLogs()
    }
}
