package androidx.compose.material3

import com.melrorio.xime.glide.GlidePoint
import com.melrorio.xime.ui.keyboard.GlideTrailState

/**
 * A synthetic lambda class under its minified owner's name: moves a glide point from the source
 * timeline onto the trail's display clock (the offsets GlideTrailLambda set in [state]). A point
 * can't be stamped later than [uptimeMillis], the frame it arrived in.
 */
class `NavigationDrawerKt$$ExternalSyntheticLambda17`(
    private val state: GlideTrailState,
    private val uptimeMillis: Long,
) : (GlidePoint) -> GlidePoint {
    override fun invoke(point: GlidePoint): GlidePoint {
        val displayed = (state.displayTime + (point.timeMs - state.sourceTime)).coerceAtMost(uptimeMillis)
        return GlidePoint(point.x, point.y, point.pointerId, displayed)
    }
}
