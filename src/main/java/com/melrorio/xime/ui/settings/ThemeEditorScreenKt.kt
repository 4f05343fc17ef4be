/*
 * Implements a Jetpack Compose screen for building custom keyboard color schemes, each with a
 * light and a dark color set. ThemeEditorContent owns the state: the draft scheme, the saved list
 * and the light and dark theme ids. It reads them once from StorageStats and SettingsPreferences,
 * and writes back through StorageStats.upsert/delete and setKeyboardThemeForMode. Tapping a color
 * row opens ColorPickerDialog for one ThemeColorField of the set being shown, and the confirmed
 * hex goes through withColor/withValue into a new copy of the draft. ThemePreviewCard draws the
 * draft as a small mock keyboard, and export/import pass the draft through ThemeShare and the
 * system document pickers.
 */
@file:JvmName("ThemeEditorScreen")
package com.melrorio.xime.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.settings.ThemeColorSet
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import java.util.Locale
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Preset swatches shared by the picker dialog, which lays them out in rows of six with chunked(6),
 * so 14 entries would give rows of 6, 6 and 2. An entry that StorageStats.parseHexColor rejects
 * still renders, in the fallback color from toComposeColor.
 */
val COLOR_PRESETS = listOf(
    "#1A73E8", "#A8C8FB", "#202124", "#5F6368",
    "#F1F3F4", "#FFFFFF", "#E7E8EA", "#38393B",
    "#1E1F21", "#8D8E90", "#E8EAED", "#DADCE0",
)

/**
 * 颜色选择对话框：预设色点、十六进制输入以及色相/饱和度/亮度滑条。
 * [onReset] 为空时不显示“跟随强调色”按钮。
 */
@Composable
fun ColorPickerDialog(
    title: String,
    value: String,
    onDismiss: () -> Unit,
    onReset: (() -> Unit)?,
    onConfirm: (String) -> Unit,
) {
    // Both states are seeded from value only when the dialog enters composition. If value changes
    // while the dialog stays shown, the change is not picked up.
    var color by remember { mutableStateOf(value.toComposeColor()) }
    var hex by remember { mutableStateOf(value.uppercase(Locale.ROOT)) }
    var error by remember { mutableStateOf(false) }
    // Keyed on color, so picking a preset or typing a valid hex recomputes hue, saturation and
    // value, and the three sliders move to the new color.
    val hsv = remember(color) {
        FloatArray(3).also { android.graphics.Color.colorToHSV(color.toArgb(), it) }
    }

    // Single entry point for presets and sliders. It updates the swatch color and rewrites the
    // text field from that color. It clears error because the text now comes from a real color.
    fun syncHex(next: Color) {
        color = next
        // toArgb gives a signed Int, and toLong sign-extends it, so the mask keeps only the low 32
        // bits. For example, 0xFF1A73E8 comes out of toArgb as -15043608 and is masked back to
        // 4279923688 before formatting.
        hex = StorageStats.formatHexColor(next.toArgb().toLong() and 0xFFFFFFFFL)
        error = false
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                if (StorageStats.parseHexColor(hex) == null) {
                    // Invalid text keeps the dialog open and shows the error line instead of
                    // confirming.
                    error = true
                } else {
                    // Confirms the last successfully parsed color rather than the raw text. Valid
                    // text has already been copied into color by the field's onValueChange, so the
                    // two agree.
                    onConfirm(StorageStats.formatHexColor(color.toArgb().toLong() and 0xFFFFFFFFL))
                }
            }) { Text("确定") }
        },
        dismissButton = {
            Row {
                // The reset button appears only when the caller passes onReset, which in this file
                // happens for the two enter-key fields.
                if (onReset != null) TextButton(onClick = onReset) { Text("跟随强调色") }
                TextButton(onClick = onDismiss) { Text("取消") }
            }
        },
        title = { Text(title) },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(40.dp).clip(CircleShape).background(color).border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape))
                    Spacer(Modifier.width(12.dp))
                    // Runs on every keystroke. While the text does not parse, the swatch keeps the
                    // last valid color and the field is marked as an error.
                    OutlinedTextField(
                        value = hex,
                        onValueChange = { next ->
                            hex = next
                            val parsed = StorageStats.parseHexColor(next)
                            error = parsed == null
                            if (parsed != null) color = Color(parsed.toInt())
                        },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        isError = error,
                        textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace, fontWeight = FontWeight.SemiBold),
                    )
                }
                if (error) {
                    Spacer(Modifier.height(4.dp))
                    Text("格式错误", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(10.dp))

                // 12 个常用颜色分两行排列，免去手写十六进制值。
                COLOR_PRESETS.chunked(6).forEach { rowPresets ->
                    Row(Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        rowPresets.forEach { preset ->
                            ColorPresetDot(preset) { syncHex(preset.toComposeColor()) }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))

                // Each slider replaces one HSV component and keeps the other two from hsv. The
                // result goes through syncHex, which changes color and so recomputes hsv for the
                // next drag. Hue uses 0 to 360, while saturation and value use 0 to 1.
                SliderRow("色相", hsv[0], 0f..360f) { syncHex(Color.hsv(it, hsv[1], hsv[2])) }
                SliderRow("饱和度", hsv[1], 0f..1f) { syncHex(Color.hsv(hsv[0], it, hsv[2])) }
                SliderRow("亮度", hsv[2], 0f..1f) { syncHex(Color.hsv(hsv[0], hsv[1], it)) }
            }
        },
    )
}

