/*
 * Immutable snapshot of what the candidate page draws: candidate rows and association candidates
 * as string pairs, colors, bottom padding, side-rail sizes and insets, rail shadow settings, the
 * rail's pinyin options with a selected index, and the grid column count. As a data class, two
 * snapshots with equal fields compare equal.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Color

data class CandidatePageState(
    val candidateRows: List<List<Pair<String, String>>>,
    val associationCandidates: List<Pair<String, String>>,
    val backgroundColor: Color,
    val textColor: Color,
    val keyBackgroundColor: Color,
    val bottomPaddingDp: Int,
    val singleCharFilter: Boolean,
    val railSymbols: List<String>,
    val leftRailWidthDp: Float,
    val leftRailInsetDp: Int,
    val leftRailInsetXDp: Float,
    val leftRailInsetYDp: Float,
    val leftRailBottomInsetDp: Int,
    val rightRailWidthDp: Float,
    val railShadowEnabled: Boolean,
    val railShadowElevationDp: Float,
    val railShadowRadiusDp: Float,
    val railPinyinOptions: List<String>,
    val railSelectedPinyinIndex: Int,
    val railAccentColor: Color,
    val gridColumns: Int,
    val rightRailEqualSplit: Boolean,
)
