/*
 * Sets warningVisible to false, then passes the context, uri state, name state and a result
 * callback over resultState to requireImportWarning; the two classId branches differ only in the
 * SettingsCommonUiLambda3 id, 18 or 17.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState

// Hides the menu, then asks for the import warning before running the chosen import
class SchemaLocalScreenLambda2(val warningVisible: MutableState<Boolean>, val resultState: MutableState<*>, val context: Context, val uriState: MutableState<*>, val nameState: MutableState<*>, val classId: Int) : Function0<Unit> {
    override operator fun invoke() {
        when (this.classId) {
            0 -> {
                // Cleared before the call, so the flag is already false whatever
                // requireImportWarning does next.
                warningVisible.value = false
                SettingsScreenKt.`SchemaLocalContent$requireImportWarning`(
                    context, uriState, nameState,
                    SettingsCommonUiLambda3(resultState, 18)
                )
            }
            else -> {
                warningVisible.value = false
                SettingsScreenKt.`SchemaLocalContent$requireImportWarning`(
                    context, uriState, nameState,
                    SettingsCommonUiLambda3(resultState, 17)
                )
            }
        }
    }
}
