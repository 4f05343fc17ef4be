/*
 * Draws rows for lazy lists, and classId picks the kind. With 0, each LicenseItem becomes a
 * full-width clickable card that opens its licence through the UriHandler. Any other id draws a
 * fuzzy pinyin rule row showing its label and id, with a switch that only displays whether the id
 * is in the enabled set, followed by a faint divider. LicensesContent remembers one classId-0
 * instance per URI handler and calls it for every index of licenseItems inside a padded, spaced
 * LazyColumn within the settings scaffold.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.FuzzyPinyinRule
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import com.ximegboard.R
import kotlin.text.tr

/**
 * The items list and the third argument must match classId, with LicenseItem and UriHandler for 0
 * and FuzzyPinyinRule and MutableState<Set<String>> otherwise, or the casts throw
 * ClassCastException.
 */
private class LicensesItemContent(
    private val classId: Int,
    private val items: List<Any>,
    private val uriHandlerOrState: Any
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = when (classId) {
        0 -> {
            val item = items[index] as LicenseItem
            val uriHandler = uriHandlerOrState as UriHandler
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openLicense(uriHandler, item) },
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                LicenseCardContent(item)
            }
        }
        else -> {
            val rule = items[index] as FuzzyPinyinRule
            // The set holds the ids of the rules that are turned on, and membership of rule.id
            // decides the switch.
            val enabledState = uriHandlerOrState as MutableState<Set<String>>
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The whole row is the tap target, so a tap anywhere toggles this rule.
                        toggleFuzzyRule(rule, enabledState)
                    }
                    .padding(horizontal = 0.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight takes up the free width, which pushes the switch to the right edge.
                Column(modifier = Modifier.weight(1f, true)) {
                    Text(
                        text = rule.label,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        text = rule.id,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.outline
                    )
                }
                // The row handles clicks; the switch only shows the state
                Switch(
                    checked = enabledState.value.contains(rule.id),
                    onCheckedChange = null
                )
            }
            // A divider follows each rule row, drawn at 40% opacity to stay subtle.
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(
                    alpha = 0.4f
                )
            )
        }
    }
}

/** 开源许可证: the libraries the app is built on; tapping one opens its licence's text. */
@Composable
fun LicensesContent(onBack: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    // Keying remember on uriHandler builds a new content object only when the handler changes.
    val content = remember(uriHandler) { LicensesItemContent(0, licenseItems, uriHandler) }
    SettingsScreenScaffold(tr(R.string.s_kaiyuanxukezheng), onBack) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // items(count) gives indexes 0 to size−1, which line up with the same licenseItems
            // list held by content.
            items(licenseItems.size) { index -> content(this, index) }
        }
    }
}
