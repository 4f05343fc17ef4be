package coil.util

/** The else branch of an exhaustive when, moved out of its callers by minification. */
object `_Utils$$ExternalSyntheticBUOutline0` {
    @JvmStatic
    fun m(): Nothing = throw NoWhenBranchMatchedException()
}
