package io.ktor.server.cio

import io.ktor.server.engine.BaseApplicationResponse

/**
 * The engine's internal response class, named by io/ktor/server/engine/BaseApplicationResponseLambda1.kt
 * only to reach its headers, as the public type it extends (ktor-server-cio stays off the friend paths).
 */
typealias CIOApplicationResponse = BaseApplicationResponse
