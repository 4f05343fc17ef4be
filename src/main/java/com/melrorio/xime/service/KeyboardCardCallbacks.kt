package com.melrorio.xime.service

import androidx.compose.ui.unit.Density
import com.melrorio.xime.ui.keyboard.FloatingCardGeometry
import kotlin.math.roundToInt

/**
 * What the keyboard view reports of its card (left, top, right, bottom, px), as the service's
 * keyboard body passes it (class id 1 of the minified lambda named below): the floating
 * card's bounds and its height in dp.
 */
class FloatingCardBoundsCallback(
    @Suppress("unused") private val classId: Int,
    private val service: XimeInputMethodService,
    private val density: Density,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(left: Any?, top: Any?, right: Any?, bottom: Any?): Any? {
        val height = (bottom as Int) - (top as Int)
        // A height of zero or less leaves the earlier bounds and height unchanged.
        if (height > 0) {
            service.floatingCardBounds = FloatingCardGeometry.CardBounds(left as Int, top, right as Int, bottom)
            // 300 px at density 2.0 gives 150 dp; 301 px gives 150.5, which rounds to 151.
            service.currentFloatingCardHeightDp = (height / density.density).roundToInt()
        }
        return Unit
    }
}

/**
 * A touch the glide gesture let through as a tap (x, y in px), as the service's keyboard body
 * passes it (class id 5 of the minified lambda named below). The key under the touch takes
 * the same touch itself, so the service has nothing more to do with it.
 */
class GlideTapCallback(
    @Suppress("unused") private val classId: Int,
    @Suppress("unused") private val service: XimeInputMethodService,
) : (Any?, Any?) -> Any? {
    override fun invoke(x: Any?, y: Any?): Any? = Unit
}

// The minified names the service's keyboard body gives these two (the names' classes elsewhere
// hold other bodies under other ids).
typealias `UserDictScreenKt$$ExternalSyntheticLambda24` = FloatingCardBoundsCallback
typealias `SliderDefaults$$ExternalSyntheticLambda3` = GlideTapCallback
