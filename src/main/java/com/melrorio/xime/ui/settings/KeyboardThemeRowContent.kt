/*
 * Draws a small input preview: a rounded body holding a composing-text field, and below it a
 * candidate bar with a dimmed code line, a highlighted first candidate and a plain second one.
 * Nodes go straight into the composer. Each emitLayoutNode opens a node that a later end(true)
 * closes, and each startReplaceGroup is closed by end(false), so the nesting follows call order
 * alone. Body and field colors come from the current color scheme, text and highlight colors come
 * from the three captured longs, and flag decides whether the field shows text and a cursor.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.font.FontWeight
import coil.util._Bitmaps
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

fun KeyboardThemeRowContent(flag: Boolean, color1: Long, color2: Long, color3: Long): (Composer, Int) -> Unit {
    return { composer, changed ->
        val arrangeStart = OffsetKt.Start_2;
        val centerVertically = Alignment.Companion.CenterVertically;
        val gapComposer = composer as GapComposer;
        // The body runs only when shouldExecute accepts the two low bits of changed; otherwise
        // skipToGroupEnd keeps the preview composed before.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val rootModifier = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 8.0f);
            val arrangeTop = OffsetKt.Top;
            val alignStart = Alignment.Companion.Start;
            emitLayoutNode(gapComposer, ColumnKt.columnMeasurePolicy(arrangeTop, alignStart, gapComposer, 0), rootModifier);
            val companion = Modifier.Companion;
            // Weight 1 gives the body the root column's leftover height, and clip comes before
            // background so the surfaceVariant fill keeps the 6dp rounded corners.
            val bodyClip = ClipKt.clip(weighted(SizeKt.fillMaxWidth(companion, 1.0f), 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6.0f));
            val colorScheme = ColorSchemeKt.LocalColorScheme;
            val surfaceVariant = (gapComposer.consume(colorScheme) as ColorScheme).surfaceVariant;
            val rectangle = ColorKt.RectangleShape;
            val bodyModifier = OffsetKt.padding_3ABfNKs(ImageKt.background_bw27NRU(bodyClip, surfaceVariant, rectangle), 6.0f);
            emitLayoutNode(gapComposer, ColumnKt.columnMeasurePolicy(arrangeTop, alignStart, gapComposer, 0), bodyModifier);
            // composing text field
            val inputModifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.border_xT4_qwU(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 26.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)),
                (gapComposer.consume(colorScheme) as ColorScheme).surface, rectangle), 0.5f,
                (gapComposer.consume(colorScheme) as ColorScheme).outlineVariant,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)), 8.0f, 0.0f, 2);
            // Field box: full width, 26dp tall, with a surface fill and a 0.5dp outlineVariant
            // border on 4dp corners, an 8dp horizontal inset, and content centered vertically at
            // the start.
            emitLayoutNode(gapComposer, BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.CenterStart, false), inputModifier);
            // The two branches open replace groups under different keys, so changing flag replaces
            // the field's content instead of updating it in place.
            if (flag) {
                gapComposer.startReplaceGroup(2112533142);
                emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(arrangeStart, centerVertically, gapComposer, 48), companion);
                TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_xima_shu_ru_fa), null, color1,
                    _Bitmaps.getSp(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, gapComposer, 24576, 24576,
                    245738);
                OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 1.0f));
                // text cursor
                BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(companion, 1.0f), 13.0f),
                    color2, rectangle), gapComposer, 0);
                // Closes the text row, then this branch's replace group.
                gapComposer.end(true);
                gapComposer.end(false);
            } else {
                gapComposer.startReplaceGroup(2113374017);
                gapComposer.end(false);
            }
            // Closes the field box; the body column stays open for the candidate bar.
            gapComposer.end(true);
            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 3.0f));
            // candidate bar
            val candidatesModifier = OffsetKt.padding_VpY3zN4(ClipKt.clip(SizeKt.fillMaxWidth(companion, 1.0f),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)), 6.0f, 4.0f);
            val alignTop = Alignment.Companion.Top;
            // Candidate bar: full width, 4dp rounded clip, 6dp horizontal and 4dp vertical
            // padding, children aligned to the top.
            emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(arrangeStart, alignTop, gapComposer, 0), candidatesModifier);
            val arrangeCenter = OffsetKt.Center;
            val codeColumnModifier = OffsetKt.`padding_VpY3zN4$default`(companion, 0.0f, 0.0f, 1);
            // Column, centered vertically, that stacks the code line above the candidate row.
            emitLayoutNode(gapComposer, ColumnKt.columnMeasurePolicy(arrangeCenter, alignStart, gapComposer, 6), codeColumnModifier);
            val codeRowModifier = OffsetKt.`padding_VpY3zN4$default`(companion, 0.0f, 2.0f, 1);
            emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(arrangeStart, alignTop, gapComposer, 0), codeRowModifier);
            val codeSize = _Bitmaps.getSp(10);
            val codeLetterSpacing = _Bitmaps.getSp(1);
            // The code line is color1 at 0.6 alpha, 10sp, with 1sp letter spacing.
            TextKt.Text_Nvy7gAk("shu ru fa", null, Color.`copy_wmQWz5c$default`(0.6f, color1), codeSize, null, null, 0L, null, codeLetterSpacing,
                0, false, 0, 0, null, gapComposer, 24582, 48, 260074);
            // Closes only the code row; the candidate row below shares the same column.
            gapComposer.end(true);
            emitLayoutNode(gapComposer, RowKt.rowMeasurePolicy(arrangeStart, centerVertically, gapComposer, 48), SizeKt.fillMaxWidth(companion, 1.0f));
            // highlighted first candidate
            val highlightModifier = OffsetKt.padding_VpY3zN4(ImageKt.background_bw27NRU(ClipKt.clip(companion,
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6.0f)), color3, rectangle), 4.0f, 2.0f);
            // Highlight box: color3 fill clipped to 6dp corners, padded 4dp horizontally and 2dp
            // vertically.
            emitLayoutNode(gapComposer, BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false), highlightModifier);
            // The first candidate is 13sp Medium in color2; the second, after a 6dp gap, is 13sp
            // in color1 with the default weight.
            TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_shurufa), null, color2, _Bitmaps.getSp(13),
                FontWeight.Medium, null, 0L, null, 0L, 0, false, 1, 0, null, gapComposer, 1597440, 24576, 245674);
            gapComposer.end(true);
            OffsetKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 6.0f));
            TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_lixue), null, color1, _Bitmaps.getSp(13), null, null,
                0L, null, 0L, 0, false, 1, 0, null, gapComposer, 24576, 24576, 245738);
            // These five closings unwind the candidate row, the column, the candidate bar, the
            // body column and the root column; one too many or too few misnests every node after
            // it.
            gapComposer.end(true);
            gapComposer.end(true);
            gapComposer.end(true);
            gapComposer.end(true);
            gapComposer.end(true);
        } else {
            gapComposer.skipToGroupEnd();
        }
    };
}
