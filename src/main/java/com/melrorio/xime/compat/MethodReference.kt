/*
 * Finds, once per instance, the method declared by owner whose name plus JVM descriptor equals
 * signature. Subclasses then run it through callMethod on the bound receiver, rethrowing whatever
 * the method itself throws.
 */
package com.melrorio.xime.compat

import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound method reference as minification merged them: the reference names its method as the
 * compiler does (owner, name, JVM signature) and calls it on the bound receiver.
 */
abstract class MethodReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags) {
    /**
     * Each candidate's descriptor is rebuilt, so a method foo(int, String): long needs the
     * signature foo(ILjava/lang/String;)J. declaredMethods omits inherited methods, and first
     * throws when none matches.
     */
    private val method: Method = owner.declaredMethods.first { method ->
        method.name == name && signature == name + descriptor(method)
    }.apply { isAccessible = true }

    protected fun callMethod(vararg arguments: Any?): Any? = try {
        method.invoke(boundReceiver, *arguments)
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }

    private companion object {
        fun descriptor(method: Method): String =
            method.parameterTypes.joinToString("", "(", ")") { typeDescriptor(it) } + typeDescriptor(method.returnType)

        fun typeDescriptor(type: Class<*>): String = when {
            // Class.getName already gives an array in descriptor form with dots, so String[]
            // becomes [Ljava/lang/String; after the replace.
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
