package com.melrorio.xime.compat

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult

/*
 * onDispose results of the files' DisposableEffects, under library classes' names (typealiases in
 * androidx.navigation.compose).
 */

/** Bodies 12 and 13: the effect registered [listener] on [prefs]; disposal unregisters it. */
class PreferenceListenerDisposal(
    private val classId: Int,
    private val prefs: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : DisposableEffectResult {
    override fun dispose() {
        if (classId != 12 && classId != 13) throw IllegalArgumentException("lambda $classId")
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/** Body 2: an effect that holds nothing, so nothing is undone. */
class EmptyDisposal(private val classId: Int) : DisposableEffectResult {
    override fun dispose() {
        if (classId != 2) throw IllegalArgumentException("lambda $classId")
    }
}
