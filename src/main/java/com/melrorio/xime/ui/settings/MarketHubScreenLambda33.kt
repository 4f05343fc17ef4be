/*
 * Draws one section of a market scheme's detail view, picked by classId. The sections are the
 * description, a tag row, a titled dependency row, an app-version banner, a metadata block, or
 * bare dependency or tag chips. The scope argument is typed Any and never read, so one instance
 * fits both list-item and flow-row callers. Ids 1 and 2 wrap their chips in their own FlowRow. Id
 * 5 and the fallback emit chips straight into whatever layout invokes them.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.melrorio.xime.settings.MarketScheme
import com.ximegboard.R

import kotlin.text.tr

/**
 * Content for a market scheme's detail sections; [classId] selects which part is shown.
 * The scope is a LazyItemScope for the list items and a FlowRowScope for the tag rows.
 */
class MarketHubScreenLambda33(private val scheme: MarketScheme, private val classId: Int) : @Composable (Any) -> Unit {

    /**
     * FlowRow is an experimental layout API, so this opt-in is what lets ids 1 and 2 compile.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable override fun invoke(scope: Any) {
        when (classId) {
            0 -> {
                Text(
                    text = scheme.description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                ) ;
            }

            1 -> {
                // Chips sit 6 dp apart and wrap onto new lines when the row is full; an empty tags
                // list leaves the row empty.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    scheme.tags.forEach { tag ->
                        MarketTag(tag)
                    }
                }
            }

            // Stacks a semibold title above a wrapping row of dependency chips, with 6 dp gaps
            // both vertically and horizontally.
            2 -> {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        text = tr(arrayOf(), R.string.s_yilai),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        scheme.dependencies.forEach { dep ->
                            MarketTag(dep)
                        }
                    }
                }
            }

            // Draws a rounded banner on errorContainer at half opacity, with error-colored text.
            // The scheme's appVersion is passed as the format argument of the string resource.
            3 -> {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.5f)
                ) {
                    Text(
                        text = stringResource(R.string.s_yuanbushiyingyongdianpu, scheme.appVersion),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(10.dp, 8.dp)
                    )
                }
            }

            4 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each metadata row appears only when its field is non-empty, so a scheme with
                    // all three fields empty yields an empty Column.
                    if (scheme.appVersion.isNotEmpty()) {
                        DetailMetaRow(tr(arrayOf(), R.string.s_app_banbenyaoqiu), scheme.appVersion)
                    }
                    if (scheme.license.isNotEmpty()) {
                        DetailMetaRow(tr(arrayOf(), R.string.s_xukezheng), scheme.license)
                    }
                    if (scheme.homepage.isNotEmpty()) {
                        DetailMetaRow(tr(arrayOf(), R.string.s_zhuye), scheme.homepage)
                    }
                }
            }

            // Unlike id 2, there is no title or FlowRow here; the dependency chips are emitted
            // directly into the caller's layout scope.
            5 -> {
                scheme.dependencies.forEach { dep ->
                    MarketTag(dep)
                }
            }

            else -> {
                // Any id outside 0 to 5 lands here and emits the tag chips the same unwrapped way.
                scheme.tags.forEach { tag ->
                    MarketTag(tag)
                }
            }
        }
    }
}
