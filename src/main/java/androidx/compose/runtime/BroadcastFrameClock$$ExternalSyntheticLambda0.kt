package androidx.compose.runtime

import com.melrorio.xime.glide.GlidePoint

/**
 * A synthetic lambda class under its minified owner's name. Body 4 keeps the glide trail's points
 * that are younger than the trail's 280 ms life at [uptimeMillis] (GlideTrailLambda clears the
 * trail once its newest point reaches that age).
 */
class `BroadcastFrameClock$$ExternalSyntheticLambda0`(
    private val classId: Int,
    private val uptimeMillis: Long,
) : (GlidePoint) -> Boolean {
    override fun invoke(point: GlidePoint): Boolean = when (classId) {
        4 -> uptimeMillis - point.timeMs < TRAIL_LIFE_MS
        else -> throw IllegalArgumentException("lambda $classId")
    }

    private companion object {
        const val TRAIL_LIFE_MS = 280L
    }
}
