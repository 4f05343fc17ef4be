/*
 * Starts one of two export jobs on Dispatchers.IO, but only when no other action is running.
 * classId 0 labels runningAction "export", and any other value labels it "exportBrowsable". Both
 * cases then launch the same coroutine type with mode 1 or 2.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.JobKt

/**
 * runningAction acts as both a lock and a label: null means idle, and setting it before the launch
 * means that a second call, while the value is still set, does nothing.
 */
class BackupSettingsScreenLambda63(
    val scope: CoroutineScope,
    val runningAction: MutableState<Any?>,
    val context: Context,
    val snackbarHostState: SnackbarHostState,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                // Only start when no other action is running
                if (runningAction.value as String? == null) {
                    runningAction.value = "export"
                    JobKt.`launch$default`(
                        scope,
                        Dispatchers.IO,
                        0,
                        `RimeFileBrowserScreenKt$RimeFileBrowserContent$10$1$1$1`(context, snackbarHostState, runningAction, null, 1),
                        2
                    )
                }
            }
            else -> {
                if (runningAction.value as String? == null) {
                    runningAction.value = "exportBrowsable"
                    JobKt.`launch$default`(
                        scope,
                        Dispatchers.IO,
                        0,
                        `RimeFileBrowserScreenKt$RimeFileBrowserContent$10$1$1$1`(context, snackbarHostState, runningAction, null, 2),
                        2
                    )
                }
            }
        }
    }
}
