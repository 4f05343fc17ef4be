/*
 * Draws a keyboard-theme preview and defines the two layout helpers that both preview files use.
 * The preview is a rounded card in backgroundColor holding a toolbar strip with an accent marker
 * and three rows of key boxes. Nodes open through emitLayoutNode and close with end(true), while
 * end(false) closes replace groups, so call order alone fixes the nesting. emitLayoutNode creates
 * or reuses one layout node and writes its settings, and weighted appends a checked layout weight
 * to a modifier.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.SpacedAligned

fun ThemePreviewBarContent(backgroundColor: Long, accent: Color?, toolbarColor: Long, darkTheme: Boolean, functionKeyColor: Long, keyColor: Long): (Composer, Int) -> Unit {
    return { composer, changed ->
        val centerVertically = Alignment.Companion.CenterVertically;
        val alignTop = Alignment.Companion.Top;
        val arrangeStart = OffsetKt.Start_2;
        val topStart = Alignment.Companion.TopStart;
        val gapComposer = composer as GapComposer;
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val fillMaxSize = SizeKt.FillWholeMaxSize;
            val rootModifier = OffsetKt.padding_3ABfNKs(fillMaxSize, 8.0f);
            val arrangeTop = OffsetKt.Top;
            val alignStart = Alignment.Companion.Start;
            emitLayoutNode(gapComposer, ColumnKt.columnMeasurePolicy(arrangeTop, alignStart, gapComposer, 0), rootModifier);
            // Group around the whole card, closed by the end(false) just before the root column's
            // end(true).
            gapComposer.startReplaceGroup(-1813491646);
            val companion = Modifier.Companion;
            val rectangle = ColorKt.RectangleShape;
            // keyboard body
            val cardModifier = OffsetKt.padding_3ABfNKs(ImageKt.background_bw27NRU(ClipKt.clip(weighted(SizeKt.fillMaxWidth(companion, 1.0f), 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6.0f)), backgroundColor, rectangle), 4.0f);
            // The card box takes the root's leftover height through weight 1 and clips its
            // backgroundColor fill to 6dp corners; the fill-size column inside stacks the toolbar
            // and the keys.
            emitLayoutNode(gapComposer, BoxKt.maybeCachedBoxMeasurePolicy(topStart, false), cardModifier);
            emitLayoutNode(gapComposer, ColumnKt.columnMeasurePolicy(arrangeTop, alignStart, gapComposer, 0), fillMaxSize);
            // toolbar strip with an accent marker
            val toolbarModifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 12.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3.0f)), toolbarColor, rectangle), 4.0f, 0.0f, 2);
            // Toolbar row: 12dp tall, 3dp corners, toolbarColor fill, 4dp horizontal padding,
            // children centered vertically.
            emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(arrangeStart, centerVertically, gapComposer, 48), toolbarModifier);
            val markerModifier = ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(companion, 16.0f), 6.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(2.0f));
            // A null accent falls back to one of two fixed colors, chosen by darkTheme.
            BoxKt.Box(ImageKt.background_bw27NRU(markerModifier, accent?.value ?: ColorKt.Color(if (darkTheme) 4287280376L else 4279923688L), rectangle), gapComposer, 0);
            gapComposer.end(true);
            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 4.0f));
            gapComposer.startReplaceGroup(-362167812);
            // Each of the three rows has weight 1, so they share the remaining height equally.
            // Each row has 1dp vertical padding and 2dp spacing between keys.
            for (row in 0 until 3) {
                val rowModifier = OffsetKt.`padding_VpY3zN4$default`(weighted(SizeKt.fillMaxWidth(companion, 1.0f), 1.0f), 0.0f, 1.0f, 1);
                emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(2.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)), alignTop, gapComposer, 6), rowModifier);
                val keyCount = if (row == 2) 3 else 10;
                gapComposer.startReplaceGroup(-68112292);
                for (key in 0 until keyCount) {
                    // the last row has a wide space bar between two function keys
                    val functionKey = row == 2 && (key == 0 || key == 2);
                    // Row 2 weighs 1, 4, 1, so the middle key gets 4/6 of the width left after
                    // spacing and each function key gets 1/6; rows 0 and 1, with 10 keys each,
                    // split it into tenths.
                    val keyWeight = if (row == 2 && key == 1) 4.0f else 1.0f;
                    // Each key fills the row height as a box with 2dp rounded corners.
                    BoxKt.Box(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.fillMaxHeight(weighted(companion, keyWeight), 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(2.0f)), if (functionKey) functionKeyColor else keyColor, rectangle), gapComposer, 0);
                }
                gapComposer.end(false);
                gapComposer.end(true);
            }
            // Unwinds the row-loop group, the inner column, the card box, the card group and
            // finally the root column.
            gapComposer.end(false);
            gapComposer.end(true);
            gapComposer.end(true);
            gapComposer.end(false);
            gapComposer.end(true);
        } else {
            gapComposer.skipToGroupEnd();
        }
    };
}

// Starts a layout node with the given measure policy and modifier; the caller ends it
internal fun emitLayoutNode(composer: GapComposer, policy: Any, modifier: Modifier) {
    // Key hash, composition locals and the materialized modifier are read before
    // startReusableNode, so they reflect the caller's position and not the group the node opens.
    val keyHash = composer.compositeKeyHashCode.hashCode();
    val locals = composer.currentCompositionLocalScope();
    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier);
    composer.startReusableNode();
    val inserting = composer.inserting;
    val constructor = LayoutNode.Constructor;
    // While inserting, a new LayoutNode is created; on recomposition, useNode takes the node
    // already in this slot.
    if (inserting) {
        composer.createNode(constructor);
    } else {
        composer.useNode();
    }
    // Updater's set writes a value to the node only when inserting or when it differs from the
    // remembered value, so settings that did not change cost no node update.
    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy);
    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals);
    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
    Updater.reconcile_impl(composer);
    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier);
}

// Applies a layout weight, capped at Float.MAX_VALUE
internal fun weighted(modifier: Modifier, weight: Float): Modifier {
    // The negated test also rejects NaN, along with zero and negative weights.
    if (!(weight > 0.0)) {
        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
    }
    // Only positive infinity exceeds Float.MAX_VALUE, so it is the only value clamped; the true
    // argument makes the child fill its whole weighted share.
    return modifier.then(LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true));
}
