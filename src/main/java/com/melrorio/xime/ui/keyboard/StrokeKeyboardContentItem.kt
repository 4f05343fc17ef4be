/*
 * Draws the symbol at a given lazy-list index as a full-width StrokeSymbolItem whose height
 * depends on compactMode, binding that symbol into its click and press-down callbacks.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Renders one symbol of the list as a lazy list item.
class StrokeKeyboardContentItem(
    val items: List<String>,
    val compactMode: Boolean,
    val onKeyPress: (String) -> Unit,
    val onKeyPressDown: (String) -> Unit,
    val keyBackgroundColor: Long,
    val keyTextColor: Long,
    val symbolFontSize: Long,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // index must lie in 0 until items.size, otherwise this lookup throws.
        val symbol = items[index]
        // Remembering the lambda, keyed on the callback and the symbol, gives StrokeSymbolItem the
        // same instance across recompositions until either key changes.
        val onClick = remember(onKeyPress, symbol) { { onKeyPress(symbol) } }
        val onPressDown = remember(onKeyPressDown, symbol) { { onKeyPressDown(symbol) } }
        // compactMode true gives 26.dp rows, false gives 32.dp.
        StrokeSymbolItem(symbol, onClick, onPressDown, keyBackgroundColor, keyTextColor, Modifier.Companion.fillMaxWidth().height(if (compactMode) 26.dp else 32.dp), symbolFontSize)
    }
}
