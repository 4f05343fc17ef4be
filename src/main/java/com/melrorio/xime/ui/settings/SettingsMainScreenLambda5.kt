/*
 * Builds the "Extensions" section of the main settings list with three rows for store, plugins and
 * models, and each row sends its click to the matching constructor callback. The store row reads
 * updateSummary as Compose State, so a new summary redraws the rows. Its badge shows the total of
 * the scheme, model, plugin and layout update counts. For example, 2 scheme updates and 1 plugin
 * update give a count of 3, which is formatted into the badge text. When every count is 0 the
 * badge is null and none is shown. Thin dividers inset 56 dp separate the rows.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Straighten
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.math.MathUtils
import coil.util._Bitmaps
import com.melrorio.xime.settings.MarketUpdateChecker
import com.ximegboard.R
import kotlin.text.tr

/** "Extensions" section of the main settings list: store, plugins and models. */
class SettingsMainScreenLambda5(
    val onStoreClick: () -> Unit,
    val onPluginsClick: () -> Unit,
    val onModelsClick: () -> Unit,
    val updateSummary: State<MarketUpdateChecker.Summary>,
) {
    /** Rows shown inside the section card. */
    val content: @Composable ColumnScope.() -> Unit = {
        val storefront = _Bitmaps.getStorefront()
        val storeTitle = tr(emptyArray<Any>(), R.string.s_kuozhanshangdian)
        val storeSubtitle = tr(emptyArray<Any>(), R.string.s_xiazaishurufangan_moxing_chajian)
        val summary = updateSummary.value
        val updateCount = summary.schemeUpdates + summary.modelUpdates + summary.pluginUpdates + summary.layoutUpdates
        // Badge text is only shown when updates are available.
        val updateBadge = if (updateCount > 0) tr(arrayOf<Any>(updateCount), R.string.s_xiangkegengxin) else null
        SettingsItem(storefront, storeTitle, storeSubtitle, onStoreClick, true, updateBadge)
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
        )
        SettingsItem(
            MathUtils.`getExtension$1`(),
            tr(emptyArray<Any>(), R.string.s_chajianguanli),
            tr(emptyArray<Any>(), R.string.s_guanliyianzhuangdechajian),
            onPluginsClick,
            true,
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
        )
        SettingsItem(
            Icons.TwoTone.Straighten,
            tr(emptyArray<Any>(), R.string.s_moxingguanli),
            tr(emptyArray<Any>(), R.string.s_guanlibendixiazaidezhinengmoxing),
            onModelsClick,
            true,
        )
    }

    /** List item wrapping [content] in a titled section. */
    val item: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(tr(emptyArray<Any>(), R.string.s_kuozhan)) {
            // The rows, including the update badge read from updateSummary, run inside the
            // section's body, so they appear under the section title. The caller only places item
            // in its lazy list and does not have to pass a new update count when the summary
            // changes.
            content()
        }
    }
}
