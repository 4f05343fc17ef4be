package com.melrorio.xime.service

import android.widget.Toast
import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction
import com.melrorio.xime.util.FileLogger
import com.ximegboard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Switches the engine between ASCII and composing input, first settling any half-typed text so it
 * is not carried across the switch.
 */
class AsciiModeController(val service: XimeInputMethodService) {

    /**
     * Safe to call regardless of composing state.
     * UI state updates run on Dispatchers.Main.
     */
    internal suspend fun switchAscii(reason: Reason): Boolean {
        val engine = service.rimeEngine
        // One snapshot feeds every branch below, so later changes to candidateState do not alter
        // which branch runs.
        val currentCandidateState = service.candidateState.value
        val pendingEnglish = currentCandidateState.pendingEnglishText
        val hadCandidates = currentCandidateState.candidates
        val hadInput = currentCandidateState.inputText
        val wasComposing = currentCandidateState.isComposing

        FileLogger.i(
            "XimeInputMethodService",
            "switchAscii[$reason]: start, pendingEnglish='${pendingEnglish.ifEmpty { "-" }}', " +
                "isComposing=$wasComposing, candidates=${hadCandidates.size}",
        )

        // Pending English text is checked first and is dropped, not committed; composing input is
        // only looked at when none is pending.
        when {
            pendingEnglish.isNotEmpty() -> {
                // Leave English composing: clear the pending text and its candidates.
                withContext(Dispatchers.Main) {
                    service.candidateState.value =
                        service.candidateState.value.copy(
                            candidates = emptyList(),
                            pendingEnglishText = "",
                        )
                }
            }
            wasComposing -> {
                when {
                    hadCandidates.isNotEmpty() -> {
                        // Use the top candidate (first match)
                        service.keyRouter.selectCandidateAsync(0, null)
                    }
                    hadInput.isNotEmpty() -> {
                        // No candidates, but Rime has raw input → commit it to field
                        withContext(Dispatchers.Main) {
                            service.commitComposedRawInput(hadInput)
                        }
                        // The raw input is already in the field, so the composition is cleared to
                        // keep it from being committed twice.
                        engine.clearComposition()
                    }
                    // else: Rime is empty, nothing to do
                }
            }
            // else: not composing → clean state
        }

        // After committing above, Rime should be in a clean state.
        // Toggle Rime's ASCII mode.
        val t0 = System.nanoTime()
        val ok = engine.toggleAsciiMode()
        if (!ok) {
            FileLogger.e("XimeInputMethodService", "switchAscii[$reason]: toggleAsciiMode FAILED (engine unavailable)")
            withContext(Dispatchers.Main) {
                Toast
                    .makeText(
                        service,
                        service.getString(R.string.s_shurufayinqingbukeyong_qingsha_73e8c),
                        Toast.LENGTH_SHORT,
                    ).show()
            }
            // On failure the UI state is left untouched, so its isAsciiMode still matches the
            // engine.
            return false
        }

        // Read back Rime's actual ASCII state
        val rimeAscii = engine.isAsciiMode
        // Integer division truncates, for example 2_700_000 ns gives 2 ms.
        val dt = (System.nanoTime() - t0) / 1_000_000
        FileLogger.i(
            "XimeInputMethodService",
            "switchAscii[$reason]: toggleAsciiMode ok, took ${dt}ms, rime ascii=$rimeAscii",
        )

        // Update UI state on main thread
        withContext(Dispatchers.Main) {
            FileLogger.i(
                "XimeInputMethodService",
                "switchAscii[$reason]: rime ascii=$rimeAscii, ui before=${service.uiState.value.isAsciiMode}",
            )
            // The flag comes from the engine's read-back rather than flipping the UI value, so the
            // two cannot drift apart.
            service.uiState.value = service.uiState.value.copy(
                isAsciiMode = rimeAscii,
            )
            service.updateUI()

            val currentSchema = service.rimeEngine.getCurrentSchema()
            service.keyboardViewModel.dispatch(
                KeyboardDispatchAction.AsciiModeChanged(currentSchema, rimeAscii),
            )
        }
        return true
    }

}
