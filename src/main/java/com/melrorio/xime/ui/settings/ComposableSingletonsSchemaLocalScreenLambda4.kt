/*
 * Draws one fixed Compose fragment chosen by the integer given at construction, so every call on a
 * given instance draws the same content. The `invoke` operator lets an instance be called like a
 * composable lambda. Most branches emit a single `Text` from a string resource; some also apply
 * theme typography and colours, build an icon row, or hand off to `BuiltinOnlineConfigSection`.
 * Calls must happen inside a composition, because `stringResource` and `MaterialTheme` read
 * composition locals.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ximegboard.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Settings

/**
 * Shared composable content blocks (button labels, list items) of the settings screens, picked by [classId].
 */
class ComposableSingletonsSchemaLocalScreenLambda4(private val classId: Int) {
    /**
     * Selects the branch by `classId` alone. Several ids draw the same output: 0, 3, 10, 11, 12
     * and 28 share one text, as do 2 and 27, 7 and 9, and 15 and 18. Any id outside 0..28,
     * including negatives, falls through to the `else` text.
     */
    @Composable
    operator fun invoke(scope: Any?) {
            when (classId) {
                0 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                1 -> {
                    Text(text = stringResource(R.string.s_querenxiezaibinganzhuang))
                }
                
                2 -> {
                    Text(text = stringResource(R.string.s_qingli_2))
                }
                
                3 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                4 -> {
                    // Branches 4 and 6 match in style, muted `onSurfaceVariant` small text with 8
                    // dp side padding, and differ only in the resource shown.
                    val style = MaterialTheme.typography.bodySmall
                    Text(text = stringResource(R.string.s_zanweiqiyongrenhefangan), style = style, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(horizontal = 8.dp))
                }
                
                5 -> {
                    val style = MaterialTheme.typography.bodySmall
                    // The spacers give 8 dp above and 16 dp below. Because this branch emits three
                    // siblings with no wrapper, the gaps only stack vertically when the enclosing
                    // layout at the call site is vertical.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Uses the theme's `error` colour, unlike the other small-text branches, which
                    // use muted colours.
                    Text(text = stringResource(R.string.s_tianjiashurufanganhou_xuyaodia_7ee14), style = style, color = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.height(16.dp))
                }
                
                6 -> {
                    val style = MaterialTheme.typography.bodySmall
                    Text(text = stringResource(R.string.s_meiyouqitakeyongfangan), style = style, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(horizontal = 8.dp))
                }
                
                7 -> {
                    Text(text = stringResource(R.string.s_chongxinbianyi))
                }
                
                8 -> {
                    // Full-width row with asymmetric padding: 12 dp on start, top and bottom, but
                    // only 8 dp on the end, where the trailing arrow sits.
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 12.dp, end = 8.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                val tint = MaterialTheme.colorScheme.primary
                Icon(modifier = Modifier.size(22.dp), imageVector = Icons.Filled.FolderOpen, contentDescription = null, tint = tint)
                Spacer(modifier = Modifier.width(12.dp))
                // `weight(1f)` comes from the surrounding `Row` scope. It gives the text column
                // all width left after the 22 dp icon, the 12 dp spacer and the arrow, which
                // pushes the arrow to the row's end edge.
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                  val titleStyle = MaterialTheme.typography.bodyLarge
                  val titleColor = MaterialTheme.colorScheme.onSurface
                  // The title is `bodyLarge` in `onSurface` with medium weight; the subtitle below
                  // is smaller and muted, which sets the two lines apart.
                  Text(text = stringResource(R.string.s_yidaoru), style = titleStyle, color = titleColor, fontWeight = FontWeight.Medium)
                  val subtitleStyle = MaterialTheme.typography.bodySmall
                  val subtitleColor = MaterialTheme.colorScheme.onSurfaceVariant
                  Text(text = stringResource(R.string.s_chakanyixiazaihuodaorudefanganbao), style = subtitleStyle, color = subtitleColor)
                }
                val arrowTint = MaterialTheme.colorScheme.onSurfaceVariant
                val arrowIcon = Icons.Filled.KeyboardArrowRight
                val contentDescription = null
                val modifier = Modifier
                // The arrow gets a plain `Modifier`, so it keeps `Icon`'s default size rather than
                // the 22 dp of the leading icon.
                Icon(modifier = modifier, imageVector = arrowIcon, contentDescription = contentDescription, tint = arrowTint)
              }
                }
                
