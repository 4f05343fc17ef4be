/*
 * Emits the composable content for one package group entry, choosing the layout by classId. Kind 0
 * builds a Row node holding a weighted Column (group name plus an optional enabled-count label)
 * followed by the group's schema count. Any other kind only shows a small label in the outline
 * colour when the group's packageId is "ungrouped". Both kinds read typography and colours from
 * composition locals. Each start call on the composer is paired with an end call in nesting order,
 * so groups and nodes must open and close in the same sequence on every recomposition.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import com.melrorio.xime.settings.SchemaPackageGroups
import com.ximegboard.R

import kotlin.Function2
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * PackageGroupDrawer 中分组条目的 [Function2] lambda 体。
 * classId: 0 = 分组名、已启用数与方案数所在的行，其它 = 未分组标记。
 */
class PackageGroupDrawerLambda(
    val group: SchemaPackageGroups.Group,
    val classId: Int,
) : Function2<Composer?, Int?, Unit> {

    override fun invoke(composer: Composer?, changed: Int?) {
        // The two low bits of changed decide validity: changed = 2 gives false, while 0, 1 or 3
        // give true; the lowest bit alone is passed on separately as xor.
        val valid = (changed!! and 3) != 2
        val xor = changed and 1
        val c = composer as GapComposer
        when (classId) {
            0 -> {
                // When shouldExecute returns false, the whole group is skipped and the content
                // from the previous composition stays as it was.
                if (!c.shouldExecute(xor, valid)) {
                    c.skipToGroupEnd(); return
                }
                // 外层 Row 节点
                val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, c, 48)
                // Hash, local scope and modifier are gathered first, then written into the node by
                // the Updater calls below, with the modifier set last after reconcile_impl.
                val hashCode = c.compositeKeyHashCode.hashCode()
                val currentCompositionLocalScope = c.currentCompositionLocalScope()
                val modifier = AbsoluteAlignment.materializeModifier(c, Modifier)
                c.startReusableNode()
                // A fresh LayoutNode is created only while the composer is inserting; on
                // recomposition the existing node is reused, so the setters below update it in
                // place.
                if (c.inserting) c.createNode(LayoutNode.Constructor) else c.useNode()
                Updater.set_impl(c, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(c, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(c, hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(c)
                Updater.set_impl(c, modifier, ComposeUiNode.SetModifier)
                // Weight 1.0 with fill set gives the Column exactly the width the Row has left, so
                // the trailing count text keeps its own width.
                val rowWeight = LayoutWeightElement(1.0f, true)
                // 占满剩余宽度的内层 Column 节点
                val p2 = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, c, 0)
                val h2 = c.compositeKeyHashCode.hashCode()
                val sc2 = c.currentCompositionLocalScope()
                val m2 = AbsoluteAlignment.materializeModifier(c, rowWeight)
                c.startReusableNode()
                if (c.inserting) c.createNode(LayoutNode.Constructor) else c.useNode()
                Updater.set_impl(c, p2, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(c, sc2, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(c, h2, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(c)
                Updater.set_impl(c, m2, ComposeUiNode.SetModifier)
                val displayName = group.displayName
                val enabledCount = group.enabledCount
                TextKt.Text_Nvy7gAk(
                    displayName, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    c, 0, 24960, 241662,
                )
                // The label appears only for a positive count: with enabledCount = 3 the string
                // s_yiqiyong_ge is formatted with 3, while 0 opens an empty group under a
                // different key so the composer can tell the two branches apart.
                if (enabledCount > 0) {
                    c.startReplaceGroup(356814351)
                    val s = UStringsKt.tr(arrayOf<Any>(enabledCount), R.string.s_yiqiyong_ge)
                    val labelSmall = (c.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    TextKt.Text_Nvy7gAk(
                        s, null,
                        (c.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, c, 0, 0, 131066,
                    )
                    c.end(false)
                } else {
                    c.startReplaceGroup(357150794)
                    c.end(false)
                }
                // This end(true) pairs with the Column's startReusableNode, so the count below
                // sits in the Row beside the Column, not inside it.
                c.end(true)
                // Shows the total number of schema ids in the group, e.g. five ids print "5",
                // however many of them are enabled.
                val count = group.schemaIds.size.toString()
                val labelMedium = (c.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                TextKt.Text_Nvy7gAk(
                    count, null,
                    (c.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, c, 0, 0, 131066,
                )
                // Pairs with the outer Row's startReusableNode.
                c.end(true)
            }
            else -> {
                if (!c.shouldExecute(xor, valid)) {
                    c.skipToGroupEnd(); return
                }
                // Only the packageId "ungrouped" gets the s_shoudaoru label; any other id gets an
                // empty replace group with its own key, so the group structure stays consistent
                // for both outcomes.
                if (group.packageId == "ungrouped") {
                    c.startReplaceGroup(159910755)
                    val s = UStringsKt.tr(arrayOf<Any>(), R.string.s_shoudaoru)
                    val labelSmall = (c.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    TextKt.Text_Nvy7gAk(
                        s, null,
                        (c.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, labelSmall, c, 0, 0, 131066,
                    )
                    c.end(false)
                } else {
                    c.startReplaceGroup(160178719)
                    c.end(false)
                }
            }
        }
    }
}
