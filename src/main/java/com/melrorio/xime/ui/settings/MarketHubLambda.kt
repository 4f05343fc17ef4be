/*
 * Renders small pieces of Compose UI, mostly localized labels plus a few icon rows and one
 * lazy-list box, picked by an integer id fixed at construction. invoke receives a receiver, a
 * composer and a changed bit set. It casts the last two and branches on classId. Each branch
 * either emits its content or calls skipToGroupEnd on the composer. Most branches emit a single
 * Text. Ids 0, 11 and 12 put a 16-unit icon and a 4-unit spacer before the text. Ids 2 and 8 place
 * a MarketCenterBox inside a lazy item, and they are the only branches that read the receiver.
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
import androidx.compose.ui.Modifier

import coil.size.Dimension
import coil.util._Lifecycles

import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content lambdas for the market hub and related settings screens; [classId] selects which one runs.
 */
class MarketHubLambda(@JvmField val classId: Int) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * The arguments arrive untyped because the class implements plain Function3. The casts below
     * throw if the composer is not a GapComposer or if the changed value is not an Int. The
     * receiver is cast only in the branches that use it.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        // The Modifier companion is the empty starting modifier that size and width chain onto in
        // the icon branches.
        val companion = Modifier
        val changed = changedArg as Int
        val composer = composerArg as GapComposer
        // Any classId outside 0 to 28, including negative ones, falls to the else branch. That
        // branch renders the same s_quxiao label as ids 9, 14 and 25.
        when (classId) {
            0 -> {
                // Skip when the changed bits report no change and the composer allows skipping
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The icon row starts with a 16 by 16 download icon whose content description
                    // is null, so no spoken label is attached to it.
                    IconKt.Icon_ww6aTOc_2(_Lifecycles.getDownload(), null, SizeKt.size_3ABfNKs(companion, 16.0f), 0L, composer, 432, 8)
                    // The 4-unit spacer keeps the icon apart from the label that follows in the
                    // same row.
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    // Every label goes through UStringsKt.tr with an empty argument array, so only
                    // the resource id varies between branches.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_huoqu), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // This is the same guard as id 0, traced here with values. A changed value of
                // exactly 16 passes 0 and false to shouldExecute. A value of 17 passes 1 and true,
                // because 17 and 0x11 is 17. A value of 0 passes 0 and true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_zhongshi), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // The cast needs a non-null LazyItemScopeImpl receiver. Any other receiver, null
                // included, throws here before anything is emitted.
                val itemScope = receiver as LazyItemScopeImpl
                var dirty = changed
                // Bits 1 and 2 (mask 6) hold the receiver's change state. When the caller left
                // both clear, the composer is asked directly. The answer is recorded as 4 if the
                // scope changed or 2 if it did not, so the guard below sees a definite state for
                // the receiver.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(itemScope)) 4 else 2
                }
                // With the receiver folded in, the mask widens to 0x13 and the no-change pattern
                // becomes 18. For example, changed 16 with an unchanged scope gives dirty 18 and
                // passes false. A changed scope gives dirty 20; since 20 and 0x13 is 16, the
                // second argument is true.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // fillParentMaxSize$default applies the default fraction to the item scope, so
                    // the box fills the lazy list's viewport in both dimensions.
                    SettingsScreenKt.MarketCenterBox(LazyItemScopeImpl.`fillParentMaxSize$default`(itemScope), `ComposableSingletons$AboutScreenKt`.`lambda$1021825735`, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_queshaoyilai), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_huifumoren), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_xugenggaobanben), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_yingyong), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_zhidaole), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val itemScope = receiver as LazyItemScopeImpl
                var dirty = changed
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(itemScope)) 4 else 2
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // This branch matches id 2 except for the content lambda handed to
                    // MarketCenterBox. Any change to the dirty-bit handling has to be made in both
                    // branches.
                    SettingsScreenKt.MarketCenterBox(LazyItemScopeImpl.`fillParentMaxSize$default`(itemScope), `ComposableSingletons$AboutScreenKt`.`lambda$1357870228`, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_daorumoxing), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This uses the same icon, spacer and label layout as id 0. The icon comes
                    // from Dimension.getFileDownload and the label carries a style.
                    IconKt.Icon_ww6aTOc_2(Dimension.getFileDownload(), null, SizeKt.size_3ABfNKs(companion, 16.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    // The style is read from LocalTypography during composition, so it follows the
                    // active theme. This call ends with 131070 instead of the 262142 used by
                    // unstyled labels. The 131072 gap shows up on every call in this class that
                    // passes a style.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_daochumoxing), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Ids 12 and 13 share the s_shanchu label. Here it is a compact icon row in
                    // labelSmall; id 13 shows it as plain error-colored text.
                    IconKt.Icon_ww6aTOc_2(Dimension.getDelete(), null, SizeKt.size_3ABfNKs(companion, 16.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_shanchu), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The color comes from the current ColorScheme's error role. Calls that pass a
                    // color end with 262138, which is 4 below the plain-label value.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_shanchu), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This label is identical to ids 9 and 25 and the else branch.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.backup_ui_4), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.backup_ui_8), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This follows the same error-colored pattern as id 13, with the backup_ui_9
                    // text.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.backup_ui_9), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.backup_ui_15), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.storage_setup), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.storage_cancel), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.config_save_back), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.config_discard), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.config_continue_edit), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_baocun), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // It is styled like ids 11 and 12 but uses bodySmall instead of labelSmall, so
                    // its mask is also 131070.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_chexiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The text and the style are read into locals before the call, while the color
                    // is read inline from the primary role of LocalColorScheme.
                    val text = UStringsKt.tr(emptyArray<Any>(), R.string.s_shouquan)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    // Passing both a color and a style makes the final value 131066, which
                    // combines the 131072 and 4 gaps seen on the single-override calls.
                    TextKt.Text_Nvy7gAk(text, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A primary color is given without a style override, so the mask is 262138,
                    // the same as the error-colored labels.
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_yunxu), null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Unknown ids render the s_quxiao label here rather than failing, so a wrong
                // classId shows up as an unexpected label and not as an exception.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(UStringsKt.tr(emptyArray<Any>(), R.string.s_quxiao), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
