/*
 * Provides one function object whose behaviour is chosen by the integer classId given at
 * construction. invoke casts its argument to the type that id expects and returns a value derived
 * from it, such as a key string, a flag, a length or a routing segment. An argument of the wrong
 * type for the chosen id fails with ClassCastException. Some branches create further instances to
 * format nested items: 23 uses 21, and 21 uses 22. The TypeReference constructor selects id 25.
 */
package io.ktor.events

import com.melrorio.xime.settings.FileConflictInfo
import com.melrorio.xime.settings.UploadResult
import com.ximegboard.R
import io.github.rosemoe.sora.event.EditorFocusChangeEvent
import io.github.rosemoe.sora.event.SnippetEvent
import io.ktor.http.HttpMethod
import io.ktor.http.decodeURLPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ModuleParametersInjector
import io.ktor.server.engine.internal.ApplicationClassInstance
import io.ktor.server.engine.internal.isParameterOfType
import io.ktor.server.routing.LOGGER
import io.ktor.server.routing.RoutingPathSegment
import io.ktor.server.routing.RoutingPathSegmentKind
import io.ktor.server.routing.RoutingResolveResult
import io.ktor.server.routing.RoutingResolveTrace
import io.ktor.util.escapeChar
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.utils.io.ByteReadChannel
import java.io.IOException
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KFunction
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.text.tr

class EventsLambda(val classId: Int) : Function1<Any?, Any?> {

    /**
     * The reference is ignored; it only picks the type-projection formatter.
     */
    constructor(reference: TypeReference) : this(25)

    // classId selects which merged lambda body runs.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                // The argument is only type-checked; the result is a new empty list head.
                p1 as EventDefinition<*>
                LockFreeLinkedListHead()
            }
            // The key joins the file name with the identity hash, so distinct results with equal
            // names are told apart.
            1 -> (p1 as UploadResult).let { "${it.fileName}${System.identityHashCode(it)}" }
            // Formats a string resource with two arguments: the file name and the joined list of
            // claimants.
            2 -> (p1 as FileConflictInfo).let { tr(arrayOf<Any?>(it.fileName, it.claimedBy.joinToString("、")), R.string.s_wenjian_chongtu_shiyong) }
            // Id 3 never returns; it raises the argument's text as an IllegalArgumentException.
            3 -> throw IllegalArgumentException(p1.toString())
            // True when the editor lost focus.
            4 -> (p1 as EditorFocusChangeEvent).let { !it.isGainFocus }
            5 -> (p1 as SnippetEvent).let {
                false
            }
            // Missing regex groups 2 or 4 become empty strings, so neither side of the pair is
            // null.
            6 -> (p1 as MatchResult).let {
                val shiftDown: String = it.groups.get(2)?.value ?: ""
                val ctrlDown: String = it.groups.get(4)?.value ?: ""
                Pair(shiftDown, ctrlDown)
            }
            // True for names not starting with "$"; the false argument keeps the check
            // case-sensitive.
            7 -> (p1 as Pair<*, *>).let { !(it.first as String).startsWith("$", false) }
            8 -> (p1 as CharSequence).let { it.toString() }
            9 -> (p1 as Pair<*, *>).let { (it.first as String).length }
            10 -> (p1 as CharSequence).let { it.length }
            11 -> (p1 as HttpMethod).let { it.value.length }
            // Cancels the channel with an IOException, then yields Unit.
            12 -> (p1 as ByteReadChannel).let {
                it.cancel(IOException("Response was not delivered"))
                Unit
            }
            // Anonymous classes have no simple name, hence the fallback text.
            13 -> (p1 as ModuleParametersInjector).let { it::class.simpleName ?: "(unknown)" }
            14 -> (p1 as ApplicationCall).let { 0 }
            15 -> (p1 as KFunction<*>).let { it.parameters.isNotEmpty() && isParameterOfType(it.parameters[0], ApplicationClassInstance) }
            // Counts the parameters without a default value; e.g. a top-level f(a, b = 1) gives 1.
            16 -> (p1 as KFunction<*>).let { it.parameters.count { parameter -> !parameter.isOptional } }
            17 -> (p1 as KFunction<*>).let { it.parameters.size }
            18 -> (p1 as RoutingPathSegment).let { it.value }
            19 -> (p1 as String).let { it.length > 0 }
            // A piece containing both braces becomes a parameter segment kept as written; anything
            // else is URL-decoded into a constant, e.g. "a%20b" becomes "a b".
            20 -> (p1 as String).let { if (it.contains('{') && it.contains('}')) RoutingPathSegment(it, RoutingPathSegmentKind.Parameter) else RoutingPathSegment(it.decodeURLPart(), RoutingPathSegmentKind.Constant) }
            21 -> (p1 as List<*>).let {
                // Formats one resolve path as its quoted route selectors joined by arrows,
                // prefixed with two spaces.
                it.joinToString(" -> ", "  ", transform = EventsLambda(22) as (Any?) -> CharSequence)
            }
            22 -> (p1 as RoutingResolveResult.Success).let { "\"${it.route.selector}\"" }
            23 -> (p1 as RoutingResolveTrace).let {
                // Nothing is built unless trace logging is on, so the text costs nothing
                // otherwise.
                val debugEnabled: Boolean = LOGGER.isTraceEnabled
                if (debugEnabled) {
                    val list = it.resolveCandidates
                    val out = StringBuilder()
                    out.append(it.toString())
                    out.append('\n')
                    val routing = it.routing
                    if (routing != null) {
                        routing.buildText(out, 0)
                    }
                    // Match details are printed only when resolution produced a final result.
                    if (it.finalResult != null) {
                        out.append("Matched routes:")
                        out.append('\n')
                        if (list.isEmpty()) {
                            out.append("  No results")
                            out.append('\n')
                        } else {
                            out.append(list.joinToString("\n", transform = EventsLambda(21) as (Any?) -> CharSequence))
                            out.append('\n')
                        }
                        out.append("Routing resolve result:")
                        out.append('\n')
                        out.append("  ${it.finalResult}")
                    }
                    LOGGER.trace(out.toString())
                }
                Unit
            }
            // Treats the int as a UTF-16 code unit and returns its escaped form.
            24 -> (p1 as Int).let { escapeChar(it.toChar()) }
            // A null variance marks a star projection and prints "*"; otherwise the type text gets
            // an "in" or "out" prefix, or none when invariant, e.g. OUT over a type T gives "out
            // T".
            25 -> (p1 as KTypeProjection).run {
                    variance?.run {
                        ((type as? TypeReference)?.asString(true) ?: type.toString()).run {
                            when (variance) {
                                KVariance.INVARIANT -> this
                                KVariance.IN -> "in $this"
                                KVariance.OUT -> "out $this"
                                null -> "*"
                            }
                        }
                    } ?: "*"
                }
            // Ids 26 to 28 return an iterator, the argument unchanged, or a null test; any
            // unlisted id treats the argument as a Char and tests for '-'.
            26 -> (p1 as Sequence<*>).let { it.iterator() }
            27 -> p1
            28 -> p1 == null
            else -> (p1 as Char).let { it == '-' }
        }
    }
}
