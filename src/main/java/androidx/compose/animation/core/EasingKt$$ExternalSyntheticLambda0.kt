package androidx.compose.animation.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

/**
 * Minified lambdas merged into one class; [classId] picks the body. The callers pass 2: the
 * alignment of Arrangement.spacedBy(space), the start of the space left over.
 */
class `EasingKt$$ExternalSyntheticLambda0`(private val classId: Int) : Arrangement.SpacingAlignmentCalculator {
    override fun align(size: Int, layoutDirection: LayoutDirection): Int = when (classId) {
        2 -> Alignment.Start.align(0, size, layoutDirection)
        else -> throw IllegalStateException("no alignment body $classId")
    }
}
