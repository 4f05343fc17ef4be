package androidx.core.content.res

/** ResourcesCompat's font callback, under the minified name the files cast to. */
typealias CamUtils = ResourcesCompat.FontCallback
