/*
 * Turns one keyboard surface's pointer events into a glide. onDown snapshots key geometry and
 * settings and arms a gesture arbiter. onMove updates the arbiter's key count and displacement
 * and, once the touch is a glide, opens a composition session and records the trail. onUp or
 * finishRequest decodes that trail into letter hypotheses, which become candidates directly in
 * ASCII mode or are looked up through the coordinator's engine and re-ranked otherwise. Arbiter
 * state, trail, geometry and gestureId are shared across these calls, so onDown must come before a
 * gesture's moves and ups, and accept uses gestureId and host to reject results from earlier
 * gestures.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.glide

import android.os.SystemClock
import androidx.compose.ui.input.pointer.PointerId
import kotlin.math.hypot
import kotlin.math.max

/**
 * Translates one keyboard surface's touch stream into a glide session.
 */
class GlideKeyboardController(
    val registry: GlideGeometryRegistry,
    val coordinator: GlideCoordinator,
    arbiterListener: () -> Unit,
    private val schemaSpellings: () -> Set<String>?,
    private val densityDpi: () -> Float,
) {
    /**
     * Set by onDown and nulled by clearTrail or a cancelled move; onMove and the request builders
     * do nothing without it.
     */
    @Volatile
    var activeGeometry: GlideGeometrySnapshot? = null
    /**
     * Copied from the schema spellings on each non-ASCII onDown and null in ASCII mode.
     */
    var activeSpellings: List<String>? = null
    var asciiMode: Boolean = false
    /**
     * Bumped by onDown, onCancel and reset, so a request built before the bump no longer passes
     * isCurrent.
     */
    var gestureId: Long = 0L
    /**
     * Guards the one-time beginGlide call in onMove.
     */
    var glideSessionStarted: Boolean = false

    /** Supplies the pending composition that a new glide is appended to. */
    var onGlideStart: (() -> String?)? = null

    /**
     * Reads the monotonic uptime clock, so wall-clock changes do not affect its timing.
     */
    val arbiter = GlideGestureArbiter({ SystemClock.uptimeMillis() }, arbiterListener)
    /**
     * Holds the down point followed by every move recorded while the arbiter is in GLIDE. Moves
     * made while the touch is still PENDING are not recorded.
     */
    val collected = ArrayList<GlidePoint>()
    var currentHost: String = ""
    var currentSchema: String = ""
    /**
     * Replaced on each onDown. The 160 is also the fallback when the reported density is not
     * finite and positive.
     */
    var activeDensityDpi: Float = 160f
    var activePrefix: String = ""
    /**
     * Holds the last key the pointer was over. A move over no key leaves it unchanged, so passing
     * through a gap and back onto the same key adds no distinct key.
     */
    private var lastKeyId: Any? = null

    /**
     * Captures everything a decode needs, copied out of the controller's fields, so it can be
     * decoded after the controller has moved on. final separates a finished glide from a preview.
     */
    data class DecodeRequest(
        val gestureId: Long,
        val hostToken: String,
        val schema: String,
        val geometry: GlideGeometrySnapshot,
        val points: List<GlidePoint>,
        val spellings: List<String>?,
        val ascii: Boolean,
        val densityDpi: Float,
        val final: Boolean,
        val prefix: String,
    )

    /**
     * rawInput is the input the best candidate spells; decode falls back to prefix plus the best
     * letters, then to prefix alone.
     */
    data class DecodeResult(
        val request: DecodeRequest,
        val rawInput: String,
        val candidates: List<GlideCandidate>,
    )

    /** Returns whether the result still belongs to the current gesture and was consumed. */
    internal fun accept(result: DecodeResult): Boolean {
        /**
         * A stale result (older gestureId or another host) is rejected outright.
         */
        val candidates = result.candidates
        val request = result.request
        if (isCurrent(request)) {
            // A preview counts as consumed only while the glide is still live, and it never
            // installs candidates.
            if (!request.final) {
                return isGliding()
            }
            // A final result is applied only once the arbiter has left GLIDE. If it is still
            // gliding, the result is refused.
            if (!isGliding()) {
                if (candidates.isEmpty()) {
                    // An empty final result keeps the session when a pending prefix exists, so the
                    // earlier composition survives.
                    if (request.prefix.isEmpty()) {
                        coordinator.session.cancel()
                    }
                } else {
                    installCandidates(request.hostToken, candidates)
                }
                return true
            }
        }
        return false
    }

    fun clearTrail() {
        collected.clear()
        activeGeometry = null
        glideSessionStarted = false
    }

    /**
     * Runs on a snapshot request only, touching no controller state, so it can be called away from
     * the touch handling.
     */
    internal fun decode(request: DecodeRequest): DecodeResult {
        val hypotheses = GlideGeometryDecoder.decode(
            request.points,
            request.geometry,
            request.spellings,
            request.densityDpi,
        )
        // In ASCII mode, each hypothesis becomes a candidate whose text and input are its letters,
        // ranked by negated cost; cost 1.5 gives score -1.5.
        val candidates = if (request.ascii) {
            hypotheses.mapIndexed { index, hypothesis ->
                GlideCandidate(
                    "en-\$$index",
                    hypothesis.letters,
                    hypothesis.letters,
                    score = -hypothesis.cost.toDouble(),
                )
            }
        } else {
            lookupHypotheses(request.prefix, hypotheses)
        }
        // Example: prefix "ni", no candidates, best letters "hao" gives "nihao"; with no
        // hypotheses either it gives "ni".
        val rawInput = candidates.firstOrNull()?.rawInput
            ?: (request.prefix + (hypotheses.firstOrNull()?.letters ?: "")).takeIf { it.isNotEmpty() }
            ?: request.prefix
        return DecodeResult(request, rawInput, candidates)
    }

    internal fun finishRequest(pointerId: Long, hostToken: String): DecodeRequest? {
        // A touch that never became a glide is finished by the ordinary up handling and produces
        // no request.
        if (!isGliding()) {
            onUp(pointerId, hostToken)
            return null
        }
        if (arbiter.onUp(pointerId) == GlideGestureArbiter.UpResult.GLIDE) {
            val geometry = activeGeometry
            if (geometry != null) {
                // The trail is copied before clearTrail empties it, so the request keeps its
                // points.
                val request = DecodeRequest(
                    gestureId,
                    hostToken,
                    currentSchema,
                    geometry,
                    collected.toList(),
                    activeSpellings,
                    asciiMode,
                    activeDensityDpi,
                    true,
                    activePrefix,
                )
                clearTrail()
                return request
            }
        }
        return null
    }

    /**
     * Requires a non-empty list, since first() throws otherwise. Both callers check this first.
     */
    fun installCandidates(hostToken: String, candidates: List<GlideCandidate>) {
        val first = candidates.first()
        val session = coordinator.session
        // Reopens the glide with the session's current fingerprints and reports whether it already
        // holds raw input, so a pending prefix is kept.
        session.beginGlide(
            hostToken,
            session._state.schemaFingerprint,
            session._state.layoutFingerprint,
            session._state.rawInput.isNotEmpty(),
        )
        // traceId and revision are read after beginGlide, so the delivery matches the state
        // beginGlide left.
        session.deliverCandidates(session._state.traceId, session._state.revision, hostToken, first.rawInput, candidates)
    }

    internal fun isCurrent(request: DecodeRequest): Boolean =
        request.gestureId == gestureId && request.hostToken == currentHost

    /**
     * Reads the arbiter's owner directly, so it reflects changes made by onMove, onCancel and
     * reset immediately.
     */
    fun isGliding(): Boolean = arbiter._state.owner == GlideGestureArbiter.Owner.GLIDE

    /** Looks up each hypothesis in Rime and merges the sentences into one ranked list. */
    fun lookupHypotheses(prefix: String, hypotheses: List<GlideGeometryDecoder.Hypothesis>): List<GlideCandidate> {
        val result = ArrayList<GlideCandidate>()
        val seen = LinkedHashSet<String>()
        // The cheapest hypothesis sets the zero point, so each base score is zero or negative.
        val bestCost = hypotheses.minOfOrNull { it.cost } ?: 0f
        hypotheses.forEachIndexed { hypothesisIndex, hypothesis ->
            val input = prefix + hypothesis.letters
            val lookup = coordinator.lookup
            // Order of checks: blank input is Empty, an unready engine is Busy, and only then is
            // at most 8 sentences requested. Any throw becomes Error, which like Empty and Busy
            // adds nothing.
            val lookupResult: GlideLookupResult = if (input.isBlank()) {
                GlideLookupResult.Empty
            } else if (!lookup.ready()) {
                GlideLookupResult.Busy
            } else {
                try {
                    val rimeCandidates = lookup.engine.bypassLookup(input, 8)
                    if (rimeCandidates.isEmpty()) {
                        GlideLookupResult.Empty
                    } else {
                        // This rank score is not used later; the merged score below is rebuilt
                        // from rank.
                        val mapped = rimeCandidates.mapIndexed { index, candidate ->
                            GlideCandidate(
                                "rime-$index-${candidate.text}",
                                candidate.text,
                                input,
                                candidate.comment,
                                score = (rimeCandidates.size - index).toDouble(),
                            )
                        }.filter { it.text.isNotEmpty() && it.rawInput.isNotEmpty() }
                        if (mapped.isEmpty()) GlideLookupResult.Empty else GlideLookupResult.Candidates(mapped)
                    }
                } catch (e: Throwable) {
                    GlideLookupResult.Error(e.message ?: "\u6574\u53e5\u67e5\u8be2\u5f02\u5e38")
                }
            }
            if (lookupResult is GlideLookupResult.Candidates) {
                val list = lookupResult.list
                val top = list.firstOrNull()?.text ?: ""
                // Rewards result lists whose leading entries extend or share the top sentence,
                // and penalises lists dominated by very short entries.
                val extending = if (top.length >= 4) {
                    // top itself always starts with top, so extending is at least 1 when top has
                    // four or more characters.
                    list.take(3).count { it.text.length >= top.length && it.text.startsWith(top) }
                } else {
                    0
                }
                val sharedStem = if (top.length >= 4) {
                    list.take(4).count { it.text.length >= 4 && it.text.startsWith(top.take(2)) }
                } else {
                    0
                }
                val short = list.take(4).count { it.text.length <= 2 }
                // Example: top "abcd" and list abcd, abcde, abx, a give extending 2, sharedStem 2
                // and short 1, so bonus = 2*0.77 + 2*1.1 - 1.1 = 2.64.
                val bonus = sharedStem * 1.1 * 0.7 + extending * 1.1 - short * 1.1
                list.forEachIndexed { rank, candidate ->
                    val text = candidate.text
                    // A text already taken from an earlier hypothesis is skipped, so the first
                    // occurrence in hypothesis order wins, not the highest score.
                    if (seen.add(text)) {
                        // Score example: cost 0.5 above best, rank 2, hypothesis 1 gives -0.5 -
                        // 0.9 - 0.15 + bonus.
                        val base = -(hypothesis.cost - bestCost)
                        result.add(
                            GlideCandidate(
                                "glide-$hypothesisIndex-$rank-$text",
                                text,
                                candidate.rawInput,
                                candidate.comment,
                                candidate.spans,
                                base - rank * 0.45 - hypothesisIndex * 0.15 + bonus,
                            )
                        )
                    }
                }
            }
        }
        // Only the 16 best survive, in descending score.
        return result.sortedByDescending { it.score }.take(16)
    }

    fun onCancel() {
        // The gestureId bump makes any decode still in flight fail isCurrent.
        gestureId += 1L
        arbiter._state = arbiter._state.copy(owner = GlideGestureArbiter.Owner.CANCELLED)
        coordinator.session.cancel()
        clearTrail()
    }

    fun onMove(pointerId: Long, x: Float, y: Float, cancelled: Boolean, timeMillis: Long) {
        // Moves arriving after the trail was cleared, or before any onDown, are ignored.
        val geometry = activeGeometry ?: return
        val keyId = geometry.keyAt(x, y)?.id
        val state = arbiter._state
        val ownerPointer = state.pointerId
        // The arbiter is updated only while it owns a pointer and the touch has not been cancelled
        // or handed to the keys.
        if (ownerPointer != null &&
            state.owner != GlideGestureArbiter.Owner.CANCELLED &&
            state.owner != GlideGestureArbiter.Owner.KEYBOARD
        ) {
            if (cancelled) {
                // A cancelled stream releases the pointer and drops trail and geometry, which also
                // stops all later moves of this touch.
                arbiter._state = state.copy(owner = GlideGestureArbiter.Owner.CANCELLED, pointerId = null)
                collected.clear()
                activeGeometry = null
                return
            }
            if (pointerId == ownerPointer) {
                // Displacement is measured from the down point, not from the previous move.
                val displacement = hypot(x - state.startX, y - state.startY)
                val distinctKeys = if (keyId != null && keyId != lastKeyId) {
                    (state.distinctKeys + 1).coerceAtLeast(state.distinctKeys)
                } else {
                    state.distinctKeys
                }
                if (keyId != null) lastKeyId = keyId
                val next = state.copy(
                    distinctKeys = distinctKeys,
                    maxDisplacement = max(state.maxDisplacement, displacement),
                )
                when (state.owner) {
                    // A pending touch becomes a glide after crossing two keys and 12 px.
                    GlideGestureArbiter.Owner.PENDING -> arbiter._state =
                        if (distinctKeys >= 2 && displacement >= 12f) {
                            next.copy(owner = GlideGestureArbiter.Owner.GLIDE)
                        } else {
                            next
                        }
                    GlideGestureArbiter.Owner.GLIDE -> arbiter._state = next
                    else -> Unit
                }
            }
        }
        if (arbiter._state.owner == GlideGestureArbiter.Owner.GLIDE) {
            // Runs once per gesture: the pending composition is read only in non-ASCII mode, and a
            // throwing or missing callback counts as no prefix.
            if (!glideSessionStarted) {
                val prefix = if (asciiMode) {
                    ""
                } else {
                    runCatching { onGlideStart?.invoke() ?: "" }.getOrDefault("")
                }
                activePrefix = prefix
                coordinator.session.beginGlide(currentHost, currentSchema, geometry.version, prefix.isNotEmpty())
                glideSessionStarted = true
            }
            // Each move seen while in GLIDE is appended after the down point.
            collected.add(GlidePoint(x, y, pointerId.toInt(), timeMillis))
        }
    }

    fun onUp(pointerId: Long, hostToken: String) {
        when (arbiter.onUp(pointerId)) {
            GlideGestureArbiter.UpResult.GLIDE -> {
                // Geometry and points are captured before clearTrail nulls and empties them.
                val geometry = activeGeometry
                val points = collected.toList()
                clearTrail()
                if (geometry == null || points.isEmpty()) {
                    coordinator.session.cancel()
                    return
                }
                val hypotheses = GlideGeometryDecoder.decode(points, geometry, activeSpellings, activeDensityDpi)
                if (hypotheses.isEmpty()) {
                    coordinator.session.cancel()
                    return
                }
                // In ASCII mode, no lookup is made: the best letters are appended to the session
                // input and all hypotheses are offered as-is.
                if (asciiMode) {
                    val best = hypotheses.first()
                    val session = coordinator.session
                    session.beginGlide(
                        hostToken,
                        session._state.schemaFingerprint,
                        session._state.layoutFingerprint,
                        false,
                    )
                    val state = session._state
                    val phase = state.phase
                    // Only a session still open for input is moved to DECODING with the appended
                    // letters and a bumped revision; otherwise its state is left alone.
                    if (phase != GlideCompositionSession.Phase.IDLE &&
                        phase != GlideCompositionSession.Phase.CANCELLED &&
                        phase != GlideCompositionSession.Phase.CLOSED &&
                        phase != GlideCompositionSession.Phase.COMMITTED
                    ) {
                        session._state = state.copy(
                            phase = GlideCompositionSession.Phase.DECODING,
                            revision = state.revision + 1L,
                            rawInput = state.rawInput + best.letters,
                            candidates = emptyList(),
                        )
                    }
                    // Read after the possible update, so the delivery carries the new revision.
                    val traceId = session._state.traceId
                    val revision = session._state.revision
                    val candidates = hypotheses.mapIndexed { index, hypothesis ->
                        GlideCandidate(
                            "en-$index",
                            hypothesis.letters,
                            hypothesis.letters,
                            score = -hypothesis.cost.toDouble(),
                        )
                    }
                    session.deliverCandidates(traceId, revision, hostToken, best.letters, candidates)
                    return
                }
                // When lookup yields nothing, the session is cancelled only when nothing was pending.
                val candidates = lookupHypotheses(activePrefix, hypotheses)
                if (candidates.isNotEmpty()) {
                    installCandidates(hostToken, candidates)
                } else if (activePrefix.isEmpty()) {
                    coordinator.session.cancel()
                }
            }
            // A glide cancelled at release also cancels the session; any other outcome, such as a
            // tap kept by the keys, only drops the trail.
            GlideGestureArbiter.UpResult.CANCELLED -> {
                coordinator.session.cancel()
                clearTrail()
            }
            else -> clearTrail()
        }
    }

    /**
     * Starts one gesture at a press: takes a geometry snapshot of the registered keys, the density
     * (160 dpi when it is not finite and positive), host, schema spellings and a trail holding the
     * down point. A press on a key of a glide-enabled keyboard may become a glide (PENDING);
     * anything else stays with the keys.
     */
    fun onDown(pointerId: Long, x: Float, y: Float, timeMillis: Long, hostToken: String, schema: String, ascii: Boolean) {
        // The bump rejects results still in flight from the previous gesture.
        gestureId += 1L
        activePrefix = ""
        asciiMode = ascii
        activeDensityDpi = densityDpi().takeIf { it.isFinite() && it > 0f } ?: 160f
        val snapshot = registry.snapshot()
        activeGeometry = snapshot
        currentHost = hostToken
        currentSchema = schema
        activeSpellings = if (!ascii) schemaSpellings()?.toList() else null
        glideSessionStarted = false
        collected.clear()
        // The down point starts the trail even though it is not yet known whether the touch will
        // glide.
        collected.add(GlidePoint(x, y, pointerId.toInt(), timeMillis))
        val keyId = snapshot.keyAt(x, y)?.id
        // A press on a key already counts as one distinct key, so crossing into one more key
        // reaches the two needed to glide.
        lastKeyId = keyId
        arbiter._state = GlideGestureArbiter.State(
            if (arbiter.glideEnabled() && keyId != null) GlideGestureOwner.PENDING else GlideGestureOwner.KEYBOARD,
            pointerId,
            x,
            y,
            if (keyId != null) 1 else 0,
        )
    }

    /** The points of the current glide trail, as a copy. */
    fun trail(): List<GlidePoint> = collected.toList()

    /** Drops the gesture in progress and its trail; results still in flight no longer apply. */
    fun reset() {
        // State() uses the arbiter's defaults, releasing any pointer.
        gestureId += 1L
        arbiter._state = GlideGestureArbiter.State()
        clearTrail()
    }

    /*
     * The members the pointer-input handler (GlideTouchHandler) uses: it drives a gesture itself
     * through the fields above and decodes to the candidates' texts.
     */

    /** The screen density in dpi as the keyboard reports it. */
    fun densityDpi(): Float = densityDpi.invoke()

    /** The spellings of [schema] when it is the current gesture's schema, else none. */
    fun schemaSpellings(schema: String): Set<String>? = if (schema == currentSchema) schemaSpellings() else null

    /** Whether the current touch is a glide. */
    val isGliding: Boolean
        /**
         * The JVM name differs because this getter would otherwise compile to the same signature
         * as the isGliding() function.
         */
        @JvmName("isGlidingNow") get() = isGliding()

    /**
     * Compose pointer ids are unwrapped to their Long value and forwarded.
     */
    fun onMove(pointerId: PointerId, x: Float, y: Float, cancelled: Boolean, timeMillis: Long) =
        onMove(pointerId.value, x, y, cancelled, timeMillis)

    fun onUp(pointerId: PointerId, hostToken: String) = onUp(pointerId.value, hostToken)

    /**
     * The request is wrapped only when finishRequest produced one.
     */
    fun finishRequest(pointerId: PointerId, hostToken: String): TextDecodeRequest? =
        finishRequest(pointerId.value, hostToken)?.let(::TextDecodeRequest)

    /** A partial decode of the live glide's trail so far; none when no glide is live. */
    fun previewRequest(): TextDecodeRequest? {
        val geometry = activeGeometry
        // A preview needs a live glide, geometry and at least one point.
        if (!isGliding() || geometry == null || collected.isEmpty()) return null
        return TextDecodeRequest(
            DecodeRequest(
                gestureId, currentHost, currentSchema, geometry, collected.toList(), activeSpellings,
                asciiMode, activeDensityDpi, false, activePrefix,
            )
        )
    }

    /** The texts of the decoded candidates, best first. */
    fun decode(request: TextDecodeRequest): List<String> = decode(request.request).candidates.map { it.text }

    /** A decode request whose answer is the candidates' texts. */
    @JvmInline
    value class TextDecodeRequest(val request: DecodeRequest)
}
