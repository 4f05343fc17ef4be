@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.ClipboardManagerLoadTask
import com.melrorio.xime.clipboard.ImageUsage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.KeyboardViewKtExternalSyntheticLambda76

/**
 * 剪贴板: the clipboard's settings, drawn by the first commit's column
 * ([ThemeEditorScreenKtExternalSyntheticLambda32] body 1): the sync summary, the copied images,
 * sensitive content, the image size limit and the retention rules, each stored where the
 * clipboard manager reads it. The parameter names are the ones the destination content
 * (SettingsScreenLambda2 id 16) passes: the first is the back action, the other three are the sync
 * summary row's tap, its manual sync and its way to the sync settings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClipboardSettingsContent(
    onNavigateToClipboardSync: () -> Unit,
    onNavigateToStorageSettings: () -> Unit,
    onNavigateToObjectStorage: () -> Unit,
    onNavigateToBackup: () -> Unit,
) {
    val context = LocalContext.current
    val clipboardManager = remember(context) { ClipboardManager.getInstance(context) }
    val prefs = SettingsPreferences.getPrefsPublic(context)
    val imageRecord = remember { mutableStateOf(prefs.getBoolean("clipboard_image_capture", false)) }
    val sensitiveContent = remember { mutableStateOf(prefs.getBoolean("clipboard_sensitive_capture", false)) }
    val imageLimit = remember { mutableFloatStateOf(SettingsPreferences.getClipboardImageMaxMb(context).toFloat()) }
    val imageUsage = remember { mutableStateOf<ImageUsage?>(null) }
    LaunchedEffect(clipboardManager) { imageUsage.value = ClipboardManagerLoadTask(3, clipboardManager)() as ImageUsage }
    val maxItems = remember { SettingsPreferences.getClipboardMaxItems(context) }
    val maxItemsText = remember { mutableStateOf(maxItems.toString()) }
    val retentionMinutes = remember { mutableStateOf(SettingsPreferences.getClipboardRetentionMinutes(context)) }
    val maxItemsSlider = remember { mutableFloatStateOf(maxItems.toFloat()) }
    val unread = remember { mutableStateOf<Any?>(null) }
    val focusOwner = LocalFocusManager.current as FocusOwner
    val body = remember(context, onNavigateToStorageSettings, onNavigateToObjectStorage, onNavigateToBackup) {
        ThemeEditorScreenKtExternalSyntheticLambda32(
            onNavigateToStorageSettings, onNavigateToObjectStorage, onNavigateToBackup, context, imageRecord,
            sensitiveContent, imageLimit as ParcelableSnapshotMutableFloatState, imageUsage, clipboardManager,
            focusOwner, maxItemsText, retentionMinutes, maxItemsSlider as ParcelableSnapshotMutableFloatState, unread,
        )
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(2).invoke(currentComposer, 0) },
                navigationIcon = {
                    IconButton(onClick = onNavigateToClipboardSync) {
                        `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(6).invoke(currentComposer, 0)
                    }
                },
            )
        },
    ) { padding -> body.invoke(padding, currentComposer, 0) }
}

/**
 * The clipboard settings' 剪贴板保留规则 section, as the first commit's column builds it: the most
 * entries kept, typed (with the unit 单位：条) or slid, stored when typing is done or the slider
 * is let go, and the retention time's chips ([KeyboardViewKtExternalSyntheticLambda76] id 2). No
 * file shows its body. [unread] is the state the column's constructor calls `retentionModeState`:
 * no key stores a mode and the clipboard manager applies both rules, so nothing reads it.
 */
class AboutScreenKtExternalSyntheticLambda1(
    private val context: Context,
    private val clipboardManager: ClipboardManager,
    private val focusOwner: FocusOwner,
    private val maxItemsText: MutableState<*>,
    private val retentionMinutes: MutableState<*>,
    private val maxItemsSlider: ParcelableSnapshotMutableFloatState,
    @Suppress("unused") private val unread: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (retentionRules() as ComposableLambda).invoke(composer as Composer, changed as Int)

    @OptIn(ExperimentalLayoutApi::class)
    private fun retentionRules(): @Composable () -> Unit = {
        @Suppress("UNCHECKED_CAST") val text = maxItemsText as MutableState<String>
        fun store() {
            val kept = maxItemsSlider.floatValue.toInt().coerceIn(SettingsPreferences.CLIPBOARD_MAX_ITEMS_RANGE)
            text.value = kept.toString()
            // Stored, then the limits apply at once.
            SettingsPreferences.getPrefsPublic(context).edit().putInt("clipboard_max_items", kept).apply()
            clipboardManager.enforceItemLimit()
            clipboardManager.purgeExpired()
        }
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = text.value,
                // The first commit's handler of the typed count: four digits at most, a count out of range leaves the slider.
                onValueChange = LayoutDetailSliderLambda(text, maxItemsSlider),
                suffix = { `ComposableSingletons$DeveloperScreenKt$$ExternalSyntheticLambda0`(4).invoke(currentComposer, 0) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusOwner.clearFocus(); store() }),
                modifier = Modifier.fillMaxWidth(),
            )
            Slider(
                value = maxItemsSlider.floatValue,
                onValueChange = { maxItemsSlider.floatValue = it; text.value = it.toInt().toString() },
                valueRange = SettingsPreferences.CLIPBOARD_MAX_ITEMS_RANGE.first.toFloat()..SettingsPreferences.CLIPBOARD_MAX_ITEMS_RANGE.last.toFloat(),
                onValueChangeFinished = ::store,
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KeyboardViewKtExternalSyntheticLambda76(context, clipboardManager, retentionMinutes, 2).invoke(this, currentComposer, 0)
            }
        }
    }
}

/**
 * The theme list's items that [ThemeEditorScreenKtExternalSyntheticLambda32] body 0 lays out: no
 * file shows their body, so building them throws. Nothing in the build builds body 0.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ThemeEditorScreenKtExternalSyntheticLambda39(
    context: Context,
    importLauncher: ManagedActivityResultLauncher<*, *>,
    exportLauncher: ManagedActivityResultLauncher<*, *>,
    vararg statesAndCallback: Any?,
): Function1<Any?, Unit> =
    throw UnsupportedOperationException("ThemeEditorScreenKtExternalSyntheticLambda39: no file shows its body")
