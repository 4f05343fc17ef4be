/*
 * Draws one of thirty small Material3 pieces, each either a Text made from a string resource or an
 * Icon made from a vector. All thirty sit behind one Function2 type, and its instances differ only
 * in the `$r8$classId` passed to the constructor. Composable code later invokes an instance with a
 * Composer and an Int of flags. invoke then branches on the id, casts both arguments and asks the
 * shouldExecute extension whether to draw or to call skipToGroupEnd. An instance holds nothing but
 * that fixed id, and its colors and typography come only from the calling theme's composition
 * locals.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.OffsetKt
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

import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.util.DrawableUtils
import coil.util._Bitmaps
import coil.util._FileSystems
import coil.util._Lifecycles

import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

/* Shared composable bodies for the settings screens; `$r8$classId` selects which one runs. */
class `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(@JvmField val `$r8$classId`: Int) :
    Function2<Any?, Any?, Unit> {

    /**
     * Works only by emitting into the composer: each branch adds at most one Text or Icon to the
     * current group, and the function returns Unit. arg1 must be a Composer that is also a
     * GapComposer, and arg2 must be a non-null Int. A wrong type or a null arg2 makes the casts at
     * the top of every branch throw before anything is emitted.
     */
    override fun invoke(arg1: Any?, arg2: Any?) {
        // Ids 0 through 28 each have their own branch, and any other value, negative or above 28,
        // falls to else. Branches 3, 6, 8, 10, 18, 20 and 26 have identical bodies, so all those
        // ids draw the same back-arrow Icon.
        when (`$r8$classId`) {
            0 -> {
                // The value is cast to Composer here and to GapComposer at the shouldExecute call
                // below, so a Composer of another implementation gets past this line but throws
                // there.
                val composer = arg1 as Composer
                // Only the two lowest bits of these flags are read in any branch.
                val intValue = arg2 as Int
                // The draw-or-skip choice rests on two values made from intValue: bit 0 as an Int,
                // and whether the low two bits differ from 2. For intValue 3 the pair is 1 and
                // true, for 2 it is 0 and false, and for 0 it is 0 and true. How those two values
                // turn into a decision is up to the shouldExecute extension.
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            // True when the low two bits are 0, 1 or 3; only the pattern 2, as in
                            // intValue 2, 6 or 10, gives false.
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // tr is given no values besides the resource id.
                    val modArgs: Array<Any?> = emptyArray()
                    // applyVararg below holds this same Int; both names reach tr as one value.
                    val i: Int = R.string.s_kaifazhexuanxiang
                    val applyVararg = i
                    // Only the text is supplied, and every other Text parameter is passed as null,
                    // 0, 0L or false. The last argument, 262142, is 2^18 minus 2: bit 0 is clear
                    // and bits 1 through 17 are set, so only the first parameter counts as
                    // supplied. Giving any other parameter a real value also needs its bit
                    // cleared, as branch 17 does for its modifier and color.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    // This Unit is the value of the if expression; the when is used as a
                    // statement, so the value is dropped and invoke still returns Unit.
                    Unit
                } else {
                    // Skipping leaves whatever this group emitted on an earlier pass in place
                    // instead of emitting the Text again.
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_yuyin_yuyantishi, built as in branch 0 with only the resource
            // id changed.
            1 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                // Same gate as branch 0: for intValue 6 the low bits are 2, so the pair passed is
                // 0 and false.
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_yuyin_yuyantishi
                    val applyVararg = i
                    // Same mask 262142 as branch 0, so size, color and style all come from the
                    // defaults of Text itself.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_jiantieban. The empty array and the id go straight into tr
            // rather than through locals, which gives the same call as branches 0 and 1.
            2 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // The composer handed over here is the one received as arg1, so the Text joins
                    // the caller's current group.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_jiantieban),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Back-arrow Icon. Branches 6, 8, 10, 18, 20 and 26 repeat this body exactly, so a
            // change made here does not reach them.
            3 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // Vector from _Bitmaps.getArrowBack(), described by R.string.s_fanhui, with a
                    // null modifier and tint 0L. The last argument, 12, sets bits 2 and 3, leaving
                    // the modifier and the tint at their defaults. Branches 11, 12, 13 and 24
                    // change this mask as they supply one or both of those values.
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_tiaoshu_danwei, in the same shape as branch 0.
            4 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_tiaoshu_danwei
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_jiantiebantongbu, with the arguments written inline as in
            // branch 2.
            5 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                // For intValue 7 the low bits are 3, so this passes 1 and true.
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_jiantiebantongbu),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Same back-arrow Icon as branch 3.
            6 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_zhinengjiucuo, in the same shape as branch 0.
            7 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_zhinengjiucuo
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Back-arrow Icon that matches branch 3 argument for argument.
            8 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_kuaijieduanyu, with inline arguments as in branch 2.
            9 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_kuaijieduanyu),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Back-arrow Icon as in branch 3.
            10 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Icon from _Lifecycles.getAdd(), described by R.string.s_tianjia and tinted with the
            // onPrimary color of the current color scheme.
            11 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // The tint is read from LocalColorScheme each time this body composes, so it
                    // follows the active theme. A tint is given but a modifier is not, so the mask
                    // is 0x4, with bit 2 set for the modifier alone, where branch 3 uses 12.
                    IconKt.Icon_ww6aTOc_2(
                        _Lifecycles.getAdd(),
                        UStringsKt.tr(emptyArray(), R.string.s_tianjia),
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onPrimary,
                        composer,
                        0 ,
                        0x4
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Icon from DrawableUtils.getEdit(), described by R.string.s_bianji, sized to 18 dp
            // and left at the default tint.
            12 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // The modifier is supplied here and the tint is not, so the mask is 0x8, with
                    // bit 3 set alone. The 0x180 before it is the value branches 13 and 25 also
                    // pass with their size modifiers. Branch 24 passes 0x1b0, which is 0x180 plus
                    // the 0x30 of branch 27.
                    IconKt.Icon_ww6aTOc_2(
                        DrawableUtils.getEdit(),
                        UStringsKt.tr(emptyArray(), R.string.s_bianji),
                        SizeKt.size_3ABfNKs(Modifier.Companion, 18.0f),
                        0.toLong(),
                        composer,
                        0x180,
                        0x8
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Icon from Dimension.getDelete(), described by R.string.s_shanchu, sized to 18 dp and
            // tinted with the scheme's error color.
            13 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // Both the modifier and the tint are supplied, so no default bit is set and
                    // the mask is 0. Putting the tint back to 0L would need bit 3 set, as in
                    // branch 12.
                    IconKt.Icon_ww6aTOc_2(
                        Dimension.getDelete(),
                        UStringsKt.tr(emptyArray(), R.string.s_shanchu),
                        SizeKt.size_3ABfNKs(Modifier.Companion, 18.0f),
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                        composer,
                        0x180,
                        0
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            // Text from R.string.s_duanyu, in the same shape as branch 0.
            14 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_duanyu
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_bianma, in the same shape as branch 0.
            15 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_bianma
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_quanzhong_kexuan_yuedayueyouxian, in the same shape as branch
            // 0.
            16 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_quanzhong_kexuan_yuedayueyouxian
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // The only Text branch that styles its label: the text from R.string.s_queding gets
            // padding, the onPrimary color and the labelLarge style.
            17 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // The padding values are 24 and 10 on a fresh Modifier.Companion chain. The
                    // color comes from LocalColorScheme and the style from LocalTypography, both
                    // read at composition time. Mask 131064 is 2^17 minus 8, so bits 0, 1 and 2
                    // are clear, matching the text, modifier and color given here. The 48 before
                    // it is the only nonzero flag value among the Text calls.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_queding),
                        OffsetKt.padding_VpY3zN4(Modifier.Companion, 24.0f, 10.0f),
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onPrimary,
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge,
                        composer,
                        48,
                        0,
                        131064
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Back-arrow Icon as in branch 3.
            18 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_cikuguanli, in the same shape as branch 0.
            19 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_cikuguanli
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Back-arrow Icon, identical to branch 3.
            20 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_zitiguanli, in the same shape as branch 0.
            21 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_zitiguanli
                    val applyVararg = i
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_shanchuziti, with inline arguments as in branch 2.
            22 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_shanchuziti),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Text from R.string.s_zitixuanze_sousuo, with inline arguments as in branch 2.
            23 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(emptyArray(), R.string.s_zitixuanze_sousuo),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Icon from DecodeUtils.getSearch() at 20 dp, with no content description.
            24 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // In Compose a null content description marks the icon as decorative, so
                    // accessibility services do not announce it. Flags 0x1b0 combine the 0x180
                    // that goes with the size modifier in branches 12, 13 and 25 and the 0x30 that
                    // branch 27 passes with its null description. Mask 0x8 leaves only the tint at
                    // its default.
                    IconKt.Icon_ww6aTOc_2(
                        DecodeUtils.getSearch(),
                        null,
                        SizeKt.size_3ABfNKs(Modifier.Companion, 20.0f),
                        0.toLong(),
                        composer,
                        0x1b0,
                        0x8
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Icon from _Lifecycles.getClose(), described by R.string.s_quxiao.
            25 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // Sized to 20 dp like the search icon of branch 24, which is larger than the
                    // 18 dp of branches 12 and 13. The tint stays at 0L, so the flags 0x180 and
                    // mask 0x8 are the same as in branch 12.
                    IconKt.Icon_ww6aTOc_2(
                        _Lifecycles.getClose(),
                        UStringsKt.tr(emptyArray(), R.string.s_quxiao),
                        SizeKt.size_3ABfNKs(Modifier.Companion, 20.0f),
                        0.toLong(),
                        composer,
                        0x180,
                        0x8
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Back-arrow Icon as in branch 3.
            26 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    IconKt.Icon_ww6aTOc_2(
                        _Bitmaps.getArrowBack(),
                        UStringsKt.tr(emptyArray(), R.string.s_fanhui),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Icon from _Lifecycles.getKeyboardArrowRight(), with no content description and
            // tinted with onSurfaceVariant.
            27 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // As in branch 11, a tint without a modifier gives mask 0x4. The 0x30 flag
                    // goes with the null description, and branch 24 includes the same value in its
                    // 0x1b0.
                    IconKt.Icon_ww6aTOc_2(
                        _Lifecycles.getKeyboardArrowRight(),
                        null,
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        composer,
                        0x30,
                        0x4
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            // Icon from _FileSystems.getDeleteOutline(), described by the same R.string.s_shanchu
            // as branch 13.
            28 -> {
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    // Unlike branch 13, there is no size and no tint here, so the mask is 12, the
                    // same as the back arrow.
                    IconKt.Icon_ww6aTOc_2(
                        _FileSystems.getDeleteOutline(),
                        UStringsKt.tr(emptyArray(), R.string.s_shanchu),
                        null,
                        0.toLong(),
                        composer,
                        0 ,
                        12
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }

            else -> {
                // Any id not matched above draws the Text from R.string.s_mohuyin, so an
                // out-of-range `$r8$classId` shows this label instead of throwing.
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                if ((composer as GapComposer).shouldExecute(
                        intValue and 1,
                        if (intValue and 3 != 2) {
                            true
                        } else {
                            false
                        }
                    )
                ) {
                    val modArgs: Array<Any?> = emptyArray()
                    val i: Int = R.string.s_mohuyin
                    val applyVararg = i
                    // Same plain Text call and mask 262142 as branch 0; only the resource id
                    // differs.
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(modArgs, applyVararg),
                        null,
                        0.toLong(),
                        0.toLong(),
                        null,
                        null,
                        0.toLong(),
                        null,
                        0.toLong(),
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0 ,
                        0,
                        262142
                    )
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
        }
    }
}
