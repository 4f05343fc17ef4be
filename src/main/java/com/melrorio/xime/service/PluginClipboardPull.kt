package com.melrorio.xime.service

/** A clipboard sync plugin's pull of the entries copied elsewhere. */
fun interface PluginClipboardPull {
    fun pullOnce()
}
