/*
 * Calls EditKeyboardLayout again with the exact arguments captured at construction, so the
 * composer can restart that composable on its own later. The incoming changedIn is ignored; the
 * call passes Updater.updateChangedFlags(1) instead. The constructor's changed parameter is not
 * kept as a field.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class EditKeyboardLayoutLambda3(
    val `$onAction`: Function1<*, *>,
    val `$onBack`: () -> Unit,
    val `$backgroundColor`: Long,
    val `$circleColor`: Long,
    val `$contentColor`: Long,
    val `$selectedColor`: Long,
    val `$spacerHeight`: Int,
    val `$cornerRadius`: Float,
    val `$compact`: Boolean,
    val `$horizontalInset`: Float,
    val `$verticalInset`: Float,
    val `$modifier`: Modifier,
    val `$hasSelection`: Boolean,
    changed: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * composerIn is passed straight through as the composer that EditKeyboardLayout renders into.
     */
    override operator fun invoke(composerIn: Composer?, changedIn: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(1)
        MenuBarKt.EditKeyboardLayout_weW6Tmc(
            `$onAction`,
            `$onBack`,
            `$backgroundColor`,
            `$circleColor`,
            `$contentColor`,
            `$selectedColor`,
            `$spacerHeight`,
            `$cornerRadius`,
            `$compact`,
            `$horizontalInset`,
            `$verticalInset`,
            `$modifier`,
            `$hasSelection`,
            composerIn,
            updateChangedFlags
        )
    }
}
