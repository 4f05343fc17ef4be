/*
 * Supplies five composable bodies behind one two-argument function object. classId picks the body,
 * and every body reads the single captured value: a delete-confirmation message, a
 * cleanup-interval label, a row with a label and a count, and two delete-sweep icons whose tint
 * depends on whether value is positive. Each body draws its UI only when shouldExecute reports
 * work for the change flags. Otherwise it skips to the group end, so an unchanged group keeps what
 * it emitted in the previous composition.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import coil.util._Bitmaps
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Both fields are fixed at construction: classId picks the body once for the object's lifetime,
 * and value is the only data any body reads.
 */
class UserDictScreenExternalSyntheticLambda19(val value: Int, val classId: Int) :
    Function2<Any?, Any?, Unit> {
  /**
   * p0 must be a Composer and p1 an Int, or the casts throw; any classId other than 0 to 3,
   * including negative ones, falls through to deleteSelectedIconSecondary.
   */
  override fun invoke(p0: Any?, p1: Any?): Unit =
      when (classId) {
        0 -> deleteConfirmText((p0 as Composer), (p1 as Int))
        1 -> cleanupIntervalText((p0 as Composer), (p1 as Int))
        2 -> allSchemesRow((p0 as Composer), (p1 as Int))
        3 -> deleteSelectedIcon((p0 as Composer), (p1 as Int))
        else -> deleteSelectedIconSecondary((p0 as Composer), (p1 as Int))
      }

  /**
   * Shows a single text built by joining two translated strings with no separator; only the first
   * string receives value as its argument, and the second gets an empty argument list.
   */
  private fun deleteConfirmText(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      TextKt.Text_Nvy7gAk(
        UStringsKt.tr(arrayOf<Any>(value), R.string.s_jiangshanchu_xuanzhong_tiaocitiao) +
          UStringsKt.tr(arrayOf<Any>(), R.string.s_nizhihouruguozaishurubingxuanz_f4558),
        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142
      )
    } else {
      // Skipping leaves the text emitted by the previous composition in place instead of
      // rebuilding it.
      gapComposer.skipToGroupEnd()
    }
  }

  // value is a number of minutes: whole days are shown as days, otherwise as hours
  private fun cleanupIntervalText(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      // The branches are checked in order: 0 or a negative value selects s_buzidongqingli. 2880
      // passes 2880 % 1440 == 0 and shows 2 with s_tian. 90 is not a multiple of 1440, so 90 / 60
      // shows 1 with s_xiaoshi, because integer division drops the leftover 30.
      TextKt.Text_Nvy7gAk(
        if (value <= 0) UStringsKt.tr(arrayOf<Any>(), R.string.s_buzidongqingli)
        else if (value % 1440 == 0) UStringsKt.tr(arrayOf<Any>(value / 1440), R.string.s_tian)
        else UStringsKt.tr(arrayOf<Any>(value / 60), R.string.s_xiaoshi),
        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142
      )
    } else {
      gapComposer.skipToGroupEnd()
    }
  }

  /**
   * Lays out the s_quanbufangan label and value in one row, with the label taking the spare width
   * so the count follows it at the trailing end.
   */
  private fun allSchemesRow(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      // Row node holding the label and the count
      val vertical: Alignment.Vertical = Alignment.CenterVertically
      // Children are placed from the row's start edge and centered vertically.
      val measurePolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, gapComposer, 48)
      // The key hash, the current composition locals and the materialized modifier are gathered
      // before the node is opened, then written into it by the setters below.
      val hashCode = gapComposer.compositeKeyHashCode.hashCode()
      val localMap: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalScope()
      val modifier: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, Modifier.Companion)
      gapComposer.startReusableNode()
      // A new LayoutNode is built only while inserting; on recomposition the node already at this
      // slot is reused.
      if (gapComposer.inserting) {
        gapComposer.createNode(LayoutNode.Constructor)
      } else {
        gapComposer.useNode()
      }
      Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
      Updater.set_impl(gapComposer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
      Updater.set_impl(gapComposer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
      // reconcile_impl sits between the hash setter and the modifier setter, so the modifier is
      // set after the node's other properties.
      Updater.reconcile_impl(gapComposer)
      Updater.set_impl(gapComposer, modifier, ComposeUiNode.Companion.SetModifier)
      // LayoutWeightElement(1.0f, true) gives the label weight 1 with fill, so it takes all the
      // width the count text leaves over.
      TextKt.Text_Nvy7gAk(
        UStringsKt.tr(arrayOf<Any>(), R.string.s_quanbufangan),
        LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
        null, gapComposer, 0, 0, 262140
      )
      // The count is shown as plain digits: a value of 12 shows "12", in the labelMedium style
      // with the onSurfaceVariant color.
      val countText = value.toString()
      val labelMedium: TextStyle = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
      TextKt.Text_Nvy7gAk(
        countText, null,
        (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
        null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, gapComposer, 0, 0, 131066
      )
      // end(true) is paired with the startReusableNode above and closes the row node, while the
      // end(false) calls in this class close replace groups.
      gapComposer.end(true)
    } else {
      gapComposer.skipToGroupEnd()
    }
  }

  /**
   * Draws the delete-sweep icon with the s_shanchuxuanzhong description. It is tinted error when
   * value is above 0, and onSurfaceVariant at 0 or below.
   */
  private fun deleteSelectedIcon(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      val deleteSweep: ImageVector = _Bitmaps.getDeleteSweep()
      val description = UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchuxuanzhong)
      val tint: Color
      if (value > 0) {
        // Each tint branch sits in its own replace group with a distinct key, so switching
        // branches replaces the group rather than reusing the other branch's slots.
        gapComposer.startReplaceGroup(1014828288)
        tint = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
        gapComposer.end(false)
      } else {
        gapComposer.startReplaceGroup(1014830507)
        tint = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
        gapComposer.end(false)
      }
      IconKt.Icon_ww6aTOc_2(deleteSweep, description, null, tint, gapComposer, 0, 4)
    } else {
      gapComposer.skipToGroupEnd()
    }
  }

  /**
   * Draws the same icon and description, with the same tint rule as deleteSelectedIcon, under its
   * own pair of replace-group keys.
   */
  private fun deleteSelectedIconSecondary(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      val deleteSweep: ImageVector = _Bitmaps.getDeleteSweep()
      val description = UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchuxuanzhong)
      val tint: Color
      if (value > 0) {
        gapComposer.startReplaceGroup(-2120316480)
        tint = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
        gapComposer.end(false)
      } else {
        gapComposer.startReplaceGroup(-2120314261)
        tint = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
        gapComposer.end(false)
      }
      IconKt.Icon_ww6aTOc_2(deleteSweep, description, null, tint, gapComposer, 0, 4)
    } else {
      gapComposer.skipToGroupEnd()
    }
  }
}