/**
 * One tappable preset swatch, drawn through toComposeColor, so a string that fails to parse shows
 * the fallback color.
 */
@Composable
fun ColorPresetDot(preset: String, onClick: () -> Unit) {
    val color = preset.toComposeColor()
    Box(Modifier.size(26.dp).clip(CircleShape).background(color).border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape).clickable(onClick = onClick))
}

/**
 * One row of the saved-scheme list. The three dots always show the light set's keyboard
 * background, key background and accent, even when the dark set is being edited.
 */
@Composable
fun SavedSchemeRow(scheme: CustomColorScheme, selected: Boolean, onClick: () -> Unit, onApply: () -> Unit, onDelete: () -> Unit) {
    // Tapping the row body only triggers onClick. The apply and delete buttons have their own
    // callbacks.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 16.dp, top = 10.dp, end = 4.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(3.dp)) {
            listOf(scheme.light.keyboardBackground, scheme.light.keyBackground, scheme.light.accent).forEach {
                Box(Modifier.size(14.dp).clip(CircleShape).background(it.toComposeColor()).border(0.5.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape))
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(scheme.name, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
            Text(if (selected) tr(R.string.s_dangqian) else tr(R.string.s_dianjibianji), color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        // The apply button is hidden for a scheme already active in either mode, since applying it
        // again would change nothing.
        if (!selected) TextButton(onClick = onApply) { Text("应用") }
        IconButton(onClick = onDelete) { Text("删除") }
    }
}

/**
 * Labeled slider used for the HSV components. The value must lie within range, which is passed
 * straight to the Slider's valueRange.
 */
@Composable
fun SliderRow(label: String, value: Float, range: ClosedFloatingPointRange<Float>, onValueChange: (Float) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.width(52.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Slider(value = value, onValueChange = onValueChange, modifier = Modifier.weight(1f), valueRange = range)
    }
}

/**
 * One row in the color list. A blank value means the color follows the accent, so the row shows
 * the s_genzhuqiangdiaose text and a neutral surfaceVariant swatch instead of parsing the empty
 * string.
 */
@Composable
fun ThemeColorRow(label: String, value: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
        Text(if (value.isBlank()) tr(R.string.s_genzhuqiangdiaose) else value.uppercase(Locale.ROOT), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(12.dp))
        Box(Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).background((if (value.isBlank()) MaterialTheme.colorScheme.surfaceVariant else value.toComposeColor())).border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(8.dp)))
    }
}

