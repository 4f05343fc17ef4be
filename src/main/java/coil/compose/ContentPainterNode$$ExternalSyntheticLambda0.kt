package coil.compose

import androidx.compose.ui.layout.Placeable

/**
 * Minified placement lambdas merged into one class; [classId] picks the body. The callers pass 13:
 * the placement of TextFieldScrollLambda0's size-limited layout, which is exactly the size of its
 * one child and places that child at its origin.
 */
class `ContentPainterNode$$ExternalSyntheticLambda0`(
    private val placeable: Placeable,
    private val classId: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        when (classId) {
            13 -> with(scope) { placeable.placeRelative(0, 0) }
            else -> throw IllegalStateException("no placement body $classId")
        }
    }
}
