package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.viewmodel.SchemaSwitch

/** A schema switch as the menu bar's state holds it. */
typealias Switch = SchemaSwitch

/** A toolbar button as the menu bar's state holds it. */
typealias ToolbarButtonConfig = ToolbarButtonItem

/** The most buttons the toolbar keeps; a button added past them pushes out the oldest. */
private const val MAX_TOOLBAR_BUTTONS = 6

private const val MENU_BAR_TOOLS = "com.melrorio.xime.ui.keyboard.MenuBarToolsKt"

/*
 * The menu's composables (MenuBarTools.kt) as the compiled-style Kotlin callers call them: the
 * declared arguments, the composer and the caller's changed (and default) flags, handed on by
 * their JVM names.
 */

/**
 * What the menu ([MenuBar]) hands back: close it, open the schema list, and save the toolbar's
 * buttons (their ids, in order).
 */
class MenuBarCallbacks(
    val onDismiss: () -> Unit,
    val onSchemaList: () -> Unit,
    val onUpdateToolbarButtons: (List<*>) -> Unit,
)

/** The menu's top row, as the strip's restart lambda recomposes it. */
fun ToolbarStrip(vararg arguments: Any?) = callDeclared(MENU_BAR_TOOLS, "ToolbarStrip", arguments)

/** The menu's body with its pages of tools. */
fun ToolbarNormalBody(vararg arguments: Any?) = callDeclared(MENU_BAR_TOOLS, "ToolbarNormalBody", arguments)

/** [order] with [id] added last; past [MAX_TOOLBAR_BUTTONS] the first (oldest) ones leave. */
fun addToToolbarFifo(id: String, order: List<String>): List<String> = (order - id + id).takeLast(MAX_TOOLBAR_BUTTONS)

/** The menu's body in editing. */
fun ToolbarEditBody(vararg arguments: Any?) = callDeclared(MENU_BAR_TOOLS, "ToolbarEditBody", arguments)

/** A tool's card, as a content lambda draws it (its changed and default flags last). */
fun ToolCard(vararg arguments: Any?) = callDeclared(MENU_BAR_TOOLS, "ToolCard", arguments)

/** A tool as a round button, as a content lambda draws it. */
fun CircleTool(vararg arguments: Any?) = callDeclared(MENU_BAR_TOOLS, "CircleTool", arguments)

/** The tool panel's label field (ToolPanelFields.kt), as a content lambda draws it. */
fun InfoMetric(vararg arguments: Any?) =
    callDeclared("com.melrorio.xime.ui.keyboard.ToolPanelFieldsKt", "InfoMetric", arguments)

/** The placeholder row as the menu's content lambda draws it, its colours packed. */
fun DummyKeyboardRow(vararg arguments: Any?) =
    callDeclared("com.melrorio.xime.ui.keyboard.DummyKeyboardRowsKt", "DummyKeyboardRow", arguments)

/** The emoji panel's plugin entry with its colours packed, as the menu's lambdas draw it. */
fun PluginEmojiButton(vararg arguments: Any?) =
    callDeclared("com.melrorio.xime.ui.keyboard.EmojiSymbolButtonsKt", "PluginEmojiButton", arguments)
