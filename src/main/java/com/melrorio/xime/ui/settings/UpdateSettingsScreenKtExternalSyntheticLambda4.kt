/*
 * Builds one of three pieces of settings UI as a function of (parameter, composer, changed flags),
 * with classId choosing which: case 0 is a card with two single-line repository fields plus save
 * and clear buttons, case 1 is a padded lazy list whose content comes from
 * `KeyboardViewKt$$ExternalSyntheticLambda48`, and any other id is a toggle followed by two
 * association mode rows. The two constructor states are the same MutableState objects handed to
 * the button and toggle actions, so what a field shows is what a click later reads or changes.
 * Each branch first uses the changed bits and composer.skipping to decide whether to skip, and
 * otherwise runs its content.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda48`
import com.ximegboard.R

// Composable content blocks of the update settings screen, selected by classId.
// Each block is run with the caller's composer, skipping when nothing changed.
@Suppress("UNCHECKED_CAST")
class UpdateSettingsScreenKtExternalSyntheticLambda4(
    private val context: Context,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Without an explicit id this builds the repository card of case 0.
     */
    constructor(context: Context, firstState: MutableState<*>, secondState: MutableState<*>) :
        this(context, firstState, secondState, 0)

    /**
     * Always returns Unit; classId must match the state types, since case 0 casts both states to
     * String and the last branch reads them as Boolean, so a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (classId) {
        0 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val githubRepo = firstState as MutableState<String>
            val giteeRepo = secondState as MutableState<String>
            // With mask 0x11, changed=16 gives 16, so the block is skipped only when the composer
            // is also skipping; changed=17 or 0 gives a value other than 16, so the content is
            // always run.
            if ((changed and 0x11) != 16 || !composer.skipping) {
                val content: @Composable () -> Unit = {
                    androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.padding(16.dp)) {
                        androidx.compose.material3.Text(
                            text = "\u68c0\u6d4b\u66f4\u65b0\u5730\u5740",
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                            fontSize = 15.sp
                        )
                        Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
                        androidx.compose.material3.Text(
                            text = "从这里检查是否有新版本。GitHub 留空用内置默认：example-user/Xime-Gboardlike",
                            color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Each keystroke writes straight into the shared state, so nothing is
                        // stored in preferences until the save button runs.
                        androidx.compose.material3.OutlinedTextField(
                            value = githubRepo.value,
                            onValueChange = { githubRepo.value = it },
                            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                            label = { androidx.compose.material3.Text("GitHub") },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                            singleLine = true
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        androidx.compose.material3.OutlinedTextField(
                            value = giteeRepo.value,
                            onValueChange = { giteeRepo.value = it },
                            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                            label = { androidx.compose.material3.Text("Gitee") },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                            singleLine = true
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        androidx.compose.foundation.layout.Row(
                            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End
                        ) {
                            // Keyed only on context, so the action is built once and kept; it
                            // holds the state objects rather than their values and reads the
                            // current text when clicked.
                            val saveRepos = remember(context) {
                                UpdateSettingsScreenKtExternalSyntheticLambda9(context, githubRepo, giteeRepo, 1)
                            }
                            androidx.compose.material3.TextButton(onClick = saveRepos) {
                                androidx.compose.material3.Text("保存")
                            }
                            // Id 2 selects the clearing branch, which empties both fields and both
                            // stored repository strings, and shows no toast.
                            val resetRepos = remember(context) {
                                UpdateSettingsScreenKtExternalSyntheticLambda9(context, githubRepo, giteeRepo, 2)
                            }
                            androidx.compose.material3.TextButton(onClick = resetRepos) {
                                androidx.compose.material3.Text("清除")
                            }
                        }
                    }
                }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                // Skipping keeps the previously emitted UI for this group untouched.
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Here the first argument is the scaffold padding, so it joins the skip decision.
        1 -> {
            val paddingValues = p1 as androidx.compose.foundation.layout.PaddingValues
            val composer = p2 as Composer
            var changed = p3 as Int
            // Bits 1 and 2 are both clear when the caller did not say whether the padding changed,
            // so the composer is asked and 4 (changed) or 2 (same) is added.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(paddingValues)) 4 else 2
            }
            // Starting from changed=16 with equal padding gives 18, and 18 and 0x13 is 18, so
            // skipping is possible; changed padding gives 20, which masks to 16, so the list is
            // rebuilt.
            if ((changed and 0x13) != 18 || !composer.skipping) {
                val content: @Composable () -> Unit = {
                    LazyColumn(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize().padding(paddingValues)
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        contentPadding = PaddingValues(vertical = 8.dp),
                        content = remember(context) {
                            // The list content is built once per context and receives both shared
                            // states together with id 3.
                            `KeyboardViewKt$$ExternalSyntheticLambda48`(context, firstState, secondState, 3)
                        }
                    )
                }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // This branch ignores its first argument and expects both states to hold Boolean
            // values.
            val composer = p2 as Composer
            val changed = p3 as Int
            if ((changed and 0x11) != 16 || !composer.skipping) {
                val content: @Composable () -> Unit = {
                    val icon = Icons.Filled.AutoAwesome
                    val toggleTitle = tr(R.string.s_konggeshangpinglianxianghouxuan)
                    val toggleSubtitle = tr(R.string.s_youlianxianghouxuanshi_ankongg_00102)
                    val toggleChecked = firstState.value as Boolean
                    val onToggle = remember(context) {
                        // The toggle handler is kept across recompositions and acts on the first
                        // state with id 9.
                        `DeveloperScreenKt$$ExternalSyntheticLambda3`(context, firstState, 9)
                    }
                    SettingsToggleItem(icon, toggleTitle, toggleSubtitle, toggleChecked, onToggle)
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                    )
                    val continuousTitle = tr(R.string.s_lianxulianxiang)
                    val continuousSubtitle = tr(R.string.s_lianxiangcishangpinghoujixutui_d319f)
                    val continuousSelected = !(secondState.value as Boolean)
                    val onContinuous = remember(context) {
                        // The two rows below read the same Boolean with opposite signs, so exactly
                        // one is selected at a time: false marks the continuous row, true marks
                        // the single row.
                        `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, secondState, 9)
                    }
                    AssociationModeRow(continuousTitle, continuousSubtitle, onContinuous, continuousSelected)
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                    )
                    val singleTitle = tr(R.string.s_dancilianxiang)
                    val singleSubtitle = tr(R.string.s_lianxiangcishangpingyicihoutin_29aac)
                    val singleSelected = secondState.value as Boolean
                    val onSingle = remember(context) {
                        // Ids 9 and 10 give the two rows separate handlers over the same second
                        // state.
                        `BackupSettingsScreenKt$$ExternalSyntheticLambda45`(context, secondState, 10)
                    }
                    AssociationModeRow(singleTitle, singleSubtitle, onSingle, singleSelected)
                }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                // No child is recomposed while the changed flags and composer allow skipping.
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
