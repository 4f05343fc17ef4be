package com.melrorio.xime.compat

import com.melrorio.xime.settings.declarative.`SettingVisibility$Static`
import com.melrorio.xime.settings.declarative.`SettingVisibility$Text`

/**
 * The visibility variants under the nested names the compiled-style spec lists write
 * (`SettingVisibility.Static(...)`, `SettingVisibility.Text(...)`): the first commit holds them as
 * the Java classes `SettingVisibility$Static`/`$Text` beside a Java interface, which can't hold a
 * Kotlin name, so such a list imports this holder in place of the interface.
 */
object SettingVisibility {
    typealias Static = `SettingVisibility$Static`
    typealias Text = `SettingVisibility$Text`
}
