package androidx.core.view

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Minified lifecycle observers merged into one class; [classId] picks the body. Id 1 is
 * ComponentActivity's: once the activity is created, its back dispatcher ([first]) takes the
 * platform's back-invoked dispatcher of the activity ([second]) (API 33 and up, as its callers
 * check).
 */
class `MenuHostHelper$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            1 -> if (event == Lifecycle.Event.ON_CREATE) {
                (first as OnBackPressedDispatcher).setOnBackInvokedDispatcher(
                    (second as ComponentActivity).onBackInvokedDispatcher,
                )
            }
            else -> throw IllegalStateException("no observer body $classId")
        }
    }
}
