package androidx.compose.material3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.melrorio.xime.compat.Material3Bridge

/**
 * A synthetic lambda class under its minified owner's name. Body 10 is a secret field's trailing
 * icon: a button that flips whether [visibleState]'s text is shown, its icon telling which way a
 * press goes (as the project's other secret fields do).
 */
class `AndroidMenu_androidKt$$ExternalSyntheticLambda0`(
    private val visibleState: MutableState<Boolean>,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (classId != 10) throw IllegalArgumentException("lambda $classId")
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val toggle = { visibleState.value = !visibleState.value }
            // modifier, enabled, colors, interactionSource and shape at their defaults.
            Material3Bridge.IconButton(toggle, null, true, null, null, VisibilityIcon(visibleState), composer, 0, 62)
        } else {
            composer.skipToGroupEnd()
        }
    }

    private class VisibilityIcon(private val visibleState: MutableState<Boolean>) : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                val icon = if (visibleState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility
                // modifier and tint at their defaults.
                Material3Bridge.Icon_ww6aTOc_2(icon, null, null, 0L, composer, 0, 12)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
