package com.melrorio.xime.glide

class GlideGestureArbiter(
    keyHitTest: (Float, Float) -> String?,
    val glideEnabled: () -> Boolean,
) {
    data class State(
        val owner: GlideGestureOwner = GlideGestureOwner.NONE,
        val pointerId: Long? = null,
        val startX: Float = 0f,
        val startY: Float = 0f,
        val distinctKeys: Int = 0,
        val maxDisplacement: Float = 0f,
        val hasSecondPointer: Boolean = false,
    )

    @Volatile
    var _state = State()

    fun onUp(pointerId: Long): GlideArbiterResult {
        val current = _state

        /**
         * A cancelled gesture resets on any pointer's up and suppresses the click.
         */
        if (current.owner == GlideGestureOwner.CANCELLED) {
            _state = State()
            return GlideArbiterResult.SUPPRESS_CLICK
        }

        /**
         * An up from an untracked pointer leaves the state untouched.
         */
        if (current.pointerId == null || current.pointerId != pointerId) {
            return GlideArbiterResult.CONTINUE
        }

        /**
         * Every up of the tracked pointer resets the state. Only PENDING yields a tap, and only
         * GLIDE commits the glide.
         */
        return when (current.owner) {
            GlideGestureOwner.LONG_PRESS -> {
                _state = State()
                GlideArbiterResult.CONTINUE
            }
            GlideGestureOwner.PENDING -> {
                _state = State()
                GlideArbiterResult.ALLOW_TAP
            }
            GlideGestureOwner.GLIDE -> {
                _state = State()
                GlideArbiterResult.COMMIT_GLIDE
            }
            GlideGestureOwner.TAP -> {
                _state = State()
                GlideArbiterResult.CONTINUE
            }
            else -> {
                _state = State()
                GlideArbiterResult.CONTINUE
            }
        }
    }

    /** The owner and up-result names as the keyboard controller spells them. */
    typealias Owner = GlideGestureOwner
    typealias UpResult = GlideArbiterResult

    /**
     * The keyboard controller's arbiter. The controller exists only on a keyboard with glide
     * turned on, so glide counts as enabled; the arbiter itself reads neither the clock nor the
     * listener, and it does no key hit test of its own (the controller hit-tests its snapshot).
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") clock: () -> Long,
        @Suppress("UNUSED_PARAMETER") listener: () -> Unit,
    ) : this({ _, _ -> null }, { true })

    companion object {
        /** A press's state with the owner given as minified callers give it, its ordinal plus one. */
        fun State(owner: Int, pointerId: Long, startX: Float, startY: Float, distinctKeys: Int): State =
            State(GlideGestureOwner.entries[owner - 1], pointerId, startX, startY, distinctKeys)
    }
}
