/*
 * Each call sets the shared float to 0 and the shared flag to false, ignoring the offset it
 * receives.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class T9SpaceKeyResetHandler(
    private val floatRef: Ref.FloatRef,
    private val boolRef: Ref.BooleanRef,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        floatRef.element = 0f
        boolRef.element = false
    }
}
