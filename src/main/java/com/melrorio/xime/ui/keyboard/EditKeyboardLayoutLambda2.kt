/*
 * Renders the content of a BoxWithConstraints for the edit keyboard. It reads the available width
 * to pick a side padding, then provides a key corner radius and a key visual padding as
 * composition locals. All captured colors, insets, state and callbacks are handed to
 * EditKeyboardLayoutLambda4, which composes the actual layout inside that provider. Apart from the
 * padding, the two local values are the only things built here; everything else passes straight
 * through.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.unit.Dp
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.compareTo_0680j_4
import com.melrorio.xime.compat.getMaxWidth_D9Ej5fM
import com.melrorio.xime.compat.`defaultProvidedValue$runtime`

/**
 * Each constructor value is forwarded unchanged to EditKeyboardLayoutLambda4, except cornerRadius,
 * which is used here only as the LocalKeyCornerRadius value.
 */
class EditKeyboardLayoutLambda2(
    val `$cornerRadius`: Float,
    val `$horizontalInset`: Float,
    val `$verticalInset`: Float,
    val `$spacerHeight`: Int,
    val `$backgroundColor`: Long,
    val `$circleColor`: Long,
    val `$contentColor`: Long,
    val `$selectedColor`: Long,
    val `$labelColor`: Long,
    val `$selectAllInProgress`: MutableState<Boolean>,
    val `$onBack`: () -> Unit,
    val `$onAction`: Function1<*, *>,
    val `$compact`: Boolean,
    val `$hasSelection`: Boolean
) : Function3<BoxWithConstraintsScopeImpl, Composer?, Int, Unit> {
    override operator fun invoke(
        `$this$BoxWithConstraints`: BoxWithConstraintsScopeImpl,
        composerIn: Composer?,
        changedIn: Int
    ) {
        var `$changed` = changedIn
        val composer = composerIn as GapComposer
        // When the caller has not settled bits 0x6 for the scope, they are filled in here: 0x4 if
        // the composer reports the scope as changed, 0x2 if not. For example, changedIn 0 with a
        // changed scope becomes 0x4.
        if (`$changed` and 0x6 == 0) {
            `$changed` = `$changed` or if (composer.changed(`$this$BoxWithConstraints`)) 0x4 else 0x2
        }
        // The second argument is false only when the masked flags equal exactly 0x12. With the
        // example 0x4, 0x4 and 0x13 is 0, so the body runs. When shouldExecute declines, the
        // earlier output is kept by skipping to the group end.
        if (composer.shouldExecute(`$changed` and 0x1, `$changed` and 0x13 != 0x12)) {
            // Wide layouts get a larger side padding
            val contentPadding =
                if (Dp.compareTo_0680j_4(`$this$BoxWithConstraints`.getMaxWidth_D9Ej5fM(), 520.0f) >= 0) 50.0f else 8.0f
            // Keys composed inside read a corner radius of cornerRadius dp and a uniform 2dp
            // visual padding from these locals.
            val values = arrayOf<ProvidedValue<*>>(
                KeyButtonKt.LocalKeyCornerRadius.`defaultProvidedValue$runtime`(Dp(`$cornerRadius`)),
                KeyButtonKt.LocalKeyVisualPadding.`defaultProvidedValue$runtime`(
                    PaddingValuesImpl(2.0f, 2.0f, 2.0f, 2.0f)
                )
            )
            // contentPadding takes the place of cornerRadius in the argument list. The width test
            // above is inclusive: a 520dp or 600dp box gives 50dp, and a 519dp box gives 8dp.
            val content = EditKeyboardLayoutLambda4(
                contentPadding, `$horizontalInset`, `$verticalInset`, `$spacerHeight`, `$backgroundColor`,
                `$circleColor`, `$contentColor`, `$selectedColor`, `$labelColor`, `$selectAllInProgress`,
                `$onBack`, `$onAction`, `$compact`, `$hasSelection`
            )
            // The content lambda is remembered under a fixed key. Only what it composes sees the
            // two provided locals.
            Updater.CompositionLocalProvider(
                values,
                Thread_jvmKt.rememberComposableLambda(1076009367, content, composer),
                composer,
                48
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
