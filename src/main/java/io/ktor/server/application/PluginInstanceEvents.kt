package io.ktor.server.application

/** The owner the files name for ktor's application events: see the object this names. */
typealias PluginInstance = com.melrorio.xime.compat.KtorEvents
