package com.melrorio.xime.compat

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Calls a library member that Kotlin can't name from the compiled-style files: a mangled JVM name
 * (`Text-Nvy7gAk`), or a compose-compiled function that takes the Composer and its `$changed` /
 * `$default` masks. The arguments go through unchanged, so the masks keep their meaning.
 */
object LibraryCall {
    private val methods = ConcurrentHashMap<String, Method>()
    private val fields = ConcurrentHashMap<String, Field>()

    private val boxes = mapOf<Class<*>, Class<*>>(
        java.lang.Integer.TYPE to java.lang.Integer::class.java,
        java.lang.Long.TYPE to java.lang.Long::class.java,
        java.lang.Float.TYPE to java.lang.Float::class.java,
        java.lang.Double.TYPE to java.lang.Double::class.java,
        java.lang.Boolean.TYPE to java.lang.Boolean::class.java,
        java.lang.Short.TYPE to java.lang.Short::class.java,
        java.lang.Byte.TYPE to java.lang.Byte::class.java,
        java.lang.Character.TYPE to java.lang.Character::class.java,
    )

    private fun accepts(type: Class<*>, arg: Any?): Boolean =
        if (arg == null) !type.isPrimitive else (boxes[type] ?: type).isInstance(arg)

    /** The field [name] that [owner] itself declares, private ones too, made accessible once. */
    fun field(owner: Class<*>, name: String): Field =
        fields.getOrPut(owner.name + '#' + name) { owner.getDeclaredField(name).apply { isAccessible = true } }

    /** The method [name] of [owner] whose parameters take [args]; found once per call shape. */
    fun method(owner: String, name: String, args: Array<out Any?>): Method {
        val key = owner + '#' + name + args.joinToString(",", "(", ")") { it?.javaClass?.name ?: "null" }
        return methods.getOrPut(key) {
            val candidates = Class.forName(owner).declaredMethods.filter {
                it.name == name && it.parameterCount == args.size &&
                    it.parameterTypes.withIndex().all { (i, type) -> accepts(type, args[i]) }
            }
            val found = candidates.singleOrNull()
                ?: throw NoSuchMethodException("$owner.$name for ${args.size} arguments: ${candidates.size} fit")
            found.isAccessible = true
            found
        }
    }

    /** Makes a [owner] through its constructor that takes [args] (private ones too). */
    @Suppress("UNCHECKED_CAST")
    fun <T> construct(owner: String, vararg args: Any?): T {
        val constructor = Class.forName(owner).declaredConstructors.single {
            it.parameterCount == args.size && it.parameterTypes.withIndex().all { (i, type) -> accepts(type, args[i]) }
        }
        constructor.isAccessible = true
        return try {
            constructor.newInstance(*args) as T
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /** Calls the static method [name] of [owner] with [args]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> static(owner: String, name: String, vararg args: Any?): T = invoke(method(owner, name, args), null, args) as T

    /** Calls the instance method [name] of [receiver]'s class [owner] with [args]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> member(receiver: Any, owner: String, name: String, vararg args: Any?): T =
        invoke(method(owner, name, args), receiver, args) as T

    private fun invoke(method: Method, receiver: Any?, args: Array<out Any?>): Any? =
        try {
            method.invoke(receiver, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
}
