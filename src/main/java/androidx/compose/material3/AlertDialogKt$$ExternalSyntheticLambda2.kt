package androidx.compose.material3

import androidx.compose.runtime.Composer

/**
 * A synthetic lambda class under its minified owner's name. Body 4 is the composable lambda that
 * just shows [content] (e.g. under a CompositionLocalProvider), skipped as a whole when the
 * composer says nothing changed.
 */
class `AlertDialogKt$$ExternalSyntheticLambda2`(
    private val content: Any,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (classId != 4) throw IllegalArgumentException("lambda $classId")
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
