/*
 * Draws either a content card or a two-part theme preview, depending on which constructor built
 * the instance. The label constructor sets classId 0 and stores a String in value. The scheme
 * constructor sets classId 1 and stores a KeyboardColorScheme, and invoke casts value back
 * according to classId, so the cast always matches what was stored. The preview path emits a
 * padded Box holding a Row by hand, creating or reusing each layout node, then lays out a light
 * half and a dark half of equal width.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import com.melrorio.xime.ui.settings.SettingsScreenKt
import com.melrorio.xime.ui.theme.KeyboardColorScheme

import kotlin.text.CharsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class ClipboardViewLambda1 : Function2<Any?, Any?, Any> {
    val classId: Int
    val value: Any
    val lightColor: Long
    val darkColor: Long

    constructor(scheme: KeyboardColorScheme, lightColor: Long, darkColor: Long) {
        this.classId = 1
        this.value = scheme
        this.lightColor = lightColor
        this.darkColor = darkColor
    }

    constructor(label: String, lightColor: Long, darkColor: Long, ignored: Int) {
        this.classId = 0
        this.value = label
        this.lightColor = lightColor
        this.darkColor = darkColor
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        when (classId) {
            0 -> {
                val label = value as String
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // Change flags are fixed at updateChangedFlags(1) and changedArg is ignored, so
                // ContentCard_1wkBAMs decides on its own whether to redraw.
                CharsKt.ContentCard_1wkBAMs(label, lightColor, darkColor, composer, updateChangedFlags)
            }

            else -> {
                val scheme = value as KeyboardColorScheme
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val fillMaxSize = SizeKt.FillWholeMaxSize
                    // The Box fills the available space with 6 padding on every side; its measure
                    // policy aligns children to the top start.
                    val boxModifier = OffsetKt.padding_3ABfNKs(fillMaxSize, 6.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash, the current locals and the materialized modifier are gathered
                    // before the node is opened, and are written into it below.
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    val nodeConstructor = LayoutNode.Constructor
                    // On the first composition (inserting) a new LayoutNode is created; on later
                    // passes the existing node is reused, so node identity survives recomposition.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // The setters run in a fixed order: measure policy, locals and key hash, then
                    // reconcile, then the modifier. The row below repeats this order with the same
                    // setter objects.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, boxKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, boxMaterialized, setModifier)

                    // The row starts its children at the start edge, aligns them to the top and
                    // fills the box, so its width is the box width minus 6 on each side.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Top, composer, 0)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, fillMaxSize)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)

                    // Light and dark halves side by side, each taking an equal weight
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill set to true on both halves splits the row evenly: a box
                    // 312 wide leaves 300 after padding, which gives each half 150. The clamp
                    // keeps the weight at or below Float.MAX_VALUE.
                    val lightModifier = SizeKt.fillMaxHeight(
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 1.0f
                    )
                    // The light half takes the scheme's light fields plus lightColor. The dark
                    // call below mirrors it with the dark fields and darkColor, and its two
                    // Boolean arguments are swapped.
                    SettingsScreenKt.ThemeHalfPreview_aETHJOU(
                        lightModifier,
                        scheme.keyboardBackground,
                        false,
                        scheme.keyboardBgLight,
                        scheme.candidateBarBgLight,
                        scheme.accentLight,
                        lightColor,
                        scheme.specialKeyLight,
                        true,
                        composer,
                        100663680,
                    )
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val darkModifier = SizeKt.fillMaxHeight(
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 1.0f
                    )
                    SettingsScreenKt.ThemeHalfPreview_aETHJOU(
                        darkModifier,
                        scheme.keyboardBackground,
                        true,
                        scheme.keyboardBgDark,
                        scheme.candidateBarBgDark,
                        scheme.accentDark,
                        darkColor,
                        scheme.specialKeyDark,
                        false,
                        composer,
                        100663680,
                    )
                    // These two calls pair with the two startReusableNode calls, closing the row
                    // first and then the box.
                    composer.end(true)
                    composer.end(true)
                } else {
                    // When the body is skipped, neither node is touched and both stay as the last
                    // pass left them.
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
