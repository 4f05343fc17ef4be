/*
 * Draws the inside of a keyboard key with Compose, in one of two arrangements chosen by
 * ButtonLayout. The key's measured height is turned into several scale factors, and composition
 * locals add font, hint and corner-placement settings on top of them. The compact arrangement puts
 * the label or icon at the top-start corner and stacks the top and bottom hints down the top-end
 * side. Every other layout centers the label or icon, optionally between left and right swipe
 * hints, and places top and bottom hints either in corners or shifted above and below the center.
 * CompactKeyContent is the entry point that maps its up, corner and down hints onto this function.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.ButtonLayout

/**
 * Sizes come from two sources: fontSize drives every hint size, and labelFontSize drives the
 * label, with a fallback when it is TextUnit.Unspecified. Callers are expected to pass a concrete
 * fontSize, because hint sizes multiply its value.
 */
@Composable
private fun KeyButtonContent(
    label: String,
    primaryText: String? = null,
    secondaryText: String? = null,
    icon: Painter? = null,
    contentColor: Color,
    fontFamily: FontFamily? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    labelFontFamily: FontFamily? = null,
    labelFontSize: TextUnit = TextUnit.Unspecified,
    hintText: String? = null,
    leftHint: String? = null,
    rightHint: String? = null,
    cornerText: String? = null,
    buttonLayout: ButtonLayout,
) {
    // BoxWithConstraints supplies maxHeight for scaling, and its center alignment is where
    // unaligned children, such as the classic label and the offset overlays, end up.
    BoxWithConstraints(contentAlignment = Alignment.Center) {
        val adaptiveScale = adaptiveKeyContentScale(maxHeight, 56.dp)
        // Stretches the deviation of adaptiveScale from 1 by 1.5 and clamps the result to 1..1.7,
        // so hints never shrink below their base size. For example 1.2 gives 1.3, 0.8 gives 1 and
        // 1.6 gives 1.7.
        val hintAdaptiveScale = (1f + (adaptiveScale - 1f) * 1.5f).coerceIn(1f, 1.7f)
        // Used as a dp offset for the classic top and bottom hints. It maps adaptiveScale linearly
        // and clamps it to 14..24, so 1.0 gives 14, 1.2 gives 19 and 1.5 gives 24 after clamping.
        val primaryAdaptiveScale = (14f + (adaptiveScale - 1f) * 25f).coerceIn(14f, 24f)
        val hintMul = LocalHintExtraScale.current
        // Uses the explicit label size when one is given, otherwise 13 for labels longer than two
        // characters and 16 for shorter ones. The value is unscaled here and only the compact
        // branch reads it.
        val labelSp =
            labelFontSize
                .takeIf { it != TextUnit.Unspecified }
                ?.value
                ?: if (label.length > 2) 13f else 16f
        // For example, fontSize 10.sp with hintAdaptiveScale 1.3 and hintMul 1 gives 13.sp.
        val hintSp = (fontSize.value * hintAdaptiveScale * hintMul).sp
        // Any extra hint scale above 1 switches the classic overlays to a stronger alpha of 0.72
        // and to larger corner padding.
        val tinyHintEm = hintMul > 1f
        val classicPinyinAlpha = if (tinyHintEm) 0.72f else 0.5f

        // Only COMPACT gets the corner-stacked arrangement; every other ButtonLayout value falls
        // through to the centered one.
        when (buttonLayout) {
            ButtonLayout.COMPACT -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    if (icon != null) {
                        Icon(
                            painter = icon,
                            contentDescription = label,
                            modifier = Modifier.align(Alignment.TopStart).padding(start = 4.dp, top = 2.dp).size(16.dp),
                            tint = contentColor,
                        )
                    } else {
                        // The label is scaled by the height factor and then by LocalKeyFontScale,
                        // so a two-character label at 16 with adaptiveScale 1.2 and a key scale of
                        // 1 renders at 19.2sp.
                        val scaledLabelSp = labelSp * adaptiveScale
                        Text(
                            text = label,
                            modifier = Modifier.align(Alignment.TopStart).padding(start = 4.dp, top = 2.dp),
                            color = contentColor,
                            fontSize = (scaledLabelSp * LocalKeyFontScale.current).sp,
                            fontWeight = if (label.length > 2) FontWeight.Medium else FontWeight.Normal,
                            fontFamily = labelFontFamily,
                            textAlign = TextAlign.Start,
                            lineHeight = 1.sp,
                            maxLines = 1,
                        )
                    }

                    // The column fills the key's height so that the weighted hint box below can
                    // push the bottom hint down to the bottom edge.
                    Column(
                        modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight().padding(top = 4.dp, end = 4.dp, bottom = 2.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                    ) {
                        // The Elvis fallback only applies on null, so an empty primaryText also
                        // hides secondaryText.
                        val topLabel = primaryText ?: secondaryText
                        if (!topLabel.isNullOrEmpty()) {
                            // Keeps at most two characters, so "abc" shows as "ab".
                            val displayText = if (topLabel.length > 2) topLabel.take(2) else topLabel
                            Text(
                                text = displayText,
                                color = contentColor.copy(alpha = 0.6f),
                                fontSize = hintSp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.End,
                                lineHeight = 1.sp,
                                maxLines = 1,
                            )
                        }

                        if (!hintText.isNullOrEmpty()) {
                            // Hints are cut to 12 characters before any wrapping over their three
                            // allowed lines.
                            val displayText = if (hintText.length > 12) hintText.take(12) else hintText
                            // Shrink CJK hints a little, but not below 6sp
                            val compactHintSp = if (hintText.any { it.code in 0x4E00..0x9FFF || it.code in 0x3400..0x4DBF || it.code in 0xF900..0xFAFF } && hintSp > 6.sp) {
                                (hintSp.value * 0.85f).sp
                            } else {
                                // Non-CJK hints, and CJK hints at 6sp or smaller, keep hintSp.
                                // Otherwise the 0.85 factor applies, so 10sp becomes 8.5sp.
                                hintSp
                            }
                            // weight(1f) gives this box all the column height left after the top
                            // label, and BottomEnd anchors the hint in that leftover space.
                            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.BottomEnd) {
                                Text(
                                    text = displayText,
                                    color = contentColor.copy(alpha = 0.7f),
                                    fontSize = compactHintSp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily,
                                    textAlign = TextAlign.Right,
                                    lineHeight = compactHintSp,
                                    maxLines = 3,
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // Row layout: leftHint on the left, main content in the center, rightHint on the right
                val hasHints = (!leftHint.isNullOrEmpty() || !rightHint.isNullOrEmpty())

                // Held as a lambda so the same label or icon can sit either between the two
                // side-hint boxes or alone.
                val classicContent: @Composable () -> Unit =
                    {
                        if (icon != null) {
                            Icon(
                                painter = icon,
                                contentDescription = label,
                                modifier = Modifier.size(24.dp),
                                tint = contentColor,
                            )
                        } else {
                            // Unlike labelSp, the fallback here is a flat 18 with no length check.
                            val mainTextSp =
                                if (labelFontSize != TextUnit.Unspecified) labelFontSize.value else 18f
                            Text(
                                text = label,
                                color = contentColor,
                                fontSize = (mainTextSp * adaptiveScale * LocalKeyFontScale.current).sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = labelFontFamily,
                                textAlign = TextAlign.Center,
                                lineHeight = 1.sp,
                                maxLines = 1,
                            )
                        }
                    }

                if (hasHints) {
                    // The two weight(1f) boxes split the leftover width equally, which keeps the
                    // main content centered. A missing hint still reserves its empty box.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                            if (!leftHint.isNullOrEmpty()) {
                                // Side hints share hintSp and the hint font family with the corner
                                // overlays.
                                SwipeSideHint(leftHint, contentColor, hintSp, fontFamily)
                            }
                        }
                        classicContent()
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                            if (!rightHint.isNullOrEmpty()) {
                                SwipeSideHint(rightHint, contentColor, hintSp, fontFamily)
                            }
                        }
                    }
                } else {
                    classicContent()
                }

                // Corner placement of hints follows the swipe-hint-corner preference
                val showSwipeHintForCorner = LocalSwipeHintCorner.current
                // Top overlay text: primaryText, falling back to secondaryText
                // In classic layout: small text at top + large main label in center
                val topCornerText = primaryText ?: secondaryText

                // Skipped when it matches cornerText, because cornerText is drawn separately at
                // the top-end corner and would otherwise appear twice.
                if (!topCornerText.isNullOrEmpty() && topCornerText != cornerText) {
                    // Line count is the number of newlines plus one, so "a\nb" counts as 2.
                    val lines = topCornerText.count { it == '\n' } + 1
                    // Only single-line text is cut to four characters, for example "abcdef"
                    // becomes "abcd"; multi-line text stays whole.
                    val displayText = if (lines <= 1 && topCornerText.length > 4) topCornerText.take(4) else topCornerText

                    // With the corner preference on, the overlay is anchored top-end. Otherwise it
                    // stays at the box center and is lifted by primaryAdaptiveScale, for example
                    // 19dp when adaptiveScale is 1.2.
                    val overlayModifier = if (showSwipeHintForCorner) {
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(
                                top = if (tinyHintEm) 5.dp else 2.dp,
                                end = if (tinyHintEm) 10.dp else 4.dp,
                            )
                    } else {
                        Modifier.offset(y = (-primaryAdaptiveScale).dp)
                    }
                    // Multi-line text is drawn one Text per line in a 30dp-wide column, so each
                    // line is centered and limited to one line independently.
                    if (lines > 1) {
                        Column(
                            modifier = overlayModifier.width(30.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            topCornerText.lines().forEach { line ->
                                Text(
                                    text = line,
                                    color =
                                        contentColor.copy(
                                            alpha = if (tinyHintEm) classicPinyinAlpha else 0.6f,
                                        ),
                                    fontSize = hintSp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily,
                                    textAlign = TextAlign.Center,
                                    lineHeight = hintSp,
                                    maxLines = 1,
                                )
                            }
                        }
                    } else {
                        Text(
                            text = displayText,
                            modifier = overlayModifier,
                            color =
                                contentColor.copy(
                                    alpha = if (tinyHintEm) classicPinyinAlpha else 0.6f,
                                ),
                            fontSize = hintSp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = if (showSwipeHintForCorner) 1.sp else TextUnit.Unspecified,
                            maxLines = 1,
                        )
                    }
                }

                // Hint text at bottom - push down in classic mode, normal overlay in swipe hint mode
                if (!hintText.isNullOrEmpty()) {
                    // Counted the same way as the top overlay. The count becomes maxLines below,
                    // so every line of a multi-line hint can show.
                    val hintLines = hintText.count { it == '\n' } + 1
                    val displayHintText = if (hintLines <= 1 && hintText.length > 4) hintText.take(4) else hintText

                    Text(
                        text = displayHintText,
                        modifier =
                            if (showSwipeHintForCorner) {
                                // The corner mode mirrors the top overlay at bottom-end. The
                                // classic mode shifts the hint down by the same
                                // primaryAdaptiveScale that lifts the top overlay, keeping the two
                                // symmetric around the label.
                                Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 4.dp, bottom = 2.dp)
                            } else {
                                // Classic: push hint down
                                Modifier.offset(y = primaryAdaptiveScale.dp)
                            },
                        color = contentColor.copy(alpha = 0.5f),
                        fontSize = hintSp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = if (showSwipeHintForCorner && hintLines == 1) 1.sp else TextUnit.Unspecified,
                        maxLines = hintLines,
                    )
                }
                // Only null is skipped, so an empty string still lays out a Text. Its size does
                // not depend on fontSize: it is 10 scaled by hintAdaptiveScale, for example 13sp
                // at 1.3.
                if (cornerText != null) {
                    Text(
                        text = cornerText,
                        modifier = Modifier.align(Alignment.TopEnd).padding(top = 6.dp, end = 6.dp),
                        color = contentColor.copy(alpha = 0.5f),
                        fontSize = (10f * hintAdaptiveScale).sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.End,
                        lineHeight = 1.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/** The inside of a letter key in the compact layout: [label] top-start, [upHint] (else [cornerHint]) top-end, [downHint] bottom-end. */
@Composable
internal fun CompactKeyContent(label: String, upHint: String?, cornerHint: String?, downHint: String?, contentColor: Color, hintFontSize: TextUnit, labelFontSize: TextUnit, labelFontFamily: FontFamily?) =
    KeyButtonContent(label, primaryText = upHint, secondaryText = cornerHint, contentColor = contentColor, fontSize = hintFontSize, labelFontFamily = labelFontFamily, labelFontSize = labelFontSize, hintText = downHint, buttonLayout = ButtonLayout.COMPACT)
