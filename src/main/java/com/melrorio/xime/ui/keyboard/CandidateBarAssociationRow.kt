/*
 * Renders one association entry of the candidate bar's lazy list as a Row holding a CandidateItem
 * for items[index], plus a divider after every association except the last when dividers are
 * enabled. It runs as the item content of a lazy list interval and receives the item scope, the
 * index, the composer and the change flags in that order. A tap runs a remembered
 * CandidateBarItemCallback of kind 4, which forwards the index to onAssociationSelect. The entry
 * is highlighted only while state is CandidateBarState.AssociationOnly and its highlightIndex
 * equals this index.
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily
import coil.util._Bitmaps
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class CandidateBarAssociationRow(
    val items: List<*>,
    val state: CandidateBarState,
    val callbacks: CandidateBarCallbacks,
    val visuals: CandidateBarVisuals,
    val displayComments: List<*>,
    val candidateTextSize: Int,
    val candidateFontFamily: FontFamily?,
    val commentFontFamily: FontFamily?,
    val showDivider: Boolean,
    val displayAssociation: List<*>,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        val scope = p1 as LazyItemScopeImpl
        val index = (p2 as Number).toInt()
        val composer = p3 as GapComposer
        val changedFlags = (p4 as Number).toInt()
        // Mask 6 holds the scope's change state. If the caller left both bits clear, the scope is
        // compared here and 4 (changed) or 2 (unchanged) is merged into the flags.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // The index is handled the same way in mask 0x30: 32 is merged when it changed, 16 when it
        // equals the value from the last composition.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // When shouldExecute returns false, skipToGroupEnd keeps the previously emitted row.
        // Otherwise the whole row is emitted again.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // The cast requires every entry of items to be a String, and index must lie within its
            // bounds.
            val text = items[index] as String
            composer.startReplaceGroup(1405963424)
            val state = this.state
            // Any other state gives null here, which turns highlighting off for every association.
            val associationOnly = if (state is CandidateBarState.AssociationOnly) state else null
            // The Row uses start arrangement with vertical centering. The CandidateItem and the
            // optional divider become its children.
            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalScope()
            val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
            // The Row layout node is created while the composer is inserting new content and
            // reused on recomposition. Its measure policy, composition locals, key hash and
            // modifier are then written in that order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, rowKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, rowMaterialized, ComposeUiNode.Companion.SetModifier)
            val callbacks = this.callbacks
            val callbacksChanged = composer.changed(callbacks)
            // Example: with 32 in the index bits the click lambda is rebuilt. With 16 and
            // unchanged callbacks the remembered one is reused, so CandidateItem receives the same
            // instance as before.
            val clickInvalid =
                (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32) or callbacksChanged
            // The remembered slot is read in the same position on every composition, so this must
            // stay the first remember call inside the Row.
            var rememberedClick = composer.rememberedValue()
            if (clickInvalid || rememberedClick === Composer.Companion.Empty) {
                rememberedClick = CandidateBarItemCallback(callbacks, index, 4)
                composer.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as Function0<Unit>
            val visuals = this.visuals
            val textColor = visuals.textColor
            // A negative index or one past the end of displayComments yields an empty comment
            // instead of failing.
            val comment: Any? = if (index >= 0) {
                val comments = displayComments
                if (index < comments.size) comments[index] else ""
            } else {
                ""
            }
            // CandidateItem receives -1 instead of the association's position.
            MenuBarKt.CandidateItem_O2Lnbs0(text, -1, onClick, textColor, comment as String,
                associationOnly != null && associationOnly.highlightIndex == index, visuals.accentColor,
                visuals.selectedTextColor, visuals.commentColor, null, _Bitmaps.getSp(candidateTextSize),
                candidateFontFamily, commentFontFamily, null, 46.0f, composer, 48, 8704)
            // Example: with three associations (lastIndex 2), dividers follow entries 0 and 1
            // only.
            if (showDivider && index < displayAssociation.lastIndex) {
                // Both branches open a replace group, so switching the divider on or off does not
                // shift the slots of later groups.
                composer.startReplaceGroup(-240594800)
                MenuBarKt.CandidateBarDivider_ek8zF_U(visuals.dividerColor, composer, 0)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-240501583)
                composer.end(false)
            }
            // end(true) closes the Row node and end(false) closes this entry's replace group.
            // Starts and ends must stay balanced in this order.
            composer.end(true)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
