/*
 * One collector class serves several flows, and classId rather than the emitted value picks the
 * action. Id 0 shows or clears recent clipboard entries in the candidate bar. Ids 1 and 2 mirror
 * the clipboard and quick-send lists into service state. Any other id re-syncs the clipboard,
 * reloads settings, and closes the tool panel if its plugin is gone or disabled.
 */
package com.melrorio.xime.service

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.js.PluginEvent
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class OnStartInputFlowCollector(
    private val service: XimeInputMethodService,
    private val classId: Int
) : FlowCollector<Any?> {

    override suspend fun emit(emitted: Any?) {
        when (classId) {
            0 -> {
                // 刷新最近剪贴板条目，并在候选栏中显示或清除
                val cs = service.candidateState
                // For id 0 the emitted value is ignored, and the items are read from the clipboard
                // manager.
                val items = service.clipboardManager.recentItems
                service.recentClipboardItemsState.value = items
                if (items.isNotEmpty()) {
                    // Clearing the Rime composition and pushing the now-empty composition through
                    // the session controller lets the clipboard candidates replace any in-progress
                    // input.
                    service.rimeEngine.clearComposition()
                    service.sessionController.applyComposition(service.rimeEngine.getComposition())
                    val currentState = cs.value
                    // Entries longer than 8 characters are cut and get "..." appended, so a
                    // 12-character text shows its first 8 characters followed by "...".
                    cs.value = currentState.copy(
                        candidates = items.map { item ->
                            item.text.take(8) + if (item.text.length > 8) "..." else ""
                        },
                        labels = emptyList(),
                        compositionText = "",
                        isExpanded = false,
                        expandedCandidates = emptyList(),
                        isShowingRecentClipboard = true
                    )
                } else {
                    // Only the candidates this collector put up for the clipboard are cleared;
                    // ordinary candidates stay when the clipboard is empty.
                    if (cs.value.isShowingRecentClipboard) {
                        val currentState = cs.value
                        cs.value = currentState.copy(
                            candidates = emptyList(),
                            labels = emptyList(),
                            isShowingRecentClipboard = false,
                            recentClipboardItems = emptyList()
                        )
                    }
                }
            }
            1 -> service.clipboardItemsState.value = emitted as List<ClipboardItem>
            2 -> {
                val items = emitted as List<QuickSendItem>
                service.quickSendItemsState.value = items
                // Plugins receive the new list size, for example count 3 after three quick-send
                // items.
                PluginManager.dispatchEvent(
                    PluginEvent("quick_send_changed", mapOf("count" to items.size))
                )
            }
            else ->             {
                service.updateClipboardSync()
                // The reload runs on the IO dispatcher and is not awaited, so the panel check
                // below can run before it finishes.
                service.serviceScope.launch(Dispatchers.IO) {
                    service.reloadSettings()
                }

                // 当前工具面板对应的插件已不存在或被禁用时关闭面板
                val state = service.uiState.value as InputUIState
                if (state.toolPanelVisible) {
                    val pluginId = state.toolPanelPluginId
                    // A blank plugin id skips the check, so the panel stays open.
                    if (pluginId.isNotBlank()) {
                        // The panel survives only if an installed plugin with this id is also
                        // enabled in settings.
                        val stillEnabled = ExtensionManager.allInstalledPlugins
                            .any { it.id == pluginId && SettingsPreferences.isPluginEnabled(service, it.id) }
                        if (!stillEnabled) {
                            service.closeToolPanel()
                        }
                    }
                }
            }
        }
    }
}
