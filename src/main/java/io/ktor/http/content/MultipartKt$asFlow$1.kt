/*
 * Exports the learned n-gram cache as a launched coroutine body: it marks the export as running on
 * the view model's state, copies the file on the IO dispatcher, clears the mark and then passes
 * the result to reportExport, which shows a failure's message.
 */
package io.ktor.http.content

import android.net.Uri
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The smart prediction screen's export of what it learned (files/user_ngram_cache.json) to the
 * Uri picked; 4 is its only [classId].
 */
class `MultipartKt$asFlow$1`(private val model: SmartPredictionSettingsViewModel, private val uri: Uri, private val completion: Continuation<*>?, private val classId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = model.context
        model._uiState.update { it.copy(isExportingUserData = true) }
        // runCatching turns a missing output stream or a failed copy into a failed Result, so such
        // a failure reaches the lines below instead of throwing here.
        val result = withContext(Dispatchers.IO) {
            runCatching {
                val output = context.contentResolver.openOutputStream(uri) ?: throw IOException("Cannot open $uri")
                // Both streams are closed by use, the input first, even when the copy throws.
                output.use { File(context.filesDir, AssociationManager.CACHE_FILE).inputStream().use { input -> input.copyTo(it) } }
            }
        }
        model._uiState.update { it.copy(isExportingUserData = false) }
        model.reportExport(result)
    }
}
