package androidx.compose.foundation

import androidx.compose.foundation.text.TextFieldScrollerPosition
import com.melrorio.xime.compat.LibraryCall

/**
 * Minified lambdas merged into one class; [classId] picks the body. The callers pass 18: the
 * scroll-delta lambda of a text field's scroll modifier (TextFieldScrollLambda0), which is the
 * library's own textFieldScrollable delta lambda, run here as that library method.
 */
class `ScrollState$$ExternalSyntheticLambda0`(
    private val classId: Int,
    private val captured: Any?,
) : (Float) -> Float {
    override fun invoke(delta: Float): Float = when (classId) {
        18 -> LibraryCall.static(
            "androidx.compose.foundation.text.TextFieldScrollKt", "textFieldScrollable\$lambda\$1\$0\$0",
            captured as TextFieldScrollerPosition, delta,
        )
        else -> throw IllegalStateException("no scroll body $classId")
    }
}
