/*
 * Re-reads the dark mode setting for the given activity and writes it into the shared int state;
 * every classId takes this same path.
 */
package com.melrorio.xime

import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import com.melrorio.xime.settings.SettingsPreferences

class MainActivityLambda6(
    private val activity: MainActivity,
    private val state: ParcelableSnapshotMutableIntState,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Unit {
        when (classId) {
            0 -> state.intValue = SettingsPreferences.getDarkMode(activity)
            else -> state.intValue = SettingsPreferences.getDarkMode(activity)
        }
    }
}
