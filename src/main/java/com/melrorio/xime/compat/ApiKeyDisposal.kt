package com.melrorio.xime.compat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.ui.settings.AboutScreenKt

/**
 * Body 5, the onDispose of the online speech settings' API key field (under a library class's
 * name, see ApiKeyDisposalName.kt): leaving the screen keeps the key, as losing focus does.
 */
class ApiKeyDisposal(
    private val store: AsrKeyStore,
    private val keyState: MutableState<String>,
    private val saveState: MutableState<String>,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        if (classId != 5) throw IllegalArgumentException("lambda $classId")
        AboutScreenKt.`BuiltinOnlineConfigSection$persistKey`(store, keyState, saveState)
    }
}
