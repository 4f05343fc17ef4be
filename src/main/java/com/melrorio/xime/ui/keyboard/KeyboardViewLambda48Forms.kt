package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/**
 * [`KeyboardViewKt$$ExternalSyntheticLambda48`] built with typed states, as the layout display
 * section builds its id 4 (the double-space punctuation picked: a `String` state and the picker's
 * `Boolean` flag), and as the function type its caller takes: a LazyColumn's
 * `LazyListScope.() -> Unit` content for id 3 (`UpdateSettingsScreenKtExternalSyntheticLambda4`
 * id 1), the `Function1` it is.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <T> `KeyboardViewKt$$ExternalSyntheticLambda48`(
    context: Context,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    classId: Int,
): T =
    `KeyboardViewKt$$ExternalSyntheticLambda48`(context, firstState as MutableState<Any?>, secondState as MutableState<Any?>, classId) as T

/**
 * The preference listener that `KeyboardViewKt$$ExternalSyntheticLambda48` id 0 registers: no file
 * shows its body, so that path is not available (building the listener throws). Nothing in the
 * build builds id 0.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun `KeyboardViewKt$$ExternalSyntheticLambda123`(
    context: Context,
    firstState: MutableState<Any?>,
    secondState: MutableState<Any?>,
): SharedPreferences.OnSharedPreferenceChangeListener =
    throw UnsupportedOperationException("KeyboardViewKt\$\$ExternalSyntheticLambda123: no file shows its body")
