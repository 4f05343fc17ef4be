/*
 * Packs many small two-argument callbacks into one function object, choosing each by the classId
 * fixed at construction, with no other state. Cases 0–13 cast their arguments and then either do
 * nothing, run a key action on the input method service, or return a value such as an index, a
 * string key, a clipboard item's id or a pair of lists. Every later case draws a fixed icon or
 * text through render, taking p1 as the Composer and p2 as the changed flags. Callers must pass
 * the argument types their case casts to.
 */
package com.melrorio.xime.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.ui.keyboard.CandidateEntry
import com.ximegboard.R

/**
 * Any classId other than 0–28 falls to the final branch and draws the last text.
 */
class SchemaManagerExternalSyntheticLambda6(private val classId: Int) : (Any?, Any?) -> Any? {

    /**
     * Each case casts p1 and p2 before it does anything, so wrong types throw ClassCastException
     * with no side effects; casts whose result goes unused serve only as that check.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                p1 as Long
                p2 as Long
                Unit
            }

            // The undo acts through the service's editor menu action, and p2 is checked but
            // ignored.
            1 -> {
                val context = p1 as KeyActionContext
                p2 as String
                (context.service as XimeInputMethodService).performEditorMenuAction(android.R.id.undo)
                Unit
            }

            2 -> {
                p1 as KeyActionContext
                p2 as String
                Unit
            }

            3 -> {
                val context = p1 as KeyActionContext
                p2 as String
                val service = context.service as XimeInputMethodService
                // Re-commit the most recently committed text, if any
                val lastText = service.predictionManager._lastCommittedText
                // While the tool panel's field takes the keys, the text goes into that field, as the keys' text does.
                if (lastText.isNotEmpty() && service.panelField != null) {
                    // With the tool panel's field active, the text goes through
                    // commitTextAndPredict with false as its second argument, and the early return
                    // keeps the input-connection path below from committing it a second time.
                    service.commitTextAndPredict(lastText, false)
                    service.keyRouter.textWrittenAroundEngine(lastText)
                    return Unit
                }
                if (lastText.length > 0) {
                    // The write's length and uptime are noted before the text is sent, and
                    // position 1 puts the cursor after the committed text. With no input
                    // connection the commit is skipped, but the note and the router report still
                    // happen.
                    service.selfWriteCaret.noteWrite(lastText.length, android.os.SystemClock.uptimeMillis())
                    service.currentInputConnection?.commitText(lastText, 1)
                    service.keyRouter.textWrittenAroundEngine(lastText)
                }
                Unit
            }

            // Case 4 dispatches p2 as the key, while case 5 ignores p2 and always dispatches
            // "ime_switch".
            4 -> {
                val context = p1 as KeyActionContext
                val key = p2 as String
                (context.service as XimeInputMethodService).dispatchKey(key)
                Unit
            }

            5 -> {
                val context = p1 as KeyActionContext
                p2 as String
                (context.service as XimeInputMethodService).dispatchKey("ime_switch")
                Unit
            }

            6 -> {
                p1 as Boolean
                p2 as String
                Unit
            }

            7 -> {
                val index = p1 as Int
                p2 as String
                index
            }

            // For an index of 3, this returns "assoc-3".
            8 -> {
                val index = p1 as Int
                p2 as String
                "assoc-$index"
            }

            // The cast is the block's last expression, so p1 itself is returned as an Int.
            9 -> {
                p1 as Int
            }

            // This uses the first entry's globalIndex, so an empty list throws
            // NoSuchElementException.
            10 -> {
                p1 as Int
                ((p2 as List<*>).first() as CandidateEntry).globalIndex
            }

            11 -> {
                Pair(p1 as List<*>, p2 as List<*>)
            }

            // Cases 12 and 13 behave the same, returning the item's id and ignoring p1.
            12 -> {
                p1 as Int
                (p2 as ClipboardItem).id
            }

            13 -> {
                p1 as Int
                (p2 as ClipboardItem).id
            }

            // Each render case shows fixed content and returns Unit.
            14 -> render(p1, p2) { Text(tr(R.string.s_guanyu)) }

            15 -> render(p1, p2) { Text(tr(R.string.s_kaiyuanxukezheng)) }

            16 -> render(p1, p2) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(R.string.s_fanhui))
            }

            17 -> render(p1, p2) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(R.string.s_fanhui))
            }

            18 -> render(p1, p2) { Text(tr(R.string.s_yinsicelve)) }

            19 -> render(p1, p2) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(R.string.s_fanhui))
            }

            20 -> render(p1, p2) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(R.string.s_fanhui))
            }

            21 -> render(p1, p2) { Text(tr(R.string.s_shanchuyunduanbeifen)) }

            22 -> render(p1, p2) { Text(tr(R.string.s_huifudaobenji)) }

            23 -> render(p1, p2) { Text(tr(R.string.s_congbendihuifuwanzhengbeifen)) }

            24 -> render(p1, p2) {
                // The two strings are joined into one Text with no separator between them.
                Text(
                    tr(R.string.s_huifugai_rime_muluxiatongmingp_8d548) +
                        tr(R.string.s_zizaocianshijianchuohebing_buh_d11d6)
                )
            }

            25 -> render(p1, p2) { Text(tr(R.string.s_chongqiyingshi)) }

            26 -> render(p1, p2) {
                // The null contentDescription leaves this 16dp icon unannounced by accessibility
                // services.
                Icon(Icons.Filled.Settings, contentDescription = null, modifier = Modifier.size(16.dp))
            }

            27 -> render(p1, p2) { Text("API Key") }

            28 -> render(p1, p2) { Text(tr(R.string.s_yuyin_zidingyimoxing)) }

            else -> render(p1, p2) { Text("Base URL") }
        }
    }

    // Composable lambdas compile to (Composer, Int) -> Unit; invoke them in that form with the given arguments
    private fun render(composer: Any?, changed: Any?, content: @Composable () -> Unit): Unit {
        // The cast is unchecked, so a mismatch shows up only when the lambda is called.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
        return Unit
    }
}
