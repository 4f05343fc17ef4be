/*
 * Renders one small Compose body chosen by classId: most branches show a single localized Text
 * label, some with a theme typography style or color, and others add spacers, an icon-and-label
 * row or a lazy-list item. Every branch casts the second argument to GapComposer and the third to
 * an Int of flags, and only the two lazy-item branches (25 and 28) read the first argument. Each
 * branch either draws, when composer.shouldExecute allows it, or calls skipToGroupEnd. Branch 8
 * builds a vector icon on first use and keeps it in Dimension._fileUpload for later calls. classId
 * is fixed at construction, so one instance always draws the same body.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.`PathNode$Close`
import androidx.compose.ui.graphics.vector.`PathNode$MoveTo`
import androidx.compose.ui.graphics.vector.`PathNode$RelativeHorizontalTo`
import androidx.compose.ui.graphics.vector.`PathNode$RelativeLineTo`
import androidx.compose.ui.graphics.vector.`PathNode$RelativeVerticalTo`
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.text.TextStyle
import androidx.fragment.app.FragmentStore
import coil.size.Dimension
import coil.util.DrawableUtils
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

// Composable bodies of the developer and related settings screens, selected by classId.
class `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda2`(val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * var2 must be a GapComposer and var3 a boxed Int, or the casts throw ClassCastException
     * before anything is drawn. var1 is cast to LazyItemScopeImpl only in branches 25 and 28 and
     * is otherwise ignored. Once a branch finishes, invoke returns Unit.
     */
    override fun invoke(var1: Any?, var2: Any?, var3: Any?): Any? {
        // var4 is the empty Modifier companion that every padding, size and spacer chain below
        // starts from.
        val var4 = `Modifier$Companion`.`$$INSTANCE`
        when (this.classId) {
            0 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                // The first argument is bit 0 of flags. The second is false only when the bits
                // masked by 0x11 equal exactly 16. For example, flags 16 gives 16, so false; flags
                // 17 gives 17, so true; flags 0 gives 0, so true. The same test repeats in every
                // branch except 25 and 28.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // tr gets an empty argument array and a string resource id, and the resulting
                    // String becomes the label.
                    val var9: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_kaifazhegongnengjinyongyushuju_9fa06)
                    // Typography and ColorScheme come from the composition locals, so the text
                    // follows whichever Material theme encloses this call.
                    val var10: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    // Here the color's value is converted to a Long before it is passed to Text,
                    // while branches 4, 7 and 11 pass the Color object itself.
                    val var11: Long = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                    // The label gets 4 dp of horizontal padding, and its vertical padding stays at
                    // the default.
                    TextKt.Text_Nvy7gAk(var9, OffsetKt.`padding_VpY3zN4$default`(var4, 4.0f, 0.0f, 2), var11, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, var10, composer, 48, 0, 131064)
                    // A 12 dp spacer follows the text, so whatever the caller places next starts
                    // below a fixed gap.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(var4, 12.0f))
                } else {
                    // This keeps the composer's group structure intact when the body does not run.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Only the text and the composer are supplied, so the label uses the default
                    // style and color.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is the same label and call as branch 1.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This message uses bodyMedium and 20 dp of padding on every side, unlike the
                    // bodySmall notes in branches 0, 4, 7 and 11.
                    val var12: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_zitixuanze_wujieguo)
                    val var8: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    val var13: Long = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                    TextKt.Text_Nvy7gAk(var12, OffsetKt.padding_3ABfNKs(var4, 20.0f), var13, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, var8, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val var14: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_zitishuoming)
                    val var15: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    // No modifier is passed, so the text sits unpadded in its container.
                    TextKt.Text_Nvy7gAk(var14, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, var15, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This branch emits only a 16 dp vertical spacer and no text.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(var4, 16.0f))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The label uses the scheme's error color; branch 15 does the same for its
                    // label.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchu), null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is the same bodySmall, onSurfaceVariant pattern as branch 4, followed
                    // by an 8 dp spacer.
                    val var9: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_yufamoxing_shuoming)
                    val var10: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(var9, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, var10, composer, 0, 0, 131066)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(var4, 8.0f))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // A null value means the icon has not been built yet. Once it is stored, later
                    // invocations skip the whole builder block.
                    var vector: ImageVector? = Dimension._fileUpload
                    // Build and cache the two-tone file upload icon on first use
                    if (vector == null) {
                        // The builder takes the name "TwoTone.FileUpload", a 24 by 24 default size
                        // and a 24 by 24 viewport, so every coordinate below lies between 0 and
                        // 24.
                        val builder = `ImageVector$Builder`("TwoTone.FileUpload", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val black = Color.Black
                        val color = SolidColor(black)
                        val list = ArrayList<Any>(32)
                        // Traced from (9.83, 8), the relative steps reach (11, 8), (11, 14), (13,
                        // 14), (13, 8), (14.17, 8) and (12, 5.83), and then Close returns to the
                        // start.
                        list.add(`PathNode$MoveTo`(9.83f, 8.0f))
                        list.add(`PathNode$RelativeLineTo`(1.17f, 0.0f))
                        list.add(`PathNode$RelativeLineTo`(0.0f, 6.0f))
                        list.add(`PathNode$RelativeLineTo`(2.0f, 0.0f))
                        list.add(`PathNode$RelativeLineTo`(0.0f, -6.0f))
                        list.add(`PathNode$RelativeLineTo`(1.17f, 0.0f))
                        list.add(`PathNode$RelativeLineTo`(-2.17f, -2.17f))
                        // The first two path lists share one Close instance.
                        val close = `PathNode$Close`.INSTANCE
                        list.add(close)
                        // This first path gets 0.3f in the last two arguments, where the later
                        // paths get 1.0f.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list, 0, color, 0.3f, 0.3f)
                        val color1 = SolidColor(black)
                        val list1 = ArrayList<Any>(32)
                        // Traced from (5, 18), the steps are 14 right to (19, 18), 2 down to (19,
                        // 20) and 14 left to (5, 20), and then Close returns to the start.
                        list1.add(`PathNode$MoveTo`(5.0f, 18.0f))
                        list1.add(`PathNode$RelativeHorizontalTo`(14.0f))
                        list1.add(`PathNode$RelativeVerticalTo`(2.0f))
                        list1.add(`PathNode$RelativeHorizontalTo`(-14.0f))
                        list1.add(close)
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, list1, 0, color1, 1.0f, 1.0f)
                        val color2 = SolidColor(black)
                        // The third path is assembled through calls on store, and its nodes are
                        // read back from store.mAdded when it is added at the end.
                        val store = FragmentStore(2)
                        store.moveTo(5.0f, 10.0f)
                        store.horizontalLineToRelative(4.0f)
                        store.verticalLineToRelative(6.0f)
                        store.horizontalLineToRelative(6.0f)
                        store.verticalLineToRelative(-6.0f)
                        store.horizontalLineToRelative(4.0f)
                        store.lineToRelative(-7.0f, -7.0f)
                        `Key$$ExternalSyntheticOutline0`.`m$3`(store, 5.0f, 10.0f, 13.0f, 8.0f)
                        store.verticalLineToRelative(6.0f)
                        store.horizontalLineToRelative(-2.0f)
                        store.verticalLineTo(8.0f)
                        // The points (9.83, 8), (12, 5.83) and (14.17, 8) repeat corners of the
                        // first path.
                        store.horizontalLineTo(9.83f)
                        store.lineTo(12.0f, 5.83f)
                        store.lineTo(14.17f, 8.0f)
                        store.horizontalLineTo(13.0f)
                        store.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color2, 1.0f, 1.0f)
                        // The icon is built once here and stored before it is drawn, so the cache
                        // check above succeeds on later calls.
                        vector = builder.build()
                        Dimension._fileUpload = vector
                    }
                    // The icon is drawn at 18 dp with a null content description, and an 8 dp
                    // horizontal gap separates it from the label.
                    IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(var4, 18.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(var4, 8.0f))
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_yufamoxing_daoru), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is a plain label with default style and color, like branches 9 through
                    // 24 unless noted.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_yufamoxing_shanchu), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is the only branch whose string id lacks the s_ prefix.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.action_cancel), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Like branch 4, this uses bodySmall in onSurfaceVariant with no modifier or
                    // spacer.
                    val var9: String = UStringsKt.tr(arrayOf<Any>(), R.string.s_yufamoxing_canshu_shuoming)
                    val var10: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(var9, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, var10, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_huifutuijianzhi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhongxie), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_querenbingxiayige), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This uses the error color, as branch 6 does.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchugaiziyangben), null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Branches 16 and 18 show the same label with the same call.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhongxinjiazai), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_huifumoren), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhongxinjiazai), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhuiliebiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Branches 20, 21 and 24 all show R.string.s_baocun, and only branch 21
                    // changes the style.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_baocun), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Here the typography's labelSmall is passed as the style, while the other
                    // s_baocun branches keep the default.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_baocun), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is a plain label with default style and color.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_fuzhizhenduanxinxi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is a plain label with default style and color.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_guanbi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_baocun), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                // The item scope is needed here because fillParentMaxSize is an extension on it.
                val `$this$item` = var1 as LazyItemScopeImpl
                val composer = var2 as GapComposer
                var flags = var3 as Int
                // If neither the 2 bit nor the 4 bit of flags is set, composer.changed decides: 4
                // if the scope changed, 2 if not. For example, flags 0 with an unchanged scope
                // becomes 2.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(`$this$item`)) 4 else 2)
                }
                // The mask 0x13 now also covers the 2 bit. For example, flags 18 gives 18 and 0x13
                // = 18, so false; flags 4 gives 4, so true; flags 19 gives 19, so true.
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // MarketCenterBox fills the lazy list's parent bounds and receives a body from
                    // ComposableSingletons$AboutScreenKt. Branch 28 differs only in which body it
                    // passes.
                    SettingsScreenKt.MarketCenterBox(LazyItemScopeImpl.`fillParentMaxSize$default`(`$this$item`), `ComposableSingletons$AboutScreenKt`.`lambda$1018296011`, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The cloud download icon is drawn at 16 dp, followed by a 4 dp gap and then
                    // the label.
                    IconKt.Icon_ww6aTOc_2(DrawableUtils.getCloudDownload(), null, SizeKt.size_3ABfNKs(var4, 16.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(var4, 4.0f))
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_gengxin), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // This is the same icon and spacing as branch 26, with R.string.s_huoqu as the
                    // label.
                    IconKt.Icon_ww6aTOc_2(DrawableUtils.getCloudDownload(), null, SizeKt.size_3ABfNKs(var4, 16.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(var4, 4.0f))
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_huoqu), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val `$this$item` = var1 as LazyItemScopeImpl
                val composer = var2 as GapComposer
                var flags = var3 as Int
                if ((flags and 6) == 0) {
                    // This is the same scope-change resolution as branch 25, so a scope already
                    // marked by the caller is left as is.
                    flags = flags or (if (composer.changed(`$this$item`)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // This differs from branch 25 only in the body passed to MarketCenterBox.
                    SettingsScreenKt.MarketCenterBox(LazyItemScopeImpl.`fillParentMaxSize$default`(`$this$item`), `ComposableSingletons$AboutScreenKt`.`_lambda$_474013816`, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 28, negative values included, falls through to this
                // plain label.
                val composer = var2 as GapComposer
                val flags = var3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhongshi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }

        // Every branch, whether it drew or skipped, reaches this same Unit return.
        return Unit
    }

}
