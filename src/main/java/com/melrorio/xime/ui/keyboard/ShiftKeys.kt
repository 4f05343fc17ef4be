package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.viewmodel.KeyboardViewModel

/** The shift keys by name: "shift_caps" locks, "shift_single" shifts the next letter, "shift" toggles. */
fun consumeShiftKey(model: KeyboardViewModel, key: String) {
    when (key) {
        "shift_caps" -> model.doubleTapShift()
        "shift_single" -> model.singleTapShift()
        else -> model.toggleShift()
    }
}
