/*
 * Wraps the T9 delete action as a zero-argument function, so it can be passed wherever a () ->
 * Unit callback is expected.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.rime.T9InputController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * The arity 0 matches Function0; the owner, name and signature arguments only describe the
 * reference, and invoke does not use them.
 */
private class T9KeyboardDeleteAction(
    private val controller: T9InputController,
    private val onKeyPress: (String) -> Unit,
) : Function0<Unit>, FunctionReferenceImpl(
    0,
    Intrinsics.Kotlin::class.java,
    "handleDelete",
    "T9KeyboardLayout_Qf03gYw\$handleDelete(Lcom/melrorio/xime/rime/T9InputController;Lkotlin/jvm/functions/Function1;)V",
    0,
) {
    override fun invoke() {
        val input = onKeyPress
        // Each key string that controller.onDeleted reports is forwarded to onKeyPress.
        controller.onDeleted { key -> input(key) }
        return Unit
    }
}
