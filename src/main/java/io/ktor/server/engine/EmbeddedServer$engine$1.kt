package io.ktor.server.engine

import com.melrorio.xime.compat.MethodReference

/** Minification merged the app's argument-less method references into this class. */
class `EmbeddedServer$engine$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @Suppress("unused") private val unused: Int,
    @Suppress("unused") private val classId: Int,
) : MethodReference(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? = callMethod()
}
