/*
 * Runs inside a callbackFlow. It builds the download URL, optionally behind a proxy prefix, and
 * reuses a non-empty cached file in cache/updates. Otherwise it fetches the body on the IO
 * dispatcher into a temporary part file and renames that file to the target name. Each outcome is
 * sent as one terminal state, and the channel is then held open until the collector stops.
 */
package com.melrorio.xime.settings

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun ProducerScope<DownloadProgress>.downloadFlowBlock(
    url: String,
    useProxy: Boolean,
    proxyPrefix: String?,
    context: Context,
    fileName: String
) {
    try {
        val actualUrl = if (useProxy && url.isNotBlank()) {
            // A null or blank proxyPrefix falls back to the first PROXY_SOURCES entry.
            val prefix = proxyPrefix?.takeIf { it.isNotBlank() } ?: PROXY_SOURCES.first()
            // Trailing slashes are trimmed from the prefix so that exactly one slash joins it to
            // the full original URL.
            prefix.trimEnd('/') + "/" + url
        } else {
            url
        }
        val updatesDir = File(context.cacheDir, "updates").also { if (!it.exists()) it.mkdirs() }
        val apkFile = File(updatesDir, fileName)
        // 已有非空缓存文件时直接视为下载完成
        if (apkFile.exists() && apkFile.length() > 0) {
            trySend(DownloadProgress.Completed)
        } else {
            // Only a zero-length file can reach this line, and it is removed before a new download
            // starts.
            if (apkFile.exists()) apkFile.delete()
            val request = Request.Builder()
                .url(actualUrl)
                .header("User-Agent", "XimeGboard-Update")
                .build()
            // execute() blocks the thread, so both the call and the copy run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                AppUpdateDownloader.client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        trySend(DownloadProgress.Failed)
                        // Returning from use closes the response without throwing, so the outer
                        // catch does not send a second Failed.
                        return@use
                    }
                    val body = response.body ?: run {
                        trySend(DownloadProgress.Failed)
                        return@use
                    }
                    val totalBytes = body.contentLength()
                    val downloaded = Ref.LongRef()
                    // The package comes into a part file of this download's own and becomes the package once whole:
                    // no part (broken off, or still coming after its dialog was closed) is left for the next try to
                    // take as done.
                    val part = File.createTempFile("download", ".part", updatesDir)
                    // On any copy failure the part file is deleted, and the exception is rethrown
                    // to the outer catch, which sends Failed.
                    runCatching { downloadBodyBlock(body, part, downloaded, totalBytes, this@downloadFlowBlock) }
                        .onFailure { part.delete() }.getOrThrow()
                    part.renameTo(apkFile)
                    // The result of renameTo is not checked, so this test of the target file
                    // decides between Completed and Failed.
                    if (apkFile.exists() && apkFile.length() > 0) {
                        trySend(DownloadProgress.Completed)
                    } else {
                        trySend(DownloadProgress.Failed)
                    }
                }
            }
        }
    } catch (ignored: Exception) {
        trySend(DownloadProgress.Failed)
    }
    // awaitClose keeps the producer open until the collector cancels, because callbackFlow fails
    // if its block returns with the channel still open.
    awaitClose { }
}
