package io.ktor.events

/** The name the files' key selectors were merged under; EventsLambda holds their bodies. */
typealias `Events$$ExternalSyntheticLambda0` = EventsLambda
