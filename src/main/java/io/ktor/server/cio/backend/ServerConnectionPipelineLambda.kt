/*
 * Gathers three suspending routines that run on behalf of callers: serving one request on a server
 * connection, running a backup sync, and downloading an app update. The request routine builds a
 * per-request scope, hands it back through a callback, runs the handler and always settles the
 * output channel and the optional completion signal. The sync routine picks remote or local sync
 * by whether a plugin is given, then reports on the main dispatcher. The download routine reads
 * two Compose states and streams the download's progress into a collector.
 */
package io.ktor.server.cio.backend

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.settings.AppUpdateDownloader
import com.melrorio.xime.settings.SyncManager
import com.melrorio.xime.settings.UpdateInfo
import io.ktor.http.cio.Request
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import java.net.SocketAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Dispatcher

/**
 * Coroutine bodies that were compiled into one shared suspend lambda class:
 * - serving a single request on a server connection
 * - running a backup sync
 * - downloading an app update
 */
internal object ServerConnectionPipelineLambda {

    // ═════════════════════════════════════════════════════════════════
    // Request handling: builds the request scope, runs the handler and
    // always closes the response channel afterwards.
    // ═════════════════════════════════════════════════════════════════
    suspend fun runServerRequest(
        callerScope: CoroutineScope,
        setHandlerScope: (ServerRequestScope) -> Unit,
        input: ByteReadChannel,
        output: ByteChannel,
        queue: Dispatcher,
        closed: CompletableDeferred<Boolean>?,
        handleFunction: suspend ServerRequestScope.(Request) -> Unit,
        request: Request
    ) {
        // The scope inherits the caller's coroutine context, so the handler runs under the
        // caller's job and dispatcher.
        val requestScope = ServerRequestScope(
            callerScope.coroutineContext,
            input,
            output,
            queue.runningAsyncCalls as SocketAddress,
            queue.runningSyncCalls as SocketAddress,
            closed
        )
        // The scope is passed out before the handler starts, so the caller can reach it while the
        // request is still being handled.
        setHandlerScope(requestScope)

        try {
            requestScope.handleFunction(request)
        } catch (cause: Throwable) {
            // Cancelling with the cause lets readers of the output see the error instead of a
            // normal end of stream.
            output.cancel(cause)
            closed?.completeExceptionally(cause)
        } finally {
            output.close()
            // If the deferred was already completed exceptionally above, this complete call has no
            // effect, so `closed` yields false only after a normal finish.
            closed?.complete(false)
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // Backup sync: remote when a plugin is set, local otherwise; the
    // outcome and the remote snapshots are handed over on the main thread.
    // ═════════════════════════════════════════════════════════════════
    suspend fun syncBackups(
        plugin: BackupPlugin?,
        context: Context,
        onSynced: suspend CoroutineScope.(List<*>?, Result<Any?>) -> Unit
    ) {
        val result: Result<Any?> = if (plugin != null) {
            SyncManager.remoteSync(context, plugin)
        } else {
            // A local sync reports zero on success
            SyncManager.syncNow(context).map { 0 }
        }
        // Snapshots are listed only after the sync returns, and they stay null on the local path.
        val snapshots = if (plugin == null) null else SyncManager.listRemoteSnapshots(plugin)
        // The callback runs on the main dispatcher even when the result is a failure, so it must
        // handle both cases.
        withContext(Dispatchers.Main) {
            onSynced(snapshots, result)
        }
    }

    // ═════════════════════════════════════════════════════════════════
    // App update download: the optional value is only passed on while
    // its flag is set.
    // ═════════════════════════════════════════════════════════════════
    suspend fun downloadUpdate(
        context: Context,
        info: UpdateInfo,
        target: String,
        flagState: MutableState<Boolean>,
        valueState: MutableState<String>,
        collector: FlowCollector<Any?>
    ) {
        val flag = flagState.value
        // When the flag is false the value is dropped, so the call becomes download(apkUrl, false,
        // null, context, target).
        val value = if (flagState.value) valueState.value else null
        // The collect call suspends until the download flow ends and forwards each emission to the
        // collector.
        AppUpdateDownloader.download(info.apkUrl, flag, value, context, target).collect(collector)
    }
}
