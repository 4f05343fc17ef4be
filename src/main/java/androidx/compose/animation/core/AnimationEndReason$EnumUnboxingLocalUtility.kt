package androidx.compose.animation.core

/**
 * Helpers of minification's enum unboxing: an unboxed enum value is its ordinal plus one, and 0
 * stands for null.
 */
object `AnimationEndReason$EnumUnboxingLocalUtility` {
    @JvmStatic
    fun ordinal(value: Int): Int {
        if (value == 0) throw NullPointerException()
        return value - 1
    }

    @JvmStatic
    fun ordinal(value: Enum<*>): Int = value.ordinal

    /** The unboxed values of an enum with [count] entries. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
