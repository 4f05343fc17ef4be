/*
 * Provides parameterless callbacks that write a fixed value into one MutableState, with classId
 * choosing the value. The choices are null, false, true, SetupStep.SelectSchemas, or the negation
 * of the current Boolean. Each write is seen by composables reading that state. Branch 15 is the
 * only reader: it returns the state as a Float, while every other branch returns Unit.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

class UserDictScreenLambda6(
  private val state: MutableState<Any?>,
  private val classId: Int,
) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (classId) {
      0 -> {
        state.value = null
      }

      1 -> {
        state.value = SetupStep.SelectSchemas
      }

      2 -> {
        state.value = false
      }

      3 -> {
        state.value = true
      }

      4 -> {
        // The state must hold a non-null Boolean, or the cast throws; true becomes false and false
        // becomes true.
        state.value = (state.value as Boolean).not()
      }

      5 -> {
        state.value = null
      }

      6 -> {
        state.value = null
      }

      7 -> {
        state.value = false
      }

      8 -> {
        state.value = null
      }

      9 -> {
        state.value = null
      }

      10 -> {
        state.value = null
      }

      11 -> {
        state.value = false
      }

      12 -> {
        state.value = null
      }

      13 -> {
        state.value = false
      }

      14 -> {
        state.value = true
      }

      15 -> {
        // The stored value must be a Number: an Int 3 returns 3.0f, while null or a non-number
        // makes the cast throw.
        return (state.value as Number).toFloat()
      }

      16 -> {
        state.value = false
      }

      17 -> {
        state.value = false
      }

      18 -> {
        state.value = true
      }

      19 -> {
        state.value = true
      }

      20 -> {
        state.value = true
      }

      else -> {
        // Any classId below 0 or above 20 lands here and writes false.
        state.value = false
      }
    }
  }
}
