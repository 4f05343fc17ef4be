/*
 * Backs a screen that lists object-storage backups. It keeps one StateFlow holding the entries,
 * the load and operation flags and the messages, and it drives a repository that lists, restores
 * or deletes entries. refresh and operate each refuse to start while a load or an operation is
 * running, so at most one runs at a time. A successful delete reloads the list, while a successful
 * restore only reports its message. The companion factory builds the repository on top of
 * ObjectStorageBackupManager.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.ximegboard.R
import kotlin.text.tr

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ObjectStorageBackupRecordsViewModel(private val repository: ObjectStorageBackupRecordsRepository) : ViewModel() {
    /**
     * Starts with no entries, both Boolean arguments false and every nullable field null.
     */
    private val mutableState = MutableStateFlow(
        ObjectStorageBackupRecordsState(emptyList(), false, false, null, null, null, null)
    )
    val state = mutableState.asStateFlow()

    fun refresh() {
        // Ignored while a load or an entry operation is in flight, so repeated taps start no
        // second request.
        if (mutableState.value.loading || mutableState.value.busyKey != null) return
        // loading is set before launching, so a second call made before the coroutine runs is
        // already blocked by the guard above. The old load error is cleared, but the shown entries
        // stay until the new list arrives.
        mutableState.value = mutableState.value.copy(loading = true, loadError = null)
        viewModelScope.launch { loadRecords() }
    }

    fun operate(entry: ObjectStorageBackupManager.BackupEntry, restore: Boolean) {
        if (mutableState.value.busyKey != null || mutableState.value.loading) return
        // busyKey marks the entry being restored or deleted; the previous message and operation
        // error are cleared so stale results do not show.
        mutableState.value = mutableState.value.copy(busyKey = entry.key, message = null, operationError = null)
        viewModelScope.launch {
            (if (restore) repository.restore(entry) else repository.delete(entry)).onSuccess { message ->
                mutableState.value = mutableState.value.copy(busyKey = null, loading = !restore, message = message)
                if (!restore) loadRecords()
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // A failure without a message falls back to a fixed resource string, and loadError
                // is left as it was.
                mutableState.value = mutableState.value.copy(
                    busyKey = null,
                    operationError = error.message ?: R.string.backup_ui_17.tr(),
                )
            }
        }
    }

    /**
     * Expects the caller to have already set loading. getOrThrow turns a failed Result into an
     * exception, so both failure paths share one catch.
     */
    private suspend fun loadRecords() {
        try {
            val entries = repository.list().getOrThrow()
            // A success replaces the whole list. loaded is never reset by later failures, so old
            // entries stay visible beside a new loadError.
            mutableState.value = mutableState.value.copy(entries = entries, loaded = true, loadError = null)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            mutableState.value = mutableState.value.copy(
                loadError = error.message ?: R.string.backup_ui_17.tr(),
            )
        } finally {
            // 无论成功、失败还是取消，都结束加载态
            mutableState.value = mutableState.value.copy(loading = false)
        }
    }

    companion object {
        fun factory(app: Context): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any class that this view model cannot be assigned to fails here with
                // IllegalArgumentException.
                require(modelClass.isAssignableFrom(ObjectStorageBackupRecordsViewModel::class.java))
                return ObjectStorageBackupRecordsViewModel(object : ObjectStorageBackupRecordsRepository {
                    override suspend fun list(): Result<List<ObjectStorageBackupManager.BackupEntry>> {
                        return ObjectStorageBackupManager.listBackupsResult(app)
                    }

                    // Maps the manager's Success and Failure outcomes onto Result, wrapping the
                    // failure text in an IllegalStateException so operate can read it through
                    // error.message.
                    override suspend fun restore(
                        entry: ObjectStorageBackupManager.BackupEntry
                    ): Result<String> = when (val outcome = ObjectStorageBackupManager.restore(app, entry)) {
                        is ObjectStorageBackupManager.Outcome.Success -> Result.success(outcome.message)
                        is ObjectStorageBackupManager.Outcome.Failure -> Result.failure(IllegalStateException(outcome.message))
                    }

                    override suspend fun delete(
                        entry: ObjectStorageBackupManager.BackupEntry
                    ): Result<String> {
                        // On success the message uses the key's last path segment: key
                        // "backups/a.zip" gives "a.zip", and a key without '/' is used whole.
                        return ObjectStorageBackupManager.deleteBackupResult(app, entry).map { tr(R.string.s_yishanchu, entry.key.substringAfterLast('/')) }
                    }
                }) as T
            }
        }
    }
}
