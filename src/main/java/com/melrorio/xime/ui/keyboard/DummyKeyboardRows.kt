package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * The placeholder rows a docked split layout shows in place of its keys: keys without labels, each
 * a short mark of [dummyKeyColor] where a label would be.
 */

/** A row of [keyCount] placeholder keys of [color]. */
@Composable
fun DummyKeyboardRow(keyCount: Int, color: Color, dummyKeyColor: Color, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxSize()) {
        repeat(keyCount) { DummyKey(color, dummyKeyColor, 1f) }
    }
}

/**
 * The placeholder bottom row: the function keys of [colorB] at the sides, the space bar of
 * [colorA] between them.
 */
@Composable
fun DummyBottomRow(colorA: Color, colorB: Color, dummyKeyColor: Color) {
    Row(Modifier.fillMaxSize()) {
        DummyKey(colorB, dummyKeyColor, 1.5f)
        DummyKey(colorB, dummyKeyColor, 1f)
        DummyKey(colorA, dummyKeyColor, 5f)
        DummyKey(colorB, dummyKeyColor, 1f)
        DummyKey(colorB, dummyKeyColor, 1.5f)
    }
}

/** One placeholder key of [weight] in the row. */
@Composable
private fun RowScope.DummyKey(color: Color, dummyKeyColor: Color, weight: Float) {
    Box(
        Modifier.weight(weight).fillMaxHeight().padding(3.dp).clip(RoundedCornerShape(6.dp)).background(color),
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.fillMaxWidth(0.4f).height(3.dp).clip(RoundedCornerShape(2.dp)).background(dummyKeyColor))
    }
}
