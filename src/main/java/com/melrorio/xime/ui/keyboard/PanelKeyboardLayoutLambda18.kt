/*
 * Chooses how the panel's key rows are laid out. With no config it shows an empty full-size box;
 * when the config asks for columns it shows a column layout; when rowSplit is set it shows a split
 * rows layout; otherwise it shows a plain column of equally tall rows. Each branch sits in its own
 * replace group with a distinct key, so switching branches replaces the old content instead of
 * reusing its slots. Only the column branch may rewrite the config before drawing it.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.PanelLayoutConfig
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv

class PanelKeyboardLayoutLambda18(
    private val config: PanelLayoutConfig?,
    private val noSplit: Boolean,
    private val env: QwertyRowEnv,
    private val compact: Boolean,
    private val rowSplit: Boolean
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        composer as Composer
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val c = config
            // With no config nothing is drawn, but the box still fills the available space.
            if (c == null) {
                composer.startReplaceGroup(1947868549)
                Box(
                    Modifier.fillMaxSize(),
                    composer,
                    6
                )
                composer.endReplaceGroup()
            } else {
                val rows = c.rows
                if (c.columns) {
                    composer.startReplaceGroup(1947870955)
                    // Moves a lone trailing key of the left column to the front of the last row
                    val splitCol =
                        if (!noSplit && c.columns) {
                            // Both lists are copied, so the swap below never changes the config's
                            // own lists; the result is either a new config from copy or the
                            // original c.
                            val l = c.left.toMutableList()
                            val r = rows.toMutableList()
                            // The last row must have a key to take, and the left column must have
                            // a group to give.
                            if (l.isNotEmpty() && r.isNotEmpty() && r.last().isNotEmpty()) {
                                val lastLeft = l.removeAt(l.lastIndex)
                                // Only a single-key group is swapped: with left [[A, B], [C]] and
                                // last row [X, Y, Z], left becomes [[A, B], [X]] and the last row
                                // becomes [C, Y, Z].
                                if (lastLeft.size == 1) {
                                    val rightLast = r.removeAt(r.lastIndex).toMutableList()
                                    l.add(listOf(rightLast.removeAt(0)))
                                    rightLast.add(0, lastLeft[0])
                                    r.add(rightLast)
                                    c.copy(
                                        rows = r,
                                        left = l
                                    )
                                } else {
                                    // Any other last group, empty ones included, is put back at
                                    // the end so left keeps its original order, and c is used
                                    // unchanged.
                                    l.add(lastLeft)
                                    c
                                }
                            } else {
                                c
                            }
                        } else {
                            c
                        }
                    val sp = splitCol
                    // Outer padding here honors compact, unlike the plain rows branch, and also
                    // depends on what isTablet reports.
                    ColumnsPanelContent(
                        sp,
                        env,
                        Modifier.fillMaxSize().padding(
                            panelOuterPadding(compact, isTablet(composer, 0))
                        ),
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                } else if (rowSplit) {
                    composer.startReplaceGroup(1947885865)
                    // The split rows layout gets only fillMaxSize, with no outer padding modifier.
                    RowsPanelSplitContent(
                        rows,
                        env,
                        Modifier.fillMaxSize(),
                        composer,
                        384
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1947889048)
                    // Compact is always passed as false here, so this layout gets the non-compact
                    // outer padding whatever the compact field holds.
                    Column(
                        Modifier.fillMaxSize().padding(
                            panelOuterPadding(false, isTablet(composer, 0))
                        ),
                        Arrangement.Top,
                        Alignment.Start,
                        { scope: ColumnScope, contentComposer: Composer, _: Int ->
                            contentComposer.startReplaceGroup(1402249704)
                            // Every row gets weight 1 with fill, so the column height is shared
                            // equally; for example, four rows each take a quarter.
                            for (row in rows) {
                                val rowModifier =
                                    with(scope) {
                                        Modifier
                                            .fillMaxWidth()
                                            .weight(
                                                1.0f,
                                                true
                                            )
                                    }
                                PanelRow(
                                    row,
                                    env,
                                    rowModifier,
                                    contentComposer,
                                    0
                                )
                            }
                            contentComposer.endReplaceGroup()
                        },
                        composer,
                        0,
                        0
                    )
                    composer.endReplaceGroup()
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
