/*
 * Supplies the small composable pieces, icons and one-line texts, that the settings screens place
 * inside their buttons, menus and bars, choosing one piece by the classId fixed at construction.
 * Each instance acts as a Compose content lambda: invoke receives the composer and a changed-flags
 * word, asks shouldExecute whether to emit, and otherwise skips to the end of the current group.
 * Most branches look up a localized string with UStringsKt.tr and use it either as an icon's
 * content description or as the text of a Text. Two branches build a vector icon on first use and
 * keep it in a static field, so later compositions reuse the same object. Several ids render
 * identical content, and any id outside 0 to 28 renders the back-arrow icon.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.VectorKt
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.unit.DensityKt
import androidx.fragment.app.FragmentStore

import coil.size.Dimension
import coil.util.DrawableUtils
import coil.util._Bitmaps
import coil.util._Lifecycles

import com.ximegboard.R

import kotlin.math.MathKt
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content lambdas (icons and labels) of the plugin and file settings screens,
 * one per [classId].
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
class PluginsSettingsScreenLambda4(val classId: Int) : Function2<Composer, Int, Unit> {
    /**
     * Emits at most one Icon or Text per call, or nothing for id 20. Theme values are read through
     * composer.consume at the point of call, so the current color scheme and typography apply on
     * every composition.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Used only to build the 20-size modifiers of ids 7 and 9.
        val companion = Modifier.Companion
        // The cast throws ClassCastException if any other Composer implementation is passed in.
        val composer = p1 as GapComposer
        // Skip recomposition only when the changed flags report unchanged inputs
        val mustRun = (p2 and 3) != 2
        // Passed to shouldExecute together with mustRun in every branch. For example, p2 = 2 gives
        // mustRun false and changedBit 0, p2 = 3 gives true and 1, and p2 = 0 gives true and 0.
        val changedBit = p2 and 1
        // Every branch has the same shape: emit when shouldExecute returns true, otherwise call
        // skipToGroupEnd. Ids 0 and 10, ids 1, 12, 25 and the fallback, ids 4 and 17, and ids 15
        // and 27 produce identical content.
        when (classId) {
            0 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The delete icon is tinted with the scheme's error color, and the localized
                    // string becomes its content description, not visible text.
                    IconKt.Icon_ww6aTOc_2(Dimension.getDelete(), UStringsKt.tr(arrayOf<Any>(), R.string.s_xiezai),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            composer, 0, 4)
                } else {
                    // Advances past this group so the content it emitted on an earlier pass stays
                    // in place.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Unlike id 0, passes 0L in the color position and reads nothing from the
                    // color scheme.
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Text receives only the localized string here. Unlike id 21, it reads no
                    // style or color from the theme.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_qiyongfeiguanfangchajian), null, 0L,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_shouquanwangluofangwen), null, 0L,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Same refresh icon and description as id 17.
                    IconKt.Icon_ww6aTOc_2(DrawableUtils.getRefresh(),
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_shuaxin), null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(MathKt.getMoreVert(), UStringsKt.tr(arrayOf<Any>(), R.string.s_gengduo),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_congwenjiananzhuangchajian), null,
                            0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The "file open" icon is built once and cached
                    var vector = Dimension._fileOpen
                    if (vector == null) {
                        // Sets a default size of 24 by 24 and a 24 by 24 viewport, so the path
                        // coordinates below are in icon units before the 20-size modifier scales
                        // them.
                        val builder = `ImageVector$Builder`("Filled.FileOpen", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96)
                        // Ensures VectorKt is initialized before the path is built
                        VectorKt.`$r8$clinit`
                        // The path is filled black. Icon draws with the tint passed later, which
                        // is why the cached vector can stay uncolored.
                        val color = SolidColor(Color.Black)
                        // Collects the path commands; its mAdded list is what addPath receives at
                        // the end.
                        val store = FragmentStore(2)
                        // First subpath is the page outline: it starts on the top edge at (14,2),
                        // runs left to x=6, and rounds the corner into (4,4) before running down
                        // 16 units to y=20.
                        store.moveTo(14.0f, 2.0f)
                        store.horizontalLineTo(6.0f)
                        store.curveTo(4.9f, 2.0f, 4.0f, 2.9f, 4.0f, 4.0f)
                        store.verticalLineToRelative(16.0f)
                        // The relative curve rounds the bottom-left corner and ends 1.99 right and
                        // 2 down, at about (5.99,22).
                        store.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
                        // The bottom edge stops at x=15, steps up 8 to y=14, right 5 to x=20, then
                        // up to y=8. This leaves the area x 15 to 20, y 14 to 22 open for the
                        // arrow drawn by the second subpath.
                        store.horizontalLineTo(15.0f)
                        store.verticalLineToRelative(-8.0f)
                        store.horizontalLineToRelative(5.0f)
                        store.verticalLineTo(8.0f)
                        `Key$$ExternalSyntheticOutline0`.`m$3`(store, 14.0f, 2.0f, 13.0f, 9.0f)
                        // The notch rises from x=13 to y=3.5, runs diagonally to (18.5,9), returns
                        // left to x=13 and is closed.
                        store.verticalLineTo(3.5f)
                        store.lineTo(18.5f, 9.0f)
                        store.horizontalLineTo(13.0f)
                        store.close()
                        // Second subpath is the arrow in the cut-out corner. From (17,21.66) it
                        // goes up to y=16, right 5.66 to x=22.66, down 2 to y=18, and left 2.24 to
                        // x=20.42.
                        store.moveTo(17.0f, 21.66f)
                        store.verticalLineTo(16.0f)
                        store.horizontalLineToRelative(5.66f)
                        store.verticalLineToRelative(2.0f)
                        store.horizontalLineToRelative(-2.24f)
                        // A 45-degree shaft runs out to about (23.37,20.95), steps 1.41 back
                        // across to about (21.96,22.36), returns along the parallel to (19,19.41),
                        // then goes down to y=21.65 and left to x=17.
                        store.lineToRelative(2.95f, 2.95f)
                        store.lineToRelative(-1.41f, 1.41f)
                        store.lineTo(19.0f, 19.41f)
                        store.lineToRelative(0.0f, 2.24f)
                        store.horizontalLineTo(17.0f)
                        store.close()
                        // Both subpaths go into a single path filled with the black brush.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 1.0f, 1.0f)
                        vector = builder.build()
                        // Stored before drawing so later compositions of id 7 skip the build; this
                        // class only ever assigns the field here.
                        Dimension._fileOpen = vector
                    }
                    // The tint is read after the cache check, so each composition applies the
                    // current primary color to the shared vector.
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    // A null content description marks the icon as decorative for accessibility
                    // services. The modifier fixes it at 20 instead of the 24 default size.
                    IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 20.0f), primary, composer,
                            432, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_liulanqidaoru), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Gets the same decorative, 20-size, primary-tinted treatment as id 7, but
                    // with an icon obtained from ProcessKt.getWifi.
                    val wifi = ProcessKt.getWifi()
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    IconKt.Icon_ww6aTOc_2(wifi, null, SizeKt.size_3ABfNKs(companion, 20.0f), primary, composer,
                            432, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Identical to id 0: the delete icon in the error color with the same
                    // description.
                    IconKt.Icon_ww6aTOc_2(Dimension.getDelete(), UStringsKt.tr(arrayOf<Any>(), R.string.s_xiezai),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_xiezaichajian), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The share icon takes the scheme's primary color rather than the error color
                    // used by the delete branches.
                    IconKt.Icon_ww6aTOc_2(Dimension.getShare(), UStringsKt.tr(arrayOf<Any>(), R.string.s_fenxiang),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                            composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Reuses the back-arrow vector with a different description string than ids 1,
                    // 12 and 25.
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getArrowBack(),
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_shangjimulu), null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Same delete icon and error tint as id 0, but with the s_shanchu description;
                    // id 27 is identical.
                    IconKt.Icon_ww6aTOc_2(Dimension.getDelete(), UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchu),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The "home" icon is built once and cached
                    var vector = _Lifecycles._home
                    if (vector == null) {
                        val builder = `ImageVector$Builder`("Filled.Home", 24.0f, 24.0f, 24.0f,
                                24.0f, 0L, 0, false, 96)
                        // Ensures VectorKt is initialized before the path is built
                        VectorKt.`$r8$clinit`
                        val color = SolidColor(Color.Black)
                        val store = FragmentStore(2)
                        // The house outline starts at the door's bottom-left corner (10,20), goes
                        // up to (10,14), right to (14,14), down to (14,20), right to (19,20), up
                        // to (19,12) and right to (22,12). It then climbs to the apex (12,3),
                        // descends to (2,12), and goes right to (5,12) and down to (5,20) before
                        // closing back to the start.
                        store.moveTo(10.0f, 20.0f)
                        store.verticalLineToRelative(-6.0f)
                        store.horizontalLineToRelative(4.0f)
                        store.verticalLineToRelative(6.0f)
                        store.horizontalLineToRelative(5.0f)
                        store.verticalLineToRelative(-8.0f)
                        store.horizontalLineToRelative(3.0f)
                        store.lineTo(12.0f, 3.0f)
                        store.lineTo(2.0f, 12.0f)
                        store.horizontalLineToRelative(3.0f)
                        store.verticalLineToRelative(8.0f)
                        store.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 1.0f, 1.0f)
                        vector = builder.build()
                        _Lifecycles._home = vector
                    }
                    // Unlike id 7, the home icon carries a content description and passes 0L in
                    // the color position.
                    IconKt.Icon_ww6aTOc_2(vector, UStringsKt.tr(arrayOf<Any>(), R.string.s_genmulu), null, 0L,
                            composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(DrawableUtils.getRefresh(),
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_shuaxin), null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // Uses the icon from DensityKt.getIosShare with the s_daochu description.
                    IconKt.Icon_ww6aTOc_2(DensityKt.getIosShare(), UStringsKt.tr(arrayOf<Any>(), R.string.s_daochu),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // A label for the s_daochu_rime_peizhi resource, with no theme style or color.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_daochu_rime_peizhi), null, 0L, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                // Empty content
                if (!composer.shouldExecute(changedBit, mustRun)) {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The two resources are joined with no separator, so any space or punctuation
                    // between them has to be inside the strings.
                    val text = UStringsKt.tr(arrayOf<Any>(), R.string.s_daochuzhengjiwanzhengkuaizhao_44789) +
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_yuyunbeifenshitongyigebao_buha_44f27)
                    // The bodySmall style and the onSurfaceVariant color are both read from the
                    // theme at composition time.
                    val style = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    // This is the only Text branch that passes an explicit color and style.
                    TextKt.Text_Nvy7gAk(text, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_daochuzhong_2), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // A status label for the s_zhengzaidabao_rime_peizhi resource, shown with
                    // default text styling.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhengzaidabao_rime_peizhi), null,
                            0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchuwenjian), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The check icon is tinted with the primary color and described by s_baocun.
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getCheck(), UStringsKt.tr(arrayOf<Any>(), R.string.s_baocun),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                            composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(Dimension.getDelete(), UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchu),
                            null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                if (composer.shouldExecute(changedBit, mustRun)) {
                    // The last numbered id, a plain label for the s_fangancibiao resource.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_fangancibiao), null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 28, negatives included, lands here and shows the back
                // arrow described by s_fanhui, the same content as ids 1, 12 and 25.
                if (composer.shouldExecute(changedBit, mustRun)) {
                    IconKt.Icon_ww6aTOc_2(_Bitmaps.getArrowBack(), UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui),
                            null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
