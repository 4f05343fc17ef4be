package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * The keyboard settings' listener (KeyboardPreferenceListener) under the minified name the
 * keyboard view's effect creates it by; its states come as MutableState<Any?> there.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun `KeyboardLayoutKt$$ExternalSyntheticLambda22`(
    context: Context,
    landscapeSplitEnabled: MutableState<Any?>,
    showLetterHintSymbols: MutableState<Any?>,
    showDoublePinyinFinals: MutableState<Any?>,
    glideTyping: MutableState<Any?>,
    glideShowTrail: MutableState<Any?>,
    letterCaseSetting: MutableState<Any?>,
) = KeyboardPreferenceListener(
    context,
    landscapeSplitEnabled as MutableState<Boolean>,
    showLetterHintSymbols as MutableState<Boolean>,
    showDoublePinyinFinals as MutableState<Boolean>,
    glideTyping as MutableState<Boolean>,
    glideShowTrail as MutableState<Boolean>,
    letterCaseSetting as MutableState<LetterCaseSetting>,
)
