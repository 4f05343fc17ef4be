package com.melrorio.xime.settings

/** [KeyBinding] with the gesture names the key config YAML uses, as the config parser builds it
 * (named arguments, which the Java constructor does not take; [named] only sets the two apart). */
fun KeyBinding(
    tap: KeyAction?,
    double_tap: KeyAction?,
    long_press: LongPressConfig?,
    swipe_up: KeyAction?,
    swipe_down: KeyAction?,
    swipe_left: KeyAction?,
    swipe_right: KeyAction?,
    width: Float?,
    @Suppress("UNUSED_PARAMETER") named: Unit = Unit,
): KeyBinding = KeyBinding(tap, double_tap, long_press, swipe_up, swipe_down, swipe_left, swipe_right, width)
