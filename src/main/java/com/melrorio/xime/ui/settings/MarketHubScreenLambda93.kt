/*
 * Composable lambda for choosing a market version. Variants 0 and 1 hand the stored options,
 * selection and callback back to MarketVersionSelector. The default variant, which the
 * three-argument constructor selects, draws the options as a scrollable column of radio items. In
 * that path each option's id is compared with selectedId to mark it, and its click lambda is
 * remembered per option so it is rebuilt only when onSelect or the option changes. The composer
 * must be a GapComposer, and the low bits of p2 decide whether the body runs or is skipped.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlin.jvm.internal.Intrinsics
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda93 private constructor(
    private val variant: Int,
    private val options: ArrayList<SettingsChoiceOption>,
    private val selectedId: String,
    private val onSelect: Function1<String, Unit>,
) : Function2<Composer, Int, Unit> {
    /**
     * The three-argument constructor selects variant 2, the drawing branch; the five-argument one
     * takes the variant explicitly.
     */
    constructor(options: ArrayList<SettingsChoiceOption>, selectedId: String, onSelect: Function1<String, Unit>) : this(2, options, selectedId, onSelect)
    constructor(
        options: ArrayList<SettingsChoiceOption>,
        selectedId: String,
        onSelect: Function1<String, Unit>,
        i: Int,
        variant: Int,
    ) : this(variant, options, selectedId, onSelect)

    override fun invoke(p1: Composer, p2: Int) {
        when (variant) {
            // Variants 0 and 1 behave the same: both call MarketVersionSelector with the stored
            // arguments and updateChangedFlags(1) as its changed flags.
            0 -> SettingsScreenKt.MarketVersionSelector(options, selectedId, onSelect, p1, Updater.updateChangedFlags(1))
            1 -> SettingsScreenKt.MarketVersionSelector(options, selectedId, onSelect, p1, Updater.updateChangedFlags(1))
            else -> {
                // The low two bits of p2 decide skipping: p2 = 2 gives shouldRun false, so
                // shouldExecute may skip, while p2 = 0 or 3 gives shouldRun true.
                val shouldRun = (p2 and 3) != 2
                val changedBit = p2 and 1
                val gapComposer = p1 as GapComposer
                if (gapComposer.shouldExecute(changedBit, shouldRun)) {
                    // Vertically scrollable column with one radio item per option
                    val modifierScroll = ImageKt.`scroll$default`(
                        Modifier,
                        ImageKt.rememberScrollState(gapComposer),
                        true,
                    )
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
                    val compositeKeyHash = java.lang.Long.hashCode(gapComposer.compositeKeyHashCode)
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifierScroll)
                    gapComposer.startReusableNode()
                    // A new column node is created only while inserting; on later compositions the
                    // existing node is reused and updated by the setters that follow.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The replace group encloses the loop, so the number of radio items can change
                    // between compositions while the loop's slots stay inside one group.
                    gapComposer.startReplaceGroup(-1497446830)
                    val it = options.iterator()
                    while (it.hasNext()) {
                        val opt = it.next()
                        val isSelected = Intrinsics.areEqual(opt.id, selectedId)
                        val objChanged = gapComposer.changed(onSelect)
                        val objChanged2 = gapComposer.changed(opt)
                        // Each option takes one remembered slot in loop order; the click lambda is
                        // rebuilt only when onSelect or that option compares unequal to the stored
                        // value.
                        var valueStartRestartGroup = gapComposer.rememberedValue()
                        if ((objChanged or objChanged2) || valueStartRestartGroup == Composer.Companion.Empty) {
                            // The lambda captures opt and passes its id, so a click reports the
                            // option's id rather than its title.
                            valueStartRestartGroup = {
                                onSelect.invoke(opt.id)
                            }
                            gapComposer.updateRememberedValue(valueStartRestartGroup)
                        }
                        // Each radio item shows the option's title and subtitle and is marked
                        // selected when its id equals selectedId; with an empty options list the
                        // column stays empty.
                        SettingsScreenKt.SettingsRadioItem(
                            0,
                            gapComposer,
                            opt.title,
                            opt.subtitle,
                            valueStartRestartGroup as Function0<Unit>,
                            isSelected,
                        )
                    }
                    // end(false) closes the replace group, then end(true) closes the column node,
                    // the reverse of the order in which they were opened.
                    gapComposer.end(false)
                    gapComposer.end(true)
                } else {
                    // Skipping leaves the previously emitted column and radio items as they were.
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
