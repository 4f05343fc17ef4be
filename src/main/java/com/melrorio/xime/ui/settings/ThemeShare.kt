package com.melrorio.xime.ui.settings

import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.StorageStats
import java.io.InputStream
import java.io.OutputStream
import org.json.JSONObject

/** A colour scheme as a file to share: one scheme in the JSON form the saved schemes take. */
object ThemeShare {
    fun write(out: OutputStream, scheme: CustomColorScheme) {
        out.write(StorageStats.schemeToJson(scheme).toString(2).toByteArray(Charsets.UTF_8))
    }

    fun read(input: InputStream): CustomColorScheme =
        StorageStats.schemeFromJson(JSONObject(input.readBytes().toString(Charsets.UTF_8)))
}

/** A new custom scheme named [name] with this one's colours. */
fun CustomColorScheme.toCustomColorScheme(name: String): CustomColorScheme =
    copy(id = "custom_" + System.currentTimeMillis(), name = name)
