/*
 * Acts as a weak memory cache that stores nothing: lookups always miss, and writes and trims are
 * dropped. The same class also logs ProfileInstaller diagnostics and results, and decides editor
 * auto-surround from the cursor selection. toString picks a name from classId, which each
 * constructor fixes. The companion object holds stateless helpers: a signed piecewise-linear table
 * lookup, a Typeface builder from Compose font settings and two Compose colour getters, plus two
 * shared nullable instance slots.
 */
package coil.memory

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import coil.decode.`BitmapFactoryDecoder$$ExternalSyntheticLambda0`
import io.github.rosemoe.sora.graphics.Paint
import io.github.rosemoe.sora.graphics.SingleCharacterWidths
import io.github.rosemoe.sora.text.Content
import io.github.rosemoe.sora.widget.SymbolPairMatch
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * One type serves several unrelated interfaces; classId is set once per instance, and toString is
 * the only member that reads it.
 */
class EmptyWeakMemoryCache : CoroutineContext.Key<CoroutineContext.Element>, CreationExtras.Key<Any?>,
    ProfileInstaller.DiagnosticsCallback, WeakMemoryCache, SymbolPairMatch.SymbolPair.SymbolPairEx {

    // Selects which of the shared roles this instance plays, e.g. in toString.
    @JvmField
    val classId: Int

    constructor() {
        classId = 29
        val paint = Paint(false)
        paint.textSize = 10.0f
        paint.color = -1
        paint.isAntiAlias = true
        SingleCharacterWidths(4)
    }

    /**
     * The decoder lambda is not kept; only classId is set.
     */
    constructor(decoderLambda: `BitmapFactoryDecoder$$ExternalSyntheticLambda0`) {
        classId = 5
    }

    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * The layout manager is not kept; only classId is set.
     */
    constructor(manager: StaggeredGridLayoutManager) {
        classId = 21
    }

    /**
     * Always null, so every lookup misses; set also discards what it is given.
     */
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null

    /**
     * Unrecognised codes log an empty message at debug level; data is ignored here.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        val message = when (code) {
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_EXISTS -> "DIAGNOSTIC_CURRENT_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_EXISTS -> "DIAGNOSTIC_REF_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED -> "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
            else -> ""
        }
        Log.d("ProfileInstaller", message)
    }

    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log at error level, passing data as the throwable, so for them
        // data must be null or a Throwable or the cast fails. Every other code logs at debug,
        // including unnamed ones such as 9, which get an empty message.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {}

    /**
     * Auto-surround applies only while the cursor holds a selection.
     */
    override fun shouldDoAutoSurround(content: Content): Boolean = content.cursor.isSelected

    /**
     * Only classIds 3, 14 and 15 get custom names; 14 and 15 embed the hash code in hex and a type
     * name, e.g. CreationExtras.Key@1a2b<Application> for 15.
     */
    override fun toString(): String = when (classId) {
        3 -> "CompositionErrorContext"
        14 -> "CreationExtras.Key@${hashCode().toString(16)}<${ViewModelStoreOwner::class.simpleName}>"
        15 -> "CreationExtras.Key@${hashCode().toString(16)}<${Application::class.simpleName}>"
        else -> super.toString()
    }

    override fun trimMemory(level: Int) {}

    companion object {
        @JvmField
        var DEFAULT: EmptyWeakMemoryCache? = null

        /**
         * Volatile, so a value written on one thread is seen by readers on other threads; DEFAULT
         * has no such guarantee.
         */
        @Volatile
        @JvmField
        var INSTANCE: EmptyWeakMemoryCache? = null

        // Interpolates linearly between table entries, keeping the sign of the input and
        // extrapolating proportionally beyond the last key.
        @JvmStatic
        fun lookupAndInterpolate(value: Float, keys: FloatArray, values: FloatArray): Float {
            val magnitude = abs(value)
            val sign = sign(value)
            // keys must be sorted ascending and non-empty for binarySearch, and values must be at
            // least as long; a miss returns -(insertionPoint + 1), which is decoded below.
            val index = keys.binarySearch(magnitude)
            if (index >= 0) {
                return sign * values[index]
            }
            val insertionPoint = -(index + 1)
            val lowerIndex = insertionPoint - 1
            // Past the last key, the ratio lastValue / lastKey is applied to the signed value, so
            // the sign carries through without multiplying by sign. E.g. keys [1, 2], values [10,
            // 30], value -3: insertion point 2, lowerIndex 1, result 30 / 2 * -3 = -45. A last key
            // of 0 gives 0 instead of dividing by zero.
            if (lowerIndex >= keys.size - 1) {
                val lastKey = keys[keys.size - 1]
                val lastValue = values[keys.size - 1]
                if (lastKey == 0.0f) {
                    return 0.0f
                }
                return lastValue / lastKey * value
            }
            val startKey: Float
            val endKey: Float
            val startValue: Float
            val endValue: Float
            // Below the first key, the segment starts at the origin; with the tables above, 0.5
            // gives fraction 0.5 and result 5.
            if (lowerIndex == -1) {
                endKey = keys[0]
                endValue = values[0]
                startKey = 0.0f
                startValue = 0.0f
            } else {
                startKey = keys[lowerIndex]
                endKey = keys[insertionPoint]
                startValue = values[lowerIndex]
                endValue = values[insertionPoint]
            }
            // Equal neighbour keys give fraction 0 instead of dividing by zero, and the clamp
            // keeps the fraction in [0, 1]. E.g. 1.5 gives fraction 0.5 and 10 + 20 * 0.5 = 20.
            val fraction = if (startKey == endKey) 0.0f else (magnitude - startKey) / (endKey - startKey)
            return ((endValue - startValue) * max(0.0f, min(1.0f, fraction)) + startValue) * sign
        }

        /**
         * Normal style with normal or bold weight and no family name returns the shared platform
         * constants. Everything else goes through the API 28 create(base, weight, italic)
         * overload, using Typeface.DEFAULT as the base when familyName is null.
         */
        @JvmStatic
        fun createAndroidTypefaceApi28(familyName: String?, fontWeight: FontWeight, fontStyle: FontStyle): Typeface {
            if (fontStyle == FontStyle.Normal && fontWeight == FontWeight.Normal && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            if (fontStyle == FontStyle.Normal && fontWeight == FontWeight.Bold && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT_BOLD
            }
            return Typeface.create(
                if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, Typeface.NORMAL),
                fontWeight.weight,
                fontStyle == FontStyle.Italic,
            )
        }

        @JvmStatic
        fun getTransparent(): Color = Color.Transparent

        @JvmStatic
        fun getWhite(): Color = Color.White
    }
}
