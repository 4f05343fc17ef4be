/*
 * Waits for a shutdown signal, then raises the stop-preparing event, disposes the application and
 * calls exit with 0, or with 1 if waiting or stopping throws.
 */
package io.ktor.server.engine

import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationEnvironment
import io.ktor.server.application.PluginInstance
import kotlinx.coroutines.CompletableDeferred
import org.slf4j.Logger

private suspend fun doShutdown(
    latch: CompletableDeferred<Unit>,
    application: Application,
    environment: ApplicationEnvironment,
    shutDownUrl: ShutDownUrl,
    log: Logger
) {
    val exit = shutDownUrl.exit

    try {
        try {
            // join returns however the latch completed, so only cancellation of this coroutine
            // throws here.
            latch.join()
        } catch (cause: Exception) {
            log.error("Exception occurred during shutdown!", cause)
            exit(1)
            // Returning skips the stop sequence and exit(0) after a failed wait.
            return
        }

        // Subscribers receive this event before disposal starts.
        application.monitor.raise(PluginInstance.ApplicationStopPreparing, environment)
        application.disposeAndJoin()
        exit(0)
    } catch (cause: Exception) {
        log.error("Exception occurred during shutdown!", cause)
        exit(1)
    }
}
