package androidx.navigation.internal

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrPreset

/**
 * One-argument callbacks that capture five values, chosen by classId; the `f$n` slots take a
 * different meaning in each.
 */
class `NavControllerImpl$$ExternalSyntheticLambda8`(
    private val `f$0`: Any?,
    private val `f$1`: Any?,
    private val `f$2`: Any?,
    private val `f$3`: Any?,
    private val `f$4`: Any?,
    private val `$r8$classId`: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        when (`$r8$classId`) {
            7 -> {
                // A tool card's drag starts (after its long press): it is dragged from where it
                // stands, not yet added to the toolbar, and the card's centre is reported.
                val onDragMove = `f$0` as (Offset, Boolean) -> Any?
                (`f$1` as MutableState<Boolean>).value = true
                (`f$2` as MutableState<Boolean>).value = false
                (`f$3` as MutableState<Offset>).value = Offset.Zero
                onDragMove((`f$4` as MutableState<Offset>).value, true)
            }
            10 -> {
                // The online speech entry's model typed in: a preset without model options edits
                // its custom model, one with options the model picked; either is stored for it,
                // trimmed as the entry's language and Base URL are.
                val preset = `f$0` as AsrPreset
                val model = p0 as String
                if (preset.modelOptions.isEmpty()) (`f$2` as MutableState<String>).value = model
                else (`f$4` as MutableState<String>).value = model
                SettingsPreferences.setAsrModel(`f$1` as Context, preset.id, model.trim())
            }
            else -> throw IllegalArgumentException("lambda ${`$r8$classId`}")
        }
        return Unit
    }
}
