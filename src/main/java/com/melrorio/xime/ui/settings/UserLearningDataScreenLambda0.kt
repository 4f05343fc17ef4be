/*
 * Draws the contents of one learning-entry card: an optional checkbox, then a title made by
 * joining the entry's tokens with no separator, then a localized line built from the entry's order
 * and count. The row fills the width, and the text column takes all the space left after the
 * checkbox.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.melrorio.xime.association.UserLearningData
import com.ximegboard.R

class UserLearningDataScreenLambda0(
    val showCheckbox: Boolean,
    val checked: Boolean,
    val onCheckedChange: () -> Unit,
    val entry: UserLearningData.Entry,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 12.dp,
                bottom = 10.dp)) {
            // When showCheckbox is false, the checkbox is left out and the text column starts at
            // the row's left padding.
            if (showCheckbox) {
                // The new checked value is ignored and only the caller's callback runs, so the box
                // keeps showing whatever checked value is passed in next.
                Checkbox(checked = checked, onCheckedChange = { newChecked: kotlin.Boolean ->
                    onCheckedChange()
                }, modifier = Modifier.padding(end = 4.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                // For tokens ["ni", "hao"] the title reads "nihao"; an empty token list gives an
                // empty title.
                Text(text = entry.tokens.joinToString(separator = ""),
                    style = MaterialTheme.typography.bodyLarge,
                    color = Color.Unspecified,
                    fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(2.dp))
                Text(text = tr(R.string.s_ngram_miaoshu, entry.order,
                    entry.count),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
