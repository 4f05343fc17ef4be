/*
 * Lays out the clear-confirmation content: a title, a line formatted with the item count, and a
 * centred row holding a cancel button and a confirm button. Labels come from string resources
 * through tr, and font sizes come from _Bitmaps.getSp. The Composable is exposed in the (Composer,
 * Int) function shape. The buttons only forward taps to onCancel and onConfirm, so closing the
 * overlay or clearing anything is left to those callbacks.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.util._Bitmaps
import com.ximegboard.R
import kotlin.text.UStringsKt

/**
 * 清空确认浮层内容 — 标题、条数说明，以及取消 / 清空两个按钮。
 */
class ClipboardViewLambda42(
    private val titleColor: Color,
    private val count: Int,
    private val countColor: Color,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Count and colours are fixed at construction, so showing a different count needs a new
     * instance.
     */
    private val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An empty argument array means the title resource is used with no format arguments.
            Text(
                text = UStringsKt.tr(emptyArray(), R.string.s_qingkongjiantieban),
                color = titleColor,
                fontSize = _Bitmaps.getSp(16),
                fontWeight = FontWeight.Medium,
            )

            Spacer(Modifier.height(8.dp))

            // count is the only format argument, so a count of 5 is passed as arrayOf(5).
            Text(
                text = UStringsKt.tr(arrayOf(count), R.string.s_jiangshanchuquanbu_tiaojiantie_12f1e),
                color = countColor,
                fontSize = _Bitmaps.getSp(13),
            )

            // The 16dp gap before the buttons is twice the 8dp gap between title and count line.
            Spacer(Modifier.height(16.dp))

            // spacedBy with CenterHorizontally keeps a 12dp gap and centres the pair when the row
            // is wider than both buttons. In each button, clip comes before background and
            // clickable so the fill and press feedback stay rounded. Padding comes last, inside
            // the clickable area, so the whole padded chip responds to taps.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)) {
                // 取消 — 中性 surface
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.surfaceContainerHigh, RectangleShape)
                            .clickable(onClick = onCancel)
                            .padding(horizontal = 18.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The cancel label reuses titleColor; countColor is used only by the count
                    // line.
                    Text(
                        text = UStringsKt.tr(emptyArray(), R.string.s_quxiao),
                        color = titleColor,
                        fontSize = _Bitmaps.getSp(13),
                    )
                }

                // 清空 CTA
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.error, RectangleShape)
                            .clickable(onClick = onConfirm)
                            .padding(horizontal = 18.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The confirm label is Color.White whatever the theme, drawn over the
                    // colorScheme.error fill.
                    Text(
                        text = UStringsKt.tr(emptyArray(), R.string.s_qingkong),
                        color = Color.White,
                        fontSize = _Bitmaps.getSp(13),
                    )
                }
            }
        }
    }

    // 以 Composable lambda 的调用约定执行内容
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
