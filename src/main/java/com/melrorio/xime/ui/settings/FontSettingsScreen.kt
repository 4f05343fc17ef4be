/*
 * Builds a font settings screen where one font is chosen for every keyboard font slot: the
 * platform default, a file from the system font list (Android Q and later), or a file imported
 * into app storage under rime/fonts. The choice is kept as a string key: "@system", "@sysfile:"
 * plus an absolute path, or a path relative to rime such as fonts/name.ttf. applySelection writes
 * that key, asks KeysConfigHelper to reload fonts and bumps a revision counter. The imported-font
 * list and the preview card are keyed on that counter, so they rebuild after each selection,
 * import or delete. A side drawer lists system fonts with a name filter, and deleting an imported
 * font first needs confirmation in a dialog.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.graphics.Typeface
import android.graphics.fonts.SystemFonts
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.FontImporter
import com.melrorio.xime.settings.FontSlot
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.ui.keyboard.AppFonts
import com.ximegboard.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Holds all screen state (selected key, revision, import message, pending delete) and passes it
 * down to the drawer, the rows and the preview card, which only read it or call back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FontSettingsContent(onBack: () -> Unit) {
    val context = LocalContext.current
    // This counter has no meaning beyond changing. It is a remember key for importedFonts and the
    // revision argument of FontPreviewCard, so bumping it forces both to recompute.
    var fontRevision by remember { mutableIntStateOf(0) }
    // 导入提示信息（选择字体后清空）
    var importMessage by remember { mutableStateOf<String?>(null) }
    // 选中字体：@system / @sysfile:路径 / 已导入字体的相对路径
    var selected by remember {
        // Read once, on first composition. A blank key or "@builtin" maps to "@system", so the
        // default row starts selected.
        val prefs = context.getSharedPreferences("font_settings", Context.MODE_PRIVATE)
        val key = prefs.getString("font_key", "") ?: ""
        mutableStateOf(if (key.isBlank() || key == "@builtin") "@system" else key)
    }
    // 删除确认目标（非空时显示确认框）
    var pendingDelete by remember { mutableStateOf<String?>(null) }

    val importedFonts: List<FontImporter.Imported> = remember(fontRevision) {
        val dir = File(context.filesDir, "rime/fonts")
        if (!dir.exists()) dir.mkdirs()
        dir.listFiles()?.asSequence()
            ?.filter { it.isFile && it.extension.lowercase() in FontImporter.SUPPORTED_EXT }
            ?.sortedBy { it.name.lowercase() }
            ?.map { FontImporter.Imported("fonts/${it.name}") }
            ?.toList() ?: emptyList()
    }

    // Computed once per composition lifetime. Below Q the SystemFonts API does not exist, so the
    // list is empty. Only fonts backed by a regular file are kept. distinctBy(path) removes
    // entries sharing one file, and any exception yields an empty list.
    val systemFonts = remember {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) emptyList()
        else runCatching {
            SystemFonts.getAvailableFonts()
                .mapNotNull { f -> f.file?.takeIf { it.isFile }?.let { SystemFontOption(it.name, it.absolutePath) } }
                .distinctBy { it.path }
                .sortedBy { it.name.lowercase(Locale.ROOT) }
        }.getOrDefault(emptyList())
    }

    // 所有字体槽统一写入同一字体，并通知键盘重新加载
    fun applySelection(key: String) {
        // Writes the same key to every FontSlot preference in one edit. SharedPreferences.apply
        // updates the in-memory values at once, so reloadFonts runs after the new key is visible
        // in this preferences object. The import message is then cleared, and the revision is
        // bumped so the list and preview refresh.
        val prefs = context.getSharedPreferences("font_settings", Context.MODE_PRIVATE)
        prefs.edit().apply { FontSlot.entries.forEach { putString(it.prefKey, key) } }.apply()
        selected = key
        importMessage = null
        KeysConfigHelper.reloadFonts(context)
        fontRevision++
    }

    val pickLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            // A null uri means the picker was cancelled and nothing happens. On success the new
            // file is selected, and the revision bump inside applySelection makes it show up in
            // the list. On failure the exception message is shown, and a null message shows
            // nothing.
            runCatching { FontImporter.importFromUri(context, uri) }
                .onSuccess { applySelection(it.relativePath) }
                .onFailure { importMessage = it.message }
        }
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // 当前选中的系统字体（未选系统字体时为 null）
    val currentSystemFont = systemFonts.firstOrNull { selected == "@sysfile:${it.path}" }

    // currentSystemFont is matched by rebuilding the "@sysfile:" key from each path. If the stored
    // path is not in the current list, it is null and the row falls back to its placeholder text.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = true,
        drawerContent = {
            SystemFontDrawer(systemFonts, selected) { font ->
                applySelection("@sysfile:${font.path}")
                // close and open suspend, so they run in the remembered coroutine scope rather
                // than in the click callback.
                scope.launch { drawerState.close() }
            }
        }
    ) {
    // The delete dialog is composed after this Scaffold, inside the drawer content, and shows
    // while pendingDelete is set. Confirming deletes rime/<path>. If that file was the selected
    // font, the key falls back to "@system" through applySelection; otherwise only the revision is
    // bumped so the list and preview drop it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tr(R.string.s_ziti)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, tr(R.string.s_fanhui))
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item { Spacer(Modifier.height(4.dp)) }

            // 字体列表
            item {
                SettingsSection(tr(R.string.s_quanjuziti)) {
                    FontOptionRow(
                        tr(R.string.s_xitongmorenziti),
                        tr(R.string.s_xitongmorenziti_fu),
                        selected == "@system", { applySelection("@system") }, FontFamily.Default
                    )
                    FontDivider()

                    // 系统字体：点击打开侧边抽屉选择
                    val systemFontFamily = currentSystemFont?.let { font ->
                        remember(font.path) {
                            // Cached per path; a file that cannot be loaded shows its title in the
                            // default family.
                            runCatching { FontFamily(Typeface.createFromFile(File(font.path))) }
                                .getOrDefault(FontFamily.Default)
                        }
                    }
                    // The title shows the chosen system font's name in that font. With none
                    // chosen, it shows a prompt that includes the number of available system
                    // fonts. Clicking this row opens the drawer and never changes the selection by
                    // itself.
                    FontOptionRow(
                        currentSystemFont?.name ?: tr(R.string.s_xitongziti_fu),
                        if (currentSystemFont != null) tr(R.string.s_xitongziti_fu)
                        else tr(R.string.s_xitongziti_xuanze_fu, systemFonts.size),
                        false,
                        { scope.launch { drawerState.open() } },
                        systemFontFamily,
                        trailing = {
                            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        },
                    )

                    // 已导入字体
                    importedFonts.forEach { imported ->
                        FontDivider()
                        val relativePath = imported.relativePath
                        // Takes the last path segment and drops the final extension, so
                        // "fonts/Noto.Sans.ttf" shows as "Noto.Sans".
                        val displayName = if (relativePath.isBlank()) ""
                        else relativePath.substringAfterLast('/').substringBeforeLast('.')
                        // Null on load failure, which leaves the title in the text style's own
                        // font.
                        val fontFamily = remember(relativePath) {
                            runCatching {
                                FontFamily(Typeface.createFromFile(File(context.filesDir, "rime/$relativePath")))
                            }.getOrNull()
                        }
                        FontOptionRow(
                            displayName,
                            tr(R.string.s_yidaoruziti_fu),
                            selected == relativePath,
                            { applySelection(imported.relativePath) },
                            fontFamily,
                        ) {
                            // Only records the target; the confirmation dialog does the deleting.
                            IconButton(onClick = { pendingDelete = imported.relativePath }) {
                                Icon(Icons.Default.Delete, tr(R.string.s_shanchu), Modifier.size(20.dp),
                                     MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                    }
                    FontDivider()

                    // 导入字体
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { pickLauncher.launch(arrayOf("*/*")) }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Default.Add, null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.size(12.dp))
                        Text(tr(R.string.s_daoruziti), color = MaterialTheme.colorScheme.primary,
                             style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }

            // 预览卡片
            item { FontPreviewCard(fontRevision, selected) }

            // Added as a list item only while a message is present, so the list length changes
            // with it.
            importMessage?.let { message ->
                item {
                    Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }

            item { Spacer(Modifier.height(8.dp)) }
        }
    }   // Scaffold

    // 删除二次确认
    pendingDelete?.let { path ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = { TextButton(onClick = {
                File(context.filesDir, "rime/$path").delete()
                pendingDelete = null
                if (selected == path) applySelection("@system") else fontRevision++
            }) { Text(tr(R.string.s_queding_shanchu), color = MaterialTheme.colorScheme.error) } },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text(tr(R.string.s_quxiao)) } },
            icon = { Icon(Icons.Default.Delete, null) },
            title = { Text(tr(R.string.s_shanchuziti, path)) },
        )
    }
    }   // ModalNavigationDrawer
}

