/*
 * Adapts several comparison strategies to a Comparator, picked by classId. The helper each
 * strategy needs is held in captured: a YamlMapLambda0, a MaterialButtonToggleGroup, or an array
 * of key selectors.
 */
package com.charleskorn.kaml

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

import kotlin.comparisons.compareValues

public class YamlMapLambda1(
    private val classId: Int,
    private val captured: Any?
) : Comparator<Any?> {
    override fun compare(p1: Any?, p2: Any?): Int {
        return when (classId) {
            0 -> ((captured as YamlMapLambda0).invoke(p1, p2) as Number).toInt()

            1 -> {
                val group = captured as MaterialButtonToggleGroup
                p2 as com.google.android.material.button.MaterialButton
                p1 as com.google.android.material.button.MaterialButton
                // Booleans sort false before true, so unchecked buttons come first, then unpressed
                // ones. Any remaining ties fall back to position in the group.
                p1.isChecked.compareTo(p2.isChecked).takeIf { it != 0 }
                    ?: p1.isPressed.compareTo(p2.isPressed).takeIf { it != 0 }
                    ?: group.indexOfChild(p1).compareTo(group.indexOfChild(p2))
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val selectors = captured as Array<(Any?) -> Comparable<*>?>
                // The first selector that tells the values apart decides the order.
                var result = 0
                for (selector in selectors) {
                    // compareValues orders null before any non-null key. If every selector ties,
                    // the result stays 0.
                    val comparison = compareValues(selector(p1), selector(p2))
                    if (comparison != 0) {
                        result = comparison
                        break
                    }
                }
                result
            }
        }
    }
}
