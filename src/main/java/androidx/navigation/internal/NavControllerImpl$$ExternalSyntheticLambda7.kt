package androidx.navigation.internal

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.melrorio.xime.ui.settings.DeveloperScreenLambda0
import com.melrorio.xime.ui.settings.`ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.ui.settings.KeyEffectSettingsScreenLambda0
import com.melrorio.xime.ui.settings.KeyEffectSettingsScreenLambda1
import com.melrorio.xime.ui.settings.KeyEffectSettingsScreenLambda2
import com.melrorio.xime.viewmodel.KeyEffectSettingsViewModel

/**
 * The settings screens' LazyColumn contents that capture four values, chosen by classId; the
 * `f$n` slots take a different meaning in each.
 */
class `NavControllerImpl$$ExternalSyntheticLambda7`(
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    classId: Int,
) : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Any? = first
    @JvmField val `f$1`: Any? = second
    @JvmField val `f$2`: Any? = third
    @JvmField val `f$3`: Any? = fourth

    override fun invoke(p0: Any?): Any? {
        val scope = p0 as LazyListScope
        when (`$r8$classId`) {
            // ==== About, developer and setup wizard ====
            11 -> {
                // The developer screen: the first commit's note on what its options are for, then the options card.
                val onManualDataClick = `f$0` as Function0<*>
                val context = `f$1` as Context
                @Suppress("UNCHECKED_CAST")
                val pluginDevMode = `f$2` as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val keyTapLog = `f$3` as MutableState<Any?>
                scope.item(null, null, composableLambdaInstance(-1510403659, false,
                    `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda2`(0)).asItemContent<@Composable LazyItemScope.() -> Unit>())
                scope.item(null, null, composableLambdaInstance(-1510403658, true,
                    DeveloperScreenLambda0(onManualDataClick, context, pluginDevMode, keyTapLog, 1)).asItemContent<@Composable LazyItemScope.() -> Unit>())
            }
            // ==== Appearance, input behaviour, prediction models and speech ====
            13 -> {
                // The key effect screen: the key sound, vibration and long-press bubble sections.
                val store = `f$0` as SharedPreferencesSettingsStore
                val model = `f$1` as KeyEffectSettingsViewModel
                val list = `f$2` as List<*>
                val state = `f$3` as MutableState<*>
                scope.item(null, null, composableLambdaInstance(-1530241013, true,
                    KeyEffectSettingsScreenLambda0(store, 1)).asItemContent<@Composable LazyItemScope.() -> Unit>())
                scope.item(null, null, composableLambdaInstance(1306127316, true,
                    KeyEffectSettingsScreenLambda1(list, store, model, state, 1)).asItemContent<@Composable LazyItemScope.() -> Unit>())
                scope.item(null, null, composableLambdaInstance(-152468873, true,
                    KeyEffectSettingsScreenLambda2(store, model, 1)).asItemContent<@Composable LazyItemScope.() -> Unit>())
            }
            else -> throw IllegalArgumentException("lambda ${`$r8$classId`}")
        }
        return Unit
    }
}

/**
 * A ComposableLambdaImpl as the item content it is; unchecked, since a checked cast to a function
 * type would judge it by the first Function interface it implements.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.asItemContent(): T = this as T
