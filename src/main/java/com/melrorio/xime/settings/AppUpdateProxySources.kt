package com.melrorio.xime.settings

/** The download proxy prefixes of [AppUpdateDownloaderKt], as Kotlin callers name them. */
@Suppress("UNCHECKED_CAST")
val PROXY_SOURCES: List<String>
    get() = AppUpdateDownloaderKt.PROXY_SOURCES as List<String>
