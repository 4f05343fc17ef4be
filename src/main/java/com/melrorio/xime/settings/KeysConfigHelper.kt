/*
 * Turns kaml YAML nodes from a key configuration into KeyAction, LongPressConfig and KeyBinding
 * values, and turns a parsed action into a gesture callback. parseKeyBinding walks each entry of a
 * key's map and passes each gesture node to parseKeyAction with a default action for that gesture
 * (SEND_RIME for tap, COMMIT otherwise). It passes the same presets map down on every call so that
 * `use` references resolve. Unknown actions, presets, fields and malformed long-press entries are
 * reported with Log.w and then skipped or turned into null actions. swipeHandlerFor maps a
 * finished KeyAction to a closure that sends COMMIT to onCommit and every other action to
 * onAction.
 */
package com.melrorio.xime.settings

import android.util.Log
import com.charleskorn.kaml.YamlList
import com.charleskorn.kaml.YamlMap
import com.charleskorn.kaml.YamlNode
import com.charleskorn.kaml.YamlScalar
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.keyboard.KeyActionRegistry

/**
 * Field names whose presence in a long_press map without a `values` list makes parseKeyBinding
 * treat that map as one action; display and bubble are not listed, so a map holding only those
 * yields no long-press config.
 */
val LONG_PRESS_DIRECT_FIELDS =
    setOf("action", "value", "label", "icon", "use")

/**
 * 解析键上单个动作。支持两种形式：
 * - 字符串简写：内容同时作 value 与 label；以 `@` 开头时作图标引用，label 留空。
 * - 映射：`{ action, value, label, icon, display, bubble, use }`。`use` 引用预设动作，
 *   写了 `use` 时其它字段不再解析；label 以 `@` 开头时视为图标引用。
 *
 * 无法识别的 action 值会落为 null（该手势不生效）。
 */
fun parseKeyAction(
    node: YamlNode?, defaultAction: GestureAction?, presets: Map<String, KeyAction>
): KeyAction {
    // Any node that is neither a scalar nor a map, including a null node or a list, gives a
    // KeyAction with a null action, so the gesture does nothing.
    return when (node) {
        is YamlScalar -> {
            val rawValue = node.content
            // For example "@del" gives icon "del" and label "", while value keeps the full "@del";
            // a plain "a" gives value and label "a" with no icon.
            val icon = if (rawValue.startsWith("@")) rawValue.removePrefix("@") else ""
            KeyAction(
                action = defaultAction,
                value = rawValue,
                label  = if (icon.isNotEmpty()) "" else rawValue,
                icon = icon,
            )
        }

        is YamlMap -> {
            // `use` is looked up before any other field, so a preset reference wins over every
            // other field in the same map; a `use` whose value is not a scalar counts as absent.
            val use = node.entries.entries
                .firstOrNull { (k, _) -> k.content == "use" }
                ?.value?.let { it as? YamlScalar }?.content
            if (!use.isNullOrEmpty()) {
                // An unknown preset name yields a default KeyAction() after the warning; a known
                // name returns the preset object taken from the map.
                presets[use] ?: KeyAction().also {
                    Log.w(
                        "KeysConfigHelper",
                        "手势配置引用了未知动作预设: \"$use\""
                    )
                }
            } else {
                // The action starts from the caller's default, so a map without an `action` key
                // still gets SEND_RIME for tap or COMMIT for other gestures; the display string
                // starts as "key".
                var action = defaultAction
                var value = ""
                var label = ""
                var icon = ""
                var display = "key"
                var bubble = true
                for ((k, v) in node.entries) {
                    // Entries with a null key are skipped.
                    val key = k?.content ?: continue
                    // A later entry for the same field overwrites an earlier one. Non-scalar
                    // values for value, display and icon keep the prior value. A label list is
                    // joined with newlines, so [a, b] becomes "a\nb". A bubble that is not exactly
                    // "true" or "false" resets to true. The leading @ on an icon is optional, and
                    // a blank icon is ignored.
                    when (key) {
                        "action" -> action = (v as? YamlScalar)?.content
                            ?.takeIf { it != "null" }
                            ?.let { raw ->
                                val resolved = KeyActionRegistry.byId[raw]?.action
                                // The literal "null", a non-scalar value and an id missing from
                                // KeyActionRegistry.byId all leave the action null and never fall
                                // back to defaultAction; only the unknown id logs a warning.
                                if (resolved == null) Log.w(
                                    "KeysConfigHelper",
                                    "手势配置包含未知 action: \"$raw\"，该手势将不生效"
                                )
                                resolved
                            }
                        "value" -> value = (v as? YamlScalar)?.content ?: value
                        "display" -> display = (v as? YamlScalar)?.content ?: display
                        "label" -> label = when (v) {
                            is YamlList -> v.items.mapNotNull { (it as? YamlScalar)?.content }
                                .joinToString("\n")

                            is YamlScalar -> v.content ?: label
                            else -> label
                        }

                        "icon" -> icon = (v as? YamlScalar)?.content?.takeIf { it.isNotBlank() }
                            ?.removePrefix("@") ?: icon

                        "bubble" -> bubble = (v as? YamlScalar)?.content
                            ?.toBooleanStrictOrNull() ?: true

                        else -> Log.w(
                            "KeysConfigHelper",
                            "手势配置含未知字段 \"$key\"（多为拼写错误），已忽略",
                        )
                    }
                }
                // label 以 @ 开头时视为图标引用：icon 未写时用它作图标，label 置空
                val labelIcon = if (label.startsWith("@")) label.removePrefix("@") else ""
                // For example, label "@gear" with no icon gives icon "gear" and label ""; if icon
                // "cog" is also written, the icon stays "cog" but the label is still cleared.
                if (icon.isEmpty()) icon = labelIcon
                if (labelIcon.isNotEmpty()) label = ""
                // The display string is matched against DisplayMode.value; a string with no match
                // falls back to DisplayMode.BOTH.
                KeyAction(
                    action = action,
                    value = value,
                    label = label,
                    icon = icon,
                    display = DisplayMode.entries.firstOrNull { it.value == display } ?: DisplayMode.BOTH,
                    bubble = bubble,
                )
            }
        }
        else  -> KeyAction(action = null)
    }
}