@Composable
fun FontPreviewCard(revision: Int, fontKey: String) {
    val ctx = LocalContext.current
    val font = remember(revision, fontKey) {
        if (fontKey.isNotEmpty() && fontKey != "@system" && fontKey != "@builtin")
            AppFonts.systemFilePath(fontKey)?.let { p -> runCatching { FontFamily(Typeface.createFromFile(File(p))) }.getOrNull() }
                ?: runCatching { FontFamily(Typeface.createFromFile(File(ctx.filesDir, "rime/$fontKey"))) }
                    .getOrDefault(FontFamily.Default)
        else FontFamily.Default
    }
    Surface(shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        modifier = Modifier.fillMaxWidth()) {
        // The sample mixes Latin and CJK characters, so both glyph sets of the chosen font are
        // visible.
        Text("Aa 壹贰 当前使用", modifier = Modifier.padding(16.dp), fontFamily = font)
    }
}

/**
 * Only the title uses fontFamily; the subtitle keeps the theme font so the description stays
 * readable in any font. A null family leaves the title style's font in place.
 */
@Composable
fun FontOptionRow(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    fontFamily: FontFamily?,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shares onClick with the row, so tapping the radio or anywhere on the row selects the
        // same option.
        RadioButton(selected = isSelected, onClick = onClick)
        Spacer(Modifier.size(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface, fontFamily = fontFamily)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        trailing?.invoke()
    }
}

