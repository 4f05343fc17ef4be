package kotlinx.coroutines

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Minification merged the app's one-argument method references into this class. Each instance
 * names its method as a reference does (owner, name, JVM signature) and calls it on [receiver].
 */
class `JobKt__JobKt$invokeOnCompletion$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @Suppress("unused") private val unused: Int,
    @Suppress("unused") private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    private val method = owner.declaredMethods.first { method ->
        method.name == name && signature == name + descriptor(method)
    }.apply { isAccessible = true }

    override fun invoke(argument: Any?): Any? = method.invoke(boundReceiver, argument)

    private companion object {
        fun descriptor(method: java.lang.reflect.Method): String =
            method.parameterTypes.joinToString("", "(", ")") { typeDescriptor(it) } + typeDescriptor(method.returnType)

        fun typeDescriptor(type: Class<*>): String = when {
            type.isArray -> type.name.replace('.', '/')
            type == Void.TYPE -> "V"
            type == java.lang.Boolean.TYPE -> "Z"
            type == java.lang.Integer.TYPE -> "I"
            type == java.lang.Long.TYPE -> "J"
            type == java.lang.Float.TYPE -> "F"
            type == java.lang.Double.TYPE -> "D"
            type == java.lang.Byte.TYPE -> "B"
            type == java.lang.Short.TYPE -> "S"
            type == Character.TYPE -> "C"
            else -> "L" + type.name.replace('.', '/') + ";"
        }
    }
}