/**
 * 把 YAML 里的一个键绑定节点转成 [KeyBinding]。
 */
fun parseKeyBinding(
    node: YamlMap,
    presets: Map<String, KeyAction>,
): KeyBinding {
    // Each gesture starts null and stays null in the KeyBinding if its key is absent; unrecognised
    // keys in this map are ignored without a warning.
    var tap: KeyAction? = null
    var double_tap: KeyAction? = null
    var longPress: LongPressConfig? = null
    var swipeUp: KeyAction? = null
    var swipeDown: KeyAction? = null
    var swipeLeft: KeyAction? = null
    var swipeRight: KeyAction? = null
    var width: Float? = null

    for ((k, v) in node.entries) {
        val key = k?.content ?: continue
        // Tap defaults to SEND_RIME and every other gesture defaults to COMMIT; a width that does
        // not parse as a float becomes null.
        when (key) {
            "tap" -> tap = parseKeyAction(v, GestureAction.SEND_RIME, presets)
            "double_tap" -> double_tap = parseKeyAction(v, GestureAction.COMMIT, presets)
            "swipe_up" -> swipeUp = parseKeyAction(v, GestureAction.COMMIT, presets)
            "swipe_down" -> swipeDown = parseKeyAction(v, GestureAction.COMMIT, presets)
            "swipe_left" -> swipeLeft = parseKeyAction(v, GestureAction.COMMIT, presets)
            "swipe_right" -> swipeRight = parseKeyAction(v, GestureAction.COMMIT, presets)
            "width" -> width = (v as? YamlScalar)?.content?.toFloatOrNull()
            "long_press" -> {
                longPress = when (v) {
                    is YamlMap -> {
                        val map = v
                        // A `values` entry that is not a list is treated as missing, which sends
                        // the map down the single-item path.
                        val arr = map.entries.entries
                            .firstOrNull { it.key.content == "values" }
                            ?.value as? YamlList
                        // Every path leaves this as BUBBLE: the parsed display only replaces it
                        // when it is already BUBBLE.
                        var display = DisplayMode.BUBBLE
                        if (arr == null) {
                            // 没有 values 时，含动作字段的映射按单项长按处理
                            val labels = map.entries.keys.mapNotNull { it?.content }.toSet()
                            // For example, {value: x} becomes a one-item config, while {display:
                            // bubble} alone gives no long press.
                            if (labels.any { it in LONG_PRESS_DIRECT_FIELDS }) {
                                // The whole map goes to parseKeyAction, so a display or bubble
                                // inside it applies to that single item; no default index is set.
                                LongPressConfig(
                                    display = display,
                                    values = listOf(
                                        parseKeyAction(
                                            map,
                                            GestureAction.COMMIT,
                                            presets
                                        )
                                    ),
                                    defaultIndex = null,
                                )
                            } else {
                                null
                            }
                        } else {
                            val items = arr.items
                            val modeStr =
                                map.entries.entries.firstOrNull { it.key.content == "display" }?.value as? YamlScalar
                            // A missing display means BUBBLE; an unrecognised string maps to BOTH,
                            // which then triggers the warning below.
                            val parsedDisplay = modeStr?.content?.let { raw ->
                                DisplayMode.entries.find { it.value == raw } ?: DisplayMode.BOTH
                            } ?: DisplayMode.BUBBLE
                            if (parsedDisplay != DisplayMode.BUBBLE) {
                                Log.w(
                                    "KeysConfigHelper",
                                    "long_press 的 display 只支持 bubble：键面绘制未实现，已按 bubble 处理"
                                )
                            } else {
                                display = parsedDisplay
                            }

                            // For example, 20 items log "4" ignored, and only the first 16 parsed
                            // actions are kept.
                            if (items.size > 16) Log.w(
                                "KeysConfigHelper",
                                "long_press.values 最多 16 项，已忽略多余 ${items.size - 16} 项",
                            )
                            val actions = items.map {
                                parseKeyAction(it, GestureAction.COMMIT, presets)
                            }.take(16)
                            // The check uses the label, or the value when the label is empty; an
                            // icon-only map item such as {icon: x} has both empty and triggers
                            // this warning.
                            if (actions.isNotEmpty() && actions.any {
                                    val text =
                                        if (it.label.isNotEmpty()) it.label else it.value
                                    text.isEmpty()
                                }
                            ) Log.w(
                                "KeysConfigHelper",
                                "long_press 存在既无 label 也无 value 的项：该项无法在气泡中展示，也不会生效",
                            )
                            // 多项时 bubble: false 不受支持，只告警提醒用户
                            if (actions.size > 1 && actions.any { !it.bubble }) Log.w(
                                "KeysConfigHelper",
                                "long_press 多项时不支持 bubble: false（会让该项无法选中），已忽略",
                            )
                            // A default_index that is missing or not an integer gives null.
                            val idxRaw = map.entries.entries
                                .firstOrNull { it.key.content == "default_index" }
                                ?.value?.let { it as? YamlScalar }?.content
                                ?.toIntOrNull()
                            // The index is clamped into the list, so 5 with three items becomes 2
                            // and -1 becomes 0; an empty list always gives null.
                            val defaultIndex = if (actions.isEmpty()) null else idxRaw?.coerceIn(0, actions.lastIndex)
                            LongPressConfig(
                                display = display,
                                values = actions,
                                defaultIndex = defaultIndex,
                            )
                        }
                    }

                    is YamlList  -> {
                        // 数组简写已不再支持，长按需写成 { display, values: [...] }
                        Log.w(
                            "KeysConfigHelper",
                            "long_press 需写成 { display, values: [...] } 形式，数组简写已不再支持"
                        )
                        // The list form gives no long-press config at all.
                        null
                    }

                    else         -> null
                }
            }

            else -> {}
        }
    }
    return KeyBinding(
        tap = tap,
        double_tap = double_tap,
        long_press = longPress,
        swipe_up = swipeUp,
        swipe_down = swipeDown,
        swipe_left = swipeLeft,
        swipe_right = swipeRight,
        width = width,
    )
}

