/*
 * Renders one section of a layout's detail list from a MarketLayout, with the caller passing the
 * section number. The header pairs an icon tile with the display name and an optional author line.
 * Other sections show the description, the joined tags, or a combined licence and repository line.
 * The code only reads the layout and changes no state, and the LazyItemScope argument is not read.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.util.getKeyboard
import com.melrorio.xime.settings.MarketLayout
import com.ximegboard.R
import kotlin.text.tr

/**
 * One section of the layout detail list, chosen by [section]:
 * 0 = header, 1 = description, 2 = tags, anything else = licence and repository line.
 */
class LayoutDetailItemContent(private val layout: MarketLayout, private val section: Int) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any number other than 0, 1 or 2, negatives included, falls through to the licence and
        // repository line.
        when (section) {
            0 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 64 dp tile with rounded corners uses the secondary container colours as
                    // its background and holds the icon from getKeyboard in its centre.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.secondaryContainer),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A null contentDescription marks the icon as decorative, so accessibility
                        // services skip it.
                        Icon(
                            getKeyboard(),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSecondaryContainer,
                        )
                    }
                    Spacer(Modifier.size(12.dp))
                    Column {
                        val author = layout.author
                        // Fall back to the id when the layout has no name
                        val displayName = if (layout.name.length == 0) layout.id else layout.name
                        Text(
                            displayName,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        // The author line is left out entirely when the author is empty, rather
                        // than passed to the resource text as a blank argument.
                        if (author.length > 0) {
                            Text(
                                tr(arrayOf<Any>(author), R.string.s_zuozhe_2),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            1 -> {
                Text(layout.description, style = MaterialTheme.typography.bodyMedium)
            }
            2 -> {
                // Tags are joined with a middle dot, so [a, b, c] becomes "a · b · c". An empty
                // tag list gives an empty Text that still takes its place in the list.
                Text(
                    layout.tags.joinToString(" · "),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            else -> {
                val license = layout.license
                val repo = layout.repo
                // The line is built from whichever parts are present. Licence only gives the
                // licence text, repo only gives the repo, and both give the licence text, then "
                // ·  ", then the repo. With neither present the Text is empty.
                val builder = StringBuilder()
                if (license.length > 0) {
                    builder.append(tr(arrayOf<Any>(license), R.string.s_xuke))
                }
                if (repo.length > 0) {
                    // The separator is added only after a licence part, so a repo standing alone
                    // has no leading dot.
                    if (builder.length > 0) {
                        builder.append("  ·  ")
                    }
                    builder.append(repo)
                }
                Text(
                    builder.toString(),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
