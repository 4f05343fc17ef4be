package androidx.compose.ui.window

/** A library lambda class's name that minification gave to the files' lazy-list key and type functions. */
typealias `AndroidPopup_androidKt$SimpleStack$1$1$3` = com.melrorio.xime.compat.ListItemKeyOrType
