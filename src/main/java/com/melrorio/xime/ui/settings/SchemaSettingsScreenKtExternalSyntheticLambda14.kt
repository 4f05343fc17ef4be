package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda

/**
 * A settings section's toggle content as the compiled-style screens pass it (receiver, composer,
 * changed flags): [classId] 0 is wubi continuous typing, 1 the copied images, any other id the
 * recording of sensitive content; [state] holds the toggle's value (a Boolean; callers hand it untyped).
 */
class SchemaSettingsScreenKtExternalSyntheticLambda14(
    private val context: Context,
    state: MutableState<*>,
    private val classId: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Boolean>

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val content = when (classId) {
            0 -> wubiLiandaContent(context, state)
            1 -> copyImageContent(context, state)
            else -> recordSensitiveContent(context, state)
        }
        // A composable lambda is, compiled, the function of its receiver, the composer and the flags.
        (content as ComposableLambda).invoke(scope, composer, changed)
    }
}

/** The same class under the compiled name its other callers write. */
typealias `SchemaSettingsScreenKt$$ExternalSyntheticLambda14` = SchemaSettingsScreenKtExternalSyntheticLambda14

