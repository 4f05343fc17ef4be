package com.melrorio.xime.keyboard

/**
 * What a key gesture does; [value] is the id key configs name. The ids that key configs name are registered in [KeyActionRegistry];
 * ENGLISH, SELECT and SWITCH_SYMBOL are set by the keyboards themselves.
 */
enum class GestureAction(val value: String) {
    COMMIT("commit"),
    SEND_RIME("send_rime"),
    COMMAND("command"),
    SMART_QUOTE("smart_quote"),
    SMART_SINGLE_QUOTE("smart_single_quote"),
    SELECT_ALL("select_all"),
    COPY("copy"),
    CUT("cut"),
    PASTE("paste"),
    LINE_START("line_start"),
    LINE_END("line_end"),
    CURSOR_LEFT("cursor_left"),
    CURSOR_RIGHT("cursor_right"),
    TAB("tab"),
    UNDO("undo"),
    NONE("none"),
    REPEAT("repeat"),
    SWITCH_ROUTE("switch_route"),
    TOGGLE_SYMBOLS("toggle_symbols"),
    TOGGLE_SHIFT("toggle_shift"),
    TOGGLE_FLOATING("toggle_floating"),
    OPEN_SETTINGS("open_settings"),
    VOICE("voice"),
    TOGGLE_ASCII("toggle_ascii"),
    CYCLE_SCHEMA("cycle_schema"),
    DELETE("delete"),
    ENTER("enter"),
    NEWLINE("newline"),
    SPACE("space"),
    REPEAT_SPACE("repeat_space"),
    CLEAR_ALL("clear_all"),
    UNDO_CLEAR("undo_clear"),
    ENGLISH("english"),
    SELECT("select"),
    SWITCH_SYMBOL("switch_symbol"),
    ;
}
