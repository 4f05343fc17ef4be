/*
 * Maps string ids such as "commit" or "cursor_left" to a Handler that pairs a GestureAction with a
 * two-argument callback. The static initializer fills the table through register once, when the
 * class is first initialized. Because the table is a LinkedHashMap, iteration follows registration
 * order. Callbacks are YamlKeyAction or SchemaKeyAction instances built with an integer argument,
 * and several ids reuse the same argument.
 */
package com.melrorio.xime.keyboard;

import com.charleskorn.kaml.YamlKeyAction;
import com.melrorio.xime.settings.SchemaKeyAction;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

public abstract class KeyActionRegistry {

    /**
     * Keyed by id; a later put with the same id replaces the earlier Handler but keeps the key's
     * original position in iteration order.
     */
    public static final LinkedHashMap<String, KeyActionRegistry.Handler> byId = new LinkedHashMap<>();

    static {
        // Registration order here fixes the order in which byId iterates, so moving a line changes
        // that order for anything that walks the map.
        YamlKeyAction registry = new YamlKeyAction(9);
        register("commit", GestureAction.COMMIT, registry);

        SchemaKeyAction value = new SchemaKeyAction(4);
        register("send_rime", GestureAction.SEND_RIME, value);
        YamlKeyAction key = new YamlKeyAction(16);
        register("command", GestureAction.COMMAND, key);

        YamlKeyAction it =new YamlKeyAction(19);
        register("smart_quote", GestureAction.SMART_QUOTE, it);
        YamlKeyAction yamlKeyAction =new YamlKeyAction(21);
        register("smart_single_quote", GestureAction.SMART_SINGLE_QUOTE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(22);
        register("select_all", GestureAction.SELECT_ALL, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(23);
        register("copy", GestureAction.COPY, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(24);
        register("cut", GestureAction.CUT, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(25);
        register("paste", GestureAction.PASTE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(26);
        register("line_start", GestureAction.LINE_START, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(20);

        register("line_end", GestureAction.LINE_END, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(27);
        register("cursor_left", GestureAction.CURSOR_LEFT, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(28);
        register("cursor_right", GestureAction.CURSOR_RIGHT, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(29);
        register("tab", GestureAction.TAB, yamlKeyAction);
        
        // The ids from here to toggle_ascii use SchemaKeyAction callbacks rather than
        // YamlKeyAction.
        SchemaKeyAction schemaKeyAction = new SchemaKeyAction(1);
        register("undo", GestureAction.UNDO, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("none", GestureAction.NONE, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(3);
        register("repeat", GestureAction.REPEAT, schemaKeyAction);
        // switch_route through voice each get their own SchemaKeyAction built with 2, the same
        // argument as none, so they all run the same callback variant.
        schemaKeyAction = new SchemaKeyAction(2);
        register("switch_route", GestureAction.SWITCH_ROUTE, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("toggle_symbols", GestureAction.TOGGLE_SYMBOLS, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("toggle_shift", GestureAction.TOGGLE_SHIFT, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("toggle_floating", GestureAction.TOGGLE_FLOATING, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("open_settings", GestureAction.OPEN_SETTINGS, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(2);
        register("voice", GestureAction.VOICE, schemaKeyAction);
        schemaKeyAction = new SchemaKeyAction(5);
        register("toggle_ascii", GestureAction.TOGGLE_ASCII, schemaKeyAction);

        // The remaining ids return to YamlKeyAction callbacks.
        yamlKeyAction = new YamlKeyAction(10);
        register("cycle_schema", GestureAction.CYCLE_SCHEMA, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(11);
        register("delete", GestureAction.DELETE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(12);
        register("enter", GestureAction.ENTER, yamlKeyAction);

        yamlKeyAction = new YamlKeyAction(13);
        register("newline", GestureAction.NEWLINE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(14);
        register("space", GestureAction.SPACE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(15);
        register("repeat_space", GestureAction.REPEAT_SPACE, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(17);
        register("clear_all", GestureAction.CLEAR_ALL, yamlKeyAction);
        yamlKeyAction = new YamlKeyAction(18);
        register("undo_clear", GestureAction.UNDO_CLEAR, yamlKeyAction);

    }

    /**
     * Wraps action and handler in a Handler and stores it under id; the raw Function2 reaches the
     * generic Handler constructor as an unchecked conversion.
     */
    public static void register(String id, GestureAction action, Function2 handler) {
        KeyActionRegistry.Handler entry = new KeyActionRegistry.Handler(action, handler);
        byId.put(id, entry);
    }

    /** The gesture an id stands for and the callback that runs it (context, text). */
    public static final class Handler {
        public final GestureAction action;
        public final Function2<Object, Object, Object> execute;

        /**
         * Stores both references as given, with no null check, so a null execute only fails when a
         * caller invokes it.
         */
        public Handler(GestureAction action, Function2<Object, Object, Object> execute) {
            this.action = action;
            this.execute = execute;
        }
    }
}
