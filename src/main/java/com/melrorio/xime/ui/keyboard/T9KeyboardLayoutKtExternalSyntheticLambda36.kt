/*
 * Fills a lazy list with one clickable text item per candidate string, giving the first item
 * highlight colors when highlightFirst is set. Tapping an item first tells the input controller
 * which index was chosen, then passes the candidate text to onKeyClick.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.melrorio.xime.rime.T9InputController

class T9KeyboardLayoutKtExternalSyntheticLambda36
/* synthetic */ constructor(private val candidates: List<String>, private val highlightFirst: Boolean, private val inputController: T9InputController, private val onKeyClick: (String) -> Unit, private val textColor: Long, private val highlightTextColor: Long, private val backgroundColor: Long, private val highlightBackgroundColor: Long) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.itemsIndexed(this.candidates) { index, candidate ->
            val highlighted = this.highlightFirst && index == 0
            // Colors are held as Long and reinterpreted with toULong as the packed value of a
            // Compose Color, so the stored bits must already be in that form.
            BasicText(
                text = candidate,
                modifier = Modifier
                    .background(Color((if (highlighted) this.highlightBackgroundColor else this.backgroundColor).toULong()))
                    .clickable {
                        // index is the position in candidates, so tapping the third entry selects
                        // 2 and sends that entry's text.
                        this.inputController.selectCandidate(index)
                        this.onKeyClick(candidate)
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                style = TextStyle(color = Color((if (highlighted) this.highlightTextColor else this.textColor).toULong()))
            )
        }
    }
}
