package com.dokar.quickjs

import kotlin.reflect.KType

/** The engine's cast-or-convert step, under the package name the project's callers import. */
fun <T> castValueOr(value: Any?, type: KType, fallback: (Any?) -> T): T =
    com.melrorio.xime.plugin.core.js.castValueOr(value, type, fallback)
