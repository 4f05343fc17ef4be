package com.melrorio.xime.settings

/**
 * A key's long press: the choices in [values], the one preselected at [defaultIndex]. Minification
 * gave it this name, which [KeyBinding] uses; the key config code calls it [LongPressConfig].
 */
data class RealNetworkObserver(
    val display: DisplayMode,
    val values: List<KeyAction>,
    val defaultIndex: Int?,
) {
    /** The choice the long-press bubble starts on: [defaultIndex] under the name the keyboard reads. */
    val networkCallback: Int?
        get() = defaultIndex
}

typealias LongPressConfig = RealNetworkObserver
