package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.QuickJs
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.starProjectedType
import kotlin.reflect.typeOf

/** Marks calls into the engine's raw evaluation (results read before any type conversion). */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class ExperimentalApi

/**
 * The engine's value conversion as the plugin runtime uses it. The library keeps its own
 * converters internal; the runtime registers none, so a value converts only to its own type or
 * to `Any?`, as the library's converters do when none is registered.
 */
class JsTypeConverters internal constructor() {
    fun convert(source: Any?, sourceType: KType, targetType: KType): Any? {
        if (sourceType == targetType || targetType.classifier == Any::class) return source
        throw com.dokar.quickjs.QuickJsException("No converter for $sourceType -> $targetType")
    }

    /** The type the converters see for [value]: its class, or `Any?` for null. */
    fun typeOfInstance(value: Any?): KType =
        if (value == null) typeOf<Any?>() else value::class.starProjectedType
}

private val converters = JsTypeConverters()

/** The converters of [QuickJs] engines, as the runtime's evaluations use them. */
val QuickJs.typeConverters: JsTypeConverters get() = converters

fun typeOfInstance(converters: JsTypeConverters, value: Any?): KType = converters.typeOfInstance(value)

/**
 * Evaluates [code] as the script [fileName] and gives the raw result (the library's own raw
 * evaluation is internal; `evaluate<Any?>` returns the same value, as nothing converts to `Any?`).
 */
suspend fun QuickJs.evaluateInternal(code: String, fileName: String, asModule: Boolean): Any? =
    evaluate<Any?>(code, fileName, asModule)

/** [value] when it is of [type]'s class (or null), else what [fallback] makes of it. */
@Suppress("UNCHECKED_CAST")
fun <T> castValueOr(value: Any?, type: KType, fallback: (Any?) -> T): T {
    if (value == null) return null as T
    val cls = type.classifier as KClass<*>
    return if (cls.isInstance(value)) value as T else fallback(value)
}
