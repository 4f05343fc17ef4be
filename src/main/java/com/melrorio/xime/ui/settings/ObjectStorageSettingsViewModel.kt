/*
 * Drives an object-storage settings screen where the user edits a draft config, then saves it or
 * tests the connection with it. Both actions pass the draft through normalized and
 * validationError, run the supplied suspend callback in viewModelScope, and report the outcome
 * through message and messageIsError. The saving and testing flags together make up busy, which
 * turns update, save and testConnection into no-ops while either job runs, so only one job runs at
 * a time and the draft cannot change under it. A successful save replaces both saved and draft
 * with the normalized config before calling onSaved.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximegboard.R
import com.melrorio.xime.objectstorage.ObjectStorageClient.ConnectionTestResult
import com.melrorio.xime.objectstorage.ObjectStorageClient.ConnectionTestStage
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the editable object-storage draft and the last saved config.
 * Saving and connection testing go through the supplied callbacks.
 */
internal class ObjectStorageSettingsViewModel(
    saved: ObjectStorageConfig,
    private val saveConfig: suspend (ObjectStorageConfig) -> Unit,
    private val testConfig: suspend (ObjectStorageConfig) -> ConnectionTestResult
) : ViewModel() {
    /**
     * Only the save callback is moved onto this dispatcher; testConfig is called on
     * viewModelScope's own dispatcher.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    var saved: ObjectStorageConfig = saved
        private set
    /**
     * Compose state, so the screen recomposes on each edit; it starts equal to saved and differs
     * from it as the user edits.
     */
    var draft by mutableStateOf(saved)
    var saving by mutableStateOf(false)
        private set
    var testing by mutableStateOf(false)
        private set
    var message by mutableStateOf<String?>(null)
        private set
    var messageIsError by mutableStateOf(false)
        private set

    val busy: Boolean get() = saving || testing

    fun update(config: ObjectStorageConfig) {
        // Edits are dropped while a save or test runs, and any accepted edit clears the previous
        // message.
        if (busy) return
        draft = config
        message = null
    }

    fun save(onSaved: () -> Unit) {
        if (busy) return
        // On a validation error the message is shown at once and nothing is launched, so saving
        // stays false.
        val next = normalized(draft)
        validationError(next)?.let {
            showError(it)
            return
        }
        saving = true
        message = null
        viewModelScope.launch {
            try {
                withContext(ioDispatcher) { saveConfig(next) }
                // Draft takes the normalized value too, so the screen shows exactly what was
                // stored.
                saved = next
                draft = next
                onSaved()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An exception without a localized message falls back to toString, so the error
                // text is never null.
                showError(e.localizedMessage ?: e.toString())
            } finally {
                // Runs on success, failure and cancellation alike, so busy cannot stay true.
                saving = false
            }
        }
    }

    fun testConnection() {
        if (busy) return
        val next = normalized(draft)
        validationError(next)?.let {
            showError(it)
            return
        }
        testing = true
        message = null
        viewModelScope.launch {
            try {
                when (val result = testConfig(next)) {
                    ConnectionTestResult.Success -> {
                        messageIsError = false
                        message = tr(R.string.config_test_ok)
                    }
                    is ConnectionTestResult.Failure -> {
                        val stage = when (result.stage) {
                            ConnectionTestStage.Write -> tr(R.string.config_write_failed)
                            ConnectionTestStage.Read -> tr(R.string.config_read_failed)
                            ConnectionTestStage.Verify -> tr(R.string.config_verify_failed)
                            ConnectionTestStage.Cleanup -> tr(R.string.config_cleanup_failed)
                        }
                        // Keep the test key visible only after cleanup fails.
                        val cleanup = if (result.cleanupFailed) {
                            tr(R.string.config_cleanup_remaining, result.testKey)
                        } else {
                            ""
                        }
                        // The stage label, the failure detail and the cleanup note are joined into
                        // one error line; the note is empty unless cleanup failed.
                        showError(
                            tr(
                                R.string.config_stage_detail,
                                stage,
                                result.detail,
                                cleanup
                            )
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An unexpected exception from testConfig gets a generic message rather than its
                // own text, unlike in save.
                showError(tr(R.string.config_test_failed))
            } finally {
                testing = false
            }
        }
    }

    /**
     * Used by validation and by both jobs; the flag is set together with the text so the screen
     * styles it as an error.
     */
    fun showError(text: String) {
        messageIsError = true
        message = text
    }

    /** Runs the connection test, as [testConnection]. */
    fun test() = testConnection()

    /** Shows [text] as the screen's message; null clears it. */
    @JvmName("putMessage")
    fun setMessage(text: String?) {
        // Leaves messageIsError as it was, so new text keeps the style of the previous message.
        message = text
    }
}
