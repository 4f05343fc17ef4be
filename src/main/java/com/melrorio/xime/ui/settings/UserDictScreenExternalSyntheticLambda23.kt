/*
 * Fills a row of actions in one of four states, chosen at each composition: a spinner while the UI
 * state reports a transfer, select-all and delete buttons in selection mode, a menu button with a
 * dropdown when dictName is set, or nothing. Click handlers are cached in the composer's
 * remembered slots, which are matched by position, so the number and order of rememberedValue
 * calls in each branch must stay fixed. menuExpanded decides whether the dropdown is open. The
 * dropdown content receives both activity-result launchers, the name and menuExpanded.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.melrorio.xime.ui.keyboard.CandidatePageKtExternalSyntheticLambda5
import com.melrorio.xime.viewmodel.UserDictUiState
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * uiState.value must hold a UserDictUiState, or the cast at the start of invoke throws; the state
 * fields are read through value during composition.
 */
class UserDictScreenExternalSyntheticLambda23(
  val selectionMode: Boolean,
  val viewModel: UserDictViewModel,
  val selectedCount: Int,
  val dictName: String?,
  val uiState: MutableState<*>,
  val allSelected: Boolean,
  val showDeleteDialog: MutableState<*>,
  val menuExpanded: MutableState<Boolean>,
  val exportLauncher: ManagedActivityResultLauncher<*, *>,
  val importLauncher: ManagedActivityResultLauncher<*, *>
) : Function3<Any?, Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?, p2: Any?): Unit =
      invoke((p0 as RowScope), (p1 as Composer), (p2 as Int))

  private fun invoke(scope: RowScope, composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
      // The transfer check comes first, so a running transfer hides the selection and menu actions
      // even while selectionMode is true.
      val isTransferring = (uiState.value as UserDictUiState).isTransferring
      val companion = Modifier.Companion
      if (isTransferring) {
        gapComposer.startReplaceGroup(-1323208983)
        // The spinner is sized 20 with a stroke width of 2.
        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
          SizeKt.size_3ABfNKs(OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 16.0f, 0.0f, 11), 20.0f),
          0L, 2.0f, 0L, 0, 0.0f, gapComposer, 390, 58
        )
        gapComposer.end(false)
      } else {
        val empty = Composer.Companion.Empty
        if (selectionMode) {
          gapComposer.startReplaceGroup(-1322932711)
          // The toggle is a bound reference to viewModel.toggleSelectAll. It is rebuilt only when
          // a different viewModel instance arrives or the slot is still empty, so the button keeps
          // the same callback across recompositions.
          val changedInstance = gapComposer.changedInstance(viewModel)
          var onToggleSelectAll = gapComposer.rememberedValue()
          if (changedInstance || onToggleSelectAll === empty) {
            val reference = viewModel::toggleSelectAll
            gapComposer.updateRememberedValue(reference)
            onToggleSelectAll = reference
          }
          CardKt.IconButton(
            onToggleSelectAll as Function0<Unit>, null, false, null, null,
            Thread_jvmKt.rememberComposableLambda(-1562892238, UserDictScreenExternalSyntheticLambda39(allSelected, 0), gapComposer),
            gapComposer, 1572864, 62
          )
          var onDeleteClick = gapComposer.rememberedValue()
          // This handler is remembered with no key, so the one built from showDeleteDialog on
          // first composition is kept even if a different state object is passed later.
          if (onDeleteClick === empty) {
            onDeleteClick = UserDictScreenExternalSyntheticLambda6(showDeleteDialog, 19)
            gapComposer.updateRememberedValue(onDeleteClick)
          }
          CardKt.IconButton(
            onDeleteClick as Function0<Unit>, null, selectedCount > 0, null, null,
            Thread_jvmKt.rememberComposableLambda(501614107, UserDictScreenExternalSyntheticLambda19(selectedCount, 3), gapComposer),
            gapComposer, 1572870, 58
          )
          gapComposer.end(false)
        } else {
          val name = dictName
          if (name != null) {
            // This branch builds a Box node directly, so the menu button and its dropdown share
            // one parent node.
            gapComposer.startReplaceGroup(-1321888879)
            // Box node holding the menu button and its dropdown
            val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val hashCode = gapComposer.compositeKeyHashCode.hashCode()
            val localMap: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalScope()
            val modifier: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, companion)
            gapComposer.startReusableNode()
            // A new LayoutNode is created only while inserting; otherwise the existing node at
            // this position is reused.
            if (gapComposer.inserting) {
              gapComposer.createNode(LayoutNode.Constructor)
            } else {
              gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(gapComposer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(gapComposer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, modifier, ComposeUiNode.Companion.SetModifier)
            var onMenuClick = gapComposer.rememberedValue()
            if (onMenuClick === empty) {
              // Remembered with no key: the menu and dismiss handlers built from menuExpanded on
              // first composition are kept across recompositions.
              onMenuClick = UserDictScreenExternalSyntheticLambda6(menuExpanded, 20)
              gapComposer.updateRememberedValue(onMenuClick)
            }
            CardKt.IconButton(
              onMenuClick as Function0<Unit>, null, false, null, null, AboutScreenKt.`lambda$1267368685`,
              gapComposer, 1572870, 62
            )
            // expanded is read from menuExpanded at each composition, so the dropdown opens and
            // closes as that state changes.
            val expanded = menuExpanded.value
            var onDismissRequest = gapComposer.rememberedValue()
            if (onDismissRequest === empty) {
              onDismissRequest = UserDictScreenExternalSyntheticLambda6(menuExpanded, 21)
              gapComposer.updateRememberedValue(onDismissRequest)
            }
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(
              expanded, onDismissRequest as Function0<Unit>, null, 0L, null, null,
              null, 0L, 0.0f,
              Thread_jvmKt.rememberComposableLambda(
                1835656518,
                CandidatePageKtExternalSyntheticLambda5(exportLauncher, name, importLauncher, menuExpanded, 16), gapComposer
              ),
              gapComposer, 48, 2044
            )
            // end(true) closes the Box node, and end(false) then closes this branch's replace
            // group, in the reverse order of opening.
            gapComposer.end(true)
            gapComposer.end(false)
          } else {
            // With no name, an empty replace group is still opened and closed, so this branch
            // keeps its own distinct group.
            gapComposer.startReplaceGroup(-1320692434)
            gapComposer.end(false)
          }
        }
      }
    } else {
      gapComposer.skipToGroupEnd()
    }
  }
}

/** The same class under the compiled name its other caller (UserDictScreenLambda9) writes. */
typealias `UserDictScreenKt$$ExternalSyntheticLambda23` = UserDictScreenExternalSyntheticLambda23
