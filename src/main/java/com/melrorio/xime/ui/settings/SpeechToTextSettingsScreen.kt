/*
 * Shows the speech-to-text settings: a radio list of three engines, then, for the picked engine,
 * either the offline model card or the online entry's form. The engine name is written to
 * SettingsPreferences on each pick and held in a state that the lower `when` reads. The offline
 * branch reads the picked model through LocalOfflineAsrModel, which the screen refreshes after
 * each file import. The online section keeps per-preset values in remembered states keyed on the
 * preset id, so switching preset reloads them. Its connection test runs the probe off the main
 * thread and maps each result type to a message.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.`AndroidMenu_androidKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda8`
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrConnectionTester
import com.melrorio.xime.speech.`AsrConnectionTester$ProbeResult$EndpointNotFound`
import com.melrorio.xime.speech.`AsrConnectionTester$ProbeResult$Failed`
import com.melrorio.xime.speech.`AsrConnectionTester$ProbeResult$NoKey`
import com.melrorio.xime.speech.`AsrConnectionTester$ProbeResult$Ok`
import com.melrorio.xime.speech.`AsrConnectionTester$ProbeResult$Unauthorized`
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrModelManager
import com.melrorio.xime.speech.AsrSupport
import com.melrorio.xime.speech.AsrPresetCatalog
import com.melrorio.xime.speech.SttEngine
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 语音转文本: the speech engine (on-device model, a built-in online entry or a speech plugin) and,
 * for the engine picked, its settings: the online entry's preset, key, model and Base URL with a
 * connection test, or the offline model. The other routes are the caller's (the graph's caller,
 * SettingsScreenLambda2, hands a plugin's settings by its id as the first).
 */
