/*
 * A zero-argument action that sends one fixed value to onAction, chosen by classId, and always
 * returns Unit, ignoring what onAction returns. The values include action names such as "enter",
 * "delete" and "clear", the integers 0 and 1, null, and booleans.
 */
package com.melrorio.xime.ui.keyboard

class ToolPanelLambda19(
    // Selects which action string or value is sent.
    @JvmField val classId: Int,
    @JvmField val onAction: Function1<Any?, Any?>?,
) : () -> Any? {

    /**
     * Branches that use !! throw NullPointerException when onAction is null, while branches that
     * use ?. skip the call. So classIds 2 and 3 both send "enter" but behave differently when
     * there is no callback.
     */
    override fun invoke(): Any? {
        val function = onAction
        when (classId) {
            0 -> {
                function!!.invoke(false)
            }
            1 -> function?.invoke("clear")
            2 -> {
                function!!.invoke("enter")
            }
            3 -> function?.invoke("enter")
            4 -> {
                function!!.invoke("symbol")
            }
            5 -> function?.invoke("symbol")
            6 -> {
                function!!.invoke("*")
            }
            7 -> function?.invoke("*")
            8 -> {
                function!!.invoke("delete")
            }
            9 -> {
                function!!.invoke("symbol")
            }
            10 -> {
                function!!.invoke("undo_clear")
            }
            11 -> {
                function!!.invoke("clear_composition")
            }
            12 -> function?.invoke("clear")
            13 -> {
                function!!.invoke("enter")
            }
            14 -> function?.invoke("enter")
            15 -> function?.invoke("symbol")
            16 -> {
                function!!.invoke("number")
            }
            17 -> function?.invoke("mode_change")
            18 -> {
                function!!.invoke("ime_switch")
            }
            19 -> function?.invoke("ime_switch")
            20 -> {
                function!!.invoke("clear_composition")
            }
            21 -> function?.invoke("delete")
            // Cases 22 and 23 send integers rather than names.
            22 -> function?.invoke(0)
            23 -> function?.invoke(1)
            24 -> {
                function!!.invoke(null)
            }
            25 -> {
                function!!.invoke("")
            }
            26 -> {
                function!!.invoke(false)
            }
            else -> {
                // Any classId above 26, or any negative one, sends true.
                function!!.invoke(true)
            }
        }
        return Unit
    }
}
