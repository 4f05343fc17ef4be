/*
 * Restart lambda for CandidateBar. It holds every argument of the last CandidateBar call,
 * including voice state, level, waveform, recognition state and the recognized text with its
 * change callback. It replays them with the supplied composer so the bar can be recomposed by
 * itself, passing the flags from updateChangedFlags(1).
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.speech.RecognitionState
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class CandidateBarLambda4(
    val state: CandidateBarState,
    val page: KeyboardPage,
    val expanded: Boolean,
    val toolbarActions: List<*>,
    val visuals: CandidateBarVisuals,
    val callbacks: CandidateBarCallbacks,
    val clipboardItems: List<*>,
    val modifier: Modifier,
    val voiceActive: Boolean,
    val voiceEnabled: Boolean,
    val voiceLevel: Float,
    val waveform: FloatArray,
    val recognitionState: RecognitionState,
    val recognizedText: String,
    val onTextChange: Function1<Any?, Any?>,
    changedFlags: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val composer = p1 as Composer
        val updatedFlags = Updater.updateChangedFlags(1)
        MenuBarKt.CandidateBar(state, page, expanded, toolbarActions, visuals, callbacks, clipboardItems, modifier,
            voiceActive, voiceEnabled, voiceLevel, waveform, recognitionState, recognizedText, onTextChange, composer,
            updatedFlags)
        return Unit
    }
}
