/*
 * Starts an export of the selected dictionary to the Uri handed to a one-argument callback. Both
 * branches read selectedDict from the view model's UI state at call time, not at construction.
 * Each launches UserDictViewModel$exportTo$1 in viewModelScope, and the branches differ only in
 * the final integer passed to it.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.viewmodel.`UserDictViewModel$exportTo$1`

import kotlinx.coroutines.JobKt

class UserDictScreenLambda5(
  private val viewModel: UserDictViewModel,
  private val classId: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    0 -> {
      val uri = p1 as Uri?
      if (uri != null) {
        val selectedDict = viewModel._uiState.value.selectedDict
        if (selectedDict != null) {
          // The returned Job is dropped; the coroutine runs until done or until viewModelScope is
          // cancelled when the view model is cleared.
          JobKt.`launch$default`(viewModel.viewModelScope, null, 0,
            `UserDictViewModel$exportTo$1`(viewModel, selectedDict, uri, null, 0), 3)
        }
      }
      Unit
    }

    else -> {
      val uri = p1 as Uri?
      if (uri != null) {
        val selectedDict = viewModel._uiState.value.selectedDict
        if (selectedDict != null) {
          JobKt.`launch$default`(viewModel.viewModelScope, null, 0,
            `UserDictViewModel$exportTo$1`(viewModel, selectedDict, uri, null, 1), 3)
        }
      }
      Unit
    }
  }
}
