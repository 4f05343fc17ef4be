package androidx.navigation.compose

/** A library onDispose class's name that minification gave to the API key field's disposal. */
typealias `DialogHostKt$DialogHost$lambda$3$1$0$0$$inlined$onDispose$1` = com.melrorio.xime.compat.ApiKeyDisposal
