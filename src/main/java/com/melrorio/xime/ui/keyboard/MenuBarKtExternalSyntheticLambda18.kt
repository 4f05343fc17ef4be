/*
 * Forwards to one MenuBarCallbacks entry and returns Unit: classId 0 calls onDismiss and any other
 * value calls onSchemaList.
 */
package com.melrorio.xime.ui.keyboard

class MenuBarKtExternalSyntheticLambda18(
    val callbacks: MenuBarCallbacks,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val callbacks = callbacks
        return when (classId) {
            0 -> {
                callbacks.onDismiss.invoke()
                unit
            }
            else -> {
                callbacks.onSchemaList.invoke()
                unit
            }
        }
    }
}
