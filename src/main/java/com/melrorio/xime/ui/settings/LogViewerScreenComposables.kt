/*
 * Each instance draws one small piece of settings-screen content, chosen once by classId: a text
 * label, an icon with or without a description, or a progress spinner. The caller passes a
 * composer and an Int of change flags, and every branch handles them the same way. It casts both,
 * works out two values from the low bits of the flags, and asks the composer whether the body must
 * run. If not, it skips the current group instead. Two vector icons are kept in static fields and
 * built only on the first call that needs them. Every call returns Unit.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CircularProgressIndicator_4lLiAd8
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathNode.Close
import androidx.compose.ui.graphics.vector.PathNode.MoveTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeHorizontalTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.unit.iosShare
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentStore
import coil.size.Dimension
import coil.util.arrowBack
import coil.util.deleteOutline
import com.ximegboard.R
import kotlin.math.moreVert
import kotlin.system._saveAlt
import kotlin.text.tr
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.addPath_oIyEayM
import com.melrorio.xime.compat.Builder

/**
 * Composable content lambdas used by the log viewer and related settings screens,
 * selected by [classId]. Each branch skips its group when the composer allows it.
 */
class LogViewerScreenComposables(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a GapComposer at runtime and p2 a boxed Int, or the casts throw
     * ClassCastException before anything is drawn. Because classId is fixed at construction, one
     * instance always renders the same branch on every recomposition.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch returns this same Unit, so a caller gets nothing back and the only effect
        // is what the branch emits into the composer.
        val unit = Unit
        // Values 0 through 28 have their own branches. Any other value, including a negative one,
        // falls through to else, which draws exactly what classId 27 draws.
        when (classId) {
            0 -> {
                // The plain Composer cast succeeds for any composer, but the GapComposer cast a
                // few lines down fails for any other implementation.
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Kotlin's infix and binds tighter than !=, so this reads as (intValue and 3) !=
                // 2. For flags 2, (2 and 3) is 2 and z1 is false. For 3 or 0 it is true.
                val z1 = intValue and 3 != 2
                // Only bit 0 of the flags is kept. For example, flags 3 gives i1 = 1 and flags 2
                // gives i1 = 0. The same value is read again from p2 rather than from intValue,
                // with the same result.
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                // The composer receives both derived values and alone decides whether the body
                // runs. When it returns false, nothing in the branch body is emitted.
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This label passes different literal arguments and trailing integers from
                    // every other Text call here. Copying another branch's Text call over it would
                    // change how this title is laid out.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_rizhichakanqi), null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, gapComposer, 0, 24960, 241662)
                } else {
                    // Skipping moves the composer past the content stored for this group on an
                    // earlier pass. Leaving it out would let the next group read the wrong slots.
                    gapComposer.skipToGroupEnd()
                }
                // Returning here, rather than falling out of the when, keeps every path ending
                // with the same Unit.
                return unit
            }

            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The back arrow carries the localized back string as its content description,
                    // so screen readers announce it. Passing 0L leaves the tint to the Icon's own
                    // handling.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a plain label with default styling. Only the string resource differs
                    // from the other default Text branches.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_yufamoxing), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is the same back-arrow icon and description as classId 1. Both must be
                    // changed together for the screens to stay consistent.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                // The icon below is only built when the composer decides to execute, so a skipped
                // first pass does not fill the cache.
                if (gapComposer.shouldExecute(i1, z1)) {
                    // Built once and cached for later compositions
                    val imageVector = BundleCompat._fileDownload
                        ?: ImageVector.Builder("TwoTone.FileDownload", 24f, 24f, 24f, 24f, 0L, 0, false, 96).let { builder ->
                            val color = Color.Black
                            // The first path traces the arrow inside the download icon. Starting
                            // at (14.17, 11), the relative steps reach (13, 11), (13, 5), (11, 5),
                            // (11, 11), (9.83, 11), and then (12, 13.17) before closing.
                            val list = mutableListOf<PathNode>(
                                MoveTo(14.17f, 11f),
                                RelativeLineTo(-1.17f, 0f),
                                RelativeLineTo(0f, -6f),
                                RelativeLineTo(-2f, 0f),
                                RelativeLineTo(0f, 6f),
                                RelativeLineTo(-1.17f, 0f),
                                RelativeLineTo(2.17f, 2.17f),
                                Close,
                            )
                            // This path passes 0.3f in the two slots where the other two paths
                            // pass 1f. It is added first, so the later, full-value paths are drawn
                            // over it.
                            builder.addPath_oIyEayM(list, 0, SolidColor(color), 0.3f, 0.3f)
                            // This is the bar under the arrow. From (5, 18) it goes right 14 to
                            // (19, 18), down 2 to (19, 20), left 14 to (5, 20), and closes: a 14
                            // by 2 rectangle.
                            builder.addPath_oIyEayM(mutableListOf<PathNode>(MoveTo(5f, 18f), RelativeHorizontalTo(14f), RelativeVerticalTo(2f), RelativeHorizontalTo(-14f), Close), 0, SolidColor(color), 1f, 1f)
                            // FragmentStore(2) is used as a path builder here. Its accumulated
                            // mAdded list becomes the third path once all the moves below have
                            // been recorded.
                            builder.addPath_oIyEayM(FragmentStore(2).apply {
                                // The outer outline runs from (19, 9) left 4 to (15, 9), up to
                                // (15, 3), across to (9, 3), down 6 to (9, 9), out to (5, 9), and
                                // then diagonally 7 by 7 to the tip at (12, 16).
                                moveTo(19f, 9f)
                                horizontalLineToRelative(-4f)
                                verticalLineTo(3f)
                                horizontalLineTo(9f)
                                verticalLineToRelative(6f)
                                horizontalLineTo(5f)
                                lineToRelative(7f, 7f)
                                `Key$$ExternalSyntheticOutline0`.`m$3`(this, 19f, 9f, 11f, 11f)
                                verticalLineTo(5f)
                                horizontalLineToRelative(2f)
                                verticalLineToRelative(6f)
                                horizontalLineToRelative(1.17f)
                                // (12, 13.17) and (9.83, 11) are the same points the first path
                                // uses. This puts the inner cut-out of the outline exactly on the
                                // lighter arrow shape.
                                lineTo(12f, 13.17f)
                                lineTo(9.83f, 11f)
                                horizontalLineTo(11f)
                                close()
                            }.mAdded, 0, SolidColor(color), 1f, 1f)
                            // The static field is written only after build() finishes. A later
                            // call's elvis check therefore sees either null or a complete vector,
                            // never a half-built one.
                            builder.build().also { BundleCompat._fileDownload = it }
                        }
                    // The cached vector is drawn with the export string as its description. Since
                    // the field is static, every instance and every screen reuses the same
                    // ImageVector object.
                    Icon_ww6aTOc_2(imageVector, tr(emptyArray<Any>(), R.string.s_yufamoxing_daochu), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            5 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The error color is read through consume on LocalColorScheme. This ties the
                    // icon to the current theme, so a scheme change recomposes it with the new
                    // color.
                    Icon_ww6aTOc_2(deleteOutline, tr(emptyArray<Any>(), R.string.s_yufamoxing_shanchu), null, (gapComposer.consume(LocalColorScheme) as ColorScheme).error, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            6 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This label reuses the same string resource as the delete icon's description
                    // in classId 5, so the button text and the icon's spoken label always match.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_yufamoxing_shanchu), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            7 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This shows the confirmation message for the delete action as plain
                    // default-styled text.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_yufamoxing_shanchuqueren), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            8 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is the back arrow again, identical to classIds 1 and 3.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            9 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a default-styled title label for a separate screen that shares this
                    // dispatcher.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_shouxieshujucaiji), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            10 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                // As with the download icon, the vector is built only when the body executes.
                if (gapComposer.shouldExecute(i1, z1)) {
                    // Built once and cached for later compositions
                    val imageVector = _saveAlt
                        ?: ImageVector.Builder("Filled.SaveAlt", 24f, 24f, 24f, 24f, 0L, 0, false, 96).let { builder ->
                            val color = SolidColor(Color.Black)
                            builder.addPath_oIyEayM(
                                FragmentStore(2).apply {
                                    // The first subpath is the tray: (19, 12) down to (19, 19),
                                    // across to (5, 19), up to (5, 12), out to (3, 12), and down
                                    // to (3, 19). It then curves round the corner to (5, 21), runs
                                    // across to (19, 21), and curves to (21, 19). It goes up to
                                    // (21, 12) and back 2 to (19, 12).
                                    moveTo(19f, 12f)
                                    verticalLineToRelative(7f)
                                    lineTo(5f, 19f)
                                    verticalLineToRelative(-7f)
                                    lineTo(3f, 12f)
                                    verticalLineToRelative(7f)
                                    curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                                    horizontalLineToRelative(14f)
                                    curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                                    verticalLineToRelative(-7f)
                                    horizontalLineToRelative(-2f)
                                    close()
                                    // The second subpath is the arrow. From (13, 12.67) it goes to
                                    // (15.59, 10.09), (17, 11.5), the tip (12, 16.5), (7, 11.5),
                                    // (8.41, 10.09), (11, 12.67), and up the shaft to (11, 3) and
                                    // (13, 3), then closes.
                                    moveTo(13f, 12.67f)
                                    lineToRelative(2.59f, -2.58f)
                                    lineTo(17f, 11.5f)
                                    lineToRelative(-5f, 5f)
                                    lineToRelative(-5f, -5f)
                                    lineToRelative(1.41f, -1.41f)
                                    lineTo(11f, 12.67f)
                                    lineTo(11f, 3f)
                                    horizontalLineToRelative(2f)
                                    close()
                                }.mAdded,
                                0,
                                color,
                                1f,
                                1f
                            )
                            // This caches the SaveAlt vector in its own static field, separate
                            // from the download icon's field. The two are built independently.
                            builder.build().also { _saveAlt = it }
                        }
                    // This icon has no content description, so it gives accessibility services no
                    // label. The same null-description form with 48 in that position appears for
                    // classIds 12 and 18.
                    Icon_ww6aTOc_2(imageVector, null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            11 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a default-styled action label. Only the string resource sets it
                    // apart.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_qingkongyangben), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            12 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The delete icon from Dimension is shown without a description or tint.
                    // Compare classId 28, which draws the same image with a label and the error
                    // color.
                    Icon_ww6aTOc_2(Dimension.delete, null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            13 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This prompt text uses default styling.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_zhantieyaocaijidewenben), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            14 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a second prompt line with the same default Text arguments as classId
                    // 13.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_zhantieyiduanhua_zhuzicaijibiji), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            15 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is the back arrow once more, matching the other back branches.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            16 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The overflow icon carries its own localized description, unlike the
                    // null-description icons in classIds 10, 12 and 18.
                    Icon_ww6aTOc_2(moreVert, tr(emptyArray<Any>(), R.string.s_gengduo), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            17 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a menu-style label using default text arguments.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_fenxiang_json), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            18 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The share image is drawn without a description, in the same null-description
                    // form as classIds 10 and 12.
                    Icon_ww6aTOc_2(iosShare, null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            19 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This label is drawn with default styling.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_baocundaoxiazai), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            20 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a default-styled title for another screen handled by this
                    // dispatcher.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_anjianxiaoguo), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            21 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The back arrow here is unchanged from the other back branches.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            22 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is a plain title label with default arguments.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_xiangqing), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            23 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This is the back arrow again. It renders the same as classId 1.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            24 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The spinner is drawn with zero and null values in every argument slot and no
                    // label. It is the only branch that emits something other than a Text or an
                    // Icon.
                    CircularProgressIndicator_4lLiAd8(null, 0L, 0f, 0L, 0, 0f, gapComposer, 0, 63)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            25 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This label uses default Text arguments like most of the other text branches.
                    Text_Nvy7gAk(tr(emptyArray<Any>(), R.string.s_bujuyuxianshi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            26 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The back arrow here matches every other back branch in image and
                    // description.
                    Icon_ww6aTOc_2(arrowBack, tr(emptyArray<Any>(), R.string.s_fanhui), null, 0L, gapComposer, 0, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            27 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // The share icon reads the primary color from the current scheme through
                    // consume, so it follows theme changes. The else branch draws exactly the same
                    // thing.
                    Icon_ww6aTOc_2(Dimension.share, tr(emptyArray<Any>(), R.string.s_fenxiang), null, (gapComposer.consume(LocalColorScheme) as ColorScheme).primary, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            28 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    // This uses the same delete image as classId 12, but with a localized
                    // description and the theme's error color read at composition time.
                    Icon_ww6aTOc_2(Dimension.delete, tr(emptyArray<Any>(), R.string.s_shanchucirizhi), null, (gapComposer.consume(LocalColorScheme) as ColorScheme).error, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // This branch handles every classId outside 0 through 28. An unexpected value
                // therefore silently shows the share icon rather than failing.
                val composer = p1 as Composer
                val intValue = p2 as Int
                val z1 = intValue and 3 != 2
                val i1 = p2 as Int and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(i1, z1)) {
                    Icon_ww6aTOc_2(Dimension.share, tr(emptyArray<Any>(), R.string.s_fenxiang), null, (gapComposer.consume(LocalColorScheme) as ColorScheme).primary, gapComposer, 0, 4)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