/**
 * Main editor screen. All state lives in remembered Compose state, and the saved schemes and
 * active ids are read from storage only once, on first composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeEditorContent(onBack: () -> Unit, onApplied: () -> Unit) {
    val context = LocalContext.current
    // Read only on first composition. After that, schemes is kept current from the lists returned
    // by upsert and delete rather than by reloading.
    val storedSchemes = remember { StorageStats.load(context) }
    val initialLight = remember { SettingsPreferences.getKeyboardThemeForMode(context, false) }
    val initialDark = remember { SettingsPreferences.getKeyboardThemeForMode(context, true) }
    // Built-in themes offered as presets. Dynamic themes, hidden themes and any id starting with
    // "custom_" are left out.
    val defaultThemes = remember { KeyboardThemes.themesCache.filter { !it.isDynamic && !it.hidden && !it.id.startsWith("custom_") } }

    var schemes by remember { mutableStateOf(storedSchemes) }
    var activeLight by remember { mutableStateOf(initialLight) }
    var activeDark by remember { mutableStateOf(initialDark) }
    // Presets are copied into a new custom draft so the built-in theme stays untouched.
    var draft by remember { mutableStateOf(storedSchemes.firstOrNull { it.id == initialLight } ?: storedSchemes.firstOrNull() ?: defaultThemes.firstOrNull { it.id == initialLight }?.toCustomColorScheme("我的配色") ?: defaultThemes.firstOrNull()?.toCustomColorScheme("我的配色") ?: StorageStats.defaultScheme()) }
    // With nothing saved yet, the screen opens with the preset chooser already showing.
    var showPresetDialog by remember { mutableStateOf(storedSchemes.isEmpty()) }
    // false edits and previews the light set, true the dark set. The preview card's switch toggles
    // it.
    var editingMode by remember { mutableStateOf(false) }
    // A non-null value shows the color picker for that field, and a null value closes it.
    var editingField by remember { mutableStateOf<ThemeColorField?>(null) }
    // A non-null value shows the delete confirmation for that scheme.
    var deletingScheme by remember { mutableStateOf<CustomColorScheme?>(null) }
    var statusMessage by remember { mutableStateOf<String?>(null) }
    var messageIsError by remember { mutableStateOf(false) }

    // Status text stays visible until another message replaces it or a preset pick clears it.
    fun showMessage(message: String, isError: Boolean = false) {
        statusMessage = message
        messageIsError = isError
    }

    // Applies one scheme to both light and dark mode. KeyboardThemes.reload runs before both mode
    // preferences are written with the same id. The local active ids are then updated so the saved
    // list marks the scheme as current, and finally onApplied notifies the caller.
    fun applyScheme(scheme: CustomColorScheme) {
        KeyboardThemes.reload(context)
        SettingsPreferences.setKeyboardThemeForMode(context, scheme.id, false)
        SettingsPreferences.setKeyboardThemeForMode(context, scheme.id, true)
        activeLight = scheme.id
        activeDark = scheme.id
        onApplied()
    }

    // A null uri means the user cancelled the picker, and nothing happens. The draft is read when
    // the result arrives, so the export contains any edits made before saving. Exceptions are
    // caught and shown as an error message with the exception text.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let {
            runCatching { context.contentResolver.openOutputStream(it)?.use { out -> ThemeShare.write(out, draft) }; showMessage("导出成功，可通过微信或企业微信分享") }.onFailure { showMessage("导出失败：${it.message}", true) }
        }
    }

    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            runCatching {
                // A null stream is turned into a thrown error, so it reaches the same failure
                // message as a parse failure.
                val imported = context.contentResolver.openInputStream(it)?.use { input -> ThemeShare.read(input) } ?: error("文件为空")
                // The imported name is made unique against the current saved list before
                // conversion, so an import does not duplicate an existing scheme's name.
                val savedScheme = imported.toCustomColorScheme(StorageStats.uniqueName(imported.name, schemes))
                // Persists the new scheme, takes the returned list as the saved list, and then
                // loads the scheme into the draft and applies it to both modes.
                schemes = StorageStats.upsert(context, savedScheme)
                draft = savedScheme
                applyScheme(savedScheme)
                showMessage("导入成功，可以继续编辑颜色")
            }.onFailure { showMessage("导入失败：${it.message}", true) }
        }
    }
    Scaffold(topBar = {
        CenterAlignedTopAppBar(title = { Text("主题编辑器", fontWeight = FontWeight.Bold, fontSize = 20.sp) }, navigationIcon = {
            IconButton(
                onClick = onBack
            ) { Text("返回") }
        }, colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MaterialTheme.colorScheme.surface))
    }, containerColor = MaterialTheme.colorScheme.surface) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp)) {
            // The preview's switch also controls which set the color rows below edit.
            ThemePreviewCard(draft, editingMode) { editingMode = it }
            Spacer(Modifier.height(12.dp))

            // Chooses the light or dark set for the rows, following the same flag the picker uses
            // when it writes back.
            val visual = if (editingMode) draft.dark else draft.light
            Card(Modifier.fillMaxWidth()) {
                // One row for each entry of ThemeColorField, in declaration order. Tapping a row
                // only records the field, and the picker is shown further down this function.
                ThemeColorField.entries.forEach { field ->
                    ThemeColorRow(tr(field.labelRes), visual.valueFor(field)) { editingField = field }
                }
            }
            Spacer(Modifier.height(12.dp))

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Saves the draft (insert or update by StorageStats.upsert) before applying it to
                // both modes.
                Button(onClick = {
                    schemes = StorageStats.upsert(context, draft)
                    applyScheme(draft)
                    showMessage("已保存并应用")
                }, modifier = Modifier.weight(1f)) { Text("保存并应用") }
                // Reopens the preset chooser. Picking a preset replaces the draft without saving
                // it.
                OutlinedButton(onClick = { showPresetDialog = true }, modifier = Modifier.weight(1f)) { Text("从预设开始") }
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Suggests the draft's name plus .json as the file name in the system save dialog.
                OutlinedButton(onClick = { exportLauncher.launch("${draft.name}.json") }, modifier = Modifier.weight(1f)) { Text("导出") }
                // The open dialog is limited to the application/json MIME type.
                OutlinedButton(onClick = { importLauncher.launch(arrayOf("application/json")) }, modifier = Modifier.weight(1f)) { Text("导入") }
            }

            statusMessage?.let { message ->
                Spacer(Modifier.height(8.dp))
                // The message color reflects messageIsError, which showMessage sets on every call.
                Text(message, color = if (messageIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }

            // A scheme is marked selected when it is active in either mode. Tapping a row only
            // loads it into the draft, while the apply button also applies it.
            if (schemes.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Card(Modifier.fillMaxWidth()) {
                    schemes.forEach { scheme ->
                        SavedSchemeRow(
                            scheme = scheme,
                            selected = scheme.id == activeLight || scheme.id == activeDark,
                            onClick = { draft = scheme },
                            onApply = {
                                draft = scheme
                                applyScheme(scheme)
                                showMessage("已应用")
                            },
                            onDelete = { deletingScheme = scheme },
                        )
                    }
                }
            }
        }
    }

    // Edits the field in whichever set is showing. Both callbacks close the dialog by clearing
    // editingField.
    editingField?.let { field ->
        val colors = if (editingMode) draft.dark else draft.light
        // 回车键的两个颜色可以留空以跟随强调色。
        val followsAccent = field == ThemeColorField.ENTER_KEY_BG || field == ThemeColorField.ENTER_KEY_ICON
        ColorPickerDialog(
            title = tr(field.labelRes),
            value = colors.valueFor(field),
            onDismiss = { editingField = null },
            onReset = if (followsAccent) {
                {
                    // Stores an empty string, which the rows and the preview treat as blank and
                    // draw from the fallback colors.
                    draft = draft.withColor(field, editingMode, "")
                    editingField = null
                }
            } else {
                // null hides the reset button for every other field.
                null
            },
            onConfirm = { hex ->
                draft = draft.withColor(field, editingMode, hex)
                editingField = null
            },
        )
    }

    // Deleting a scheme also repairs the draft and the active theme when either used it.
    deletingScheme?.let { scheme ->
        AlertDialog(
            onDismissRequest = { deletingScheme = null },
            confirmButton = {
                TextButton(onClick = {
                    schemes = StorageStats.delete(context, scheme.id)
                    if (draft.id == scheme.id) {
                        // If the draft was the deleted scheme, it moves to the first remaining
                        // scheme, or to StorageStats.defaultScheme() when none remain.
                        draft = schemes.firstOrNull() ?: StorageStats.defaultScheme()
                    }
                    if (activeLight == scheme.id || activeDark == scheme.id) {
                        // A deleted scheme that was active in either mode is replaced in both
                        // modes by SettingsPreferences.defaultKeyboardTheme. The steps follow the
                        // same order as applyScheme: reload, write both preferences, update the
                        // local ids, call onApplied.
                        val fallback = SettingsPreferences.defaultKeyboardTheme
                        KeyboardThemes.reload(context)
                        SettingsPreferences.setKeyboardThemeForMode(context, fallback, false)
                        SettingsPreferences.setKeyboardThemeForMode(context, fallback, true)
                        activeLight = fallback
                        activeDark = fallback
                        onApplied()
                    }
                    showMessage("已删除")
                    deletingScheme = null
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { deletingScheme = null }) { Text("取消") } },
            title = { Text("删除配色") },
            text = { Text("确定删除「${scheme.name}」吗？") },
        )
    }

    // The chooser has no confirm action. Tapping a theme name both picks it and closes the dialog.
    if (showPresetDialog) {
        AlertDialog(
            onDismissRequest = { showPresetDialog = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showPresetDialog = false }) { Text("取消") } },
            title = { Text("从预设开始") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    defaultThemes.forEach { preset ->
                        Text(
                            preset.name,
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The draft becomes a copy of the built-in theme, and it is
                                // persisted only when the user saves.
                                draft = preset.toCustomColorScheme("我的配色")
                                showPresetDialog = false
                                // Clears any old status so it does not describe the previous
                                // draft.
                                statusMessage = null
                            }.padding(vertical = 12.dp),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Renders the draft as a mock keyboard: a candidate line, five letter keys, then a row with a
 * function key, a space key and an enter key. The set shown follows dark, and the switch reports
 * changes through onDarkChange without holding state of its own.
 */
