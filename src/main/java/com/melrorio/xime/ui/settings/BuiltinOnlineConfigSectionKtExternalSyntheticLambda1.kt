package com.melrorio.xime.ui.settings

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.navigation.compose.`DialogHostKt$DialogHost$lambda$3$1$0$0$$inlined$onDispose$1`
import com.melrorio.xime.speech.AsrKeyStore

/**
 * API key persistence hooks: variant 0 builds the dispose handler of a DisposableEffect,
 * any other variant saves the key once the key field loses focus.
 */
class BuiltinOnlineConfigSectionKtExternalSyntheticLambda1(
    @JvmField val store: AsrKeyStore,
    @JvmField val keyState: MutableState<String>,
    @JvmField val saveState: MutableState<String>,
    @JvmField val variant: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                p1 as DisposableEffectScope
                // Variant 0 only casts the scope and returns a handler built from the same store
                // and two states. The store is not touched here.
                return `DialogHostKt$DialogHost$lambda$3$1$0$0$$inlined$onDispose$1`(store, keyState, saveState, 5)
            }
            else -> {
                // Only losing focus saves the key. Gaining focus returns Unit and leaves the store
                // alone.
                if (!(p1 as FocusStateImpl).isFocused) {
                    AboutScreenKt.`BuiltinOnlineConfigSection$persistKey`(store, keyState, saveState)
                }
                return Unit
            }
        }
    }
}
