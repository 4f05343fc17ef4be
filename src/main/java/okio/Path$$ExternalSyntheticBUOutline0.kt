package okio

/** A failed state check, moved out of its callers by minification. */
object `Path$$ExternalSyntheticBUOutline0` {
    @JvmStatic
    fun m(message: String): Nothing = throw IllegalStateException(message)
}
