/*
 * Renders one candidate of the candidate bar's lazy list, choosing between a clipboard-image item
 * and a text item. If displayImages holds a ClipboardItem at the index, the row shows
 * ClipboardImageCandidateItem with the file from clipboardImageFileOf. Otherwise it shows
 * CandidateItem with the text from items and, when showComments is on and state is
 * ChineseCandidates, the matching comment. Both branches remember an optional long-press action
 * and a click action built from CandidateBarItemCallback, highlight only index 0 when
 * highlightFirstCandidate is set, and may append a divider. The arguments arrive as scope, index,
 * composer and flags.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily
import coil.util._Bitmaps
import com.melrorio.xime.clipboard.ClipboardItem
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Holds every value the item body reads, so one instance serves all candidate indices; only the
 * index passed to invoke differs between calls.
 */
class CandidateBarItemRow(
    val candidateTextSize: Int,
    val candidateFontFamily: FontFamily?,
    val commentFontFamily: FontFamily?,
    val callbacks: CandidateBarCallbacks,
    val state: CandidateBarState,
    val visuals: CandidateBarVisuals,
    val items: List<*>,
    val displayImages: List<*>,
    val displayCandidates: List<*>,
    val displayAssociation: List<*>,
    val clipboardImageFileOf: Function1<Any?, Any?>?,
    val showDivider: Boolean,
    val showComments: Boolean,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        val scope = p1 as LazyItemScopeImpl
        val index = (p2 as Number).toInt()
        val composer = p3 as GapComposer
        val changedFlags = (p4 as Number).toInt()
        // These values are read before the skip check so both branches can share them.
        // onCandidateLongPress decides whether any long-press action is built.
        val start = OffsetKt.Start_2
        val centerVertically = Alignment.Companion.CenterVertically
        val visuals = this.visuals
        val dividerColor = visuals.dividerColor
        val highlightFirstCandidate = visuals.highlightFirstCandidate
        val callbacks = this.callbacks
        val onCandidateLongPress = callbacks.onCandidateLongPress
        // Flags are merged as in the association row: 4 or 2 for the scope, 32 or 16 for the
        // index.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // A false result keeps the last output through skipToGroupEnd.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val text = items[index] as String
            composer.startReplaceGroup(-206877574)
            // getOrNull treats a displayImages list shorter than the candidates as "no image", so
            // those indices take the text branch. A non-null entry must be a ClipboardItem.
            val image = displayImages.getOrNull(index) as ClipboardItem?
            // A divider follows every item except the very last one of the bar
            val hasNext = !(index >= displayCandidates.lastIndex && displayAssociation.isEmpty())
            val fontFamily = candidateFontFamily
            val setModifier = ComposeUiNode.Companion.SetModifier
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            val showDivider = this.showDivider
            val textSize = candidateTextSize
            val nodeConstructor = LayoutNode.Constructor
            val empty = Composer.Companion.Empty
            // The image and text branches each open their own replace group. An index that
            // switches kind therefore replaces the group's content instead of reading slots laid
            // out by the other branch.
            if (image != null) {
                composer.startReplaceGroup(-206718762)
                val rowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalScope()
                val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                composer.startReusableNode()
                // The node is created on first insertion and reused afterwards. The setters that
                // follow only apply values that differ from the ones already stored.
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setCompositionLocals)
                Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, rowMaterialized, setModifier)
                val imageFileOf = clipboardImageFileOf
                // Without a clipboardImageFileOf lambda, the file is null and
                // ClipboardImageCandidateItem receives null.
                val file = if (imageFileOf != null) imageFileOf.invoke(image) as File? else null
                val highlighted = index == 0 && highlightFirstCandidate
                val onLongClick: Function0<Unit>?
                if (onCandidateLongPress != null) {
                    composer.startReplaceGroup(360335740)
                    // The infix or always evaluates composer.changed(callbacks), so its slot is
                    // visited on every pass. The index part follows the same 32/16 rule as the
                    // click action.
                    val longClickInvalid = composer.changed(callbacks) or
                        (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
                    var rememberedLongClick = composer.rememberedValue()
                    if (longClickInvalid || rememberedLongClick === empty) {
                        rememberedLongClick = CandidateBarItemCallback(callbacks, index, 0)
                        composer.updateRememberedValue(rememberedLongClick)
                    }
                    onLongClick = rememberedLongClick as Function0<Unit>
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(360450408)
                    composer.end(false)
                    onLongClick = null
                }
                // The background is a copy of textColor made with 0.1f.
                val backgroundColor = Color.`copy_wmQWz5c$default`(0.1f, visuals.textColor)
                val textColor = visuals.textColor
                val accentColor = visuals.accentColor
                val imageDividerColor = visuals.dividerColor
                val fontSize = _Bitmaps.getSp(textSize)
                // The click uses kind 1 and the long press above uses kind 0. They reach the same
                // callbacks as kinds 3 and 2 in the text branch, but they are separate remembered
                // instances.
                val clickInvalid = composer.changed(callbacks) or
                    (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
                var rememberedClick = composer.rememberedValue()
                if (clickInvalid || rememberedClick === empty) {
                    rememberedClick = CandidateBarItemCallback(callbacks, index, 1)
                    composer.updateRememberedValue(rememberedClick)
                }
                MenuBarKt.ClipboardImageCandidateItem_Jufc_gs(file, rememberedClick as Function0<Unit>, backgroundColor,
                    textColor, accentColor, imageDividerColor, highlighted, fontSize, fontFamily, onLongClick, composer, 0)
                // Each branch starts a replace group, and the single end(false) after them closes
                // whichever one was opened. end(true) then closes the Row node and the last
                // end(false) closes the image group.
                if (hasNext && showDivider) {
                    composer.startReplaceGroup(565833278)
                    MenuBarKt.CandidateBarDivider_ek8zF_U(dividerColor, composer, 0)
                } else {
                    composer.startReplaceGroup(361001837)
                }
                composer.end(false)
                composer.end(true)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-205436075)
                val rowPolicy = RowKt.rowMeasurePolicy(start, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalScope()
                val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setCompositionLocals)
                Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, rowMaterialized, setModifier)
                val onLongClick: Function0<Unit>?
                if (onCandidateLongPress != null) {
                    composer.startReplaceGroup(-809603405)
                    val longClickInvalid = composer.changed(callbacks) or
                        (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
                    var rememberedLongClick = composer.rememberedValue()
                    if (longClickInvalid || rememberedLongClick === empty) {
                        rememberedLongClick = CandidateBarItemCallback(callbacks, index, 2)
                        composer.updateRememberedValue(rememberedLongClick)
                    }
                    onLongClick = rememberedLongClick as Function0<Unit>
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-809488737)
                    composer.end(false)
                    onLongClick = null
                }
                val textColor = visuals.textColor
                var comment = ""
                // Comments are read from the state rather than from a list field. Any other state,
                // or an index outside the comments list, leaves the comment empty.
                if (showComments) {
                    val state = this.state
                    if (state is CandidateBarState.ChineseCandidates) {
                        val comments = state.comments
                        if (index >= 0 && index < comments.size) {
                            // Each comment entry must be a String for this cast.
                            comment = comments[index] as String
                        }
                    }
                }
                // Only the first candidate can be highlighted, and only when the visuals ask for
                // it.
                val highlighted = index == 0 && highlightFirstCandidate
                val accentColor = visuals.accentColor
                val selectedTextColor = visuals.selectedTextColor
                val commentColor = visuals.commentColor
                val fontSize = _Bitmaps.getSp(textSize)
                val callbacksChanged = composer.changed(callbacks)
                // indexFlags is also forwarded as CandidateItem's change flags, so the callee
                // learns whether index changed without comparing it again.
                val indexFlags = dirty and 0x70
                val clickInvalid =
                    ((indexFlags xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32) or callbacksChanged
                var rememberedClick = composer.rememberedValue()
                if (clickInvalid || rememberedClick === empty) {
                    rememberedClick = CandidateBarItemCallback(callbacks, index, 3)
                    composer.updateRememberedValue(rememberedClick)
                }
                // The real index is passed here; association rows pass -1.
                MenuBarKt.CandidateItem_O2Lnbs0(text, index, rememberedClick as Function0<Unit>, textColor, comment,
                    highlighted, accentColor, selectedTextColor, commentColor, null, fontSize, fontFamily,
                    commentFontFamily, onLongClick, 46.0f, composer, indexFlags, 512)
                // The divider follows the same rule as in the image branch: hasNext and
                // showDivider must both hold.
                if (hasNext && showDivider) {
                    composer.startReplaceGroup(2052136359)
                    MenuBarKt.CandidateBarDivider_ek8zF_U(dividerColor, composer, 0)
                } else {
                    composer.startReplaceGroup(-808242908)
                }
                composer.end(false)
                composer.end(true)
                composer.end(false)
            }
            // Closes the replace group opened before the image/text choice, balancing the start
            // made right after reading the text.
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
