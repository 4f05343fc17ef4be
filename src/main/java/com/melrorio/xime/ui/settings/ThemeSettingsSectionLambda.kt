/*
 * Draws the theme color settings section; the instance with classId 1 wraps a classId 0 instance,
 * built from the same fields, as the content of a titled SettingsSection. The content shows a
 * mixMatch toggle with a lazily cached brightness icon. Below it comes either two FilterChips for
 * the light and dark schemes or a single hint text, depending on ThemeUiState.mixMatch. The chips
 * get UserDictScreenStateAction callbacks over state1 and are labelled by
 * ThemeSettingsTitleLambda. Remembered callbacks depend on the order of remember calls staying the
 * same between compositions.
 */
package com.melrorio.xime.ui.settings

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.melrorio.xime.compat.ImageVector
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.fragment.app.FragmentStore
import coil.util._Lifecycles
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.ThemeSettingsViewModel
import com.melrorio.xime.viewmodel.ThemeUiState
import com.ximegboard.R
import io.ktor.http.`MimesKt$$ExternalSyntheticLambda1`
import kotlin.text.tr
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.Builder
import com.melrorio.xime.compat.SpacedAligned
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsSection
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsToggleItem

// classId 0: content of the theme color section; any other value: the section itself.
class ThemeSettingsSectionLambda(
    private val model: ThemeSettingsViewModel,
    private val state: MutableState<ThemeUiState>,
    private val state1: MutableState<Boolean>,
    private val scheme: KeyboardColorScheme,
    private val scheme1: KeyboardColorScheme,
    private val classId: Int
) : Function3<Any, Composer?, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer?, changed: Int) {
        when (classId) {
            0 -> {
                val composer1 = composer as GapComposer
                // Only changed is consulted here; a false result from shouldExecute skips to the
                // group end and keeps the earlier output.
                if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Lazily built and cached two-tone brightness icon
                    var vector = _Lifecycles._brightness4
                    // The built vector is kept in _Lifecycles._brightness4, so the paths below run
                    // only while that field is null, and later compositions reuse the stored
                    // vector.
                    if (vector == null) {
                        // The name is followed by four 24 values for the icon size and the drawing
                        // area that the path coordinates below are written in.
                        val builder = ImageVector.Builder(
                            "TwoTone.Brightness4", 24.0f, 24.0f,
                            24.0f, 24.0f, 0L, 0, false, 96
                        )
                        val black = Color.Black
                        val color = SolidColor(black)
                        // Each FragmentStore collects one path's commands, and its mAdded list is
                        // what addPath receives.
                        val store = FragmentStore(2)
                        store.moveTo(18.0f, 9.52f)
                        store.verticalLineTo(6.0f)
                        store.horizontalLineToRelative(-3.52f)
                        store.lineTo(12.0f, 3.52f)
                        store.lineTo(9.52f, 6.0f)
                        store.horizontalLineTo(6.0f)
                        store.verticalLineToRelative(3.52f)
                        store.lineTo(3.52f, 12.0f)
                        store.lineTo(6.0f, 14.48f)
                        store.verticalLineTo(18.0f)
                        store.horizontalLineToRelative(3.52f)
                        store.lineTo(12.0f, 20.48f)
                        store.lineTo(14.48f, 18.0f)
                        store.horizontalLineTo(18.0f)
                        store.verticalLineToRelative(-3.52f)
                        `Key$$ExternalSyntheticOutline0`.`m$1`(store, 20.48f, 12.0f, 18.0f, 9.52f)
                        store.moveTo(12.29f, 17.0f)
                        store.curveToRelative(-0.74f, 0.0f, -1.45f, -0.17f, -2.08f, -0.46f)
                        store.curveToRelative(1.72f, -0.79f, 2.92f, -2.52f, 2.92f, -4.54f)
                        store.reflectiveCurveToRelative(-1.2f, -3.75f, -2.92f, -4.54f)
                        store.curveToRelative(0.63f, -0.29f, 1.34f, -0.46f, 2.08f, -0.46f)
                        store.curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        store.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                        store.close()
                        // This first path is added with 0.3 for both trailing values and the
                        // second path below with 1.0, which gives the two tones.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 0.3f, 0.3f)
                        val color1 = SolidColor(black)
                        val store1 = FragmentStore(2)
                        store1.moveTo(20.0f, 8.69f)
                        store1.lineTo(20.0f, 4.0f)
                        store1.horizontalLineToRelative(-4.69f)
                        store1.lineTo(12.0f, 0.69f)
                        store1.lineTo(8.69f, 4.0f)
                        store1.lineTo(4.0f, 4.0f)
                        store1.verticalLineToRelative(4.69f)
                        store1.lineTo(0.69f, 12.0f)
                        store1.lineTo(4.0f, 15.31f)
                        store1.lineTo(4.0f, 20.0f)
                        store1.horizontalLineToRelative(4.69f)
                        store1.lineTo(12.0f, 23.31f)
                        store1.lineTo(15.31f, 20.0f)
                        store1.lineTo(20.0f, 20.0f)
                        store1.verticalLineToRelative(-4.69f)
                        `Key$$ExternalSyntheticOutline0`.`m$1`(store1, 23.31f, 12.0f, 20.0f, 8.69f)
                        store1.moveTo(18.0f, 14.48f)
                        store1.lineTo(18.0f, 18.0f)
                        store1.horizontalLineToRelative(-3.52f)
                        store1.lineTo(12.0f, 20.48f)
                        store1.lineTo(9.52f, 18.0f)
                        store1.lineTo(6.0f, 18.0f)
                        store1.verticalLineToRelative(-3.52f)
                        store1.lineTo(3.52f, 12.0f)
                        store1.lineTo(6.0f, 9.52f)
                        store1.lineTo(6.0f, 6.0f)
                        store1.horizontalLineToRelative(3.52f)
                        store1.lineTo(12.0f, 3.52f)
                        store1.lineTo(14.48f, 6.0f)
                        store1.lineTo(18.0f, 6.0f)
                        store1.verticalLineToRelative(3.52f)
                        `Key$$ExternalSyntheticOutline0`.`m$1`(store1, 20.48f, 12.0f, 18.0f, 14.48f)
                        store1.moveTo(12.29f, 7.0f)
                        store1.curveToRelative(-0.74f, 0.0f, -1.45f, 0.17f, -2.08f, 0.46f)
                        store1.curveToRelative(1.72f, 0.79f, 2.92f, 2.53f, 2.92f, 4.54f)
                        store1.reflectiveCurveToRelative(-1.2f, 3.75f, -2.92f, 4.54f)
                        store1.curveToRelative(0.63f, 0.29f, 1.34f, 0.46f, 2.08f, 0.46f)
                        store1.curveToRelative(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
                        store1.reflectiveCurveToRelative(-2.24f, -5.0f, -5.0f, -5.0f)
                        store1.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, store1.mAdded, 0, color1, 1.0f, 1.0f)
                        // Stored after building so that later compositions skip the path work.
                        vector = builder.build()
                        _Lifecycles._brightness4 = vector
                    }
                    val mixTitle = tr(arrayOf(), R.string.s_shenqiansezhutizidapei)
                    val mixSubtitle = tr(arrayOf(), R.string.s_shenqiansezhutizidapei_fu)
                    val mixMatch = state.value.mixMatch
                    // The toggle shows mixMatch, and its callback is rebuilt only when the model
                    // instance changes, since the model is all it captures.
                    val changedInstance = composer1.changedInstance(model)
                    var onToggle = composer1.rememberedValue()
                    val policy = Composer.Companion.Empty
                    if (changedInstance || onToggle === policy) {
                        onToggle = `MimesKt$$ExternalSyntheticLambda1`(17, model)
                        composer1.updateRememberedValue(onToggle)
                    }
                    @Suppress("UNCHECKED_CAST")
                    SettingsToggleItem(
                        vector, mixTitle, mixSubtitle, mixMatch, onToggle as (Boolean) -> Unit, null, false,
                        composer1, 0, 96
                    )
                    // When mixMatch is on, a padded column with a hint, an 8-high spacer and a
                    // chip row is shown; otherwise a single padded hint line is shown. The two
                    // branches open replace groups with separate keys.
                    val mixMatch1 = state.value.mixMatch
                    val companion = Modifier.Companion
                    if (mixMatch1) {
                        composer1.startReplaceGroup(1040819688)
                        // 16 at start and end, 12 at top and bottom.
                        val modifier = OffsetKt.padding_qDBjuR0(companion, 16.0f, 12.0f, 16.0f, 12.0f)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(
                            OffsetKt.Top, Alignment.Companion.Start, composer1, 0
                        )
                        val hashCode = composer1.compositeKeyHashCode.hashCode()
                        val map = composer1.currentCompositionLocalScope()
                        val modifier1 = AbsoluteAlignment.materializeModifier(composer1, modifier)
                        // Opens the column node: created while inserting and reused otherwise,
                        // then given its policy, locals, key hash and modifier in that order.
                        composer1.startReusableNode()
                        val inserting = composer1.inserting
                        val nodeConstructor = LayoutNode.Constructor
                        if (inserting) {
                            composer1.createNode(nodeConstructor)
                        } else {
                            composer1.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                        Updater.set_impl(composer1, columnPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                        Updater.set_impl(composer1, map, setLocals)
                        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        Updater.set_impl(composer1, hashCode, setKeyHash)
                        Updater.reconcile_impl(composer1)
                        val setModifier = ComposeUiNode.Companion.SetModifier
                        Updater.set_impl(composer1, modifier1, setModifier)
                        val hint = tr(arrayOf(), R.string.s_zhutiyanse_fenbieshezhi)
                        // Text style and color come from the current composition locals: bodySmall
                        // typography and onSurfaceVariant.
                        val bodySmall = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            hint, null,
                            (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer1, 0, 0, 131066
                        )
                        // An 8-high spacer separates the hint from the chips.
                        OffsetKt.Spacer(composer1, SizeKt.height_3ABfNKs(companion, 8.0f))
                        // The chip row spaces its two chips 8 apart and aligns them to the top.
                        val rowPolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)),
                            Alignment.Companion.Top, composer1, 6
                        )
                        val hashCode1 = composer1.compositeKeyHashCode.hashCode()
                        val map1 = composer1.currentCompositionLocalScope()
                        val modifier2 = AbsoluteAlignment.materializeModifier(composer1, companion)
                        // Opens the nested row node inside the column with the same setters; this
                        // node takes the plain Modifier.Companion with no padding.
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(nodeConstructor)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer1, map1, setLocals)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(hashCode1, composer1, setKeyHash, composer1)
                        Updater.set_impl(composer1, modifier2, setModifier)
                        // state1 holds whether the dark scheme chip is selected
                        val lightSelected = !state1.value
                        // Light is selected when state1 is false and dark when it is true, so
                        // exactly one chip is selected at a time.
                        val f = 1.0f
                        // The weight is the constant 1.0, which passes the greater-than-zero check
                        // and stays below Float.MAX_VALUE. Each chip therefore gets weight 1 with
                        // fill, and the two split the row equally.
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val element = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                        // Both chip callbacks are remembered with no keys and capture only state1,
                        // so they are created on the first composition of this branch and then
                        // kept.
                        var onLight = composer1.rememberedValue()
                        if (onLight === policy) {
                            onLight = UserDictScreenStateAction(state1 as MutableState<Any?>, 13)
                            composer1.updateRememberedValue(onLight)
                        }
                        // The light chip's label is built by ThemeSettingsTitleLambda from scheme
                        // with classId 0; the dark chip below uses scheme1 with classId 1.
                        @Suppress("UNCHECKED_CAST")
                        ChipKt.FilterChip(
                            lightSelected, onLight as () -> Unit,
                            Thread_jvmKt.rememberComposableLambda(
                                -1677484124, ThemeSettingsTitleLambda(scheme, 0), composer1
                            ),
                            element, false, null, null, null, null, null, composer1, 432, 4080
                        )
                        // Dark chip: selected exactly when state1 is true, and its weight element
                        // is built the same way as the light chip's.
                        val darkSelected = state1.value
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        val element1 = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else f, true)
                        var onDark = composer1.rememberedValue()
                        if (onDark === policy) {
                            onDark = UserDictScreenStateAction(state1 as MutableState<Any?>, 14)
                            composer1.updateRememberedValue(onDark)
                        }
                        @Suppress("UNCHECKED_CAST")
                        ChipKt.FilterChip(
                            darkSelected, onDark as () -> Unit,
                            Thread_jvmKt.rememberComposableLambda(
                                -510027187, ThemeSettingsTitleLambda(scheme1, 1), composer1
                            ),
                            element1, false, null, null, null, null, null, composer1, 432, 4080
                        )
                        `Key$$ExternalSyntheticOutline0`.m(composer1, true, true, false)
                    } else {
                        // Without mixMatch, a single line formats one string resource into another
                        // and is padded like the column above.
                        composer1.startReplaceGroup(1043003917)
                        val hint = tr(
                            arrayOf<Any>(tr(arrayOf(), R.string.s_qianseyushense)),
                            R.string.s_jiangyingyongdao
                        )
                        val bodySmall = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        val onSurfaceVariant =
                            (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        TextKt.Text_Nvy7gAk(
                            hint, OffsetKt.padding_qDBjuR0(companion, 16.0f, 12.0f, 16.0f, 12.0f),
                            onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall,
                            composer1, 0, 0, 131064
                        )
                        composer1.end(false)
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                // The section instance: a fresh classId 0 lambda with the same fields is
                // remembered as composable content and passed to SettingsSection.
                val composer1 = composer as GapComposer
                // 1 and changed is the same low bit the content branch uses; on a false result the
                // whole section is skipped.
                if (composer1.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    val sectionContent = Thread_jvmKt.rememberComposableLambda(
                        -1549215476,
                        ThemeSettingsSectionLambda(model, state, state1, scheme, scheme1, 0),
                        composer1
                    )
                    // The section title comes from a string resource, and its content is the
                    // remembered lambda above.
                    SettingsSection(tr(arrayOf(), R.string.s_zhutiyanse), null, sectionContent, composer1, 384, 2)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
