/*
 * Row content that shows the scheme's minimum app version, formatted into the R.string.s_xu_app
 * text. Branch 0 uses the labelSmall typography, and any other classId uses the default Text
 * style. Both branches read item only while composing, so each instance shows the scheme it was
 * built with.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.melrorio.xime.settings.MarketSchemeItem
import com.ximegboard.R
import kotlin.text.tr

// Row content showing the scheme's minimum app version; classId picks the text style.
class MarketHubScreenLambda58(private val item: MarketSchemeItem, private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        when (classId) {
        0 -> {
            val scope = p1 as RowScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            // The first argument is false only when bit 0 is clear and bit 4 is set, as in 16, and
            // then the composer may skip the body; a value of 17 or 0 makes it run.
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                Text(
                    tr(arrayOf(item.minAppVersion), R.string.s_xu_app),
                    style = MaterialTheme.typography.labelSmall
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        else -> {
            val scope = p1 as RowScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                Text(tr(arrayOf(item.minAppVersion), R.string.s_xu_app))
            } else {
                composer.skipToGroupEnd()
            }
        }
        }
        return unit
    }
}
