package org.lanroren

import com.melrorio.xime.speech.BuiltinOnlineAsrBackend
import com.melrorio.xime.speech.RecognitionCallback

/**
 * A holder whose role is picked by classId, as the compiled code creates it. Kind 5 is the
 * callback side of a DashScope session: it wraps the [BuiltinOnlineAsrBackend] that opened the
 * session and hands results and errors to that backend's callbacks.
 */
class ObjPtr(
    @JvmField val classId: Int,
    @JvmField val target: Any? = null,
) {
    private val backend: BuiltinOnlineAsrBackend
        get() = target as BuiltinOnlineAsrBackend

    /** True once the backend was released; late results are then dropped. */
    val cancelled: Boolean
        get() = backend.cancelled

    val onPartial: RecognitionCallback?
        get() = backend.onPartial

    val onResult: RecognitionCallback?
        get() = backend.onResult

    fun onError(message: String) {
        backend.onError?.invoke(message)
    }
}