@Composable
fun ThemePreviewCard(scheme: CustomColorScheme, dark: Boolean, onDarkChange: (Boolean) -> Unit) {
    val keyboardScheme = remember(scheme) { scheme.toKeyboardColorScheme() }
    // Every swatch below reads from this one set, so toggling the switch repaints the whole mock
    // keyboard.
    val shownColor = if (dark) scheme.dark else scheme.light
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceContainerLow) {
        Column(Modifier.padding(12.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(scheme.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
                Text(if (dark) "深色" else "浅色", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(8.dp))
                Switch(checked = dark, onCheckedChange = onDarkChange)
            }
            Spacer(Modifier.height(8.dp))
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(shownColor.keyboardBackground.toComposeColor()).padding(8.dp)) {
                Text("候选词", color = shownColor.candidateText.toComposeColor(), style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(6.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The letter keys share the remaining width equally through weight(1f).
                    listOf("Q", "W", "E", "R", "T").forEach { label ->
                        Box(Modifier.weight(1f).height(42.dp).clip(RoundedCornerShape(8.dp)).background(shownColor.keyBackground.toComposeColor()), contentAlignment = Alignment.Center) {
                            Text(label, color = shownColor.keyText.toComposeColor(), fontWeight = FontWeight.Medium)
                        }
                    }
                }
                Spacer(Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The function key and the enter key have a fixed width of 58dp, and the space
                    // key takes the rest.
                    Box(Modifier.width(58.dp).height(42.dp).clip(RoundedCornerShape(8.dp)).background(shownColor.functionKeyBackground.toComposeColor()), contentAlignment = Alignment.Center) {
                        Text("123", color = shownColor.keyText.toComposeColor())
                    }
                    Box(Modifier.weight(1f).height(42.dp).clip(RoundedCornerShape(8.dp)).background(shownColor.keyBackground.toComposeColor()), contentAlignment = Alignment.Center) {
                        Text("␣", color = shownColor.keyText.toComposeColor())
                    }
                    // 回车键颜色留空时跟随强调色。
                    Box(Modifier.width(58.dp).height(42.dp).clip(RoundedCornerShape(8.dp)).background(shownColor.enterKeyBackground.ifBlank { shownColor.accent }.toComposeColor()), contentAlignment = Alignment.Center) {
                        // In the preview, a blank enter icon color falls back to keyText.
                        Text("确认", color = shownColor.enterKeyIconColor.ifBlank { shownColor.keyText }.toComposeColor())
                    }
                }
            }
        }
    }
}

