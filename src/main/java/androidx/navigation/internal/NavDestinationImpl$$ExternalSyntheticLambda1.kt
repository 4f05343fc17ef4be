package androidx.navigation.internal

import java.util.Locale

/**
 * Whether a layout display row applies to the schema [schemaId], chosen by classId: 1 a wubi
 * schema (its chained input), 2 a double pinyin one (its finals hint).
 */
class `NavDestinationImpl$$ExternalSyntheticLambda1`(private val schemaId: String, private val classId: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (classId) {
        1 -> schemaId.lowercase(Locale.ROOT).contains("wubi")
        2 -> schemaId.startsWith("double_pinyin")
        else -> throw IllegalArgumentException("lambda $classId")
    }
}
