package androidx.compose.runtime

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias Updater = com.melrorio.xime.compat.UpdaterBridge
typealias `Composer$Companion` = Composer.Companion
