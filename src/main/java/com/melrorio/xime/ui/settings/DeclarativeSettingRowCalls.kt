package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.settings.declarative.SettingSpec

/**
 * SliderSettingRow as the compiled-style restart lambdas call it, with the composer and the
 * changed mask: the composable (DeclarativeSettingItems.kt) by its JVM signature.
 */
fun SliderSettingRow(
    spec: SettingSpec.Slider,
    value: Int,
    enabled: Boolean,
    onValueChange: Function1<*, *>,
    onValueChangeFinished: Function0<*>,
    composer: Composer,
    changed: Int,
) {
    LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.DeclarativeSettingItemsKt", "SliderSettingRow",
        spec, value, enabled, onValueChange, onValueChangeFinished, composer, changed,
    )
}
