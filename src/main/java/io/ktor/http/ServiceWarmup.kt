package io.ktor.http

import com.melrorio.xime.service.XimeInputMethodService

/**
 * Runs one lookup of the current schema on the Rime thread, so its dictionary is read before the
 * first key of the editor rather than on it. Does nothing until the engine has started.
 */
fun warmup(service: XimeInputMethodService) {
    if (!service.keyRouter.engineReady()) return
    service.keyRouter.postRimeJob { service.rimeEngine.bypassLookup("a", 1) }
}
