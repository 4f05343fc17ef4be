/*
 * Tracks one glide composition as an immutable State snapshot that each step replaces whole.
 * beginGlide starts collecting under a new trace id. deliverCandidates accepts results only when
 * trace, revision and host token match and the phase is still collecting or decoding. cancel
 * returns to idle unless the composition is already confirmed. Because beginGlide and cancel both
 * bump the revision, results tagged before either are ignored.
 */
package com.melrorio.xime.glide

class GlideCompositionSession {
    data class State(
        val phase: GlideCompositionPhase = GlideCompositionPhase.IDLE,
        val traceId: Long = 0L,
        val revision: Long = 0L,
        val hostToken: String = "",
        val schemaFingerprint: String = "",
        val layoutFingerprint: String = "",
        val rawInput: String = "",
        val candidates: List<GlideCandidate> = emptyList(),
        val confirmedCandidateId: String? = null,
    )

    /**
     * Volatile so each newly written snapshot is seen by other threads.
     */
    @Volatile
    var _state = State()

    fun beginGlide(
        hostToken: String,
        schemaFingerprint: String,
        layoutFingerprint: String,
        keepCandidates: Boolean,
    ): Long {
        val old = _state
        /**
         * Example: trace 4, revision 9 becomes trace 5, revision 10, and rawInput carries over
         * unchanged.
         */
        val newTraceId = old.traceId + 1
        _state = old.copy(
            phase = GlideCompositionPhase.COLLECTING,
            traceId = newTraceId,
            revision = old.revision + 1,
            hostToken = hostToken,
            schemaFingerprint = schemaFingerprint,
            layoutFingerprint = layoutFingerprint,
            candidates = if (keepCandidates) old.candidates else emptyList(),
            confirmedCandidateId = null,
        )
        return newTraceId
    }

    fun cancel() {
        val old = _state
        // A confirmed composition stays as is.
        if (old.phase == GlideCompositionPhase.CONFIRMED) return
        _state = old.copy(
            phase = GlideCompositionPhase.IDLE,
            revision = old.revision + 1,
            candidates = emptyList(),
        )
    }

    fun deliverCandidates(
        traceId: Long,
        revision: Long,
        hostToken: String,
        rawInput: String,
        candidates: List<GlideCandidate>,
    ) {
        val old = _state
        // Results from a stale glide or another host are dropped.
        if (old.traceId != traceId || old.revision != revision || old.hostToken != hostToken) {
            return
        }
        // After a delivery the phase is pending confirm or idle, so a repeat delivery for the same
        // revision is rejected.
        if (old.phase != GlideCompositionPhase.COLLECTING &&
            old.phase != GlideCompositionPhase.DECODING
        ) {
            return
        }

        // A candidate with empty text or empty raw input is dropped; if none are left, the phase
        // becomes idle rather than pending confirm.
        val safeCandidates = candidates.filter { candidate ->
            candidate.text.isNotEmpty() &&
                candidate.rawInput.isNotEmpty()
        }

        _state = old.copy(
            phase = if (safeCandidates.isEmpty())
                GlideCompositionPhase.IDLE
            else
                GlideCompositionPhase.PENDING_CONFIRM,
            rawInput = rawInput,
            candidates = safeCandidates,
        )
    }

    /** The phase names as the keyboard controller spells them. */
    typealias Phase = GlideCompositionPhase
}
