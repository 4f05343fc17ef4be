/*
 * Forwards the compiled-style files' calls to the app's i18n tr and to OkHttp's MediaType parsing.
 */
package com.melrorio.xime.compat

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** What the compiled-style files reach as kotlin.text.UStringsKt. */
object UStringsBridge {
    /**
     * The arguments array comes first here, while the vararg overload below takes the id first.
     */
    @JvmStatic
    fun tr(args: Array<out Any?>, id: Int): String = com.melrorio.xime.i18n.tr(args, id)

    @JvmStatic
    fun tr(id: Int, vararg args: Any?): String = com.melrorio.xime.i18n.tr(id, *args)

    /**
     * toMediaType throws on a malformed type string instead of returning null.
     */
    @JvmStatic
    fun get(mediaType: String): MediaType = mediaType.toMediaType()
}
