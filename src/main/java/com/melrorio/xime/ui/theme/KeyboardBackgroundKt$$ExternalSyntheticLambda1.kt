package com.melrorio.xime.ui.theme

import android.content.Context
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore

/**
 * The items of the layout display screen's padded list (`LayoutDisplaySettingsLambda0` id 1,
 * given the schema id, the store and the context): no file shows its body, so that path is not
 * available (building it throws). The running screen lays out its own list and draws id 0.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun `KeyboardBackgroundKt$$ExternalSyntheticLambda1`(
    s: String,
    store: SharedPreferencesSettingsStore,
    context: Context,
): (Any?) -> Unit =
    throw UnsupportedOperationException("KeyboardBackgroundKt\$\$ExternalSyntheticLambda1: no file shows its body")
