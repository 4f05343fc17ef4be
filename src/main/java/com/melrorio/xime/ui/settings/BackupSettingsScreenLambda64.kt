/*
 * Runs one of three backup actions on a coroutine scope, picked by classId. The constructor that
 * runs, and so the mode, depends only on the order of its parameter types, so swapping two
 * arguments of different types at a call site changes the action. Mode 0 starts a local export
 * only when primaryState is idle. Mode 1 launches its job with no guard, and mode 2 flips two
 * states before launching.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.JobKt

class BackupSettingsScreenLambda64 : Function0<Unit> {
    val classId: Int
    val scope: CoroutineScope
    val context: Context
    val primaryState: MutableState<Any?>
    val secondaryState: MutableState<Any?>
    val snackbarHostState: SnackbarHostState

    /**
     * The parameter order scope, context, primaryState, secondaryState, snackbar selects mode 1.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        snackbarHostState: SnackbarHostState
    ) {
        this.classId = 1
        this.scope = scope
        this.context = context
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.snackbarHostState = snackbarHostState
    }

    /**
     * The order scope, primaryState, context, snackbar, secondaryState selects mode 0.
     */
    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        context: Context,
        snackbarHostState: SnackbarHostState,
        secondaryState: MutableState<Any?>
    ) {
        this.classId = 0
        this.scope = scope
        this.primaryState = primaryState
        this.context = context
        this.snackbarHostState = snackbarHostState
        this.secondaryState = secondaryState
    }

    /**
     * The order scope, primaryState, secondaryState, context, snackbar selects mode 2.
     */
    constructor(
        scope: CoroutineScope,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        context: Context,
        snackbarHostState: SnackbarHostState
    ) {
        this.classId = 2
        this.scope = scope
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.context = context
        this.snackbarHostState = snackbarHostState
    }

    override fun invoke() {
        when (classId) {
            0 -> {
                // Only start when no other action is running
                if (primaryState.value as String? == null) {
                    // Setting the label before the launch means that a repeat call, while it is
                    // still set, returns without starting a second job.
                    primaryState.value = "exportLocal"
                    JobKt.`launch$default`(
                        scope,
                        Dispatchers.IO,
                        0,
                        `BackupSettingsScreenKt$BackupSettingsContent$6$1$4$3$1$1`(context, snackbarHostState, primaryState, secondaryState, null),
                        2
                    )
                }
            }
            1 -> {
                // Unlike mode 0, nothing checks a running state here, so every call launches
                // another job.
                JobKt.`launch$default`(
                    scope,
                    Dispatchers.IO,
                    0,
                    `BackupSettingsScreenKt$BackupSettingsContent$6$1$4$3$1$1`(context, primaryState, secondaryState, snackbarHostState, null),
                    2
                )
            }
            else -> {
                // In this mode the two states hold Booleans instead of the String label used in
                // mode 0; both are set before the launch call returns.
                primaryState.value = false
                secondaryState.value = true
                // No dispatcher is passed here, unlike the Dispatchers.IO launches in the other
                // modes.
                JobKt.`launch$default`(
                    scope,
                    null,
                    0,
                    `RimeFileBrowserScreenKt$RimeFileBrowserContent$10$1$1$1`(context, secondaryState, snackbarHostState, null),
                    3
                )
            }
        }
    }
}
