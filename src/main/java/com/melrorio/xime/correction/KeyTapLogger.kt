package com.melrorio.xime.correction

import android.content.Context
import androidx.compose.ui.geometry.Rect
import java.io.File

/**
 * Keeps what the keyboard measured and where it was tapped: the bounds of each letter key and of
 * the whole keyboard, and the tap positions of the input being composed, all in root coordinates.
 * While [enabled] (the developer switch), each tap is also appended to key_taps.log among the app's
 * logs (files/logs), which the log viewer lists: its time, place and density, not the key's text, as
 * the switch's hint says the record holds no input.
 */
object KeyTapLogger {
    @Volatile
    var enabled = false

    @Volatile
    var keyboardBounds: Rect = Rect.Zero

    /** Screen density in dots per inch, from the last recorded tap. */
    @Volatile
    var dpi = 160f
        private set

    private var logFile: File? = null
    private val keys = LinkedHashMap<Char, Rect>()
    private val taps = ArrayList<Pair<Float, Float>>()

    /** The most taps kept: every key's tap is recorded, and nothing running clears them. */
    private const val MAX_TAPS = 64

    fun init(context: Context) {
        logFile = File(context.filesDir, "logs/key_taps.log").apply { parentFile?.mkdirs() }
    }

    /** Remembers a letter key's bounds; other labels are ignored. */
    @Synchronized
    fun recordKeyGeometry(label: String, bounds: Rect) {
        if (label.length != 1) return
        val letter = label[0].lowercaseChar()
        if (letter in 'a'..'z' && bounds.width > 0f && bounds.height > 0f) keys[letter] = bounds
    }

    /**
     * Records a tap at [x], [y] inside a key (relative to its [keyBounds]); [density] is pixels per
     * dp.
     */
    @Synchronized
    fun recordTap(label: String, x: Float, y: Float, keyBounds: Rect, density: Float) {
        val absX = keyBounds.left + x
        val absY = keyBounds.top + y
        if (density.isFinite() && density > 0f) dpi = density * 160f
        if (label.length == 1 && label[0].lowercaseChar() in 'a'..'z') {
            if (taps.size >= MAX_TAPS) taps.removeAt(0)
            taps.add(absX to absY)
        }
        if (enabled) {
            logFile?.let { file ->
                runCatching { file.appendText("${System.currentTimeMillis()}\t$absX\t$absY\t$density\n") }
            }
        }
    }

    /** Forgets the taps when the composition is committed or cleared. */
    @Synchronized
    fun clearTaps() {
        taps.clear()
    }

    @Synchronized
    fun currentTaps(): List<Pair<Float, Float>> = taps.toList()

    @Synchronized
    fun keyGeometries(): Map<Char, SpatialTapModel.KeyGeometry> =
        keys.mapValues { (_, rect) -> SpatialTapModel.KeyGeometry(rect.center.x, rect.center.y, rect.width, rect.height) }
}
