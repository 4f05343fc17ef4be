/*
 * Builds the content of one lazy-list row from items[index] and marks it chosen when the item's
 * key matches selected. Each branch unpacks the four untyped arguments as item scope, index,
 * composer and changed flags, and merges in change bits. It then either emits its UI inside a
 * replace group or calls skipToGroupEnd. Click callbacks live in the composer's remembered slots
 * and are rebuilt only when onSelect or the item changes, so the chip, drawer item or radio row
 * receives the same callback object across recompositions.
 */
package com.melrorio.xime.ui.settings

import android.graphics.Typeface
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.material3.`SheetDefaultsKt$DragHandleWithTooltip$1$1$1`
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily
import coil.util._Lifecycles
import com.melrorio.xime.settings.SchemaPackageGroups
import com.melrorio.xime.ui.keyboard.AppFonts
import java.io.File
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.`KClassImpl$Data$$Lambda$22`
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Lazy list item content: variant 0 renders category filter chips, variant 1 system font rows
 * and any other variant schema package group drawer items.
 */
class CategoryChipsItem(
    private val variant: Int,
    private val selected: String,
    private val items: List<*>,
    private val onSelect: Function1<Any?, Unit>
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * The arguments arrive untyped: p1 must be a LazyItemScopeImpl, p2 a Number used as the index,
     * p3 a GapComposer and p4 a Number holding the caller's changed flags, or the casts fail
     * before anything is drawn. The variant decides how items[index] is cast, so items must hold
     * Group objects (variants other than 0 and 1), SystemFontOption values (variant 1) or String
     * categories (variant 0), and index must lie inside items.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when {
            (variant != 0) -> {
                when {
                    (variant != 1) -> {
                        val itemScope = p1 as LazyItemScopeImpl
                        val index = (p2 as Number).toInt()
                        val composer = p3 as Composer
                        val flags = (p4 as Number).toInt()
                        var dirty: Int
                        // Bits 1 and 2 (mask 6) describe the item scope; when the caller left them
                        // at zero, the composer is asked and 4 is ORed in if the scope changed, 2
                        // if it did not, otherwise the caller's bits are kept.
                        if ((flags and 6) == 0) {
                            dirty = flags or (if ((composer as GapComposer).changed(itemScope)) 4 else 2)
                        } else {
                            dirty = flags
                        }
                        // Bits 4 and 5 (mask 0x30) do the same for the index, adding 32 when it
                        // changed and 16 when not; the test reads flags, not dirty, so only bits
                        // the caller supplied suppress the check.
                        if ((flags and 0x30) == 0) {
                            dirty = dirty or (if ((composer as GapComposer).changed(index)) 32 else 16)
                        }
                        // Skipping is possible only when dirty masked with 0x93 equals 146, that
                        // is bit 0 clear and bits 1, 4 and 7 set. Example: flags 128 with scope
                        // and index unchanged gives 128|2|16 = 146, so shouldRun is false; flags 0
                        // gives 2|16 = 18, so the body runs, because bit 7 can only come from the
                        // caller.
                        val shouldRun = (dirty and 0x93) != 146
                        val changedBit = dirty and 1
                        val gapComposer = composer as GapComposer
                        // shouldExecute receives bit 0 of dirty and shouldRun; when it returns
                        // false the else branch keeps the earlier output through skipToGroupEnd.
                        if (gapComposer.shouldExecute(changedBit, shouldRun)) {
                            val group = items.get(index) as SchemaPackageGroups.Group
                            // Each branch opens its replace group with its own fixed key, and
                            // every path through the branch closes it with end(false).
                            gapComposer.startReplaceGroup(-181533922)
                            // For this variant selected is compared with the group's packageId, so
                            // it holds a package id rather than a category or font key.
                            val isSelected = Intrinsics.areEqual(selected, group.packageId)
                            // Horizontal padding of 12 on both sides; the trailing 2 leaves the
                            // vertical argument at its default.
                            val itemPadding = OffsetKt.`padding_VpY3zN4$default`(Modifier.Companion, 12.0f, 0.0f, 2)
                            val label = Thread_jvmKt.rememberComposableLambda(
                                -549200642,
                                `SchemaSettingsScreenKt$PackageGroupDrawer$1$1$1$3$1`(group, 0),
                                gapComposer
                            )
                            // onSelect is checked with changed, which compares by equality, while
                            // the group is checked with changedInstance, which compares by
                            // identity, so a new but equal Group object still rebuilds the click
                            // object.
                            val changedGroup = gapComposer.changed(onSelect) or gapComposer.changedInstance(group)
                            var groupClick = gapComposer.rememberedValue()
                            // Composer.Companion.Empty marks a slot that was never written, which
                            // is the case on the first composition of this item.
                            if (changedGroup || groupClick == Composer.Companion.Empty) {
                                groupClick = `KClassImpl$Data$$Lambda$22`(15, onSelect, group)
                                gapComposer.updateRememberedValue(groupClick)
                            }
                            NavigationDrawerKt.NavigationDrawerItem(
                                label,
                                isSelected,
                                groupClick as Function0<Unit>,
                                itemPadding,
                                Thread_jvmKt.rememberComposableLambda(
                                    1268845187,
                                    `SchemaSettingsScreenKt$PackageGroupDrawer$1$1$1$3$1`(group, 1),
                                    gapComposer
                                ),
                                null,
                                null,
                                gapComposer,
                                199686,
                                464
                            )
                            // Closes the replace group opened above; leaving it open would
                            // unbalance the composer's group stack for the following items.
                            gapComposer.end(false)
                        } else {
                            gapComposer.skipToGroupEnd()
                        }
                    }
                    else -> {
                        val itemScope = p1 as LazyItemScopeImpl
                        val index = (p2 as Number).toInt()
                        val composer = p3 as Composer
                        val flags = (p4 as Number).toInt()
                        var dirty: Int
                        if ((flags and 6) == 0) {
                            dirty = flags or (if ((composer as GapComposer).changed(itemScope)) 4 else 2)
                        } else {
                            dirty = flags
                        }
                        if ((flags and 0x30) == 0) {
                            dirty = dirty or (if ((composer as GapComposer).changed(index)) 32 else 16)
                        }
                        val shouldRun = (dirty and 0x93) != 146
                        val changedBit = dirty and 1
                        val gapComposer = composer as GapComposer
                        if (gapComposer.shouldExecute(changedBit, shouldRun)) {
                            // Each font entry is emitted by hand as a Row node holding a
                            // RadioButton, a spacer and a weighted Column with the font name and
                            // path, followed by a divider.
                            val fontOption = items.get(index) as SystemFontOption
                            gapComposer.startReplaceGroup(-1352720110)
                            val fontsInitialized = AppFonts.initialized
                            val path = fontOption.path
                            // System font selection keys carry the @sysfile: prefix, so a font
                            // whose path is a.ttf counts as selected only when selected equals
                            // @sysfile:a.ttf.
                            val isSelected = Intrinsics.areEqual(selected, "@sysfile:" + path)
                            val companion = Modifier.Companion
                            val fillMaxWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                            // Both onSelect and fontOption are compared by equality, so an equal
                            // SystemFontOption instance keeps the previously remembered click
                            // object.
                            val changedRow = gapComposer.changed(onSelect) or gapComposer.changed(fontOption)
                            var rowClick = gapComposer.rememberedValue()
                            if (changedRow || rowClick == Composer.Companion.Empty) {
                                // The trailing 0 distinguishes this row click object from the
                                // radio button's, which is built below from the same onSelect and
                                // font option with 1.
                                rowClick = `FontSettingsScreenKt$SystemFontDrawer$1$2$1$2$1$1`(onSelect, fontOption, 0)
                                gapComposer.updateRememberedValue(rowClick)
                            }
                            // clickable is applied to the full-width modifier before the padding,
                            // so the touch area includes the padding: 20 at the start, 12 at the
                            // top, end and bottom.
                            val rowModifier = OffsetKt.padding_qDBjuR0(
                                ImageKt.`clickable_oSLSa3U$default`(15, fillMaxWidth, null, rowClick as Function0<Unit>, false),
                                20.0f,
                                12.0f,
                                12.0f,
                                12.0f
                            )
                            val vertical = Alignment.CenterVertically
                            // Row measure policy with start arrangement and vertically centered
                            // children.
                            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, gapComposer, 48)
                            // The key hash, current composition locals and materialized modifier
                            // are gathered before the node starts, then written into it by the
                            // Updater calls below.
                            val rowKeyHash = java.lang.Long.hashCode(gapComposer.compositeKeyHashCode)
                            val rowLocals = gapComposer.currentCompositionLocalScope()
                            val rowMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, rowModifier)
                            // A new layout node is created only while the composer is inserting;
                            // otherwise the node already at this position is reused and its
                            // properties are overwritten.
                            gapComposer.startReusableNode()
                            val nodeConstructor = LayoutNode.Constructor
                            if (gapComposer.inserting) {
                                gapComposer.createNode(nodeConstructor)
                            } else {
                                gapComposer.useNode()
                            }
                            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                            // The setters run in a fixed order: measure policy, composition
                            // locals, key hash, reconcile_impl, then the modifier; the column
                            // below repeats the same sequence with its own values.
                            Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
                            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                            Updater.set_impl(gapComposer, rowLocals, setLocals)
                            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            Updater.set_impl(gapComposer, rowKeyHash, setKeyHash)
                            Updater.reconcile_impl(gapComposer)
                            val setModifier = ComposeUiNode.Companion.SetModifier
                            Updater.set_impl(gapComposer, rowMaterialized, setModifier)
                            // This is a second remembered slot after the row's slot. Remembered
                            // values are read back in call order, so adding another
                            // rememberedValue call between them would shift which object each slot
                            // returns.
                            val changedRadio = gapComposer.changed(onSelect) or gapComposer.changed(fontOption)
                            var radioClick = gapComposer.rememberedValue()
                            if (changedRadio || radioClick == Composer.Companion.Empty) {
                                radioClick = `FontSettingsScreenKt$SystemFontDrawer$1$2$1$2$1$1`(onSelect, fontOption, 1)
                                gapComposer.updateRememberedValue(radioClick)
                            }
                            // The radio button reflects isSelected and uses the radio click object
                            // remembered just above.
                            CardKt.RadioButton(isSelected, radioClick as Function0<Unit>, null, false, null, gapComposer, 0, 60)
                            OffsetKt.Spacer(gapComposer, SizeKt.size_3ABfNKs(companion, 12.0f))
                            // Weight 1 with fill true lets the text column take the width left
                            // after the radio button and the 12-wide spacer.
                            val weightElement = LayoutWeightElement(1.0f, true)
                            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
                            val columnKeyHash = java.lang.Long.hashCode(gapComposer.compositeKeyHashCode)
                            val columnLocals = gapComposer.currentCompositionLocalScope()
                            val columnMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, weightElement)
                            // The column node nests inside the row node because the row has not
                            // been ended yet; it reuses the row's node constructor and setter
                            // keys.
                            gapComposer.startReusableNode()
                            if (gapComposer.inserting) {
                                gapComposer.createNode(nodeConstructor)
                            } else {
                                gapComposer.useNode()
                            }
                            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
                            Updater.set_impl(gapComposer, columnLocals, setLocals)
                            Updater.set_impl(gapComposer, columnKeyHash, setKeyHash)
                            Updater.reconcile_impl(gapComposer)
                            Updater.set_impl(gapComposer, columnMaterialized, setModifier)
                            val name = fontOption.name
                            val titleMedium = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                            val onSurface = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                            // The font family is remembered per path, so the file is read again
                            // only when the path changes, not on every recomposition.
                            val pathChanged = gapComposer.changed(path)
                            var fontFamily = gapComposer.rememberedValue()
                            if (pathChanged || fontFamily == Composer.Companion.Empty) {
                                // Falls back to the default family when the font file cannot be loaded
                                fontFamily = runCatching {
                                    // Typeface.createFromFile reads the font from disk, and
                                    // runCatching catches any exception thrown by it or by the
                                    // wrapping FontFamily call.
                                    _Lifecycles.FontFamily(Typeface.createFromFile(File(path)))
                                }.getOrDefault(FontFamily.Default)
                                gapComposer.updateRememberedValue(fontFamily)
                            }
                            // The font name is drawn in the font itself, with the theme's
                            // titleMedium style and onSurface color.
                            TextKt.Text_Nvy7gAk(
                                name, null, onSurface, 0L, null, fontFamily as FontFamily, 0L, null, 0L, 0, false, 0,
                                0, titleMedium, gapComposer, 0, 0, 130938
                            )
                            val path2 = fontOption.path
                            val bodySmall = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                            val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                            // The path appears below the name in bodySmall with the
                            // onSurfaceVariant color.
                            TextKt.Text_Nvy7gAk(
                                path2, null, (gapComposer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                                null, null, 0L, null, 0L, 2, false, 1, 0, bodySmall, gapComposer, 0, 24960, 110586
                            )
                            // These two calls close the column node and then the row node, the
                            // reverse of the order in which they were started.
                            gapComposer.end(true)
                            gapComposer.end(true)
                            // A thin divider follows every font row, inset 20 on the start side to
                            // line up with the row's start padding, with a color derived from
                            // outlineVariant.
                            CardKt.HorizontalDivider_9IZ8Weo(
                                OffsetKt.`padding_qDBjuR0$default`(companion, 20.0f, 0.0f, 0.0f, 0.0f, 14),
                                0.5f,
                                Color.`copy_wmQWz5c$default`(
                                    0.5f,
                                    (gapComposer.consume(colorSchemeLocal) as ColorScheme).outlineVariant
                                ),
                                gapComposer,
                                54,
                                0
                            )
                            // Closes this item's replace group after both nodes and the divider.
                            gapComposer.end(false)
                        } else {
                            gapComposer.skipToGroupEnd()
                        }
                    }
                }
            }
            else -> {
                val itemScope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val flags = (p4 as Number).toInt()
                var dirty: Int
                if ((flags and 6) == 0) {
                    dirty = flags or (if ((composer as GapComposer).changed(itemScope)) 4 else 2)
                } else {
                    dirty = flags
                }
                if ((flags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as GapComposer).changed(index)) 32 else 16)
                }
                val shouldRun = (dirty and 0x93) != 146
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(dirty and 1, shouldRun)) {
                    // For variant 0 each item is a category string, compared directly with
                    // selected.
                    val category = items.get(index) as String
                    gapComposer.startReplaceGroup(1670773321)
                    val isSelected = Intrinsics.areEqual(category, selected)
                    // A new click object is made only when onSelect or the category string differs
                    // by equality from the stored values.
                    val changed = gapComposer.changed(onSelect) or gapComposer.changed(category)
                    var value = gapComposer.rememberedValue()
                    if (changed || value == Composer.Companion.Empty) {
                        // Variant 0 of CategoryChipsClick invokes onSelect with this category when
                        // the chip is clicked.
                        value = CategoryChipsClick(0, category, onSelect)
                        gapComposer.updateRememberedValue(value)
                    }
                    // The chip shows isSelected, uses the remembered click object and takes its
                    // label from a remembered composable lambda built from the category.
                    ChipKt.FilterChip(
                        isSelected,
                        value as Function0<Unit>,
                        Thread_jvmKt.rememberComposableLambda(
                            823285169,
                            `SheetDefaultsKt$DragHandleWithTooltip$1$1$1`(category, 1),
                            gapComposer
                        ),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        gapComposer,
                        384,
                        4088
                    )
                    gapComposer.end(false)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
