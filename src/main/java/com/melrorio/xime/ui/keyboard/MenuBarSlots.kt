package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.melrorio.xime.i18n.tr
import com.ximegboard.R

/** The keyboard's composable slot lambdas that hold no state; MenuBarKt names them as the files do. */
object MenuBarSlots {
    /** The delete-word dialog's dismiss button label. */
    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_quxiao)) }

    /** The delete-word dialog's confirm button label. */
    @JvmField
    val deleteLabel: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_shanchu)) }
}
