package kotlin.text

/** App members minification moved under this facade name: see the object this names. */
typealias CharsKt = com.melrorio.xime.compat.CharsBridge

/** Ktor's case-insensitive map (inline: see Tr.kt on the kotlin packages). */
@Suppress("NOTHING_TO_INLINE")
inline fun caseInsensitiveMap(): MutableMap<String, Any> = io.ktor.util.caseInsensitiveMap()
