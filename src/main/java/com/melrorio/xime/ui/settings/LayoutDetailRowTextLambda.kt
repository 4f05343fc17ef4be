/*
 * Supplies the content of a button whose text switches on the selected flag, for three kinds of
 * button. Kinds 0 and 1 show only one of two resource texts. Any other kind, when selected, also
 * puts a 16 dp check icon and a 4 dp gap before its text. The RowScope argument is not read.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.util.getCheck
import com.ximegboard.R
import kotlin.text.tr

/** Button label whose text depends on [selected]; [kind] picks which pair of labels is shown. */
class LayoutDetailRowTextLambda(private val selected: Boolean, private val kind: Int) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Any kind other than 0 or 1 takes the else branch with the icon.
        when (kind) {
            0 -> {
                Text(
                    if (selected) tr(arrayOf<Any>(), R.string.s_zhongxinyingyong)
                    else tr(arrayOf<Any>(), R.string.s_yingyong)
                )
            }
            1 -> {
                Text(
                    if (selected) tr(arrayOf<Any>(), R.string.backup_ui_8)
                    else tr(arrayOf<Any>(), R.string.backup_ui_9)
                )
            }
            else -> {
                // The icon and gap appear only in the selected state, so the unselected content is
                // text alone.
                if (selected) {
                    Icon(getCheck(), contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    if (selected) tr(arrayOf<Any>(), R.string.s_shiyongzhong)
                    else tr(arrayOf<Any>(), R.string.s_shiyong)
                )
            }
        }
    }
}
