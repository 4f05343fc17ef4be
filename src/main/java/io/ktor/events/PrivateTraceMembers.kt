package io.ktor.events

import com.melrorio.xime.compat.LibraryCall
import io.ktor.server.routing.RoutingResolveResult
import io.ktor.server.routing.RoutingResolveTrace
import io.ktor.server.routing.RoutingResolveTraceEntry
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KVariance

/*
 * Members the merged lambda reads that its libraries keep private: the routing trace's candidates,
 * root entry and final result, and a type reference's own rendering. They are reached by reflection
 * under their own names.
 */

private val resolveCandidatesField by lazy { LibraryCall.field(RoutingResolveTrace::class.java, "resolveCandidates") }
private val routingField by lazy { LibraryCall.field(RoutingResolveTrace::class.java, "routing") }
private val finalResultField by lazy { LibraryCall.field(RoutingResolveTrace::class.java, "finalResult") }

private val asStringMethod by lazy {
    TypeReference::class.java.getDeclaredMethod("asString", Boolean::class.javaPrimitiveType).apply { isAccessible = true }
}

/** The candidate routes the resolution tried, one list per match. */
@Suppress("UNCHECKED_CAST")
internal val RoutingResolveTrace.resolveCandidates: MutableList<List<RoutingResolveResult.Success>>
    get() = resolveCandidatesField.get(this) as MutableList<List<RoutingResolveResult.Success>>

/** The trace's root entry, once the resolution began. */
internal val RoutingResolveTrace.routing: RoutingResolveTraceEntry?
    get() = routingField.get(this) as RoutingResolveTraceEntry?

/** The final result, once it is registered (null before). */
internal val RoutingResolveTrace.finalResult: RoutingResolveResult?
    get() = finalResultField.get(this) as RoutingResolveResult?

/** The type as Kotlin writes it, primitives as their wrappers when [convertPrimitiveToWrapper]. */
internal fun TypeReference.asString(convertPrimitiveToWrapper: Boolean): String =
    asStringMethod.invoke(this, convertPrimitiveToWrapper) as String

/** Inside `variance?.run { }` the projection's variance is this non-null one. */
internal val KVariance.variance: KVariance get() = this
