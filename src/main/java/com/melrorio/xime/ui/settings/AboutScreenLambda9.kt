package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/** The about card's update button label: a small spinner while the check runs, else 更新. */
class AboutScreenLambda9(private val checking: MutableState<*>, private val classId: Int) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            if (checking.value as Boolean) {
                gapComposer.startReplaceGroup(-1270541133)
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                    SizeKt.size_3ABfNKs(Modifier.Companion, 16.0f), 0L, 2.0f, 0L, 0, 0.0f, gapComposer, 390, 58
                )
            } else {
                gapComposer.startReplaceGroup(-1270398712)
                TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any?>(), R.string.s_gengxin), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
            }
            gapComposer.end(false)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
