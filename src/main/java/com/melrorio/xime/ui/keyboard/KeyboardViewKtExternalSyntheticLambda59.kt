/*
 * Turns key names into keyboard actions or, when built from seven states, registers a preference
 * listener. Layout-switching keys first commit any pending candidate and then change the keyboard
 * state through the view model. The number and common-symbol switches also remember their target
 * in a state and in the "mode_change_target" preference. Overlay and shift keys go to the view
 * model. Every other key is forwarded with a flag read from a state, after which a one-shot shift
 * is released.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.compose.`NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ShiftMode

class `KeyboardViewKt$$ExternalSyntheticLambda59` : Function1<Any?, Any?> {
    /**
     * Set by the constructor: 1 for the seven-state listener setup and 0 for key handling.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$3`: Context
    @JvmField val `f$4`: MutableState<Any?>
    @JvmField val `f$5`: MutableState<Any?>
    /**
     * f$0 to f$2 hold states in one constructor and the view model, callbacks and ui state in the
     * other. They are therefore untyped and cast in invoke.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$6`: State<Any?>

    constructor(
        context: Context,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
        sixthState: MutableState<Any?>,
    ) {
        this.`$r8$classId` = 1
        this.`f$3` = context
        this.`f$4` = firstState
        this.`f$5` = secondState
        this.`f$0` = thirdState
        this.`f$1` = fourthState
        this.`f$2` = fifthState
        this.`f$6` = sixthState
    }

    constructor(
        model: KeyboardViewModel,
        callbacks: KeyboardCallbacks,
        uiState: KeyboardUiState,
        context: Context,
        layoutState: MutableState<Any?>,
        modeChangeAction: MutableState<Any?>,
        keyPressFlag: State<Any?>,
    ) {
        this.`$r8$classId` = 0
        this.`f$0` = model
        this.`f$1` = callbacks
        this.`f$2` = uiState
        this.`f$3` = context
        this.`f$4` = layoutState
        this.`f$5` = modeChangeAction
        this.`f$6` = keyPressFlag
    }

    override fun invoke(p0: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val model = `f$0` as KeyboardViewModel
                val callbacks = `f$1` as KeyboardCallbacks
                val uiState = `f$2` as KeyboardUiState
                val key = p0 as String
                val context = `f$3`
                val modeChangeAction = `f$5`
                when (key) {
                    "mode_change" -> {
                        callbacks.onCommitCandidateBeforeModeChange.invoke()
                        // Reuses the action last stored in the state. For example, after
                        // "mode_change_number" stores SwitchToNumber, this transition is computed
                        // from SwitchToNumber and the isAsciiMode of the uiState passed to the
                        // constructor. The composition is cleared only afterwards.
                        model.setKeyboardState(transition(modeChangeAction.value as KeyboardLayoutAction, uiState.isAsciiMode))
                        callbacks.onKeyPress.invoke("clear_composition", false)
                    }
                    "shift_single" -> model.singleTapShift()
                    "symbol" -> model.showOverlay(OverlayRoute.Symbol)
                    "mode_change_number" -> {
                        callbacks.onCommitCandidateBeforeModeChange.invoke()
                        modeChangeAction.value = KeyboardLayoutAction.SwitchToNumber
                        // The target is saved as true here and as false by the common-symbol key,
                        // in the private "kime_settings" file.
                        context.getSharedPreferences("kime_settings", 0).edit()
                            .putBoolean("mode_change_target", true).apply()
                        // Unlike the other two switches, this one sets Number directly instead of
                        // going through transition.
                        model.setKeyboardState(KeyboardLayoutState.Number)
                    }
                    "mode_change_symbol" -> model.showOverlay(OverlayRoute.Symbol)
                    "mode_change_common_symbol" -> {
                        callbacks.onCommitCandidateBeforeModeChange.invoke()
                        val commonSymbol = KeyboardLayoutAction.SwitchToCommonSymbol
                        modeChangeAction.value = commonSymbol
                        context.getSharedPreferences("kime_settings", 0).edit()
                            .putBoolean("mode_change_target", false).apply()
                        model.setKeyboardState(transition(commonSymbol, uiState.isAsciiMode))
                    }
                    "emoji" -> model.showOverlay(OverlayRoute.Emoji)
                    "shift" -> model.toggleShift()
                    "shift_caps" -> model.doubleTapShift()
                    else -> {
                        // Any other key is forwarded; a one-shot shift is released afterwards.
                        val onKeyPress = callbacks.onKeyPress
                        // The cast throws if the state holds null or a non-Boolean.
                        val flag = `f$6`.value as Boolean
                        onKeyPress.invoke(key, flag)
                        val shiftMode = model._shiftMode
                        // Only this fallthrough releases a one-shot shift. After "shift_single"
                        // and then "a", the "a" is sent and the shift returns to OFF, while shift,
                        // overlay and mode keys leave it unchanged.
                        if (shiftMode.value == ShiftMode.SINGLE) {
                            model._isShifted.value = false
                            shiftMode.value = ShiftMode.OFF
                        }
                    }
                }
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val thirdState = `f$0` as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val fourthState = `f$1` as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val fifthState = `f$2` as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val sixthState = `f$6` as MutableState<Any?>
                val context = `f$3`
                val prefsPublic = SettingsPreferences.getPrefsPublic(context)
                val onSharedPreferenceChangeListener = `KeyboardLayoutKt$$ExternalSyntheticLambda22`(
                    context, `f$4`, `f$5`, thirdState, fourthState, fifthState, sixthState
                )
                prefsPublic.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
                // Returns the preferences and the exact listener that was registered, instead of
                // Unit.
                return `NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`(12, prefsPublic, onSharedPreferenceChangeListener)
            }
        }
    }
}
