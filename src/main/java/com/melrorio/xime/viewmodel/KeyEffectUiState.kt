package com.melrorio.xime.viewmodel

/** The key sound and vibration settings as the screen shows them, and whether the vibrator can vary its strength. */
data class KeyEffectUiState(
    val inputKeyboardSound: Boolean,
    val keyboardSoundVolume: Int,
    val hapticFeedbackMode: String,
    val touchVibrationOnDrawUp: Boolean,
    val vibrationPressPreset: Int,
    val vibrationLongPressPreset: Int,
    val vibrationPressAmplitudePreset: Int,
    val vibrationLongPressAmplitudePreset: Int,
    val longPressBubbleDelayMs: Int,
    val supportsAmplitudeControl: Boolean,
)
