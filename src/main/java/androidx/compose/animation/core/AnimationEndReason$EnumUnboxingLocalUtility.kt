package androidx.compose.animation.core

/**
 * Enum helpers in the shape the compiled code calls them. An unboxed enum is an Int that is its
 * ordinal plus one, with 0 for none.
 */
object `AnimationEndReason$EnumUnboxingLocalUtility` {

    @JvmStatic
    fun ordinal(value: Enum<*>): Int = value.ordinal

    /** The ordinal of an unboxed enum value (1 gives 0). */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    /** The unboxed values of an enum of [count] entries: 1..count. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
