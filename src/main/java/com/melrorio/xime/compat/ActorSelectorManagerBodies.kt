package com.melrorio.xime.compat

import android.net.Uri
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The app's launch bodies that R8 merged under the ktor name `ActorSelectorManager$2` (which the
 * library itself does not have); [classId] picks the body: 4 writes the model [third] (its id) to
 * the picked file [second] through the model view model [first]. [completion] is the compiled
 * lambda's continuation slot, null when the body is created to be launched.
 */
class ActorSelectorManagerBodies(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        when (classId) {
            4 -> (first as ModelManagementViewModel).exportModel(third as String, second as Uri)
            else -> throw IllegalStateException("no launch body $classId")
        }
        return Unit
    }
}
