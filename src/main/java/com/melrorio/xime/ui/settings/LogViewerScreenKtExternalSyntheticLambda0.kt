/*
 * Renders one of several Compose bodies chosen by an integer tag: an empty-log notice, a
 * log-location line, preference-backed settings sections, and an input-method block with system
 * shortcuts and a text field. Callers build an instance from a Context and a tag, then call invoke
 * with a scope, a Composer and change flags, which reach the stored lambda and from there Content.
 * Tag 3 nests a fresh instance with tag 4. Tag 2 and the fallback branch read booleans from the
 * "kime_settings" preferences into remembered state and pass those holders to other lambda classes
 * that draw the rows.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.twotone.ToggleOn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.unit.dp
import com.ximegboard.R
import kotlin.text.tr

/**
 * Holds only the Context used for resources, preferences, system services and activity launches,
 * plus the tag that picks the body; neither changes after construction, so one instance always
 * draws the same branch.
 */
class LogViewerScreenKtExternalSyntheticLambda0(
    private val context: Context,
    private val classId: Int
) : Function3<Any?, Composer, Int, Unit> {

    // The Compose compiler gives this lambda the (scope, Composer, changed) form that invoke forwards to
    private val content: @Composable (Any?) -> Unit = { Content() }

    /**
     * Hands all three arguments to the stored lambda, which must be a ComposableLambda at runtime
     * for the cast to succeed; the scope is passed along, but Content never reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changed)
    }

    // classId selects which composable body this instance renders
    @Composable
    private fun Content() {
        // Tags 0 to 4 have their own branches, and any other value, such as 5 or -1, falls through
        // to the association section in the else branch.
        when (this.classId) {
            // Centers the empty-state column across the full width, so it sits in the middle
            // however wide the parent is.
            0 -> {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 48dp icon uses half alpha, the faintest element here, so the text
                        // below stays visually dominant.
                        Icon(
                            Icons.Outlined.Description,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                        )
                        Text(
                            tr(arrayOf(), R.string.s_zanwurizhiwenjian),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // The texts step down in emphasis through full, 0.7 and 0.6 alpha on the
                        // same onSurfaceVariant color.
                        Text(
                            tr(arrayOf(), R.string.s_yingyongyunxingzhengchang_meiy_cb24c),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                        )
                        // The absolute path of the app's files directory goes in the argument
                        // array given to tr with this resource, so the displayed path matches the
                        // device it runs on.
                        Text(
                            tr(arrayOf(context.filesDir.absolutePath), R.string.s_rizhimulu_logs),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                        )
                    }
                }
            }
            // Emits a spacer and a single text with no wrapping layout, so the parent composable
            // decides how these two are arranged.
            1 -> {
                Spacer(Modifier.height(8.dp))
                Text(
                    tr(arrayOf(context.filesDir.absolutePath), R.string.s_rizhiweizhi_logs),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                )
            }
            2 -> {
                // remember has no key, so the preference is read with default false only when this
                // slot first enters composition; later writes to the file are not picked up until
                // the slot is recreated.
                val wubiChainedInput = remember {
                    mutableStateOf(
                        context.getSharedPreferences("kime_settings", 0)
                            .getBoolean("wubi_chained_input", false)
                    )
                }
                SettingsSection(
                    tr(arrayOf(), R.string.s_wubi_lianda),
                    Modifier.padding(top = 4.dp)
                ) {
                    // The section's receiver becomes the scope for the delegated lambda, which
                    // gets the context, the shared state holder and its own tag 0 to pick its
                    // body.
                    SchemaSettingsScreenKtExternalSyntheticLambda14(context, wubiChainedInput, 0)
                        .invoke(this, currentComposer, 0)
                }
            }
            3 -> {
                // Wraps the tag 4 body in a section; a new instance is built on every
                // recomposition of this branch, but it renders the same content each time.
                SettingsSection(tr(arrayOf(), R.string.s_shurufa)) {
                    LogViewerScreenKtExternalSyntheticLambda0(context, 4).invoke(this, currentComposer, 0)
                }
            }
            4 -> {
                val keyboardIcon = Icons.Default.Keyboard
                val enableTitle = tr(arrayOf(), R.string.s_qiyongshurufa)
                val enableSubtitle = tr(arrayOf(), R.string.s_zaixitongshezhizhongqiyongxima_44550)
                // Keying on context keeps the same click lambda across recompositions while the
                // context is unchanged, so SettingsItem receives a stable reference.
                val onEnableClick = remember(context) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity, which Android otherwise refuses.
                    val handler = {
                        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        Unit
                    }
                    handler
                }
                SettingsItem(keyboardIcon, enableTitle, enableSubtitle, onEnableClick)
                HorizontalDivider(modifier = Modifier.padding(start = 56.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                val toggleIcon = Icons.TwoTone.ToggleOn
                val selectTitle = tr(arrayOf(), R.string.s_xuanzeshurufa)
                val selectSubtitle = tr(arrayOf(), R.string.s_jiangximasheweidangqianshurufa)
                val onSelectClick = remember(context) {
                    val handler = {
                        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        inputMethodManager?.showInputMethodPicker()
                        Unit
                    }
                    handler
                }
                SettingsItem(toggleIcon, selectTitle, selectSubtitle, onSelectClick)
                HorizontalDivider(modifier = Modifier.padding(start = 56.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                // Text and focus flag live only as long as this slot, so leaving the screen
                // discards typed text.
                val inputText = remember { mutableStateOf("") }
                val inputFocused = remember { mutableStateOf(false) }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Writing the focus flag triggers recomposition, which recomputes the
                    // background below; for example, gaining focus switches from 4% onSurface to
                    // 50% surfaceVariant.
                    val onFocusChanged = remember {
                        val handler = { focusState: FocusState ->
                            inputFocused.value = focusState.isFocused
                            Unit
                        }
                        handler
                    }
                    val fieldBackground = if (inputFocused.value) {
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    } else {
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.04f)
                    }
                    // Order matters: clip comes before background so the fill takes the 28dp
                    // rounded shape, and padding comes last so the text is inset inside the
                    // colored area rather than outside it.
                    val fieldModifier = Modifier
                        .fillMaxWidth()
                        .onFocusEvent(onFocusChanged)
                        .clip(RoundedCornerShape(28.dp))
                        .background(fieldBackground)
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                    Box(
                        modifier = fieldModifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        val onTextChanged = remember {
                            val handler = { text: String ->
                                inputText.value = text
                                Unit
                            }
                            handler
                        }
                        // The field accepts newlines but shows at most three lines. Its decoration
                        // is delegated, together with the text and focus holders and tag 1, to
                        // another lambda class that receives innerTextField as its scope.
                        BasicTextField(
                            value = inputText.value,
                            onValueChange = onTextChanged,
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                            singleLine = false,
                            maxLines = 3,
                            decorationBox = { innerTextField ->
                                SchemaLocalScreenKtExternalSyntheticLambda40(inputText, inputFocused, 1)
                                    .invoke(innerTextField, currentComposer, 0)
                            }
                        )
                    }
                    // The clear row exists only while there is text; typing "a" gives length 1 and
                    // shows it, and an empty string removes it.
                    if (inputText.value.length > 0) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Setting the text back to "" makes the length check fail on the next
                            // recomposition, so the button removes itself after use.
                            val onClearClick = remember {
                                val handler = {
                                    inputText.value = ""
                                    Unit
                                }
                                handler
                            }
                            TextButton(
                                onClick = onClearClick
                            ) {
                                Text(tr(arrayOf(), R.string.s_qingkong))
                            }
                        }
                    }
                }
            }
            else -> run {
                // Both association flags are read once per slot with default false, in the same
                // way as the chained-input flag above.
                val spaceCommitAssociation = remember {
                    mutableStateOf(
                        context.getSharedPreferences("kime_settings", 0)
                            .getBoolean("space_commit_association", false)
                    )
                }
                val associationSingleMode = remember {
                    mutableStateOf(
                        context.getSharedPreferences("kime_settings", 0)
                            .getBoolean("association_single_mode", false)
                    )
                }
                SettingsSection(tr(arrayOf(), R.string.s_lianxiangxingwei)) {
                    // Passes both state holders and tag 2 so the delegated lambda can display and
                    // change the two flags inside this section.
                    UpdateSettingsScreenKtExternalSyntheticLambda4(context, spaceCommitAssociation, associationSingleMode, 2)
                        .invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
