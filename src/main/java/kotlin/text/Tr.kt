package kotlin.text

// The compiled-style files call the app's string lookup as kotlin.text.tr; it is
// com.melrorio.xime.i18n.tr. Inline, so that no class of the kotlin package (which a test
// sandbox shares with the host instead of loading anew) holds or reaches app state.

@Suppress("NOTHING_TO_INLINE")
inline fun tr(id: Int, vararg args: Any?): String = com.melrorio.xime.i18n.tr(id, *args)

@Suppress("NOTHING_TO_INLINE")
inline fun tr(args: Array<out Any?>, id: Int): String = com.melrorio.xime.i18n.tr(args, id)

/** Minification merged the string lookup and okhttp's media-type parsing under this facade name. */
typealias UStringsKt = com.melrorio.xime.compat.UStringsBridge
