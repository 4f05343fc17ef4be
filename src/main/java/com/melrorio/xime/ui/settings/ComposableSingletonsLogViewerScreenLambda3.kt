/*
 * Draws one fixed piece of Compose UI chosen by an integer. The class holds only classId, and each
 * call of invoke matches it against cases 0 through 28 and draws that case's icon, label, spinner
 * or small layout. Nothing else is kept between calls, and no call order is required. Every
 * visible text comes from UStringsKt.tr, given an empty argument array and a string resource id.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp

import com.ximegboard.R

import kotlin.text.UStringsKt

/** Shared composable content for the settings screens; [classId] selects which content is emitted. */
class ComposableSingletonsLogViewerScreenLambda3(
    val classId: Int
) {
    /**
     * invoke is composable, so it can only be called from inside another composable function.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke() = when (classId) {
        // This is the only icon that sets a tint, the theme's error colour. Case 3 draws the same
        // getDelete vector untinted and with a different description.
        0 -> androidx.compose.material3.Icon(imageVector = coil.size.Dimension.getDelete(), contentDescription = UStringsKt.tr(arrayOf(), R.string.s_shanchu), tint = androidx.compose.material3.MaterialTheme.colorScheme.error)
        1 -> androidx.compose.material3.Icon(coil.util._Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf(), R.string.s_fanhui))
        2 -> androidx.compose.material3.Icon(coil.util.DrawableUtils.getRefresh(), UStringsKt.tr(arrayOf(), R.string.s_shuaxin))
        3 -> androidx.compose.material3.Icon(coil.size.Dimension.getDelete(), UStringsKt.tr(arrayOf(), R.string.s_qingkongsuoyourizhi))
        4 -> androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_kuozhanshangdian))
        5 -> androidx.compose.material3.Icon(coil.util._Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf(), R.string.s_fanhui))
        // Cases 6 and 26 share one layout: a centred spinner, a 12 dp gap, then a bodyMedium
        // message. Only the string resource differs between them.
        6 -> androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
            androidx.compose.material3.CircularProgressIndicator()
            // Dp(12f) is the same 12 dp value that the dp extension used in case 16 would give.
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(androidx.compose.ui.unit.Dp(12f)))
            androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_zhengzaijiazaichajianshichang), style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        }
        7 -> androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_zanwuchajian), style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        8 -> androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_fanganxiangqing))
        9 -> androidx.compose.material3.Icon(coil.util._Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf(), R.string.s_fanhui))
        10 -> androidx.compose.material3.CircularProgressIndicator()
        // Cases 11, 18 and 24 emit no UI at all, so callers using these ids get an empty slot.
        11 -> {}
        12 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_moxingxiangqing))
        13 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_fangan))
        14 -> androidx.compose.material3.Icon(coil.util._Bitmaps.getArrowBack(), contentDescription = UStringsKt.tr(arrayOf(), R.string.s_fanhui))
        15 -> androidx.compose.material3.CircularProgressIndicator()
        // A banner row with 12 dp horizontal and 10 dp vertical padding around an 18 dp info icon,
        // an 8 dp gap and bodySmall text. Icon and text both use onErrorContainer, a colour meant
        // to sit on errorContainer. The row sets no background itself, so the caller must supply
        // it.
        16 -> androidx.compose.foundation.layout.Row(
                        modifier = androidx.compose.ui.Modifier
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    ) {
                        // contentDescription is null, so accessibility services skip the icon and
                        // announce only the text beside it.
                        androidx.compose.material3.Icon(
                            imageVector = coil.util.DrawableUtils.getInfo(),
                            contentDescription = null,
                            modifier = androidx.compose.ui.Modifier.size(18.dp),
                            tint = androidx.compose.material3.MaterialTheme.colorScheme.onErrorContainer
                        )
                        androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(8.dp))
                        androidx.compose.material3.Text(
                            text = UStringsKt.tr(arrayOf(), R.string.s_shiyongbendimoxingshiyoudaijia_b08bc),
                            color = androidx.compose.material3.MaterialTheme.colorScheme.onErrorContainer,
                            style = androidx.compose.material3.MaterialTheme.typography.bodySmall
                        )
                    }
        // Cases 7, 17 and 27 are single bodyMedium messages, the same text style as the loading
        // messages in cases 6 and 26.
        17 -> androidx.compose.material3.Text(
                        text = UStringsKt.tr(arrayOf(), R.string.s_meiyoupipeidefangan),
                        style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                    )
        18 -> {}
        19 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_moxing))
        20 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_chajianxiangqing))
        21 -> androidx.compose.material3.Icon(coil.util._Bitmaps.getArrowBack(), contentDescription = UStringsKt.tr(arrayOf(), R.string.s_fanhui))
        22 -> androidx.compose.material3.CircularProgressIndicator()
        23 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_chajian))
        24 -> {}
        25 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_yingyongbuju))
        26 -> androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
            androidx.compose.material3.CircularProgressIndicator()
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(androidx.compose.ui.unit.Dp(12f)))
            androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_zhengzaijiazaizhutiyubuju), style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        }
        27 -> androidx.compose.material3.Text(UStringsKt.tr(arrayOf(), R.string.s_zanwuneirong), style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        28 -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_buju))
        else -> androidx.compose.material3.Text(text = UStringsKt.tr(arrayOf(), R.string.s_wenjianchongtu))
    }
}
