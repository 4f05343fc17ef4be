/*
 * Copies a response body into a file in 8192-byte chunks, adding each chunk to the shared
 * downloaded counter and sending a progress fraction whenever the total length is known.
 */
package com.melrorio.xime.settings

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import okhttp3.ResponseBody

internal suspend fun downloadBodyBlock(
    body: ResponseBody,
    file: File,
    downloaded: Ref.LongRef,
    totalBytes: Long,
    coroutine: ProducerScope<DownloadProgress>
) {
    body.byteStream().use { input ->
        file.outputStream().use { output ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } > 0) {
                output.write(buffer, 0, bytesRead)
                downloaded.element += bytesRead
                // An unknown length is reported as -1, so no Progress is sent then and only the
                // caller's Completed or Failed is emitted.
                if (totalBytes > 0) {
                    // The cap at 0.99 leaves the final state to the caller: 4096 of 8192 bytes
                    // gives 0.5, while 8192 of 8192 gives 1.0, which is sent as 0.99.
                    val progress = (downloaded.element.toFloat() / totalBytes.toFloat()).coerceIn(0f, 0.99f)
                    coroutine.trySend(DownloadProgress.Progress(progress))
                }
            }
        }
    }
}
