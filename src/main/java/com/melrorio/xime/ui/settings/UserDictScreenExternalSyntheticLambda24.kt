/*
 * Serves two unrelated four-argument callbacks from one class, with classId deciding how the first
 * and second fields are cast. classId 0 composes one dropdown item per dictionary in the UI state,
 * and each item clicks through a handler built from onDismiss, the view model and that dictionary.
 * Any other classId takes view bounds in pixels and stores them, with the height in dp, on the
 * input method service. first and second must match the chosen case, or the casts throw.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.unit.Density
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.ui.keyboard.FloatingCardGeometry
import com.melrorio.xime.viewmodel.UserDictUiState
import com.melrorio.xime.viewmodel.UserDictViewModel
import kotlin.math.roundToInt
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`
import com.melrorio.xime.compat.shouldExecute

class UserDictScreenExternalSyntheticLambda24(val classId: Int, val first: Any, val second: Any) :
    Function4<Any?, Any?, Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Unit =
      when (classId) {
        0 -> invoke((p0 as ColumnScope), (p1 as Function0<Unit>), (p2 as Composer), (p3 as Int))
        else -> invoke((p0 as Int), (p1 as Int), (p2 as Int), (p3 as Int))
      }

  // Dropdown entries, one per user dictionary
  private fun invoke(scope: ColumnScope, onDismiss: Function0<Unit>, composer: Composer, changed: Int) {
    val viewModel = first as UserDictViewModel
    val uiState = second as MutableState<*>
    val gapComposer = composer as GapComposer
    var dirty = changed
    // When the caller's flags say nothing about onDismiss, the composer compares it itself: 32
    // marks it changed and 16 unchanged.
    if (dirty and 0x30 == 0) {
      dirty = dirty or (if (gapComposer.changedInstance(onDismiss)) 32 else 16)
    }
    if (gapComposer.shouldExecute(dirty and 1, dirty and 0x91 != 144)) {
      // The items have no key, so remembered slots follow list position; the changedInstance(dict)
      // check below rebuilds a handler when a different dictionary moves into a position.
      for (dict in (uiState.value as UserDictUiState).dicts) {
        val text: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(
          -174808060,
          `StringsKt__StringsKt$$ExternalSyntheticLambda0`(21, dict), gapComposer
        )
        // dirty and 0x70 == 32 holds only when onDismiss was marked changed, so a new dismiss
        // callback, view model or dictionary rebuilds that item's click handler.
        val invalid = (dirty and 0x70 == 32) or gapComposer.changedInstance(viewModel) or
          gapComposer.changedInstance(dict)
        var onClick = gapComposer.rememberedValue()
        if (invalid || onClick === Composer.Companion.Empty) {
          onClick = `ConnectPlan$$ExternalSyntheticLambda0`(onDismiss, viewModel, dict, 14)
          gapComposer.updateRememberedValue(onClick)
        }
        AndroidMenu_androidKt.DropdownMenuItem(
          text, onClick as Function0<Unit>, null, null, false, null, null,
          gapComposer, 6, 508
        )
      }
    } else {
      gapComposer.skipToGroupEnd()
    }
  }

  // Records the floating card's bounds and its height in dp
  private fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
    val service = first as XimeInputMethodService
    val density = second as Density
    val height = bottom - top
    // A zero or negative height is ignored, leaving the stored bounds and height as they were. For
    // example, top 100, bottom 580 and density 2.0 give height 480 and 240 dp. With density 2.75,
    // a height of 500 gives 181.8, which rounds to 182.
    if (height > 0) {
      service.floatingCardBounds = FloatingCardGeometry.CardBounds(left, top, right, bottom)
      service.currentFloatingCardHeightDp = (height / density.density).roundToInt()
    }
  }
}
