package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.settings.declarative.ChoiceOption
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingVisibility
import com.melrorio.xime.settings.declarative.`SettingVisibility$All`
import com.melrorio.xime.settings.declarative.`SettingVisibility$Static`
import com.melrorio.xime.settings.declarative.`SettingVisibility$Text`
import com.melrorio.xime.settings.declarative.SharedPreferencesSettingsStore
import com.melrorio.xime.viewmodel.KeyEffectSettingsViewModel
import com.melrorio.xime.viewmodel.KeyEffectUiState
import com.ximegboard.R
import kotlin.text.tr

/**
 * The key effect settings: key sound, vibration and the long-press bubble, each stored in
 * "kime_settings" where the keyboard reads them. The vibration rows follow the view model's state
 * (the strength rows only where the vibrator can vary its strength).
 */
@Composable
fun KeyEffectSettingsContent(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val model: KeyEffectSettingsViewModel = viewModel()
    // collectAsState hands back the MutableState it keeps the latest value in.
    val state = model.uiState.collectAsState() as MutableState<*>
    val store = remember(context) {
        SharedPreferencesSettingsStore(context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE))
    }
    val supportsAmplitudeControl = (state.value as KeyEffectUiState).supportsAmplitudeControl
    val hapticSpecs = remember(supportsAmplitudeControl) { hapticSpecs(supportsAmplitudeControl) }
    SettingsScreenScaffold(tr(R.string.s_anjianxiaoguo), onNavigateBack) { padding ->
        KeyEffectSettingsScreenLambda1(store, model, hapticSpecs, state).invoke(padding, currentComposer, 0)
    }
}

/**
 * The vibration rows: the mode (the system's, custom or off), and in custom mode the press and
 * long-press durations and strengths (0 is the system's) and the key-up vibration.
 */
private fun hapticSpecs(supportsAmplitudeControl: Boolean): List<SettingSpec> {
    val custom = `SettingVisibility$Text`("haptic_mode", setOf("enabled"))
    val strength = `SettingVisibility$All`(listOf(custom, `SettingVisibility$Static` { supportsAmplitudeControl }))
    return listOf(
        SettingSpec.Choice(
            "haptic_mode", R.string.s_zhendongfankui, null, "following_system",
            listOf(
                ChoiceOption("following_system", R.string.s_gensuixitong),
                ChoiceOption("enabled", R.string.s_zidingyi),
                ChoiceOption("disabled", R.string.s_guanbi),
            ),
        ),
        vibrationSlider("vibration_press_duration", R.string.s_anjianzhendongshichang, 100, " ms", custom),
        vibrationSlider("vibration_press_amplitude", R.string.s_anjianzhendongqiangdu, 255, null, strength),
        vibrationSlider("vibration_long_press_duration", R.string.s_changganzhendongshichang, 200, " ms", custom),
        vibrationSlider("vibration_long_press_amplitude", R.string.s_changganzhendongqiangdu, 255, null, strength),
        SettingSpec.Switch(
            "haptic_on_keyup", R.string.s_taiqishiyezhendong, R.string.s_taiqishiyezhendong_fu,
            onText = null, offText = null, visibility = custom,
        ),
    )
}

/** A vibration duration or strength from 0 (the system's) to [max], in steps of 5. */
private fun vibrationSlider(key: String, titleRes: Int, max: Int, suffix: String?, visibility: SettingVisibility) =
    SettingSpec.Slider(
        key, titleRes, descriptionRes = null, default = 0, min = 0, max = max, step = 5, suffix = suffix,
        visibility = visibility,
    )
