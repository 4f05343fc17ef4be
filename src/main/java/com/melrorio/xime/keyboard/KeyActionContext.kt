package com.melrorio.xime.keyboard

import android.inputmethodservice.InputMethodService

/** What a registered key action runs against: the input method service. */
class KeyActionContext(val service: InputMethodService)
