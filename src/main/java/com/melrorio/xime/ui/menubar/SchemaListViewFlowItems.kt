/*
 * Fills one pager page of the schema grid inside a FlowRow. Each entry of pages[page] becomes a
 * slot: a schema becomes a grid item, and a null becomes an empty square. Every slot takes weight
 * 1 in the flow row, so the null padding keeps items on a short last page as wide as on full
 * pages. Each kind of slot sits in its own replace group with a distinct key, so a slot that
 * switches between a schema and a null is told apart on recomposition.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.SchemaInfo
import okhttp3.Handshake
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.weight

class SchemaListViewFlowItems(private val pages: ArrayList<List<SchemaInfo?>>, private val page: Int, private val selectedId: String, private val contentColor: Long, private val accent: Long, private val selectedColor: Long, private val onSchemaSelected: (String) -> Unit) : (FlowRowScopeInstance, Composer?, Int) -> Unit {
    override fun invoke(
        p1: FlowRowScopeInstance,
        p2: Composer?,
        p3: Int
    ) {
        val flowRowScope: FlowRowScopeInstance = p1
        var changed = p3
        // When the caller has not recorded whether the flow row scope changed, the composer is
        // asked and the answer is folded into the change bits used by the skip check.
        if ((changed and 6) == 0) {
            changed = changed or (if ((p2 as GapComposer).changed(flowRowScope)) 4 else 2)
        }
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // page is the pager's page index; pages[page] throws IndexOutOfBoundsException unless
            // 0 <= page < pages.size, so the pager's page count must not exceed the number of
            // pages.
            for (info in pages[page]) {
                val companion: Modifier = Modifier.Companion
                if (info != null) {
                    composer.startReplaceGroup(-307310223)
                    val selected = info.schemaId == selectedId
                    val function = onSchemaSelected
                    // The select action is remembered per slot and rebuilt only when
                    // onSchemaSelected or this info instance changed; classId 0 marks it as coming
                    // from the paged grid.
                    val selectChanged = composer.changed(function) or composer.changedInstance(info)
                    var selectAction = composer.rememberedValue()
                    if (selectChanged || selectAction === Composer.Companion.Empty) {
                        selectAction = SchemaListViewSelectAction(function, info, 0)
                        composer.updateRememberedValue(selectAction)
                    }
                    val onClick = selectAction as () -> Unit
                    // Weight 1 in the flow row, the same weight the empty squares below use, so
                    // both kinds of slot get equal widths.
                    val modifier = flowRowScope.weight(1.0f, companion, true)
                    Handshake.Companion.SchemaGridItem_N1_SxJ8(info, selected, contentColor, accent, 0L, selectedColor, onClick, modifier, false, composer, 8, 592)
                    composer.end(false)
                    continue
                }
                // Empty slot that keeps the grid aligned on the last page.
                composer.startReplaceGroup(-306701755)
                // aspectRatio 1 keeps the empty slot square at the width its weight gives it.
                BoxKt.Box(OffsetKt.`aspectRatio$default`(flowRowScope.weight(1.0f, companion, true), 1.0f), composer, 0)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
