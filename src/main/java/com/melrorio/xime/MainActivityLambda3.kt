/*
 * Bundles several small callbacks into one callable object. The classId chooses which branch
 * invoke runs; target and enabled are captured at construction, and the caller supplies p1. The
 * branches set the hosting window's system bar appearance, turn back handling on or off, fill in
 * slider accessibility semantics, or write two fields into a JSON object builder. Each branch
 * casts target and p1 to the types it needs, so a mismatched pair throws ClassCastException.
 * Branches 0, 1 and 3 return a dispose object tied to the scope they were given, and the others
 * return Unit.
 */
package com.melrorio.xime

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`
import androidx.activity.compose.ComposeBackHandler
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.SliderState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.WindowInsetsControllerCompat.Impl26
import androidx.core.view.WindowInsetsControllerCompat.Impl30
import androidx.core.view.WindowInsetsControllerCompat.Impl35
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.compose.NavHostEventHandler
import androidx.navigation.compose.`NavHostKt$NavHost$lambda$19$0$$inlined$onDispose$1`
import coil.util._Lifecycles
import com.charleskorn.kaml.YamlParser
import kotlinx.serialization.json.JsonObjectBuilder
import org.lanroren.CodeRange
import kotlin.math.roundToInt

class MainActivityLambda3(
    private val classId: Int,
    private val target: Any,
    private val enabled: Boolean
) : (Any) -> Any {

    /**
     * Builds the slider-semantics callback by fixing classId at 2, with the slider state as
     * target.
     */
    constructor(enabled: Boolean, state: SliderState) : this(2, state, enabled)

    override fun invoke(p1: Any): Any {
        when (classId) {
            0 -> {
                val view = target as View
                val disposableScope = p1 as DisposableEffectScope
                val context: Context = view.context
                // If the context is not a ComponentActivity, this yields null. No window is found,
                // so bar appearance stays untouched, but a dispose object is still returned.
                val activity: Activity? = context as? ComponentActivity
                val window: Window? = activity?.window
                if (window != null) {
                    val parser = YamlParser(view)
                    val sdkInt = Build.VERSION.SDK_INT
                    // The implementation is picked by API level: 35 and above get Impl35, 30 to 34
                    // get Impl30, and anything lower gets Impl26.
                    val controller: _Lifecycles =
                        if (sdkInt >= 35) {
                            Impl35(window, parser)
                        } else if (sdkInt >= 30) {
                            Impl30(window, parser)
                        } else {
                            Impl26(window, parser)
                        }
                    // Light system bars only when the dark flag is off
                    val isLight = !enabled
                    controller.setAppearanceLightStatusBars(isLight)
                    controller.setAppearanceLightNavigationBars(isLight)
                }
                return `NavHostKt$NavHost$lambda$19$0$$inlined$onDispose$1`(2)
            }
            1 -> {
                val bh = target as ComposeBackHandler
                val lifecycleScope = p1 as LifecycleStartStopEffectScope
                // The same flag goes to both the callback and the navigation event handler, so
                // enabling or disabling affects both back paths together.
                bh.onBackPressedCallback.isEnabled = enabled
                bh.navigationEventHandler.isBackEnabled = enabled
                return `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`(lifecycleScope, bh, 0)
            }
            2 -> {
                val state = target as SliderState
                val semantics = p1 as SemanticsPropertyReceiver
                // Disabled is added only when enabled is false. The state description below is
                // computed like this: 0.456 times 100 is 45.6, which rounds to 46, and dividing by
                // 100 gives "0.46".
                if (!enabled) {
                    semantics.set(SemanticsProperties.Disabled, Unit)
                }
                // State description is the value rounded to two decimals
                semantics[SemanticsProperties.StateDescription] =
                    ((state.value * 100f).roundToInt() / 100f).toString()
                // The set-progress action has no label and passes the work to a lambda built from
                // the same slider state.
                semantics[SemanticsActions.SetProgress] =
                    AccessibilityAction(null, `SliderKt$$ExternalSyntheticLambda3`(state, 1))
                return Unit
            }
            3 -> {
                val eventHandler = target as NavHostEventHandler
                val lifecycleScope = p1 as LifecycleStartStopEffectScope
                eventHandler.isBackEnabled = enabled
                return `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1`(lifecycleScope, eventHandler, 1)
            }
            else -> {
                // Any classId other than 0 to 3 lands here, including negative values. Keys longer
                // than 256 characters are cut to their first 256, and shorter keys pass through
                // whole.
                val key = target as String
                val jb = p1 as JsonObjectBuilder
                CodeRange.put(jb, "tx", key.take(256))
                CodeRange.put(jb, "p", enabled)
                return Unit
            }
        }
    }
}
