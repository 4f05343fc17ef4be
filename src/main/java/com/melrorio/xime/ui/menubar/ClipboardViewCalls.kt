package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.compat.CharsBridge
import com.melrorio.xime.compat.LibraryCall
import java.io.File

/*
 * The panel's cards as the compiled-style restart lambdas call them: minification moved them under
 * kotlin.text.CharsKt (CharsBridge). Each calls its composable (ClipboardCards.kt) by its JVM
 * signature, colours as raw values, keeping the caller's changed mask.
 */

private const val CARDS = "com.melrorio.xime.ui.menubar.ClipboardCardsKt"

/** The parameters past the tenth have their own mask, which the callers leave to be compared. */
fun CharsBridge.ClipboardImageCard_qsJVsY8(
    item: ClipboardItem, highlighted: Boolean, itemBgColor: Long, textColor: Long, subTextColor: Long, accentColor: Long,
    imageFile: File?, modifier: Modifier, onClick: () -> Unit, onLongClick: () -> Unit, itemId: Any?,
    onStartDrag: (() -> Unit)?, composer: Composer, changed: Int,
) {
    LibraryCall.static<Unit>(
        CARDS, "ClipboardImageCard", item, highlighted, itemBgColor, textColor, subTextColor, accentColor, imageFile,
        modifier, onClick, onLongClick, itemId, onStartDrag, composer, changed, 0,
    )
}

fun CharsBridge.LongPressMenuItem_cf5BqRc(
    icon: ImageVector, label: String, tint: Long, onClick: () -> Unit, composer: Composer, changed: Int,
) {
    LibraryCall.static<Unit>(CARDS, "LongPressMenuItem", icon, label, tint, onClick, composer, changed)
}
