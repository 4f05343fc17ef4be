package androidx.core.os

/** Owner that minification gave to the service's window inset readers (see com.melrorio.xime.compat.BuildCompatBridge). */
typealias BuildCompat = com.melrorio.xime.compat.BuildCompatBridge
