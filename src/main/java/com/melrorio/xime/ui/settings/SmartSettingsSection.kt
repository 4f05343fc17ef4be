/*
 * Builds a lazy-list item that draws one settings section: two rows that just pass clicks to the
 * caller's callbacks, then a toggle row, with thin dividers between them. The toggle's value is
 * read from SettingsPreferences through the given context, kept in remembered Compose state, and
 * written back on each change. Tapping the toggle row opens more settings only while the toggle is
 * on.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.AutoAwesome
import androidx.compose.material.icons.twotone.AutoFixHigh
import androidx.compose.material.icons.twotone.GraphicEq
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlin.text.UStringsKt

// List item holding the smart features section: suggestions, correction and speech-to-text.
internal fun smartSettingsSectionItem(
    onAutoAwesomeClick: () -> Unit,
    onAutoFixClick: () -> Unit,
    context: Context,
    onSttSettingClick: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    SettingsSection(title = UStringsKt.tr(arrayOf<Any>(), R.string.s_zhineng)) {
        // This row keeps no state of its own and only calls onAutoAwesomeClick.
        SettingsItem(
            icon = Icons.TwoTone.AutoAwesome,
            title = UStringsKt.tr(arrayOf<Any>(), R.string.s_zhinenglianxiang),
            summary = UStringsKt.tr(arrayOf<Any>(), R.string.s_jiyu_ai_moxingdezhinenglianxia_5cce9),
            onClick = onAutoAwesomeClick,
            true
        )
        // The divider starts 56dp in from the leading edge and uses outlineVariant at half alpha.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        SettingsItem(
            icon = Icons.TwoTone.AutoFixHigh,
            title = UStringsKt.tr(arrayOf<Any>(), R.string.s_zhinengjiucuo_shiyanxing),
            summary = UStringsKt.tr(arrayOf<Any>(), R.string.s_ancuoxianglinjianshigeichujiuz_834ec),
            onClick = onAutoFixClick,
            true
        )
        // This repeats the earlier divider, so a style change must be made in both places.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        // The remember call has no keys, so the preference is read only on first composition and
        // later changes made elsewhere are not picked up.
        var sttEnabled by remember { mutableStateOf(SettingsPreferences.isSttEnabled(context)) }
        // The local state is set before it is saved, so the switch redraws right away; with
        // sttEnabled false, tapping the row does nothing.
        SettingsToggleItem(
            icon = Icons.TwoTone.GraphicEq,
            title = UStringsKt.tr(arrayOf<Any>(), R.string.s_yuyinzhuanwenben),
            summary = UStringsKt.tr(arrayOf<Any>(), R.string.s_zaixian_asr_fuwu_xuanzhuangyuy_74a1a),
            checked = sttEnabled,
            onCheckedChange = { enabled ->
                sttEnabled = enabled
                SettingsPreferences.setSttEnabled(context, enabled)
            },
            onClick = { if (sttEnabled) onSttSettingClick() },
            true
        )
    }
}
