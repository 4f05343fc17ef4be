/*
 * Runs one of five no-argument actions on the held ComponentActivity, picked by `$r8$classId`. The
 * actions are: building a FullyDrawnReporter, reporting fully drawn, registering a new
 * DirectNavigationEventInput with the navigation dispatcher, building a SavedStateViewModelFactory
 * from the launch intent's extras, or building an OnBackPressedDispatcher.
 */
package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.view.`MenuHostHelper$$ExternalSyntheticLambda1`
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.navigationevent.DirectNavigationEventInput

import kotlin.jvm.functions.Function0

class `ComponentActivity$$ExternalSyntheticLambda1`(
    @JvmField val `f$0`: ComponentActivity,
    @JvmField val `$r8$classId`: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val activity = `f$0`
        when (`$r8$classId`) {
            // A second instance with id 1 becomes the reporter's callback, so invoking that
            // callback ends in activity.reportFullyDrawn().
            0 -> return FullyDrawnReporter(`ComponentActivity$$ExternalSyntheticLambda1`(activity, 1))
            1 -> {
                activity.reportFullyDrawn()
                return Unit
            }
            2 -> {
                val input = DirectNavigationEventInput()
                activity.getNavigationEventDispatcher().addInput(input)
                return input
            }
            3 -> return SavedStateViewModelFactory(
                activity.application,
                activity,
                if (activity.intent != null) activity.intent.extras else null
            )
            else -> {
                val dispatcher = OnBackPressedDispatcher(
                    `ComponentActivity$$ExternalSyntheticLambda0`(activity, 1)
                )
                // From API 33 the lifecycle observer must be added on the main thread. Off the
                // main thread, the registration is posted to the main looper as branch 0 of the
                // Runnable class, which adds the same observer.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper())
                            .post(`ComponentActivity$$ExternalSyntheticLambda10`(0, activity, dispatcher))
                    } else {
                        activity.lifecycle.addObserver(
                            `MenuHostHelper$$ExternalSyntheticLambda1`(1, dispatcher, activity)
                        )
                    }
                }
                return dispatcher
            }
        }
    }
}
