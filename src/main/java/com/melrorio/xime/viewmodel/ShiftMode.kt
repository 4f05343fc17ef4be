package com.melrorio.xime.viewmodel

/** The shift key's state: off, on for the next letter only, or locked (caps) until pressed again. */
enum class ShiftMode {
    OFF,
    SINGLE,
    LOCKED,
}
