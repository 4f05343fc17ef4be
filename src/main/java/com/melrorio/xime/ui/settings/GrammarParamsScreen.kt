package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.service.ImeKeyRouterSelectCandidateAsync3
import com.melrorio.xime.settings.GrammarProfile
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * The grammar parameters of the grammar model [language] (route `grammar_params/{language}`): the
 * collocation lengths and penalties and contextual suggestions, as saved for that language in
 * "gram_model" (else the recommended ones); saving stores them and goes back.
 */
@Composable
fun GrammarParamsScreen(language: String, isActive: Boolean, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val profile = remember(language) { loadGrammarProfile(context, language) }
    // The order GrammarParamsSaveButton reads: saving, the six fields, contextual suggestions.
    val states: List<MutableState<out Any>> = remember(language) {
        listOf(mutableStateOf(false)) + profileFieldTexts(profile).map { mutableStateOf(it) } +
            mutableStateOf(profile.contextualSuggestions)
    }
    val texts = listOf(
        tr(R.string.s_zuida_shangwen_changdu), tr(R.string.s_zuixiao_zuhe_changdu), tr(R.string.s_zuhe_chengfa),
        tr(R.string.s_feizuhe_chengfa), tr(R.string.s_ruozuhe_chengfa), tr(R.string.s_weibu_chengfa), language,
    )
    SettingsScreenScaffold(tr(R.string.s_yufamoxing_canshu), onNavigateBack) { padding ->
        GrammarParamsPaddedContent(context, states, texts, scope, false, isActive, onNavigateBack).invoke(padding)
    }
}

/** The profile saved for [language] in "gram_model", else the recommended one. */
internal fun loadGrammarProfile(context: Context, language: String): GrammarProfile {
    val saved = runCatching {
        JSONObject(context.getSharedPreferences("gram_model", Context.MODE_PRIVATE).getString("profiles", null) ?: "{}")
            .optJSONObject(language)
    }.getOrNull() ?: return GrammarProfile.BUNDLED
    val default = GrammarProfile.BUNDLED
    return GrammarProfile(
        saved.optInt("collocationMaxLength", default.collocationMaxLength),
        saved.optInt("collocationMinLength", default.collocationMinLength),
        saved.optDouble("collocationPenalty", default.collocationPenalty),
        saved.optDouble("nonCollocationPenalty", default.nonCollocationPenalty),
        saved.optDouble("weakCollocationPenalty", default.weakCollocationPenalty),
        saved.optDouble("rearPenalty", default.rearPenalty),
        saved.optBoolean("contextualSuggestions", default.contextualSuggestions),
    )
}

/** The six fields' texts of [profile]; a whole penalty shows without a fraction. */
internal fun profileFieldTexts(profile: GrammarProfile): List<String> =
    listOf(profile.collocationMaxLength.toString(), profile.collocationMinLength.toString()) +
        listOf(profile.collocationPenalty, profile.nonCollocationPenalty, profile.weakCollocationPenalty, profile.rearPenalty)
            .map { if (it == it.toLong().toDouble()) it.toLong().toString() else it.toString() }

/**
 * Stores [profile] (coerced) as the grammar profile of [language] in "gram_model"'s "profiles"
 * (a blank language stores nothing); for the model in use ([isActive]) it is also written into the
 * schemas' Rime patch and they are redeployed.
 */
internal suspend fun ImeKeyRouterSave(context: Context, language: String, profile: GrammarProfile, isActive: Boolean) =
    coroutineScope {
        (ImeKeyRouterSelectCandidateAsync3(context, language, profile, isActive, null) as suspend CoroutineScope.() -> Unit)(this)
    }

/** After a remote backup's delete: the list shown becomes [updated] (when read), a failure is said. */
internal suspend fun handleDeleteResult(
    deleted: Boolean,
    updated: List<RemoteBackupEntry>?,
    snackbarHostState: SnackbarHostState,
    saving: MutableState<Boolean>,
    state: MutableState<List<RemoteBackupEntry>?>,
) {
    saving.value = false
    if (updated != null) state.value = updated
    if (!deleted) snackbarHostState.showSnackbar(tr(R.string.backup_ui_17))
}

@Composable
internal fun GrammarParamsIntro() {
    Text(
        tr(R.string.s_yufamoxing_canshu_shuoming),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** One number field of the profile, labelled [label]; a penalty's shows its range, as a hint only. */
@Composable
internal fun GrammarParamsField(label: String, value: MutableState<String>) {
    val length = label == tr(R.string.s_zuida_shangwen_changdu) || label == tr(R.string.s_zuixiao_zuhe_changdu)
    NumberField(label, value.value, "", remember(value) { StateValueChange(value, 0) }, if (length) null else tr(R.string.s_shuzhi_fanwei, "-40", "0"))
}

/** A number typed into a field labelled [label], with [placeholder] while empty and [hint] under it. */
@Composable
fun NumberField(label: String, value: String, placeholder: String, onValueChange: (String) -> Unit, hint: String? = null) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        supportingText = hint?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** A field's text typed in, kept in [state]; the grammar fields' ids (5 to 11) all keep it as typed. */
class StateValueChange(private val state: MutableState<*>, private val classId: Int) : (String) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(text: String) {
        (state as MutableState<Any?>).value = text
    }
}

/** Contextual suggestions on or off. */
@Composable
internal fun GrammarParamsEnabledItem(enabled: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            tr(if (enabled.value) R.string.s_yiqiyong else R.string.s_weiqiyong),
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.weight(1f),
        )
        Switch(checked = enabled.value, onCheckedChange = { enabled.value = it })
    }
}

/** The grammar model's [language], with the reset of [fieldStates] to the recommended values. */
@Composable
internal fun GrammarParamsLanguageItem(language: String, fieldStates: List<MutableState<out Any>>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(tr(R.string.s_yufamoxing), style = MaterialTheme.typography.bodySmall)
            Text(language, style = MaterialTheme.typography.bodyLarge)
        }
        TextButton(onClick = {
            val recommended = GrammarProfile.BUNDLED
            @Suppress("UNCHECKED_CAST")
            profileFieldTexts(recommended).forEachIndexed { index, text -> (fieldStates[index] as MutableState<String>).value = text }
            @Suppress("UNCHECKED_CAST")
            (fieldStates[6] as MutableState<Boolean>).value = recommended.contextualSuggestions
        }) { Text(tr(R.string.s_huifutuijianzhi)) }
    }
}

/** The save button's label: a small spinner while saving. */
@Composable
internal fun GrammarParamsSaveLabel(saving: MutableState<Boolean>) {
    if (saving.value) CircularProgressIndicator(modifier = Modifier.fillMaxWidth(0.1f), strokeWidth = 2.dp)
    else Text(tr(R.string.s_baocun))
}
