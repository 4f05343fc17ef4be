/*
 * Replays keys queued on the router while the engine was not ready, polling readiness up to 40
 * times at 25 ms intervals, about one second. pendingKeys doubles as the lock, and flushScheduled
 * is cleared under it. Readiness is checked again under the lock; if it is lost, a new flush is
 * scheduled. On timeout the queue is dropped.
 */
package com.melrorio.xime.service

import kotlinx.coroutines.delay

internal class FlushScheduler(
    private val router: ImeKeyRouter
) {
    /** Waits up to 40 times 25 ms for the engine, then replays queued keys or drops them. */
    suspend fun run() {
        repeat(40) {
            if (router.engineReady()) {
                val keys = synchronized(router.pendingKeys) {
                    router.flushScheduled = false
                    if (router.pendingKeys.isEmpty()) return
                    if (!router.engineReady()) {
                        router.scheduleFlush()
                        return
                    }
                    val keys = router.pendingKeys.toList()
                    router.pendingKeys.clear()
                    keys
                }
                // Keys are replayed outside the lock.
                for ((keyChar, attrs) in keys) {
                    router.handleKeyPress(keyChar, attrs)
                }
                return
            }
            delay(25)
        }
        synchronized(router.pendingKeys) {
            router.pendingKeys.clear()
            router.flushScheduled = false
        }
    }
}
