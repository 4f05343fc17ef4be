/*
 * Wraps one zero-argument function and, on invoke, applies to its result the behaviour chosen by
 * classId. Most cases just call the function and return Unit or true. Cases 1, 2, 3 and 7 read the
 * result as a Number and return a Float or Boolean derived from it. The function is nullable, but
 * only cases 13, 14, 15, 23 and 24 check for null; every other case, including else, throws
 * NullPointerException through !! when it is null.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.material3.TopTitleAlphaEasing

class MenuBarKtExternalSyntheticLambda1(
    val classId: Int,
    val function: Function0<*>?,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val function = function
        // Each branch calls the function exactly once, so its side effects happen once per invoke
        // whatever value is returned.
        return when (classId) {
            0 -> {
                function!!.invoke()
                unit
            }
            // The result must be a Number or the cast throws ClassCastException; the returned
            // Float is the input passed through TopTitleAlphaEasing, not the raw value.
            1 -> TopTitleAlphaEasing.transform((function!!.invoke() as Number).toFloat())
            // Inverts a fraction, for example 0.3 becomes 0.7; nothing clamps it, so 1.5 gives
            // -0.5.
            2 -> 1.0f - (function!!.invoke() as Number).toFloat()
            // Strict comparison: 0.49 yields true, while exactly 0.5 yields false.
            3 -> (function!!.invoke() as Number).toFloat() < 0.5f
            4 -> {
                function!!.invoke()
                true
            }
            5 -> {
                function!!.invoke()
                true
            }
            6 -> {
                function!!.invoke()
                true
            }
            // Clamps into 0..1, for example 1.4 becomes 1.0 and -0.2 becomes 0.0.
            7 -> (function!!.invoke() as Number).toFloat().coerceIn(0.0f, 1.0f)
            8 -> {
                function!!.invoke()
                unit
            }
            9 -> {
                function!!.invoke()
                unit
            }
            10 -> {
                function!!.invoke()
                unit
            }
            11 -> {
                function!!.invoke()
                true
            }
            12 -> {
                function!!.invoke()
                unit
            }
            13 -> {
                // The null-tolerant cases still return Unit when there is nothing to call.
                if (function != null) {
                    function.invoke()
                }
                unit
            }
            14 -> {
                if (function != null) {
                    function.invoke()
                }
                unit
            }
            15 -> {
                if (function != null) {
                    function.invoke()
                }
                unit
            }
            16 -> {
                function!!.invoke()
                unit
            }
            17 -> {
                function!!.invoke()
                unit
            }
            18 -> {
                function!!.invoke()
                unit
            }
            19 -> {
                function!!.invoke()
                unit
            }
            20 -> {
                function!!.invoke()
                unit
            }
            21 -> {
                function!!.invoke()
                unit
            }
            22 -> {
                function!!.invoke()
                unit
            }
            23 -> {
                if (function != null) {
                    function.invoke()
                }
                unit
            }
            24 -> {
                if (function != null) {
                    function.invoke()
                }
                unit
            }
            25 -> {
                function!!.invoke()
                unit
            }
            26 -> {
                function!!.invoke()
                unit
            }
            27 -> {
                function!!.invoke()
                unit
            }
            28 -> {
                function!!.invoke()
                unit
            }
            else -> {
                function!!.invoke()
                unit
            }
        }
    }
}
