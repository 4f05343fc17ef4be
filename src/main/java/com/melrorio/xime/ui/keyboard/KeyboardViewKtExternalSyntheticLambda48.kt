/*
 * Bundles a context and two mutable states into one single-argument action whose branch is chosen
 * by an id fixed at construction. Depending on the id, it registers a listener on the public
 * settings preferences, saves typed text per schema, adds three rows to a lazy list, or saves the
 * double-space punctuation. The text branches copy the raw input into the first state before
 * writing to preferences.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.compose.`NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.settings.`AboutScreenKt$$ExternalSyntheticLambda9`
import com.melrorio.xime.ui.settings.`SchemaSettingsScreenKt$$ExternalSyntheticLambda14`

class `KeyboardViewKt$$ExternalSyntheticLambda48`(
    context: Context,
    firstState: MutableState<Any?>,
    secondState: MutableState<Any?>,
    classId: Int,
) : Function1<Any?, Any?> {
    /**
     * This id is read on every call to pick a branch. Values 0 to 3 each have their own branch,
     * and any other value, including a negative one, takes the punctuation branch.
     */
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Context = context
    @JvmField val `f$1`: MutableState<Any?> = firstState
    @JvmField val `f$2`: MutableState<Any?> = secondState

    override fun invoke(p0: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val prefsPublic = SettingsPreferences.getPrefsPublic(`f$0`)
                val onSharedPreferenceChangeListener = `KeyboardViewKt$$ExternalSyntheticLambda123`(`f$0`, `f$1`, `f$2`)
                prefsPublic.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
                // Returns the preferences and the exact listener that was registered, instead of
                // Unit.
                return `NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`(13, prefsPublic, onSharedPreferenceChangeListener)
            }
            1 -> {
                // The first state keeps the text as typed, while the saved value is trimmed, so "
                // en " is saved as "en". The schema id is read from the second state on each call,
                // and the cast fails if that state holds null or a non-String.
                val text = p0 as String
                `f$1`.value = text
                val schemaId = `f$2`.value as String
                `f$0`.getSharedPreferences("kime_settings", 0).edit()
                    .putString("asr_lang_" + schemaId, text.trim()).apply()
                return Unit
            }
            2 -> {
                val text = p0 as String
                `f$1`.value = text
                val schemaId = `f$2`.value as String
                `f$0`.getSharedPreferences("kime_settings", 0).edit()
                    .putString("asr_base_" + schemaId, text.trim()).apply()
                return Unit
            }
            3 -> {
                val scope = p0 as LazyListScope
                val firstItem = `SchemaSettingsScreenKt$$ExternalSyntheticLambda14`(`f$0`, `f$1`, 3)
                // Each item gets a null key, so the rows are keyed by their position.
                scope.item(null, null, composableLambdaInstance(-451944625, true, firstItem) as @Composable LazyItemScope.() -> Unit)
                val secondItem = `SchemaSettingsScreenKt$$ExternalSyntheticLambda14`(`f$0`, `f$2`, 4)
                scope.item(null, null, composableLambdaInstance(-1088306426, true, secondItem) as @Composable LazyItemScope.() -> Unit)
                val thirdItem = `AboutScreenKt$$ExternalSyntheticLambda9`(`f$2`, 3)
                scope.item(null, null, composableLambdaInstance(464780935, true, thirdItem) as @Composable LazyItemScope.() -> Unit)
                return Unit
            }
            else -> {
                val text = p0 as String
                `f$1`.value = text
                // Keep at most 8 characters; an empty value falls back to the ideographic full stop.
                val trimmed = text.trim().take(8)
                // For example, " abcdefghij " trims to "abcdefghij" and is cut to "abcdefgh".
                val punctuation = if (trimmed.length == 0) "\u3002" else trimmed
                `f$0`.getSharedPreferences("kime_settings", 0).edit().putString("double_space_punctuation", punctuation)
                    .apply()
                // The second state turns false only after the write is queued. apply() updates the
                // in-memory preferences at once and writes to disk in the background.
                `f$2`.value = false
                return Unit
            }
        }
    }
}
