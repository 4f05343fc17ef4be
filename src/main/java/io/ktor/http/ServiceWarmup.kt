package io.ktor.http

import com.melrorio.xime.service.XimeInputMethodService

/**
 * Runs one lookup of the current schema on the Rime thread, so its dictionary is read before the
 * first key of the editor rather than on it. Does nothing until the engine has started, nor over a
 * composition (one a restart of the input keeps): the lookup puts back only its letters, not the
 * page shown or the words chosen.
 */
fun warmup(service: XimeInputMethodService) {
    if (!service.keyRouter.engineReady()) return
    service.keyRouter.postRimeJob { if (service.rimeEngine.getInput().isEmpty()) service.rimeEngine.bypassLookup("a", 1) }
}
