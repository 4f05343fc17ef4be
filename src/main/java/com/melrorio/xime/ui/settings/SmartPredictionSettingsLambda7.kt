/*
 * Click handlers for the cache buttons of SmartPredictionSettingsLambda4. classId 0 launches
 * ViewModel coroutine variant 6, and any other value launches variant 4. Both run in
 * viewModelScope, and invoke returns at once without waiting.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModelLoadModel1
import kotlinx.coroutines.launch

class SmartPredictionSettingsLambda7(
    private val model: SmartPredictionSettingsViewModel,
    private val classId: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        val unit = Unit
        when (classId) {
    0 -> {
        model.viewModelScope.launch(block = SmartPredictionSettingsViewModelLoadModel1(model, null, 6))
        return unit
    }
    else -> {
        model.viewModelScope.launch(block = SmartPredictionSettingsViewModelLoadModel1(model, null, 4))
        return unit
    }
}
    }
}
