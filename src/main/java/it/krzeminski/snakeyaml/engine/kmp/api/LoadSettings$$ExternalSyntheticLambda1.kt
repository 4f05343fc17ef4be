package it.krzeminski.snakeyaml.engine.kmp.api

/** A failed argument check whose message is [prefix] and the rejected value, moved out of its callers by minification. */
object `LoadSettings$$ExternalSyntheticLambda1` {
    @JvmStatic
    fun `m$7`(value: Any?, prefix: String): Nothing = throw IllegalArgumentException(prefix + value)
}
