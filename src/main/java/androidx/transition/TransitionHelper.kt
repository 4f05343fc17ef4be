/*
 * Combines static helpers with a class that implements many unrelated callback and key interfaces,
 * mostly as empty or constant-returning stubs. The helpers build a straight-line Path and a
 * top-to-bottom gradient, and delete text around a collapsed cursor, widening the deletion to
 * cover whole TypefaceEmojiSpan ranges. An integer classId, fixed at construction, decides what
 * toString produces; the constructors taking a paint or a RecyclerView discard those arguments and
 * only set classId. getInstance lazily creates a shared ClipboardManager with double-checked
 * locking on the helper instance.
 */
package androidx.transition

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.text.font.PlatformResolveInterceptor
import androidx.core.view.ScrollFeedbackProviderCompat
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.emoji2.viewsintegration.EmojiInputConnection
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistryOwner
import coil.network.NetworkObserver
import com.google.gson.JsonDeserializationContext
import com.melrorio.xime.clipboard.ClipboardManager
import io.github.rosemoe.sora.text.Content
import io.github.rosemoe.sora.widget.SymbolPairMatch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

class TransitionHelper : MenuPresenter.Callback, FloatDecayAnimationSpec,
    PlatformResolveInterceptor,
    ScrollFeedbackProviderCompat.ScrollFeedbackProviderImpl,
    CreationExtras.Key<String>,
    ProfileInstaller.DiagnosticsCallback,
    CoroutineContext.Key<CoroutineContext.Element>,
    NetworkObserver, JsonDeserializationContext,
    SymbolPairMatch.SymbolPair.SymbolPairEx {
    // Selects which of the merged implementations this instance stands for.
    val classId: Int

    /**
     * Uses classId 13 and ignores paint; 13 matches no toString branch, so such an instance prints
     * with the default Object representation.
     */
    constructor(paint: AndroidPaint) : this(13) {
        CopyOnWriteArrayList<Any>()
    }

    companion object {
        /**
         * Builds a path with a single straight segment from the start point to the end point; no
         * curve is added, so motion along it is linear.
         */
        fun getPath(
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float
        ): android.graphics.Path {
            val path = android.graphics.Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }
        
        /**
         * Handles a request to delete text around the cursor. It returns false for invalid input,
         * a ranged selection, malformed surrogates or a range with no TypefaceEmojiSpan. Otherwise
         * it deletes the range, widened to whole emoji spans, inside one batch edit and returns
         * true.
         */
        fun handleDeleteSurroundingText(
            ic: EmojiInputConnection,
            content: Editable?,
            beforeLength: Int,
            afterLength: Int,
            rtl: Boolean
        ): Boolean {
            // Null text or a negative length ends here with false, before any selection is read.
            if (content == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
        
            var selectionStart = Selection.getSelectionStart(content)
            var selectionEnd = Selection.getSelectionEnd(content)
        
            // A value of -1 means the text has no selection or cursor set.
            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }
            // Only a collapsed cursor is handled; a ranged selection returns false.
            if (selectionStart != selectionEnd) {
                return false
            }
        
            // When rtl is true, beforeLength and afterLength count code points, so a surrogate
            // pair counts once; otherwise they count UTF-16 chars directly.
            if (rtl) {
                var charCount = beforeLength.coerceAtLeast(0)
                var i: Int = selectionStart
                val len: Int = content.length
                // If the cursor lies outside 0..length, selectionStart becomes -1 and the check
                // below returns false.
                if (i in 0..len && charCount >= 0) {
                    var matchSurrogate = false
                    // Walks backward one char at a time; a low surrogate sets matchSurrogate, and
                    // the next char must be its high surrogate to complete one code point.
                    // Example: text "a😀" with the cursor at 3 and beforeLength 1 reads the low
                    // surrogate and then the high one, stops at i = 1, and counts one.
                    while (charCount != 0 && --i >= 0) {
                        val c: Char = content[i]
                        if (!matchSurrogate) {
                            if (c.isSurrogate()) {
                                matchSurrogate = true
                                if (c.isHighSurrogate()) {
                                    // unmatched high surrogate
                                    return false
                                }
                            } else {
                                charCount--
                            }
                        } else {
                            if (c.isHighSurrogate()) {
                                charCount--
                                matchSurrogate = false
                            } else {
                                // unmatched low surrogate
                                return false
                            }
                        }
                    }
                    if (matchSurrogate) {
                        // unmatched low surrogate
                        return false
                    }
                    // If the walk ran past the start, i is -1 and is clamped to 0, so asking for
                    // more than exists deletes back to the beginning.
                    selectionStart = i.coerceAtLeast(0)
                } else {
                    selectionStart = -1
                }
        
                charCount = afterLength.coerceAtLeast(0)
                i = selectionEnd
                val trailingLength: Int = content.length
                if (i in 0..trailingLength && charCount >= 0) {
                    var matchSurrogate = false
                    // The forward walk mirrors the backward one: a high surrogate must be followed
                    // by a low one before the pair counts once, and reaching the text end with
                    // count left simply stops there.
                    while (charCount != 0 && i < trailingLength) {
                        val c: Char = content[i]
                        if (!matchSurrogate) {
                            if (c.isSurrogate()) {
                                matchSurrogate = true
                                if (c.isLowSurrogate()) {
                                    // unmatched low surrogate
                                    return false
                                }
                                i++
                            } else {
                                charCount--
                                i++
                            }
                        } else {
                            if (c.isLowSurrogate()) {
                                charCount--
                                i++
                                matchSurrogate = false
                            } else {
                                // unmatched high surrogate
                                return false
                            }
                        }
                    }
                    if (matchSurrogate) {
                        // unmatched high surrogate
                        return false
                    }
                    // selectionEnd becomes the first index after the last counted code point.
                    selectionEnd = i
                } else {
                    selectionEnd = -1
                }
                if (selectionStart == -1 ||
                    selectionEnd == -1
                ) {
                    return false
                }
            } else {
                // Without rtl the range is widened by raw char counts and clamped to the text
                // bounds; e.g. cursor 5, beforeLength 10 and afterLength 2 in a 6-char text give 0
                // to 6.
                selectionStart = selectionStart.minus(beforeLength).coerceAtLeast(0)
                selectionEnd = selectionEnd.plus(afterLength).coerceAtMost(content.length)
            }
        
            // The deletion proceeds only if getSpans finds at least one emoji span for the
            // computed range; otherwise the method returns false and leaves the text unchanged.
            val spans = content.getSpans(selectionStart, selectionEnd, TypefaceEmojiSpan::class.java)
            if (spans == null || spans.size <= 0) {
                return false
            }
        
            // Widens the range to cover each found span fully, so no found emoji is left partly
            // deleted; e.g. range 4..5 with a span at 3..5 becomes 3..5.
            for (span in spans) {
                val spanStart: Int = content.getSpanStart(span)
                val spanEnd: Int = content.getSpanEnd(span)
                selectionStart = minOf(spanStart, selectionStart)
                selectionEnd = maxOf(spanEnd, selectionEnd)
            }
        
            // Keeps the final range within 0..length before deleting.
            selectionStart = selectionStart.coerceAtLeast(0)
            selectionEnd = selectionEnd.coerceAtMost(content.length)
        
            // The batch edit groups the deletion into one update for the input connection.
            ic.beginBatchEdit()
            content.delete(selectionStart, selectionEnd)
            ic.endBatchEdit()
            return true
        }
        /**
         * The gradient runs straight down from the top-left origin; the default infinite endY
         * stretches it to the full height of the drawn area.
         */
        fun verticalGradient(colors: List<Color>, endY: Float = Float.POSITIVE_INFINITY): LinearGradient {
            return LinearGradient(
                colors,
                start = Offset(0f,0f),
                end = Offset(0f, endY)
            );
        }
    }

    /**
     * The unsynchronized read skips locking once the instance exists, and the second read inside
     * the lock stops two threads that both saw null from each creating one. The application
     * context is stored rather than the context passed in.
     */
    fun getInstance(context: Context): ClipboardManager {
        var instance = ClipboardManager.instance
        if (instance == null) {
            synchronized(this) {
                instance = ClipboardManager.instance
                if (instance == null) {
                    instance = ClipboardManager(context.applicationContext)
                    ClipboardManager.instance = instance
                }
            }
        }
        // The assertion holds because every path through the block leaves instance set.
        return instance!!
    }

    /**
     * The menu and diagnostic callbacks do nothing; onOpenSubMenu returning false reports the
     * submenu as not handled.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
    }

    override fun onDiagnosticReceived(code: Int, data: Any?) { }
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        return false
    }
    override fun onResultReceived(code: Int, data: Any?) {}
    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}
    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}
    /**
     * Auto-surround of symbol pairs applies only when the editor cursor has a selected range.
     */
    override fun shouldDoAutoSurround(content: Content): Boolean {
        return content.cursor.isSelected
    }
    /**
     * The decay stubs return zero for the threshold, duration, target, value and velocity, giving
     * an animation that ends at once at 0.
     */
    override val absVelocityThreshold: Float
        get() = 0f

    override fun getDurationNanos(initialValue: Float, initialVelocity: Float): Long {
        return 0L
    }

    override fun getTargetValue(initialValue: Float, initialVelocity: Float): Float {
        return 0f
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        initialVelocity: Float
    ): Float {
        return 0f
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        initialVelocity: Float
    ): Float {
        return 0f
    }

    /**
     * The network observer reports online unconditionally, and shutdown has nothing to release.
     */
    override fun isOnline(): Boolean {
        return true
    }

    override fun shutdown() {
        return
    }

    /**
     * Ids 14, 15 and 16 print as CreationExtras keys tagged with the hex hash code and a type
     * name, e.g. "CreationExtras.Key@1a2b<Bundle>" for 15; other ids use the default text.
     */
    override fun toString(): String = when (classId) {
        14 -> "CreationExtras.Key@${hashCode().toString(16)}<${SavedStateRegistryOwner::class.simpleName.toString()}>"
        15 -> "CreationExtras.Key@${hashCode().toString(16)}<${Bundle::class.simpleName.toString()}>"
        16 -> "CreationExtras.Key@${hashCode().toString(16)}<${String::class.simpleName.toString()}>"
        else -> super.toString()
    }

    /**
     * The RecyclerView argument is not kept; only classId is set.
     */
    constructor(view: RecyclerView, classId: Int) : this(classId)

    /**
     * Every other constructor delegates here; classId cannot change afterwards.
     */
    constructor(classId: Int) {
        this.classId = classId
    }
}
