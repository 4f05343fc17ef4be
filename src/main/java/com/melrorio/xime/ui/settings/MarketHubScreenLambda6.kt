/*
 * Draws the parts of a plugin's detail view in the market screen, with classId choosing the
 * description, the platforms, the minimum host version, a warning surface, a tag row, the tags
 * themselves or the author row. Every branch except 5 runs in a LazyItemScope. Branch 4 builds a
 * FlowRow whose content is a new instance with classId 5, which runs in FlowRowScope and emits one
 * MarketTag per tag. Every branch follows the same skip rule, based on the changed flags in the
 * third argument.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.MarketPlugin
import com.ximegboard.R
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`
import kotlin.text.tr

// Plugin detail sections of the market screen; classId selects the section drawn.
class MarketHubScreenLambda6(private val plugin: MarketPlugin, private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        when (classId) {
        0 -> {
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            // When bit 4 is set and bit 0 is clear (value 16), the composer may skip the text if
            // nothing changed; otherwise the description is redrawn.
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                Text(
                    plugin.description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        1 -> {
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                val s = tr(arrayOf(), R.string.s_pingtai)
                val platforms = plugin.platforms
                // remember keeps one MarketHubScreenLambda5(10) across recompositions, and that
                // branch maps every platform to "Android".
                val platformLabel = remember { MarketHubScreenLambda5(10) }
                // The cast to (String) -> CharSequence holds at run time because branch 10 returns
                // a String and never reads its argument.
                @Suppress("UNCHECKED_CAST")
                val transform = platformLabel as (String) -> CharSequence
                // Entries are joined with the ideographic comma U+3001, so two platforms give
                // "Android、Android" and an empty list gives an empty value.
                DetailMetaRow(s, platforms.joinToString("\u3001", transform = transform))
            } else {
                composer.skipToGroupEnd()
            }
        }
        2 -> {
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                DetailMetaRow(tr(arrayOf(), R.string.s_xusuzhubanben), plugin.minHostVersion)
            } else {
                composer.skipToGroupEnd()
            }
        }
        3 -> {
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                // The surface is errorContainer at half alpha with 8 dp corners; its content
                // lambda receives plugin and is remembered under a fixed key.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.5f),
                    content = rememberComposableLambda(
                        1858056179,
                        true,
                        `StringsKt__StringsKt$$ExternalSyntheticLambda0`(8, plugin)
                    )
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        4 -> {
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                // Items are spaced 6 dp apart, and rememberComposableLambda keeps the tag content
                // lambda under a fixed key across recompositions.
                FlowRow(
                    horizontalArrangement = Arrangement.SpacedAligned(6.dp, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                    content = rememberComposableLambda(67543944, true, MarketHubScreenLambda6(plugin, 5))
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        5 -> {
            val instance = p1 as FlowRowScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                // An empty tags list emits nothing and leaves the FlowRow empty.
                for (tag in plugin.tags) {
                    MarketTag(tag)
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
        else -> {
            // Any classId outside 0 to 5 shows the author row.
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                DetailMetaRow(tr(arrayOf(), R.string.s_zuozhe), plugin.author)
            } else {
                composer.skipToGroupEnd()
            }
        }
        }
        return unit
    }
}