@Composable
fun SpeechToTextSettingsContent(
    onNavigateBack: () -> Unit,
    onNavigateToDeleteModels: (String) -> Unit = {},
    onNavigateToDownloadModels: () -> Unit = {},
    onNavigateToSwitchPunctuationModel: () -> Unit = {},
) {
    val context = LocalContext.current
    val engine = remember {
        // A blank stored engine falls back to the online entry, so a first launch with "" stored
        // shows BUILTIN_ONLINE selected.
        mutableStateOf(SettingsPreferences.getSttEngine(context).ifBlank { SttEngine.BUILTIN_ONLINE.name })
    }
    // Remembered once, so the import callback and the selected-model reads share one manager for
    // the screen's life.
    val offlineModels = remember { AsrModelManager(context) }
    // Holds the selected model info that the provider below hands to the offline card; it is
    // refreshed only after an import.
    val offlineModel = remember { mutableStateOf(offlineModels.getSelectedModelInfo()) }
    // A picked file is imported; a cancelled picker gives a null uri and does nothing.
    val importFrom = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            // The import always targets the first profile, and runCatching turns a thrown failure
            // into a result instead of a crash.
            val result = runCatching { offlineModels.importModel(AsrSupport.toAsrModelInfo(AsrModelManager.profiles.first()), uri) }
            // Re-read even when the import failed, so the card matches whatever the manager now
            // reports.
            offlineModel.value = offlineModels.getSelectedModelInfo()
            // A failure shows its message, or "" when the exception has none, inside the failure
            // string; success shows the imported string.
            Toast.makeText(context, result.exceptionOrNull()?.let { tr(arrayOf<Any?>(it.message ?: ""), R.string.s_daorushibai_2) } ?: tr(R.string.s_yidaoru), Toast.LENGTH_SHORT).show()
        }
    }
    SettingsScreenScaffold(tr(R.string.s_yuyinzhuanwenben), onNavigateBack) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp).fillMaxSize()) {
            SettingsSection(tr(R.string.s_yuyinshuru)) {
                // Each option's value is the SttEngine name, the same string stored in preferences
                // and compared against the engine state.
                val engines = listOf(
                    SettingsChoiceOption(SttEngine.BUILTIN_OFFLINE.name, tr(R.string.s_bendimoxing)),
                    SettingsChoiceOption(SttEngine.BUILTIN_ONLINE.name, tr(R.string.s_yinqing_neizhianzaixian), tr(R.string.s_zaixian_asr_xuyaowangluolianji_2e59f)),
                    SettingsChoiceOption(SttEngine.PLUGIN.name, tr(R.string.s_chajian), tr(R.string.s_zaixian_asr_fuwu_xuanzhuangyuy_74a1a)),
                )
                for (option in engines) {
                    // An option is marked when the stored name equals its value, so at most one
                    // radio is on.
                    SettingsRadioItem(option.label, option.description, engine.value == option.value) {
                        // The preference is written before the state changes, so the lower section
                        // always reflects what is saved.
                        SettingsPreferences.setSttEngine(context, option.value)
                        engine.value = option.value
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // The offline card reads this value, so the card shows the model state as of the
            // latest import.
            CompositionLocalProvider(LocalOfflineAsrModel provides offlineModel.value) {
            // PLUGIN, or any other stored name, matches no branch, so nothing is drawn below the
            // spacer.
            when (engine.value) {
                // The picker accepts any MIME type; the import itself decides whether the file is
                // usable.
                SttEngine.BUILTIN_OFFLINE.name -> OfflineAsrSettings.ModelSection(onImportModel = { importFrom.launch(arrayOf("*/*")) })
                // Passing null makes the section fall back to a bare Modifier; the scroll wrapper
                // lets the long form fit.
                SttEngine.BUILTIN_ONLINE.name -> Column(Modifier.verticalScroll(rememberScrollState())) { BuiltinOnlineConfigSection(null) }
            }
            }
        }
    }
}

/** The offline model installed and picked, for [OfflineModelCard]; null when none is. */
private val LocalOfflineAsrModel = compositionLocalOf<AsrModelManager.AsrModelInfo?> { null }

/** The offline model: the one the engine runs (name, languages, size) or none, and its import. */
@Composable
fun OfflineModelCard(onImportModel: () -> Unit) {
    // Outside a provider this is null, and the card then shows the not-enabled status.
    val installed = LocalOfflineAsrModel.current
    // The card always describes the first profile; the installed value only decides the status
    // line.
    val profile = AsrModelManager.profiles.first()
    SettingsSection(tr(R.string.s_bendimoxing)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(profile.name, style = MaterialTheme.typography.titleMedium)
            // Description, language and size are joined with " · ".
            Text(profile.description + " · " + profile.language + " · " + profile.size, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            // Primary colour for a model in use, error colour when none is.
            Text(
                if (installed != null) tr(R.string.s_shiyongzhong) else tr(R.string.s_weiqiyong),
                color = if (installed != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            OutlinedButton(onClick = onImportModel) { Text(tr(R.string.s_daorumoxing)) }
        }
    }
}

/**
 * The built-in online entry: the vendor preset (picked in a dialog), its API key (kept when the
 * field loses focus and when the section leaves), the model, the Base URL, and a connection test
 * whose result shows under the buttons.
 */
@Composable
fun BuiltinOnlineConfigSection(modifier: Modifier?) {
    val context = LocalContext.current
    // Keys are kept through this store over the public preferences, separately from the per-preset
    // model, language and URL entries.
    val store = remember { AsrKeyStore(SettingsPreferences.getPrefsPublic(context)) }
    // An unknown or missing stored provider resolves through findOrDefault, so the state always
    // holds a catalogue id.
    val presetKeyState = remember { mutableStateOf(AsrPresetCatalog.findOrDefault(SettingsPreferences.getAsrProvider(context)).id) }
    // Recomputed on each composition from the id state, so a dialog pick changes every keyed state
    // below at once.
    val preset = AsrPresetCatalog.findOrDefault(presetKeyState.value)
    // Loaded once here; after a preset switch the dialog reloads it from the store for the new id.
    val keyState = remember { mutableStateOf(store.get(presetKeyState.value)) }
    val passwordVisibleState = remember { mutableStateOf(false) }
    // Keyed on the preset id, so a switch re-reads the stored model, and a blank entry falls back
    // to the preset's default model.
    val selectedModelState = remember(preset.id) { mutableStateOf(SettingsPreferences.getAsrModel(context, preset.id).ifBlank { preset.defaultModel }) }
    // Starts equal to the selected model for the free-text field when the preset has no options.
    val customModelState = remember(preset.id) { mutableStateOf(selectedModelState.value) }
    val languageState = remember(preset.id) { mutableStateOf(SettingsPreferences.getAsrLanguage(context, preset.id)) }
    val baseUrlState = remember(preset.id) { mutableStateOf(SettingsPreferences.getAsrBaseUrl(context, preset.id)) }
    val dialogState = remember { mutableStateOf(false) }
    // Keyed on the preset id, so a previous preset's test message disappears after a switch.
    val errorMessageState = remember(preset.id) { mutableStateOf<String?>(null) }
    // True only when the last probe returned Ok; it picks the message colour.
    val testingState = remember { mutableStateOf(false) }
    // Set while a probe runs; it disables the test button and changes its label.
    val isTestingState = remember { mutableStateOf(false) }
    // Tied to this composition, so a probe still running when the section leaves is cancelled with
    // it.
    val coroutineScope = rememberCoroutineScope()
    // A text field's edit: shown as typed, kept trimmed under [prefix] and the preset's id.
    fun keptUnder(prefix: String, state: MutableState<String>): (String) -> Unit = { text ->
        state.value = text
        SettingsPreferences.getPrefsPublic(context).edit().putString(prefix + preset.id, text.trim()).apply()
    }
    // The store is remembered once, so this dispose runs when the section leaves composition,
    // passing the typed key with the current preset id.
    DisposableEffect(store) {
        onDispose { AboutScreenKt.`BuiltinOnlineConfigSection$persistKey`(store, keyState, presetKeyState) }
    }
    SettingsSection(tr(R.string.s_yinqing_neizhianzaixian), modifier ?: Modifier) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Tapping the preset header opens the single-choice dialog drawn at the end.
            Column(modifier = Modifier.fillMaxWidth().clickable { dialogState.value = true }) {
                Text(preset.displayName, style = MaterialTheme.typography.titleMedium)
                // The missing-key note shows only when the key is blank and the preset requires
                // one; otherwise the configured note shows.
                if (keyState.value.isBlank() && preset.requiresKey) {
                    Text(tr(R.string.s_yinqing_weitianmiyao), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall)
                } else {
                    Text(tr(R.string.s_yinqing_yijiu), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The key field appears when a key is required or when the preset has help text for
            // it.
            if (preset.requiresKey || preset.keyHelp.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = keyState.value,
                    onValueChange = { keyState.value = it },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { BuiltinOnlineConfigSectionKtExternalSyntheticLambda1(store, keyState, presetKeyState, 1).invoke(it as FocusStateImpl) },
                    label = { Text("API Key") },
                    supportingText = { BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 1).invoke(currentComposer, 0) },
                    trailingIcon = { `AndroidMenu_androidKt$$ExternalSyntheticLambda0`(passwordVisibleState, 10).invoke(currentComposer, 0) },
                    visualTransformation = if (passwordVisibleState.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                )
            }
            // Chips appear only for presets that list model options.
            if (preset.modelOptions.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (option in preset.modelOptions) {
                        // Picking a chip updates the state and stores the model under this
                        // preset's id.
                        FilterChip(
                            selected = selectedModelState.value == option,
                            onClick = {
                                selectedModelState.value = option
                                SettingsPreferences.setAsrModel(context, preset.id, option)
                            },
                            label = { Text(option) },
                        )
                    }
                }
            }
            // Free-text model field when there are no options or the model picked falls outside them.
            if (preset.modelOptions.isEmpty() || selectedModelState.value !in preset.modelOptions) {
                // Remembered against the preset and both model states, so one handler is reused
                // while they stay the same.
                val onModelChange = remember(preset, customModelState, selectedModelState) {
                    `NavControllerImpl$$ExternalSyntheticLambda8`(preset, context, customModelState, presetKeyState, selectedModelState, 10)
                }
                // With no options it edits the custom state; otherwise the selected value is
                // outside the options and is edited directly.
                OutlinedTextField(
                    value = if (preset.modelOptions.isEmpty()) customModelState.value else selectedModelState.value,
                    onValueChange = { onModelChange(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(tr(R.string.s_moxing)) },
                    singleLine = true,
                )
            }
            // For a preset with id "abc" the URL is stored trimmed under "asr_base_abc" while the
            // field keeps the untrimmed text; the field is read-only unless the preset allows
            // editing.
            OutlinedTextField(
                value = baseUrlState.value,
                onValueChange = keptUnder("asr_base_", baseUrlState),
                modifier = Modifier.fillMaxWidth(),
                enabled = preset.baseUrlEditable,
                label = { Text("Base URL") },
                placeholder = { BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 0).invoke(currentComposer, 0) },
                supportingText = { BuiltinOnlineConfigSectionKtExternalSyntheticLambda8(preset, 2).invoke(currentComposer, 0) },
                singleLine = true,
            )
            // The language hint is kept the same way under "asr_lang_" plus the preset id.
            OutlinedTextField(
                value = languageState.value,
                onValueChange = keptUnder("asr_lang_", languageState),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(tr(R.string.s_yuyin_yuyantishi)) },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // The key step runs first and the old message is cleared before the probe starts.
            OutlinedButton(
                onClick = {
                    AboutScreenKt.`BuiltinOnlineConfigSection$persistKey`(store, keyState, presetKeyState)
                    isTestingState.value = true
                    errorMessageState.value = null
                    coroutineScope.launch {
                        // The probe runs on the IO dispatcher with the trimmed key and the base
                        // URL as typed.
                        val result = withContext(Dispatchers.IO) { AsrConnectionTester.probe(preset, keyState.value.trim(), baseUrlState.value) }
                        // Only an Ok result turns the message primary; every other result shows in
                        // the error colour.
                        testingState.value = result is `AsrConnectionTester$ProbeResult$Ok`
                        // Each known result type gets its own string; a 404 adds ": HTTP 404", a
                        // Failed result adds its message, and any other type gets the plain
                        // failure text.
                        errorMessageState.value = when (result) {
                            is `AsrConnectionTester$ProbeResult$Ok` -> tr(R.string.config_test_ok)
                            is `AsrConnectionTester$ProbeResult$NoKey` -> tr(R.string.s_yinqing_weitianmiyao)
                            is `AsrConnectionTester$ProbeResult$Unauthorized` -> tr(R.string.config_private_forbidden)
                            is `AsrConnectionTester$ProbeResult$EndpointNotFound` -> tr(R.string.config_test_failed) + ": HTTP 404"
                            is `AsrConnectionTester$ProbeResult$Failed` -> tr(R.string.config_test_failed) + ": " + result.message
                            else -> tr(R.string.config_test_failed)
                        }
                        // Cleared after the message is set, which re-enables the button.
                        isTestingState.value = false
                    }
                },
                enabled = !isTestingState.value && (keyState.value.isNotBlank() || !preset.requiresKey),
            ) { Text(if (isTestingState.value) tr(R.string.config_testing) else tr(R.string.config_test)) }
            // Nothing shows until a probe finishes, because the message is reset at the start of
            // each test.
            errorMessageState.value?.let { message ->
                Text(
                    message,
                    modifier = Modifier.padding(top = 4.dp),
                    color = if (testingState.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                    fontSize = 12.sp,
                )
            }
        }
    }
    // The dialog lists every catalogue preset with the current one marked.
    if (dialogState.value) {
        SettingsSingleChoiceDialog(
            tr(R.string.s_yinqing_neizhianzaixian),
            AsrPresetCatalog.all.map { SettingsChoiceOption(it.id, it.displayName) },
            preset.id,
            { id ->
                AboutScreenKt.`BuiltinOnlineConfigSection$persistKey`(store, keyState, presetKeyState)
                // An id missing from the catalogue falls back to the default preset.
                val picked = AsrPresetCatalog.findOrDefault(id)
                // The model is written before the switch, filling a blank with the default, so the
                // keyed read at the model state finds a stored value.
                SettingsPreferences.setAsrModel(context, picked.id, SettingsPreferences.getAsrModel(context, picked.id).ifBlank { picked.defaultModel })
                // This changes the preset, which resets every state keyed on the preset id; the
                // key step above ran while the old id was still current.
                presetKeyState.value = picked.id
                // The key state is reloaded from the store for the new preset, since it is not
                // keyed on the id.
                keyState.value = store.get(picked.id)
                // Both a pick and a dismiss close the dialog.
                dialogState.value = false
            },
            { dialogState.value = false },
        )
    }
}
