/*
 * Turns a Uri result into a coroutine for the model held in a pending MutableState, and classId
 * picks the branch. Both branches first read and clear the pending ModelItemState. They launch in
 * the view model's viewModelScope only when the Uri and the pending item are both non-null. Branch
 * 0 passes the model id to the launched block, and the other branch passes the model's index in
 * the current ui state list.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.`ModelManagementViewModel$importModel$1`
import io.ktor.network.selector.`ActorSelectorManager$2`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModelLocalScreenKtExternalSyntheticLambda4(
    model: ModelManagementViewModel,
    state: MutableState<ModelItemState?>,
    i: Int
) : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke: 0 uses the model id, and any other value uses the list index.
     */
    @JvmField
    val classId: Int = i

    @JvmField
    val `f$0`: ModelManagementViewModel = model

    @JvmField
    val `f$1`: MutableState<ModelItemState?> = state

    override fun invoke(o: Any?): Any? {
        val i = classId
        val unit = Unit
        val state = `f$1`
        when (i) {
            0 -> {
                val uri = o as Uri?
                val value = state.value
                // Cleared before the null check, so a null Uri still drops the pending item.
                state.value = null
                if (uri != null && value != null) {
                    val id = value.model.id
                    val model = `f$0`
                    model.viewModelScope.launch(
                        block = (`ActorSelectorManager$2`(model, uri, id, null, 4) as (suspend CoroutineScope.() -> Unit))
                    )
                }
            }
            else -> {
                val uri = o as Uri?
                val value = state.value
                state.value = null
                if (uri != null && value != null) {
                    val id = value.model.id
                    val model = `f$0`
                    // Index of the pending model in the current list, -1 when it is gone.
                    val iterator = model._uiState.value.models.iterator()
                    var i1 = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            // Example: models with ids [a, b] and id b give 1; an unknown id gives
                            // -1, and nothing is launched.
                            i1 = -1
                            break
                        }
                        if (iterator.next().model.id == id) {
                            break
                        }
                        i1++
                    }
                    if (i1 < 0) {
                        return unit
                    }
                    model.viewModelScope.launch(
                        block = (`ModelManagementViewModel$importModel$1`(model, i1, uri, null) as (suspend CoroutineScope.() -> Unit))
                    )
                }
            }
        }
        return unit
    }
}
