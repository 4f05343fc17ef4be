package io.ktor.http

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel

/**
 * A synthetic lambda class under its minified owner's name; each caller passes an id and the one
 * value its body needs:
 * 11: the floating keyboard card was placed; its window position and size, in whole pixels, go to
 *     the container's onPositioned(x, y, width, height);
 * 15: the cache size slider moved; the float state takes the new value;
 * 17: the theme mix-and-match switch; the view model stores the new setting.
 */
class `MimesKt$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val captured: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            11 -> {
                val coordinates = value as LayoutCoordinates
                val position = coordinates.positionInWindow()
                @Suppress("UNCHECKED_CAST")
                (captured as (Int, Int, Int, Int) -> Any?)(
                    position.x.toInt(), position.y.toInt(), coordinates.size.width, coordinates.size.height,
                )
            }
            15 -> (captured as MutableFloatState).floatValue = value as Float
            17 -> (captured as ThemeSettingsViewModel).setMixMatch(value as Boolean)
            else -> throw IllegalArgumentException("lambda $classId")
        }
    }
}
