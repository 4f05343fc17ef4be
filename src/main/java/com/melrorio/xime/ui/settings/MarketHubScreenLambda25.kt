/*
 * Renders one lazy-list item for a ModelInfo, picked by classId. Id 0 shows the description as
 * medium body text in the onSurfaceVariant color. Any other id shows a DetailMetaRow that pairs a
 * localized label with the model's size.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.melrorio.xime.model.ModelInfo
import com.ximegboard.R

import kotlin.text.tr

/** List item content for a model's details; [classId] selects which part is shown. */
class MarketHubScreenLambda25(private val info: ModelInfo, private val classId: Int) : @Composable (LazyItemScope) -> Unit {

    /**
     * The LazyItemScope argument is never read, so the content depends only on info and classId.
     */
    @Composable override fun invoke(scope: LazyItemScope) {
        when (classId) {
            0 -> {
                Text(
                    text = info.description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                ) ;
            }

            else -> {
                DetailMetaRow(
                    tr(arrayOf(), R.string.s_daxiao),
                    info.size
                ) ;
            }
        }
    }
}
