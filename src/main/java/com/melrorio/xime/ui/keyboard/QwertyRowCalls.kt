package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/*
 * The full keyboard's function key cells (QwertyRow.kt) in the form their restart holders call
 * them, as compiled: the cell's arguments, the composer and the caller's changed flags, handed on
 * to the declared one.
 */

fun DeleteCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("DeleteCell", env, modifier, composer, changed)

fun CommaCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("CommaCell", env, modifier, composer, changed)

fun EarthCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("EarthCell", env, modifier, composer, changed)

fun CapsCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("CapsCell", env, modifier, composer, changed)

fun PeriodCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("PeriodCell", env, modifier, composer, changed)

fun SpaceCell(env: QwertyRowEnv, modifier: Modifier, composer: Composer, changed: Int) = callQwertyRow("SpaceCell", env, modifier, composer, changed)

/** Calls the composable [name] of QwertyRow.kt with [arguments] as compiled. */
internal fun callQwertyRow(name: String, vararg arguments: Any?) = callDeclared(QWERTY_ROW, name, arguments)

private const val QWERTY_ROW = "com.melrorio.xime.ui.keyboard.QwertyRowKt"
