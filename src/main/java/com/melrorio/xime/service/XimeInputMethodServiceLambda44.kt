/*
 * Runnable whose behaviour depends on which constructor built it. Built from a string, it replaces
 * the selection of one of two editor fields with that text and moves the caret after it. Built
 * from a RouteSelector, it reads that object's fields as a callback, a sorted list, a lock and a
 * pending list, and it runs the callback, first merging the pending items under the lock.
 */
package com.melrorio.xime.service

import android.text.Editable
import android.widget.EditText

import androidx.compose.ui.node.LayoutNodeExternalSyntheticLambda3

import io.github.rosemoe.sora.lang.completion.SimpleCompletionItem
import io.github.rosemoe.sora.widget.component.EditorAutoCompletionExternalSyntheticLambda0
import io.ktor.util.TextKt

import java.util.concurrent.locks.ReentrantLock

import kotlin.text.CharsKt

import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.connection.*

class XimeInputMethodServiceLambda44 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val target: Any
) : Runnable {

    // Id 0 stores the string as the target for the text insertion branch.
    constructor(text: String, flag: Boolean) : this(0, flag, text)

    constructor(selector: RouteSelector, flag: Boolean) : this(1, flag, selector)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (classId) {
            0 -> {
                val text = target as String
                // Pick one of the two editor fields depending on the flag
                val editText: EditText? = if (flag) CharsKt.editText else TextKt.editText
                if (editText != null) {
                    // A negative selectionStart, as when there is no selection, makes the text go
                    // in at offset 0.
                    var start = 0
                    val selectionStart = editText.selectionStart
                    if (selectionStart >= 0) {
                        start = selectionStart
                    }
                    val length = text.length
                    val editable: Editable? = editText.text
                    if (editable != null) {
                        val selectionEnd = editText.selectionEnd
                        // The end is raised to at least start, so a reversed or missing end
                        // becomes a plain insert; with selection 2..5 and text "ab", three chars
                        // are replaced and the caret later goes to 4.
                        editable.replace(start, if (selectionEnd < start) start else selectionEnd, text)
                    }
                    // Any exception from an out of range caret offset is ignored.
                    try {
                        editText.setSelection(start + length)
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                val selector = target as RouteSelector
                // The selector's fields are cast to the types used below; a mismatch throws
                // ClassCastException.
                val proxies = selector.proxies as EditorAutoCompletionExternalSyntheticLambda0
                val postponedRoutes = selector.postponedRoutes as ArrayList<SimpleCompletionItem>
                val routeDatabase = selector.routeDatabase as ReentrantLock
                val address = selector.address as ArrayList<SimpleCompletionItem>
                // With fastFallback set, the callback runs at once, without the lock and without
                // touching either list.
                if (selector.fastFallback) {
                    proxies.run()
                } else {
                    // Block for the lock when the flag is set, otherwise give up if it is busy
                    val locked = if (flag) {
                        routeDatabase.lock()
                        true
                    } else {
                        routeDatabase.tryLock()
                    }
                    // When tryLock fails, nothing runs; unlock in finally is reached only once the
                    // lock is held.
                    if (locked) {
                        try {
                            if (address.isEmpty()) {
                                proxies.run()
                            } else {
                                val comparator = selector.inetSocketAddresses as LayoutNodeExternalSyntheticLambda3?
                                if (comparator != null) {
                                    // Move pending items into the sorted list, keeping it ordered
                                    while (!address.isEmpty()) {
                                        val item = address.removeAt(0)
                                        val size = postponedRoutes.size
                                        var low = 0
                                        var high = size
                                        // Binary search for the insert point, stopping with low =
                                        // mid on an equal element. For the sorted list [1,3,5] and
                                        // item 4, mid 1 sets low to 2, mid 2 sets high to 1, and 4
                                        // goes in at index 2.
                                        while (low <= high) {
                                            val mid = (low + high) / 2
                                            // When mid equals size the compare is skipped, so an
                                            // item greater than all others is appended and an
                                            // empty list takes it at 0.
                                            if (mid >= 0 && mid < size) {
                                                val compare = comparator.compare(postponedRoutes[mid], item)
                                                if (compare < 0) {
                                                    low = mid + 1
                                                    continue
                                                }
                                                if (compare > 0) {
                                                    high = mid - 1
                                                    continue
                                                }
                                            }
                                            low = mid
                                            break
                                        }
                                        // Clamping keeps the index within 0..size, so add cannot
                                        // go out of range.
                                        postponedRoutes.add(Math.max(0, Math.min(size, low)), item)
                                    }
                                } else {
                                    postponedRoutes.addAll(address)
                                    address.clear()
                                }
                                proxies.run()
                            }
                        } finally {
                            routeDatabase.unlock()
                        }
                    }
                }
            }
        }
    }
}
