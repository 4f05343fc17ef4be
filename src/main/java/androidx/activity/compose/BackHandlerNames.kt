package androidx.activity.compose

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat.BackHandlerStop). */
internal typealias ComposeBackHandler = androidx.activity.compose.internal.BackHandlerCompat
typealias `BackHandlerKt$BackHandler$lambda$3$0$$inlined$onStopOrDispose$1` = com.melrorio.xime.compat.BackHandlerStop
