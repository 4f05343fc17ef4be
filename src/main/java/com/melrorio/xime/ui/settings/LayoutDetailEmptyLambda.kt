/*
 * Serves as the empty state of the layout detail screen, with a message and a button that calls
 * closeDetail on the market view model. The same object is also a (read, total) callback that
 * writes read/total into downloadProgress of the model's UI state.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.flow.update

/** Empty state of the layout detail screen and the download progress callback. */
class LayoutDetailEmptyLambda(private val model: LayoutMarketViewModel) : (Long, Long) -> Unit {

    @Composable
    fun Content() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                tr(arrayOf<Any>(), R.string.s_weizhaodaogaineirong),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(12.dp))
            Button(onClick = { model.closeDetail() }) {
                Text(tr(arrayOf<Any>(), R.string.s_fanhui))
            }
        }
    }

    /**
     * Turns the two counts into a fraction, so read 512 of total 2048 stores 0.25. A total of zero
     * or less leaves the progress as it was and never stores an infinite or NaN value.
     */
    override fun invoke(read: Long, total: Long) {
        if (total > 0L) {
            // update re-applies the copy if the state changed meanwhile, so other fields written
            // at the same time are kept.
            model._uiState.update { it.copy(downloadProgress = read.toFloat() / total) }
        }
    }
}
