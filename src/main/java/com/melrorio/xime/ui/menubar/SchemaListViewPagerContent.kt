/*
 * Draws one HorizontalPager page as a full-width FlowRow with 16 dp horizontal padding and 12 dp
 * gaps between items and between lines. The row's content is SchemaListViewFlowItems for the page
 * index the pager passes in. That index is the only input that varies per call; the page list,
 * selection, colors and callback are captured at construction. The content lambda is remembered
 * under a fixed key, so its identity holds across recompositions.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.menubar

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.SchemaInfo
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

class SchemaListViewPagerContent(private val pages: ArrayList<List<SchemaInfo?>>, private val selectedId: String, private val contentColor: Long, private val accent: Long, private val selectedColor: Long, private val onSchemaSelected: (String) -> Unit) : (PagerScopeImpl, Int, Composer?, Int) -> Unit {
    override fun invoke(
        p1: PagerScopeImpl,
        p2: Int,
        p3: Composer?,
        p4: Int
    ) {
        val page: Int = p2
        var changed = p4
        // When the caller has not recorded whether the page index changed, the composer is asked,
        // so a different page is not skipped as unchanged.
        if ((changed and 0x30) == 0) {
            changed = changed or (if ((p3 as GapComposer).changed(page)) 32 else 16)
        }
        val composer = p3 as GapComposer
        // When shouldExecute reports nothing to recompose, the page keeps its earlier FlowRow
        // through skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
            OffsetKt.FlowRow(
                OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 16.0f, 0.0f, 2),
                Arrangement.SpacedAligned(12.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                Arrangement.SpacedAligned(12.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                null,
                4,
                0,
                Thread_jvmKt.rememberComposableLambda(
                    1294725268,
                    SchemaListViewFlowItems(pages, page, selectedId, contentColor, accent, selectedColor, onSchemaSelected),
                    composer
                ),
                composer,
                1597878,
                40
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
