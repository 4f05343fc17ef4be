package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.melrorio.xime.viewmodel.SmartPredictionUiState
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/** The about card's update button label: a small spinner while the check runs, else 更新 (ids 15 and 16: see [busy]). */
class AboutScreenLambda9(private val checking: MutableState<*>, private val classId: Int) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            if (busy()) {
                gapComposer.startReplaceGroup(-1270541133)
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                    SizeKt.size_3ABfNKs(Modifier.Companion, 16.0f), 0L, 2.0f, 0L, 0, 0.0f, gapComposer, 390, 58
                )
            } else {
                gapComposer.startReplaceGroup(-1270398712)
                TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any?>(), label()), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
            }
            gapComposer.end(false)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }

    /** Ids 15 and 16 label the smart prediction screen's learned-data buttons: its export and its save. */
    private fun busy(): Boolean = when (classId) {
        15 -> (checking.value as SmartPredictionUiState).isExportingUserData
        16 -> (checking.value as SmartPredictionUiState).isSaving
        else -> checking.value as Boolean
    }

    private fun label(): Int = when (classId) {
        15 -> R.string.s_daochu
        16 -> R.string.s_baocun
        else -> R.string.s_gengxin
    }
}

/**
 * `AboutScreenKt$$ExternalSyntheticLambda9`, whose ids 1 and 3 to 5 (the speech test button's
 * label, an update screen item, two model screen labels) no file shows: those paths are not
 * available (building one throws). Only `KeyboardViewKt$$ExternalSyntheticLambda48` id 3, which
 * only `UpdateSettingsScreenKtExternalSyntheticLambda4` id 1 builds and nothing builds that id,
 * names it there.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun `AboutScreenKt$$ExternalSyntheticLambda9`(state: MutableState<*>, classId: Int): Any =
    throw UnsupportedOperationException("AboutScreenKt\$\$ExternalSyntheticLambda9 $classId: no file shows its body")
