package com.melrorio.xime.compat

import android.database.SQLException
import android.widget.EditText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.ui.graphics.vector.ImageVector

// App members that minification moved under facade names of the Kotlin library. Classes of the
// kotlin packages are shared by a test sandbox with the host, so the names there are typealiases
// and inline accessors pointing at these objects.

/** What the files reach as kotlin.text.CharsKt. */
object CharsBridge {
    /** The tool panel's focused text field: the same holder as Handshake.Companion.editText. */
    @JvmStatic
    var editText: EditText?
        get() = `Handshake$Companion`.editText
        set(value) {
            `Handshake$Companion`.editText = value
        }
}

/** What the files reach as kotlin.system.ProcessKt: Material icons. */
object ProcessBridge {
    @JvmStatic
    fun getAutoAwesome(): ImageVector = Icons.Filled.AutoAwesome

    @JvmStatic
    fun getCloud(): ImageVector = Icons.Filled.Cloud

    @JvmStatic
    fun getCode(): ImageVector = Icons.Filled.Code

    @JvmStatic
    fun getKeyboardArrowDown(): ImageVector = Icons.Filled.KeyboardArrowDown

    @JvmStatic
    fun getWifi(): ImageVector = Icons.Filled.Wifi

    /** The Filled.SaveAlt icon once built, reached as kotlin.system._saveAlt. */
    @JvmStatic
    var saveAlt: ImageVector? = null
}

/** What the files reach as kotlin.math.MathKt. */
object MathBridge {
    /** The TwoTone.DataUsage icon once built. */
    @JvmField
    var _dataUsage: ImageVector? = null

    @JvmStatic
    fun getBackspace(): ImageVector = Icons.AutoMirrored.Filled.Backspace

    @JvmStatic
    fun getMoreVert(): ImageVector = Icons.Filled.MoreVert

    /** The SQLite error [code] with its [message], as androidx.sqlite raises it. */
    @JvmStatic
    fun throwSQLiteException(message: String?, code: Int): Nothing {
        val text = StringBuilder("Error code: ").append(code)
        if (message != null) text.append(", message: ").append(message)
        throw SQLException(text.toString())
    }
}

/** A closed range of floats, as kotlin.ranges.ClosedFloatRange builds it. */
class FloatRangeBridge(start: Float, endInclusive: Float) :
    ClosedFloatingPointRange<Float> by start.rangeTo(endInclusive)

/** The empty map, as kotlin.collections.EmptyMap is. */
object EmptyMapBridge : Map<Any?, Nothing> by emptyMap()

/** What the files reach as io.ktor.util.TextKt and io.ktor.util.editText. */
object KtorTextBridge {
    /** The quick-send form's focused text field. */
    @JvmField
    var editText: EditText? = null
}
