/*
 * Builds composable lambdas for sections of a settings screen, each taking a Context plus a
 * caller-owned MutableState and returning content with a ColumnScope or LazyItemScope receiver. A
 * user action writes the new value into the MutableState, which makes Compose recompose the toggle
 * or option, and also stores it through a save function or CorrectionEngine.set. Hint texts read
 * the same state while composing, so they appear or disappear on the recomposition that follows a
 * change. The state passed in sets the first displayed value.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.twotone.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.correction.CorrectionEngine
import com.ximegboard.R

// Section content: wubi continuous-typing toggle
internal fun wubiLiandaContent(
    context: Context,
    wubiLianda: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    SettingsToggleItem(
        icon = Icons.Default.Keyboard,
        title = tr(R.string.s_wubi_lianda),
        subtitle = tr(R.string.s_wubi_lianda_fu),
        checked = wubiLianda.value,
        onCheckedChange = {
            wubiLianda.value = it
            saveWubiLianda(context, it)
        }
    )
}

// Section content: copied-image toggle, with a hint while it is off
internal fun copyImageContent(
    context: Context,
    copyImage: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    SettingsToggleItem(
        icon = Icons.Default.Image,
        title = tr(R.string.s_shoujifuzhidetupian),
        subtitle = tr(R.string.s_fuzhitupianshibaocundaojiantie_6d667),
        checked = copyImage.value,
        onCheckedChange = {
            copyImage.value = it
            saveCopyImage(context, it)
        }
    )
    if (!copyImage.value) {
        // Reading copyImage.value here ties the hint to recomposition. Switching the toggle off
        // shows the hint, and switching it on hides it again. The bottom padding separates it from
        // the next content in the column.
        Text(
            text = tr(R.string.s_yiguanbi_zhishoujiwenzi_fuzhit_8bf4d),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
        )
    }
}

// Section content: sensitive-content recording toggle, with a hint while it is on
internal fun recordSensitiveContent(
    context: Context,
    recordSensitive: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    SettingsToggleItem(
        icon = Icons.TwoTone.Lock,
        title = tr(R.string.s_jilumimadengminganneirong),
        subtitle = tr(R.string.s_morenbubaocunmimaguanliqibiaoj_9d5df),
        checked = recordSensitive.value,
        onCheckedChange = {
            recordSensitive.value = it
            saveRecordSensitive(context, it)
        }
    )
    if (recordSensitive.value) {
        // This uses the copy-image hint pattern with the condition inverted, so the text is shown
        // only while recording is on. The same state write in onCheckedChange drives it.
        Text(
            text = tr(R.string.s_yikaiqi_minganneironghuibaocun_3f987),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
        )
    }
}

/**
 * Unlike the ColumnScope builders above, this returns a LazyItemScope lambda that wraps its own
 * SettingsSection. A caller can therefore place it directly in a lazy list as a single item.
 */
internal fun smartCorrectionItem(
    context: Context,
    smartCorrection: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    SettingsSection(title = tr(R.string.s_gongnengkaiguan)) {
        // The state write updates the switch that is shown on screen. saveSmartCorrection receives
        // the same boolean, so both hold the same value after each change.
        SettingsToggleItem(
            icon = Icons.Default.AutoFixHigh,
            title = tr(R.string.s_qiyongzhinengjiucuo),
            subtitle = tr(R.string.s_ancuoxianglinjianshi_zaihouxua_df488),
            checked = smartCorrection.value,
            onCheckedChange = {
                smartCorrection.value = it
                saveSmartCorrection(context, it)
            }
        )
        // This note is always rendered, whatever the toggle state, unlike the conditional hints in
        // the other sections.
        Text(
            text = "滑动输入默认使用高斯热区纠错；此处的开关和引擎选择用于普通点按。",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

// correctionEngine: 0 = Xime original, 1 = Gboard-style
internal fun correctionEngineItem(
    context: Context,
    correctionEngine: MutableState<Int>
): @Composable LazyItemScope.() -> Unit = {
    SettingsSection(title = "纠错引擎") {
        Column(modifier = Modifier.padding(16.dp)) {
            // Selection comes only from the integer in the state. Any value other than 0 or 1
            // leaves both options unselected. A click first calls CorrectionEngine.set and then
            // updates the local state, which is the reverse of the order used by the toggles.
            CorrectionEngineOption(
                selected = correctionEngine.value == 0,
                title = "Xime 原版",
                desc = "单键偏移 + 神经网络信道模型；上游实现，稳定保守",
                onSelect = {
                    CorrectionEngine.set(context, CorrectionEngine.RIME)
                    correctionEngine.value = 0
                },
            )
            // This adds a fixed gap of 12 dp between the two option rows inside the padded column.
            Spacer(modifier = Modifier.height(12.dp))
            CorrectionEngineOption(
                selected = correctionEngine.value == 1,
                title = "Gboard 仿版",
                desc = "高斯热区 + 邻键竞争；更接近 Gboard 的「按键不精确也能纠正」",
                onSelect = {
                    CorrectionEngine.set(context, CorrectionEngine.GBOARD)
                    correctionEngine.value = 1
                },
            )
            // The note is tied to the value 1, so choosing the second option shows it on the next
            // recomposition, and switching back to 0 removes it.
            if (correctionEngine.value == 1) {
                Text(
                    text = "需要键盘布局完成一次测量（进入输入状态后自动收集），首次使用可能尚未生效。",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }
    }
}
