package androidx.compose.ui.focus

import com.melrorio.xime.service.XimeInputMethodService

/**
 * Minified one-argument lambdas merged into one class; [classId] picks the body. The caller passes
 * 3: the keyboard's floating mode switch (KeyboardCallbacks.onFloatingModeChange), [key] being the
 * host area's height in px.
 */
class `FocusOwnerImpl$$ExternalSyntheticLambda2`(
    private val key: Int,
    private val classId: Int,
    private val target: Any,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            3 -> (target as XimeInputMethodService).schemaController.toggleFloatingMode(key, value as Boolean)
            else -> throw IllegalStateException("no callback body $classId")
        }
    }
}