/**
 * Falls back to the fixed value 0xFF808080 when parseHexColor returns null, so blank or malformed
 * strings still draw. toInt keeps the low 32 bits as the ARGB value.
 */
fun String.toComposeColor(): Color = Color((StorageStats.parseHexColor(this) ?: 0xFF808080L).toInt())

/**
 * The when is used as an expression over the ThemeColorField enum, so it must cover every entry.
 * Adding an entry fails to compile until a branch is added here and in withValue.
 */
fun ThemeColorSet.valueFor(field: ThemeColorField): String = when (field) {
    ThemeColorField.KEYBOARD_BG -> keyboardBackground
    ThemeColorField.KEY_BG -> keyBackground
    ThemeColorField.FUNCTION_KEY_BG -> functionKeyBackground
    ThemeColorField.KEY_TEXT -> keyText
    ThemeColorField.CANDIDATE_TEXT -> candidateText
    ThemeColorField.ACCENT -> accent
    ThemeColorField.ENTER_KEY_BG -> enterKeyBackground
    ThemeColorField.ENTER_KEY_ICON -> enterKeyIconColor
}

/**
 * Returns a copy in which only one set changes, so editing the dark set never touches the light
 * set. The scheme's other fields stay unchanged.
 */
fun CustomColorScheme.withColor(field: ThemeColorField, isDark: Boolean, value: String): CustomColorScheme =
    if (isDark) {
        copy(dark = dark.withValue(field, value))
    } else {
        copy(light = light.withValue(field, value))
    }

/**
 * Mirror of valueFor. Each field maps to the same property here as there, so a value read and then
 * written back lands in the same slot.
 */
fun ThemeColorSet.withValue(field: ThemeColorField, value: String): ThemeColorSet = when (field) {
    ThemeColorField.KEYBOARD_BG -> copy(keyboardBackground = value)
    ThemeColorField.KEY_BG -> copy(keyBackground = value)
    ThemeColorField.FUNCTION_KEY_BG -> copy(functionKeyBackground = value)
    ThemeColorField.KEY_TEXT -> copy(keyText = value)
    ThemeColorField.CANDIDATE_TEXT -> copy(candidateText = value)
    ThemeColorField.ACCENT -> copy(accent = value)
    ThemeColorField.ENTER_KEY_BG -> copy(enterKeyBackground = value)
    ThemeColorField.ENTER_KEY_ICON -> copy(enterKeyIconColor = value)
}
