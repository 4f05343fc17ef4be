/*
 * Holds fixed pieces of settings-screen UI (loading placeholders, labels, toolbar icons, a notice
 * row and an installed badge) as argument-free composable lambdas in one object, so screens can
 * pass them straight into slot parameters of other composables. Each text-bearing entry resolves
 * its string resource through tr at composition time, and none of the entries keeps state. Since
 * each val is initialized once with the object, callers get the same lambda instance on every
 * recomposition. The entries never reference one another, so the calling screens decide where and
 * in what order they appear.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.util.DrawableUtils
import coil.util._Bitmaps
import com.ximegboard.R

internal object MarketHubScreenComposables {
    /**
     * Arrangement.Top keeps the spinner above its label at the top of the space the caller gives,
     * and CenterHorizontally centers the narrower child under the wider one.
     */
    val loadingModelMarket: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            // Column adds no gap between children by default, so this 12dp spacer is the only
            // separation between spinner and label.
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = tr(R.string.s_zhengzaijiazaimoxingshichang),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /**
     * Same layout as loadingModelMarket with a different string resource, so a layout change made
     * in one should be repeated here to keep the two loading screens matching.
     */
    val loadingSchemeMarket: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = tr(R.string.s_zhengzaijiazaifanganshichang),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /**
     * bodyMedium matches the style of the loading labels above.
     */
    val noModelsText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_zanwumoxing),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * A non-null contentDescription lets accessibility services announce the button this icon is
     * placed in.
     */
    val importModelIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getFileUpload(),
            contentDescription = tr(R.string.s_daorumoxing),
        )
    }

    val refreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = DrawableUtils.getRefresh(),
            contentDescription = tr(R.string.s_shuaxin),
        )
    }

    /**
     * The padding counts toward this Row's own size, so a background drawn by an enclosing
     * container extends 12dp horizontally and 10dp vertically beyond the icon and text.
     */
    val localModelNotice: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null contentDescription marks the icon as decorative, leaving the text beside it
            // to carry the meaning; onErrorContainer is the Material color for content drawn on
            // errorContainer surfaces.
            Icon(
                imageVector = DrawableUtils.getInfo(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onErrorContainer,
            )
            // The 8dp gap comes from this spacer, because the Row uses Arrangement.Start, which
            // adds no spacing.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = tr(R.string.s_shiyongbendimoxingshiyoudaijia_feb93),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onErrorContainer,
            )
        }
    }

    /**
     * With no style argument, Text falls back to LocalTextStyle, so the slot that hosts this
     * lambda decides its typography; the same holds for the other plain Text entries below.
     */
    val selectModelText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_xuanzemoxing),
        )
    }

    val deleteModelText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_shanchumoxing),
        )
    }

    val localModelsText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_bendimoxing),
        )
    }

    /**
     * Identical to configBackIcon, marketBackIcon and pluginBackIcon; backupBackIcon differs only
     * in its description resource.
     */
    val modelsBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getArrowBack(),
            contentDescription = tr(R.string.s_fanhui),
        )
    }

    val backupTitleText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.backup_ui_1),
        )
    }

    val backupBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getArrowBack(),
            contentDescription = tr(R.string.backup_ui_2),
        )
    }

    /**
     * Same icon as refreshIcon but announced through a backup-specific resource.
     */
    val backupRefreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = DrawableUtils.getRefresh(),
            contentDescription = tr(R.string.backup_ui_3),
        )
    }

    val syncModeText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.os_sync_mode),
        )
    }

    val leaveConfigTitleText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.config_leave_title),
        )
    }

    val configureText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.os_configure),
        )
    }

    val configBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getArrowBack(),
            contentDescription = tr(R.string.s_fanhui),
        )
    }

    val bucketText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.os_bucket),
        )
    }

    val bucketRequiredHintText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.config_bucket_required_hint),
        )
    }

    val secretKeyText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.os_sk),
        )
    }

    val secretHintText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.config_secret_hint),
        )
    }

    /**
     * spacedBy(4.dp) puts 4dp only between icon and text, not before the first or after the last
     * child; the outer 8dp and 4dp come from the padding.
     */
    val installedBadge: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both children use onPrimary, the Material color for content on primary-colored
            // surfaces.
            Icon(
                imageVector = _Bitmaps.getCheck(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.size(14.dp),
            )
            // The explicit fontWeight takes precedence over the weight carried by labelSmall,
            // while size and spacing still come from that style.
            Text(
                text = tr(R.string.s_yianzhuang),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }

    val marketBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getArrowBack(),
            contentDescription = tr(R.string.s_fanhui),
        )
    }

    val noOptionsText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_zanwukeyongxuanxiang),
        )
    }

    val pluginNotFoundText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_chajianweizhaodao),
        )
    }

    val pluginNotLoadedText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_chajianweijiazai_qingzaichajia_b7dd6),
        )
    }

    /**
     * Unlike the two market loading lambdas, this is a bare spinner with no label or layout of its
     * own, so the caller positions it.
     */
    val loadingIndicator: @Composable () -> Unit = {
        CircularProgressIndicator()
    }

    val pluginNoSettingsText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_gaichajianmeiyoushezhijiemian),
        )
    }

    val pluginBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = _Bitmaps.getArrowBack(),
            contentDescription = tr(R.string.s_fanhui),
        )
    }

    val pluginManagementText: @Composable () -> Unit = {
        Text(
            text = tr(R.string.s_chajianguanli),
        )
    }
}
