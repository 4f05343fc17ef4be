package com.melrorio.xime.service

/** What asked for an ascii mode switch (logged by [AsciiModeController]). */
enum class Reason {
    ASCII_KEY,
    HARDWARE_SHIFT,
}
