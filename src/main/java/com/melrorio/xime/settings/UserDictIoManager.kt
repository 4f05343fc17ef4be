package com.melrorio.xime.settings

import android.content.Context
import android.net.Uri
import com.melrorio.xime.rime.RimeEngine
import java.io.File
import java.io.IOException

/** Moves user dictionaries in and out of code table files ("word, code, weight" lines). */
object UserDictIoManager {

    /** A word the user adds by hand. */
    data class EntryInput(val word: String, val code: String)

    /** Adds the words of the code table at [uri] to the user dictionary [dictName]; the number added. */
    fun importFrom(context: Context, dictName: String, uri: Uri): Result<Int> {
        val tmp = File(context.cacheDir, "userdict_import.txt")
        return try {
            val input = context.contentResolver.openInputStream(uri)
                ?: throw IOException(uri.toString())
            input.use { src -> tmp.outputStream().use { src.copyTo(it) } }
            val count = RimeEngine.getInstance().importUserDict(dictName, tmp.absolutePath)
            // A negative count: the engine has no such user dictionary.
            if (count < 0) throw IOException(dictName)
            Result.success(count)
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            tmp.delete()
        }
    }
}
