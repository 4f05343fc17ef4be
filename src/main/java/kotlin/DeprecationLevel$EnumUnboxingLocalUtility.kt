package kotlin

/**
 * Enum helpers in the shape the compiled code calls them; unboxed enums are their ordinal plus
 * one, 0 meaning none.
 */
object `DeprecationLevel$EnumUnboxingLocalUtility` {

    /**
     * Name of a speech engine's unavailability reason (see SttEngineResolution.unavailable):
     * 1 no speech plugin is active, 2 the active plugin failed to initialise; 0 prints "null".
     */
    @JvmStatic
    fun `stringValueOf$3`(value: Int): String = when (value) {
        1 -> "NO_PLUGIN"
        2 -> "PLUGIN_INIT_FAILED"
        else -> "null"
    }
}