/** 为有效的滑动动作生成回调；无动作或动作为 NONE 时返回 null。 */
fun swipeHandlerFor(
    action: KeyAction?,
    onCommit: (String) -> Unit,
    onAction: (GestureAction, String) -> Unit,
): (() -> Unit)? {
    // Returns null for a missing KeyAction, a null action or NONE, so callers can treat null as
    // "no swipe".
    if (action?.action == null || action.action == GestureAction.NONE) return null
    val gesture: GestureAction = action.action
    // The text is the value, or the label when the value is empty; for example value "" with label
    // "a" gives "a". It is captured once, when the closure is made.
    val text = action.value.ifEmpty { action.label }
    // COMMIT receives only the text; any other gesture receives both the action and the text.
    return { if (gesture == GestureAction.COMMIT) onCommit(text) else onAction(gesture, text) }
}

fun tieredText(primary: String?, fallback: String?): String {
    // Returns the first argument that is non-null and not blank, without trimming it; for example
    // ("  ", "b") gives "b", and two blank or null inputs give "".
    val text = primary?.takeIf { it.isNotBlank() } ?: fallback?.takeIf { it.isNotBlank() }
    return text ?: ""
}

/** [swipeHandlerFor] for a caller that takes the gesture by its id ([GestureAction.value]). */
@JvmName("swipeHandlerForActionId")
fun swipeHandlerFor(action: KeyAction?, onCommit: (String) -> Unit, onAction: (String, String) -> Unit): (() -> Unit)? =
    swipeHandlerFor(action, onCommit) { gesture: GestureAction, text: String -> onAction(gesture.value, text) }