                9 -> {
                    Text(text = stringResource(R.string.s_chongxinbianyi))
                }
                
                10 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                11 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                12 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                13 -> {
                    // Only this single-text branch sets `bodyMedium` explicitly; the other plain
                    // `Text` branches inherit the style from their call site.
                    Text(text = stringResource(R.string.s_qingchu), style = MaterialTheme.typography.bodyMedium)
                }
                
                14 -> {
                    Text(text = stringResource(R.string.s_quxitongshezhiqiyong))
                }
                
                15 -> {
                    Text(text = stringResource(R.string.s_xiayibu))
                }
                
                16 -> {
                    Text(text = stringResource(R.string.s_jianchazhuangtai))
                }
                
                17 -> {
                    Text(text = stringResource(R.string.s_qushezhixuanzefangan))
                }
                
                18 -> {
                    Text(text = stringResource(R.string.s_xiayibu))
                }
                
                19 -> {
                    Text(text = stringResource(R.string.s_danchushurufaxuanzeqi))
                }
                
                20 -> {
                    Text(text = stringResource(R.string.s_wanchengshezhi))
                }
                
                21 -> {
                    // Branches 21, 22 and 25 each emit an icon, a width spacer and a text with no
                    // container. Their arrangement comes from whatever layout encloses the call,
                    // and the width spacer only separates them horizontally when that layout is a
                    // row.
                    Icon(modifier = Modifier.size(16.dp), imageVector = Icons.Filled.Settings, contentDescription = null)
                    // This gap is 8 dp; the matching branches 22 and 25 use 4 dp.
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = stringResource(R.string.s_shuaxin))
                }
                
                22 -> {
                    Icon(modifier = Modifier.size(16.dp), imageVector = Icons.Filled.CloudDownload, contentDescription = null)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = stringResource(R.string.s_qushangdian))
                }
                
                23 -> {
                    // Passes `null` as the only argument and draws nothing else, so the section's
                    // own content decides everything this branch shows.
                    BuiltinOnlineConfigSection(null)
                }
                
                24 -> {
                    val style = MaterialTheme.typography.bodyMedium
                    val color = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(text = stringResource(R.string.s_yinqing_weianzhuangchajian), style = style, color = color)
                }
                
                25 -> {
                    Icon(modifier = Modifier.size(16.dp), imageVector = Icons.Filled.Extension, contentDescription = null)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = stringResource(R.string.s_guanlichajian))
                }
                
                26 -> {
                    val style = MaterialTheme.typography.bodySmall
                    // `copy(alpha = 0.7f)` keeps the theme's `outline` hue but draws it at 70%
                    // opacity, making this note fainter than the other small text.
                    val color = MaterialTheme.colorScheme.outline.copy(alpha = 0.7f)
                    // The 8 dp top padding separates the note from whatever sits above it at the
                    // call site.
                    Text(text = stringResource(R.string.s_zaixian_asr_xuyaowangluolianji_2e59f), style = style, color = color, modifier = Modifier.padding(top = 8.dp))
                }
                
                27 -> {
                    Text(text = stringResource(R.string.s_qingli_2))
                }
                
                28 -> {
                    Text(text = stringResource(R.string.s_quxiao))
                }
                
                else -> {
                    // Default for every id not matched above, so an out-of-range `classId` still
                    // draws a text and never throws.
                    Text(text = stringResource(R.string.s_queding))
                }
            }
    }

}
