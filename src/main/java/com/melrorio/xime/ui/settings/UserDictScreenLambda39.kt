/*
 * Supplies composable slot content as a two-argument lambda, with classId picking the branch and
 * the selected flag picking the variant within it. Every branch casts its arguments to a
 * GapComposer and an Int of changed flags. It then asks shouldExecute whether to emit, and
 * otherwise calls skipToGroupEnd so the composer moves past the group it did not emit. Branches
 * emit a Material3 Icon or Text whose label comes from UStringsKt.tr with an empty format-argument
 * array. Branch 4 also builds a vector once and caches it in the shared Dimension._memory field.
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
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.melrorio.xime.compat.ImageVector
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.text.TextStyle
import androidx.fragment.app.FragmentStore

import coil.size.Dimension
import coil.util._Bitmaps
import coil.util._FileSystems
import coil.util._Lifecycles

import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.Builder

/**
 * classId picks the branch: 0 to 8 have their own arms, and any other value falls to the else arm,
 * which draws what branch 0 draws.
 */
class UserDictScreenLambda39(
  private val selected: Boolean,
  private val classId: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * p1 must be a GapComposer and p2 an Int, or the casts throw ClassCastException before anything
   * is emitted.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      // shouldExecute receives the low flag bit and whether the low two bits differ from 2;
      // changed = 2 passes 0 and false, and changed = 3 passes 1 and true.
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // The vector is always the one from _FileSystems.getDoneAll(); only the content
        // description follows selected, R.string.s_quxiaoquanxuan when true and
        // R.string.s_quanxuan when false.
        IconKt.Icon_ww6aTOc_2(_FileSystems.getDoneAll(), if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_quxiaoquanxuan)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_quanxuan)
        }
        , null, 0L, composer, 0, 12)
      } else {
        // Reached when shouldExecute returns false; skipping keeps the composer's slot position in
        // step without re-emitting the icon.
        composer.skipToGroupEnd()
      }
    }

    1 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // The label is styled with labelLarge, read from LocalTypography during composition so it
        // follows the Typography provided above this point.
        TextKt.Text_Nvy7gAk(if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_yipeizhi)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_peizhi)
        }
        , null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
          (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge, composer, 0, 0, 131070)
      } else {
        composer.skipToGroupEnd()
      }
    }

    2 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Here the choice is made on the resource id fed to a single tr call, not between two tr
        // calls; the effect is the same.
        TextKt.Text_Nvy7gAk(UStringsKt.tr(arrayOf<Any>(), if (selected) {
            R.string.storage_local
        } else {
            R.string.storage_plugin_backup
        }
        ), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
      } else {
        composer.skipToGroupEnd()
      }
    }

    3 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Default text style and no modifier; only the resource, R.string.backup_ui_10 or
        // backup_ui_11, depends on selected.
        TextKt.Text_Nvy7gAk(if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.backup_ui_10)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.backup_ui_11)
        }
        , null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
      } else {
        composer.skipToGroupEnd()
      }
    }

    4 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Builds the memory icon on first use and caches it
        var vector = Dimension._memory
        // Dimension._memory is shared by every instance, so the path below is built only while the
        // field is still null, and later branch-4 compositions reuse the stored vector.
        if (vector == null) {
          // The four 24s match the 0 to 24 coordinate range used by every path command below.
          val builder = ImageVector.Builder("Filled.Memory", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
          // The visible colour comes from the tint chosen after the cache step, not from this
          // black brush.
          val color = SolidColor(Color.Black)
          val store = FragmentStore(2)
          // First subpath: a 6 by 6 square, (15,9) to (9,9), down 6 to (9,15), right 6 to (15,15),
          // then back up to (15,9).
          store.moveTo(15.0f, 9.0f)
          store.lineTo(9.0f, 9.0f)
          store.verticalLineToRelative(6.0f)
          store.horizontalLineToRelative(6.0f)
          store.lineTo(15.0f, 9.0f)
          store.close()
          `Key$$ExternalSyntheticOutline0`.`m$4`(store, 13.0f, 13.0f, -2.0f, -2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(2.0f)
          store.close()
          // Outer outline from (21,11): runs of 2-unit relative steps make the notched edges, and
          // the four 2-unit curves round the corners at (7,5), (5,7), (5,17) and (19,17).
          store.moveTo(21.0f, 11.0f)
          store.lineTo(21.0f, 9.0f)
          store.horizontalLineToRelative(-2.0f)
          store.lineTo(19.0f, 7.0f)
          store.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
          store.horizontalLineToRelative(-2.0f)
          store.lineTo(15.0f, 3.0f)
          store.horizontalLineToRelative(-2.0f)
          store.verticalLineToRelative(2.0f)
          store.horizontalLineToRelative(-2.0f)
          store.lineTo(11.0f, 3.0f)
          store.lineTo(9.0f, 3.0f)
          store.verticalLineToRelative(2.0f)
          store.lineTo(7.0f, 5.0f)
          store.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
          store.verticalLineToRelative(2.0f)
          store.lineTo(3.0f, 9.0f)
          store.verticalLineToRelative(2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(2.0f)
          store.lineTo(3.0f, 13.0f)
          store.verticalLineToRelative(2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(2.0f)
          store.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(-2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(-2.0f)
          store.horizontalLineToRelative(2.0f)
          store.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
          store.verticalLineToRelative(-2.0f)
          store.horizontalLineToRelative(2.0f)
          store.verticalLineToRelative(-2.0f)
          store.horizontalLineToRelative(-2.0f)
          store.verticalLineToRelative(-2.0f)
          store.horizontalLineToRelative(2.0f)
          store.close()
          // Inner 10 by 10 square traced from (17,17) to (7,17), (7,7), (17,7) and back down to
          // (17,17).
          store.moveTo(17.0f, 17.0f)
          store.lineTo(7.0f, 17.0f)
          store.lineTo(7.0f, 7.0f)
          store.horizontalLineToRelative(10.0f)
          store.verticalLineToRelative(10.0f)
          store.close()
          ImageVector.Builder.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 1.0f, 1.0f)
          vector = builder.build()
          // The vector is cached before any tint is chosen, so it does not depend on selected;
          // only the tint passed to Icon differs between calls.
          Dimension._memory = vector
        }
        val tint: Color
        if (selected) {
          // Each arm opens a replace group with its own key, so a change of selected swaps groups
          // instead of reusing the other arm's slot.
          composer.startReplaceGroup(-2050749833)
          tint = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
          composer.end(false)
        } else {
          composer.startReplaceGroup(-2050746912)
          tint = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
          composer.end(false)
        }
        // The padding wraps the size, so the 24 dp icon has 12 dp on each side, 48 dp square in
        // all.
        IconKt.Icon_ww6aTOc_2(vector, null,
          SizeKt.size_3ABfNKs(OffsetKt.padding_3ABfNKs(Modifier.Companion, 12.0f), 24.0f), tint,
          composer, 432, 0)
      } else {
        composer.skipToGroupEnd()
      }
    }

    5 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Default style and no modifier; only the resource, R.string.s_shanchumulu or
        // s_shanchuwenjian, follows selected.
        TextKt.Text_Nvy7gAk(if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchumulu)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_shanchuwenjian)
        }
        , null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
      } else {
        composer.skipToGroupEnd()
      }
    }

    6 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        val text = if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_zhinenglianxiangkeyong)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_weixiazai)
        }
        // The style is read before the colour branch, so labelSmall is used whatever selected is.
        val labelSmall: TextStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
        val color: Color
        if (selected) {
          composer.startReplaceGroup(1259056114)
          color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
          composer.end(false)
        } else {
          composer.startReplaceGroup(1259058363)
          color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
          composer.end(false)
        }
        // Adds 6 dp of horizontal and 2 dp of vertical padding around the label; the colour is
        // primary when selected and onSurfaceVariant otherwise.
        TextKt.Text_Nvy7gAk(text, OffsetKt.padding_VpY3zN4(Modifier.Companion, 6.0f, 2.0f), color, 0L, null, null,
          0L, null, 0L, 0, false, 0, 0, labelSmall, composer, 48, 0, 131064)
      } else {
        composer.skipToGroupEnd()
      }
    }

    7 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Branches 7 and 8 draw the same thing: when selected, the _Lifecycles.getClose() vector
        // described by R.string.s_tuichuduoxuan; otherwise the _Bitmaps.getArrowBack() vector
        // described by R.string.s_fanhui.
        IconKt.Icon_ww6aTOc_2(if (selected) _Lifecycles.getClose() else _Bitmaps.getArrowBack(), if (selected) UStringsKt.tr(arrayOf<Any>(), R.string.s_tuichuduoxuan) else UStringsKt.tr(
          arrayOf<Any>(), R.string.s_fanhui
        ), null, 0L, composer, 0, 12)
      } else {
        composer.skipToGroupEnd()
      }
    }

    8 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        IconKt.Icon_ww6aTOc_2(if (selected) _Lifecycles.getClose() else _Bitmaps.getArrowBack(), if (selected) UStringsKt.tr(arrayOf<Any>(), R.string.s_tuichuduoxuan) else UStringsKt.tr(
          arrayOf<Any>(), R.string.s_fanhui
        ), null, 0L, composer, 0, 12)
      } else {
        composer.skipToGroupEnd()
      }
    }

    else -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        // Same icon and descriptions as branch 0, so an unknown classId still renders that icon.
        IconKt.Icon_ww6aTOc_2(_FileSystems.getDoneAll(), if (selected) {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_quxiaoquanxuan)
        } else {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_quanxuan)
        }
        , null, 0L, composer, 0, 12)
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}
