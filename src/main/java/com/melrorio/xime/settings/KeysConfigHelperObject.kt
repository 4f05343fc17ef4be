package com.melrorio.xime.settings

import android.content.Context
import android.util.Log
import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlList
import com.charleskorn.kaml.YamlMap
import com.charleskorn.kaml.YamlNode
import com.charleskorn.kaml.YamlScalar
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.ui.keyboard.AppFonts
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The key config the keyboards draw and act on: `keys.yaml` in the Rime folder, else the one
 * shipped in assets/rime. Its nodes:
 * - `presets`: named key actions that a gesture names with `use`;
 * - `button_layout`, `button_layout_en`: the key face (`classic` or `compact`);
 * - `swipe_up`: plain swipe-up texts by key, for keys without a binding;
 * - `keys`, `keys_en`: the letter keyboards' key bindings (Chinese, English) by key;
 * - `t9`: `layout` (`left`, `rows`, `right`), `side_symbols`, `keys`;
 * - `stroke`: `side_symbols`, `keys` (by the key's label);
 * - `panels`: by panel type, `rows`, `left`, `right`, `keys`, `keys_en`;
 * - `colors`: `candidate_text`, `candidate_text_dark` (RGB hex).
 * A binding is what [parseKeyBinding] reads. Every load bumps [configVersion].
 */
object KeysConfigHelper {
    private const val TAG = "KeysConfigHelper"
    private const val FILE_NAME = "keys.yaml"

    /** Keys the keyboards draw themselves, whatever a layout binds to them. */
    val FUNCTION_KEY_IDS = setOf(
        "shift", "caps", "delete", "space", "enter", "comma", "period", "earth", "number", "symbol", "emoji", "abc",
    )
    val DEFAULT_T9_SIDE_SYMBOLS = listOf("，", "。", "？", "！", "、", "：", "；", "～")
    val DEFAULT_STROKE_SIDE_SYMBOLS = listOf("，", "。", "？", "！")
    private val DEFAULT_T9_LAYOUT = T9Layout(
        left = listOf("candidates", "symbol"),
        rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("number", "space", "earth")),
        right = listOf("delete", "clear", "enter"),
    )

    val configVersion = MutableStateFlow(0)
    val _keyGestureConfig = MutableStateFlow<Map<String, KeyBinding>>(emptyMap())
    val _keyGestureConfigEn = MutableStateFlow<Map<String, KeyBinding>>(emptyMap())

    @Volatile
    var _strokeGestureConfigs: Map<String, KeyBinding> = emptyMap()
        private set

    @Volatile
    var _panelLayouts: Map<String, PanelLayoutConfig> = emptyMap()
        private set

    @Volatile
    var config = KeyboardKeyConfig()
        private set

    @Volatile
    var keyboardColorsConfig = KeyboardColorsConfig()
        private set

    @Volatile
    var keyboardT9Config = KeyboardT9Config(DEFAULT_T9_LAYOUT, null)
        private set

    @Volatile
    var keyboardStrokeConfig = KeyboardStrokeConfig(null)
        private set

    @Volatile
    private var t9Gestures: Map<String, KeyBinding> = emptyMap()
    @Volatile
    private var panelGestures: Map<String, Map<String, KeyBinding>> = emptyMap()
    @Volatile
    private var panelGesturesEn: Map<String, Map<String, KeyBinding>> = emptyMap()
    @Volatile
    private var buttonLayout = ButtonLayout.CLASSIC
    @Volatile
    private var buttonLayoutEn = ButtonLayout.CLASSIC

    /** Reads the key config; a file that does not parse leaves the built-in defaults. */
    suspend fun loadConfig(context: Context) = withContext(Dispatchers.IO) {
        val file = File(SchemaManager.getRimeDir(context), FILE_NAME)
        val text = if (file.isFile) file.readText() else runCatching {
            context.assets.open("rime/$FILE_NAME").use { it.readBytes().decodeToString() }
        }.getOrNull()
        val root = text?.let {
            runCatching { Yaml.default.parseToYamlNode(it) as? YamlMap }
                .onFailure { e -> Log.w(TAG, "$FILE_NAME does not parse: ${e.message}") }.getOrNull()
        }
        applyConfig(root)
    }

    /** The saved fonts are read again, and a new version makes the keyboards draw again with them. */
    fun reloadFonts(context: Context) {
        AppFonts.load(context)
        configVersion.value = configVersion.value + 1
    }

    fun getKeyGesture(key: String, isEnglish: Boolean): KeyBinding? =
        (if (isEnglish) _keyGestureConfigEn else _keyGestureConfig).value[key.lowercase()]

    fun getT9GestureConfig(key: String): KeyBinding? = t9Gestures[key]

    /** A panel key's binding; in ascii mode the panel's `keys_en` come first. */
    fun getGestureFor(section: String, id: String, isAscii: Boolean): KeyBinding? =
        (if (isAscii) panelGesturesEn[section]?.get(id) else null) ?: panelGestures[section]?.get(id)

    fun getButtonLayout(isEnglish: Boolean): ButtonLayout = if (isEnglish) buttonLayoutEn else buttonLayout

    /** The texts a long press offers, a choice's label else its value; choices with neither are left out. */
    fun longPressDisplayItems(longPress: LongPressConfig?): List<String>? =
        longPress?.values?.map { it.label.ifEmpty { it.value } }?.filter { it.isNotEmpty() }

    /** The long press's actions by the text shown for them. */
    fun longPressActionMap(longPress: LongPressConfig): Map<String, KeyAction> =
        longPress.values.filter { it.label.isNotEmpty() || it.value.isNotEmpty() }
            .associateBy { it.label.ifEmpty { it.value } }

    private fun applyConfig(root: YamlMap?) {
        val presets = root?.map("presets")?.entries.orEmpty().entries
            .associate { (k, v) -> k.content to parseKeyAction(v, GestureAction.COMMIT, emptyMap()) }
        buttonLayout = buttonLayoutOf(root?.scalar("button_layout"))
        buttonLayoutEn = buttonLayoutOf(root?.scalar("button_layout_en"))
        config = KeyboardKeyConfig(
            root?.map("swipe_up")?.entries.orEmpty().entries
                .mapNotNull { (k, v) -> (v as? YamlScalar)?.let { k.content.lowercase() to it.content } }.toMap(),
        )
        val colors = root?.map("colors")
        val defaults = KeyboardColorsConfig()
        keyboardColorsConfig = KeyboardColorsConfig(
            colors?.scalar("candidate_text")?.let(::parseColor) ?: defaults.candidateTextColor,
            colors?.scalar("candidate_text_dark")?.let(::parseColor) ?: defaults.candidateTextColorDark,
        )
        val t9 = root?.map("t9")
        val t9Layout = t9?.map("layout")
        keyboardT9Config = KeyboardT9Config(
            if (t9Layout == null) DEFAULT_T9_LAYOUT else T9Layout(
                t9Layout.strings("left"),
                t9Layout.list("rows")?.items.orEmpty().map { (it as? YamlList).strings() },
                t9Layout.strings("right"),
            ),
            t9?.list("side_symbols")?.strings(),
        )
        t9Gestures = bindings(t9?.map("keys"), presets, lowercase = false)
        val stroke = root?.map("stroke")
        keyboardStrokeConfig = KeyboardStrokeConfig(stroke?.list("side_symbols")?.strings())
        _strokeGestureConfigs = bindings(stroke?.map("keys"), presets, lowercase = false)
        val panels = root?.map("panels")?.entries.orEmpty().entries
            .mapNotNull { (k, v) -> (v as? YamlMap)?.let { k.content to it } }
        _panelLayouts = panels.associate { (type, panel) ->
            val left = panel.list("left")?.items.orEmpty().map { (it as? YamlList).strings() }
            val right = panel.list("right")?.items.orEmpty().map { (it as? YamlList).strings() }
            type to PanelLayoutConfig(
                left.isNotEmpty() || right.isNotEmpty(),
                panel.list("rows")?.items.orEmpty().map { (it as? YamlList).strings() },
                left,
                right,
            )
        }
        panelGestures = panels.associate { (type, panel) -> type to bindings(panel.map("keys"), presets, lowercase = false) }
        panelGesturesEn = panels.associate { (type, panel) -> type to bindings(panel.map("keys_en"), presets, lowercase = false) }
        _keyGestureConfig.value = bindings(root?.map("keys"), presets, lowercase = true)
        _keyGestureConfigEn.value = bindings(root?.map("keys_en"), presets, lowercase = true)
        configVersion.value = configVersion.value + 1
    }

    private fun bindings(node: YamlMap?, presets: Map<String, KeyAction>, lowercase: Boolean): Map<String, KeyBinding> =
        node?.entries.orEmpty().entries.mapNotNull { (k, v) ->
            val key = if (lowercase) k.content.lowercase() else k.content
            (v as? YamlMap)?.let { key to parseKeyBinding(it, presets) }
        }.toMap()

    private fun buttonLayoutOf(value: String?): ButtonLayout =
        ButtonLayout.entries.firstOrNull { it.value == value } ?: ButtonLayout.CLASSIC

    /** "#RRGGBB", "0xRRGGBB" or "RRGGBB"; null when it is none of them. */
    private fun parseColor(value: String): Long? =
        value.removePrefix("#").removePrefix("0x").removePrefix("0X").toLongOrNull(16)?.and(0xFFFFFFL)

    private fun YamlMap.node(key: String): YamlNode? = entries.entries.firstOrNull { it.key.content == key }?.value
    private fun YamlMap.map(key: String): YamlMap? = node(key) as? YamlMap
    private fun YamlMap.list(key: String): YamlList? = node(key) as? YamlList
    private fun YamlMap.scalar(key: String): String? = (node(key) as? YamlScalar)?.content
    private fun YamlMap.strings(key: String): List<String> = list(key).strings()
    private fun YamlList?.strings(): List<String> = this?.items.orEmpty().mapNotNull { (it as? YamlScalar)?.content }
}
