/*
 * Passes the raw value through the engine's type converters, from its runtime type to Any?,
 * discards that result and returns the raw value unchanged.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.QuickJs

import kotlin.reflect.typeOf

internal class InvokeLifecycleFirstConverter(
    private val js: QuickJs,
) : (Any?) -> Any? {
    override fun invoke(raw: Any?): Any? {
        js.typeConverters.convert(
            raw,
            js.typeConverters.typeOfInstance(raw),
            typeOf<Any?>(),
        )
        return raw
    }
}
