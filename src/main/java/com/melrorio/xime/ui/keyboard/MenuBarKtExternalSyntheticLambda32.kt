/*
 * Returns the list size; with classId 0, an empty list's 0 is raised to 1.
 */
package com.melrorio.xime.ui.keyboard

class MenuBarKtExternalSyntheticLambda32(val classId: Int, val list: ArrayList<*>) : Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> return list.size.coerceAtLeast(1)
            else -> return list.size
        }
    }
}
