/*
 * Wraps a MethodReference, built from the given arity, receiver, owner, name, signature and flags,
 * as a Kotlin function of one argument, so it can be passed wherever a (Any?) -> Any? is expected.
 */
package kotlinx.coroutines

import com.melrorio.xime.compat.MethodReference

/** Minification merged the app's one-argument method references into this class. */
class `JobKt__JobKt$invokeOnCompletion$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @Suppress("unused") private val unused: Int,
    @Suppress("unused") private val classId: Int,
) : MethodReference(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = callMethod(argument)
}
