package com.melrorio.xime.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melrorio.xime.service.keyboardBackground
import com.melrorio.xime.settings.BackgroundConfig
import com.melrorio.xime.ui.theme.KeyboardColorScheme

/**
 * One mode of a theme drawn small: its keyboard (body, candidate bar, accent, keys and function
 * keys, each a Color's raw value) over the theme's [background] for that mode. [isStart] is the
 * half on the start side, whose outer corners are the rounded ones.
 */
@Composable
fun ThemeHalfPreview(
    modifier: Modifier,
    background: BackgroundConfig,
    isDark: Boolean,
    keyboardBg: Long,
    candidateBarBg: Long,
    accent: Long,
    keyColor: Long,
    specialKey: Long,
    isStart: Boolean,
) {
    val corner = 8.dp
    val shape = if (isStart) RoundedCornerShape(topStart = corner, bottomStart = corner) else RoundedCornerShape(topEnd = corner, bottomEnd = corner)
    Box(modifier.clip(shape).keyboardBackground(background, isDark, Color(keyboardBg.toULong()))) {
        ThemePreviewBarContent(keyboardBg, Color(accent.toULong()), candidateBarBg, isDark, specialKey, keyColor).invoke(currentComposer, 0)
    }
}

/**
 * A colour scheme to pick: its light half beside its dark half and [label] under them, outlined
 * in the primary colour when [selected]; a tap calls [onClick].
 */
@Composable
fun KeyboardThemeCard(scheme: KeyboardColorScheme, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, label: String) {
    ThemeCardFrame(label, selected, onClick, modifier) {
        Row(Modifier.fillMaxWidth().height(56.dp)) {
            for (dark in listOf(false, true)) {
                ThemeHalfPreview(
                    Modifier.weight(1f).fillMaxHeight(), scheme.keyboardBackground, dark,
                    (if (dark) scheme.keyboardBgDark else scheme.keyboardBgLight).value.toLong(),
                    (if (dark) scheme.candidateBarBgDark else scheme.candidateBarBgLight).value.toLong(),
                    (if (dark) scheme.accentDark else scheme.accentLight).value.toLong(),
                    (if (dark) scheme.keyBgDark else scheme.keyBgLight).value.toLong(),
                    ((if (dark) scheme.functionKeyDark else scheme.functionKeyLight) ?: if (dark) scheme.specialKeyDark else scheme.specialKeyLight).value.toLong(),
                    !dark,
                )
            }
        }
    }
}

/**
 * A card of the theme screen: [content] with [label] under it, outlined in the primary colour
 * when [selected]; a tap calls [onClick].
 */
@Composable
private fun ThemeCardFrame(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier, content: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(if (selected) 2.dp else 1.dp, if (selected) colors.primary else colors.outlineVariant, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        content()
        Text(label, style = MaterialTheme.typography.labelMedium, color = if (selected) colors.primary else colors.onSurface)
    }
}

/**
 * One mode (light, or dark when [isDark]) to pick, as the theme list's mode cards draw it: a key
 * in [keyBackground] with an [accent] bar over a keyboard of that mode, and [title] under it.
 * A missing colour takes the app theme's.
 */
@Composable
@JvmName("ThemeCard")
fun ThemeCard(title: String, selected: Boolean, isDark: Boolean, onClick: () -> Unit, modifier: Modifier, accent: Color?, keyBackground: Color?) {
    ThemeCardFrame(title, selected, onClick, modifier) {
        Box(
            Modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(8.dp))
                .background(if (isDark) Color(0xFF1F1F1F) else Color(0xFFF2F2F2)),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                Modifier.fillMaxWidth(0.6f).height(32.dp).clip(RoundedCornerShape(6.dp))
                    .background(keyBackground ?: MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.BottomCenter,
            ) {
                Box(Modifier.padding(bottom = 4.dp).fillMaxWidth(0.5f).height(4.dp).clip(RoundedCornerShape(2.dp)).background(accent ?: MaterialTheme.colorScheme.primary))
            }
        }
    }
}
