package com.melrorio.xime.compat

import androidx.activity.compose.internal.BackHandlerCompat
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.navigation.compose.NavHostEventHandler

/**
 * What a back handler's start/stop effect does on stop or dispose, as the library's BackHandler
 * does: back handling is switched off until the next start. [classId] 0 holds a compose back
 * handler, 1 a NavHost's event handler.
 */
class BackHandlerStop(
    private val scope: LifecycleStartStopEffectScope,
    private val handler: Any,
    private val classId: Int,
) : LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        when (classId) {
            0 -> (handler as BackHandlerCompat).isBackEnabled = false
            else -> (handler as NavHostEventHandler).isBackEnabled = false
        }
    }
}
