package com.melrorio.xime

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.lifecycleScope
import com.melrorio.xime.ui.settings.SettingsNavHost
import kotlinx.coroutines.launch

/** The settings app: the launcher activity. */
class MainActivity : ComponentActivity() {
    /** The dark-mode setting: 0 light, 1 dark, 2 follow the system. */
    private val darkMode = mutableIntStateOf(0) as ParcelableSnapshotMutableIntState

    /** Reloads the setting after the theme screen changed it. */
    private val reloadDarkMode = MainActivityLambda6(this, darkMode, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { prewarmRimeEngine(this@MainActivity) }
        setContent {
            val dark = when (darkMode.intValue) {
                1 -> true
                2 -> isSystemInDarkTheme()
                else -> false
            }
            // The system bars' icons follow the theme: light bars only when it is not dark.
            val view = LocalView.current
            DisposableEffect(view, dark) { MainActivityLambda3(0, view, dark).invoke(this) as DisposableEffectResult }
            MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
                SettingsNavHost(onDarkModeChanged = { reloadDarkMode() })
            }
        }
    }

    /** Reads the setting before the first frame, and again after a settings screen or the keyboard changed it. */
    override fun onResume() {
        super.onResume()
        MainActivityLambda6(this, darkMode, 0).invoke()
    }
}