@Composable
fun FontDivider() {
    // Inset by 16dp from the start to line up with the row content rather than the card edge.
    HorizontalDivider(modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5f.dp,
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
}

@Composable
fun SystemFontDrawer(
    systemFonts: List<SystemFontOption>,
    selected: String,
    onSelect: (SystemFontOption) -> Unit,
) {
    var searchQuery by remember { mutableStateOf("") }
    // The query is trimmed and matched as a case-insensitive substring of the file name, e.g. "
    // noto " matches NotoSansCJK.ttc. An empty query returns the full list unchanged.
    val filtered = remember(searchQuery, systemFonts) {
        val query = searchQuery.trim()
        if (query.isEmpty()) systemFonts
        else systemFonts.filter { it.name.contains(query, ignoreCase = true) }
    }

    ModalDrawerSheet(
        modifier = Modifier.fillMaxWidth(),
        drawerContainerColor = MaterialTheme.colorScheme.surface,
    ) {
        // 标题
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(tr(R.string.s_xitongziti), style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurface)
        }

        // 按名称过滤
        OutlinedTextField(
            value = searchQuery, onValueChange = { searchQuery = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            label = { Text(tr(R.string.s_filter_fonts)) },
            leadingIcon = { Icon(Icons.Default.Search, null) }, singleLine = true,
        )
        Spacer(Modifier.size(8.dp))

        HorizontalDivider()

        if (filtered.isEmpty()) {
            // weight(1f) fills the remaining sheet height so the empty-state message sits centred
            // below the search field.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.Search, null, tint = MaterialTheme.colorScheme.outline)
                    Spacer(Modifier.size(16.dp))
                    // A blank query means the device offered no system fonts at all. Otherwise the
                    // message reports that nothing matched the typed text.
                    Text(if (searchQuery.isBlank()) tr(R.string.s_no_available_system_fonts) else tr(R.string.s_meizhao, searchQuery),
                         color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        } else {
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                // Keys must be unique in a LazyColumn, and the earlier distinctBy on path
                // guarantees that here.
                items(filtered, key = { it.path }) { font ->
                    NavigationDrawerItem(
                        selected = selected == "@sysfile:${font.path}",
                        onClick = { onSelect(font) },
                        icon = { RadioButton(selected = selected == "@sysfile:${font.path}", onClick = { onSelect(font) }) },
                        label = { Text(font.name, fontFamily = runCatching {
                            // Each visible item loads its own file so the name is drawn in that
                            // font. A file that fails to load falls back to Default.
                            FontFamily(Typeface.createFromFile(File(font.path)))
                        }.getOrDefault(FontFamily.Default)) },
                    )
                }
            }
        }
    }
}
