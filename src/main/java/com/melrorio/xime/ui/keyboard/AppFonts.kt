package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import com.melrorio.xime.settings.FontSlot
import java.io.File

/**
 * The fonts the keyboard draws its keys, candidates and their comments in, as the font settings choose them
 * ("font_settings": a slot's key is "@system" or empty for the system's font, "@sysfile:<path>"
 * for a font file of the system, else an imported font's path under the Rime folder). A font
 * that no longer loads falls back to the system's.
 */
object AppFonts {
    /** The fonts were read at least once. */
    var initialized = false
        private set

    private var keyFont: FontFamily = FontFamily.Default
    private var candidateFont: FontFamily = FontFamily.Default
    private var commentFont: FontFamily = FontFamily.Default

    @get:JvmName("keyFontFamily")
    val keyFontFamily: FontFamily get() = keyFont

    fun getKeyFontFamily(): FontFamily = keyFont

    fun getCandidateFontFamily(): FontFamily = candidateFont

    fun getCommentFontFamily(): FontFamily = commentFont

    /** The system font file a key names ("@sysfile:<path>"), or null for any other key. */
    fun systemFilePath(fontKey: String): String? = fontKey.takeIf { it.startsWith(SYSTEM_FILE) }?.removePrefix(SYSTEM_FILE)

    /** Reads the chosen fonts again. */
    fun load(context: Context) {
        val prefs = context.getSharedPreferences("font_settings", Context.MODE_PRIVATE)
        fun font(slot: FontSlot): FontFamily {
            val key = prefs.getString(slot.prefKey, "").orEmpty()
            if (key.isEmpty() || key == "@system" || key == "@builtin") return FontFamily.Default
            val file = systemFilePath(key)?.let(::File) ?: File(context.filesDir, "rime/$key")
            return runCatching { FontFamily(Typeface.createFromFile(file)) }.getOrDefault(FontFamily.Default)
        }
        keyFont = font(FontSlot.KEY)
        candidateFont = font(FontSlot.CANDIDATE)
        commentFont = font(FontSlot.COMMENT)
        initialized = true
    }

    private const val SYSTEM_FILE = "@sysfile:"
}
