package okhttp3.internal.connection

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModelLoadModel1
import com.melrorio.xime.viewmodel.UserDictViewModel
import kotlinx.coroutines.launch

/**
 * Click handlers that capture three values, chosen by classId; the `f$n` slots take a different
 * meaning in each.
 */
class `ConnectPlan$$ExternalSyntheticLambda0`(
    private val `f$0`: Any?,
    private val `f$1`: Any?,
    private val `f$2`: Any?,
    private val `$r8$classId`: Int,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (`$r8$classId`) {
            7 -> {
                // A prediction model picked on the smart prediction screen: stored as
                // prediction_selected_model, shown as the selected card and loaded.
                val info = `f$0` as ModelInfo
                val model = `f$1` as SmartPredictionSettingsViewModel
                SettingsPreferences.getPrefsPublic(model.context).edit().putString("prediction_selected_model", info.id).apply()
                (`f$2` as MutableState<Any?>).value = info.id
                model.viewModelScope.launch(block = SmartPredictionSettingsViewModelLoadModel1(model, null, 0))
            }
            14 -> {
                // A user dictionary picked from the dropdown: its entries are shown and the menu closes.
                (`f$1` as UserDictViewModel).readEntries(`f$2` as String)
                (`f$0` as () -> Unit)()
            }
            else -> throw IllegalArgumentException("lambda ${`$r8$classId`}")
        }
    }
}
