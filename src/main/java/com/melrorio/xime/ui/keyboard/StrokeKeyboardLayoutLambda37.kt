/*
 * Click handler that commits def.commit through onCommit. For classId 0 and 2 a null onCommit
 * throws NullPointerException, while other values skip the call.
 */
package com.melrorio.xime.ui.keyboard

class StrokeKeyboardLayoutLambda37(private val onCommit: ((String) -> Unit)?, private val def: StrokeKeyDef, private val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                onCommit!!.invoke(def.commit)
            }
            1 -> {
                onCommit?.invoke(def.commit)
            }
            2 -> {
                onCommit!!.invoke(def.commit)
            }
            else -> {
                onCommit?.invoke(def.commit)
            }
        }
    }
}
