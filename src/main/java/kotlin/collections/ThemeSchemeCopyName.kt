package kotlin.collections

import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.ui.settings.toCustomColorScheme
import com.melrorio.xime.ui.theme.KeyboardColorScheme

/** The theme settings' scheme copy under the facade minification moved it to (see ui/settings/ThemeSchemeCopy.kt). */
fun toCustomColorScheme(scheme: KeyboardColorScheme, name: String): CustomColorScheme = scheme.toCustomColorScheme(name)
