package com.melrorio.xime.compat

import io.ktor.events.EventDefinition
import io.ktor.server.application.ApplicationEnvironment

/** Ktor's application events, which minification moved under io.ktor.server.application.PluginInstance. */
object KtorEvents {
    @JvmStatic
    val ApplicationStopPreparing: EventDefinition<ApplicationEnvironment>
        get() = io.ktor.server.application.ApplicationStopPreparing
}
