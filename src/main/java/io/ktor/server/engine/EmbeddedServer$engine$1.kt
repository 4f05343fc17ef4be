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
    /** The class replaces the library's own, whose server builds it to reach its current application. */
    constructor(receiver: Any?) : this(
        0, receiver, EmbeddedServer::class.java, "currentApplication",
        "currentApplication()Lio/ktor/server/application/Application;", 0, 0, 0,
    )

    override fun invoke(): Any? = callMethod()
}
