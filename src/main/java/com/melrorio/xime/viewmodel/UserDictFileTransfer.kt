package com.melrorio.xime.viewmodel

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The user dictionary's file transfers as the screen launches them, merged into one class:
 * [classId] 0 exports [selectedDict] into the file at [uri], any other id imports the file into
 * it. [completion] is the compiled lambda's continuation slot, null when the body is created to
 * be launched; like the compiled lambda it is launched as a suspend CoroutineScope.() -> Unit.
 * The compiled name (below) is also that of exportTo's own launched lambda, so it is an alias.
 */
class UserDictFileTransfer(
    private val viewModel: UserDictViewModel,
    private val selectedDict: String,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        if (classId == 0) viewModel.exportTo(selectedDict, uri) else viewModel.importFrom(selectedDict, uri)
        return Unit
    }
}

/** The transfers under the compiled name the screen's files give them. */
typealias `UserDictViewModel$exportTo$1` = UserDictFileTransfer
