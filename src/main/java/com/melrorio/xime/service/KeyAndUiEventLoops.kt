/*
 * Runs two consumer loops over the service's channels: one joins each key job in arrival order so
 * they finish one at a time, and the other runs queued UI blocks.
 */
package com.melrorio.xime.service

import com.melrorio.xime.util.FileLogger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.consumeEach

class KeyAndUiEventLoops(private val service: XimeInputMethodService) {

    suspend fun collectKeyJobs() {
        service.keyJobs.consumeEach { job ->
            try {
                job.join()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                FileLogger.e("XimeInputMethodService", "key job failed, keep consuming", e)
            }
        }
    }

    suspend fun collectUiEvents() {
        service.uiEventChannel.consumeEach { block -> block() }
    }
}
