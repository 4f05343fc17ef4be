/*
 * Supplies the keyboard's colours: five fixed palettes picked by KeyboardTheme, the app bar
 * colours for light and dark mode, and a list of colour schemes looked up by id. The list is built
 * from the two default greys, three palette-based schemes and the user's custom schemes read from
 * StorageStats. It is held in Compose state, so anything drawing from it redraws when reload
 * replaces it. Until reload runs, only the built-in schemes are found, and lookups by any other id
 * fall back to the default keyboard's scheme.
 */
package com.melrorio.xime.ui.theme

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import kotlin.math.abs

/**
 * 键盘主题调色板
 */
object KeyboardThemes {

    /**
     * App导航栏 & 键盘底部工具栏统一色值
     *
     * 浅色/深色模式自动适配
     */
    fun appBarColors(isDarkMode: Boolean) = if (isDarkMode) {
        // Dark app bar; its iconTint is the same grey as in light mode, so only the container,
        // title and divider colours change with the mode.
        AppBarColors(
            container = Color(0xFF1E1E1E),
            onContainer = Color(0xFFFFFFFF),
            iconTint = Color(0xFF666666),
            divider = Color(0xFF3D3D3D)
        )
    } else {
        AppBarColors(
            container = Color(0xFFFFFFFF),
            onContainer = Color(0xFF1C1C1E),
            iconTint = Color(0xFF666666),
            divider = Color(0xFFD0D0D0)
        )
    }

    /**
     * One colour set for both the app's navigation bar and the keyboard's bottom toolbar, as
     * returned by appBarColors.
     */
    data class AppBarColors(
        /** 工具栏背景色 */
        val container: Color,
        /** 标题文字色（onContainer） */
        val onContainer: Color,
        /** 底部工具栏图标色 */
        val iconTint: Color,
        /** 分隔线颜色 */
        val divider: Color
    )

    /**
     * A when expression with no else branch, so it compiles only while it covers every
     * KeyboardTheme; adding a theme value requires a branch and a palette function here.
     */
    fun getPalette(theme: KeyboardTheme): ThemePalette = when (theme) {
        /**
         * WeChat has one palette, which paletteTheme passes as both the light and the dark side,
         * so that scheme looks the same in either mode.
         */
        KeyboardTheme.WECHAT -> wechat()
        KeyboardTheme.IPHONE_DARK -> iphoneDark()
        KeyboardTheme.IPHONE_LIGHT -> iphoneLight()
        KeyboardTheme.ANDROID_DARK -> androidDark()
        KeyboardTheme.ANDROID_LIGHT -> androidLight()
    }

    // ====== Themes by id: the built-in ones and the user's custom schemes ======
    /** The themes offered: the built-in ones, then the custom schemes [reload] read (a state: a keyboard shown draws them anew). */
    var themesCache: List<KeyboardColorScheme> by mutableStateOf(builtInThemes())
        /**
         * Only reload can replace the list. Because the delegate is a Compose mutableStateOf,
         * composables that read it during composition are redrawn when it changes.
         */
        private set

    /** Reads the custom schemes again, after one was saved, applied or deleted. */
    fun reload(context: Context) {
        // Built-ins are placed first, so a custom scheme whose id matches a built-in one is never
        // returned by getThemeById, because firstOrNull stops at the built-in. Each call rebuilds
        // the built-in palettes as well.
        themesCache = builtInThemes() + StorageStats.load(context).map { it.toKeyboardColorScheme() }
    }

    /** The theme of [id]; an unknown id (a deleted custom scheme) gives the default keyboard's. */
    fun getThemeById(id: String): KeyboardColorScheme =
        themesCache.firstOrNull { it.id == id } ?: themesCache.first { it.id == SettingsPreferences.defaultKeyboardTheme }

    /**
     * Picks the dark or light accent of the resolved scheme; an unknown id therefore yields the
     * default keyboard's accent.
     */
    fun getAccentColor(id: String, isDark: Boolean): Color =
        getThemeById(id).let { if (isDark) it.accentDark else it.accentLight }

    /** The theme's own candidate text colour; null where the key config's colour applies. */
    fun getCandidateTextColorOverride(id: String, isDark: Boolean): Color? =
        getThemeById(id).let { if (isDark) it.candidateTextDark else it.candidateTextLight }

    /** The key text colour on a function key, or black or white where it would hardly show on [background]. */
    fun getSpecialKeyTextColorForBackground(background: Color, keyText: Color): Color {
        // The choice rests on relative luminance, on a scale of 0 (black) to 1 (white).
        val backgroundLuminance = background.luminance()
        // A gap of at least 0.3 is treated as readable. For example, a background of 0.9 with key
        // text of 0.1 gives 0.8, so the key text is kept.
        if (abs(backgroundLuminance - keyText.luminance()) >= 0.3f) return keyText
        // Otherwise the colour opposite the background's brightness is used. For example, a
        // background of 0.6 with text of 0.5 differs by only 0.1, and 0.6 > 0.5 gives black; a
        // background of 0.3 with text of 0.4 gives white.
        return if (backgroundLuminance > 0.5f) Color.Black else Color.White
    }

    /**
     * The default keyboards' greys (the colours a new custom scheme starts from; the black one is
     * dark in both modes), then the palettes below, light and dark under one id.
     */
    private fun builtInThemes(): List<KeyboardColorScheme> {
        // Both grey schemes derive from this one default scheme. The "黑色" entry copies its dark
        // colours over the light ones, so it stays dark in either mode. Both clear the candidate
        // text colours and turn on first-candidate highlighting.
        val greys = StorageStats.defaultScheme()
        return listOf(
            greys.copy(id = SettingsPreferences.defaultKeyboardTheme, name = "灰色").toKeyboardColorScheme()
                .copy(candidateTextLight = null, candidateTextDark = null, highlightFirstCandidate = true),
            greys.copy(id = SettingsPreferences.defaultDarkKeyboardTheme, name = "黑色", light = greys.dark).toKeyboardColorScheme()
                .copy(candidateTextLight = null, candidateTextDark = null, highlightFirstCandidate = true),
            paletteTheme("iphone", "iPhone", KeyboardTheme.IPHONE_LIGHT, KeyboardTheme.IPHONE_DARK),
            paletteTheme("android", "Android", KeyboardTheme.ANDROID_LIGHT, KeyboardTheme.ANDROID_DARK),
            paletteTheme("wechat", "微信", KeyboardTheme.WECHAT, KeyboardTheme.WECHAT),
        )
    }

    /**
     * Turns a pair of palettes into one scheme whose light fields come from light and whose dark
     * fields come from dark.
     */
    private fun paletteTheme(id: String, name: String, light: KeyboardTheme, dark: KeyboardTheme): KeyboardColorScheme {
        // getPalette builds a new ThemePalette on every call, so each scheme gets its own
        // instances.
        val lightPalette = getPalette(light)
        val darkPalette = getPalette(dark)
        // The candidate bar reuses the keyboard background, and selectedText fills both the
        // selected-candidate colour and the selected-text colour. The optional palette colours
        // (functionKey, accentKeyText, popupBg, commentText) are passed through as they are, so a
        // palette that leaves them null produces null fields here.
        return KeyboardColorScheme(
            id, name,
            keyboardBgLight = lightPalette.background, keyboardBgDark = darkPalette.background,
            keyBgLight = lightPalette.key, keyBgDark = darkPalette.key,
            specialKeyLight = lightPalette.specialKey, specialKeyDark = darkPalette.specialKey,
            keyTextLight = lightPalette.keyText, keyTextDark = darkPalette.keyText,
            accentLight = lightPalette.accent, accentDark = darkPalette.accent,
            candidateBarBgLight = lightPalette.background, candidateBarBgDark = darkPalette.background,
            candidateSelectedTextColorLight = lightPalette.selectedText, candidateSelectedTextColorDark = darkPalette.selectedText,
            candidateTextLight = lightPalette.candidateText, candidateTextDark = darkPalette.candidateText,
            candidateCommentLight = lightPalette.commentText, candidateCommentDark = darkPalette.commentText,
            functionKeyLight = lightPalette.functionKey, functionKeyDark = darkPalette.functionKey,
            accentKeyTextLight = lightPalette.accentKeyText, accentKeyTextDark = darkPalette.accentKeyText,
            popupBgLight = lightPalette.popupBg, popupBgDark = darkPalette.popupBg,
            selectedTextLight = lightPalette.selectedText, selectedTextDark = darkPalette.selectedText,
        )
    }

    // ====== 微信主题 ======
    private fun wechat() = ThemePalette(
        background = Color(0xFF000000),
        key = Color(0xFF1E1E1E),
        specialKey = Color(0xFF2E2E2E),
        keyText = Color(0xFFE0E0E0),
        candidateText = Color(0xFFEEEEEE),
        accent = Color(0xFF3573E2),
        selectedText = Color(0xFFFFFFFF),
        container = Color(0xFF0E0E0E),
        functionKey = Color(0xFF2E2E2E),
        pressHighlight = Color(0xFF383838),
        accentKeyBg = Color(0xFF3573E2),
        accentKeyText = Color(0xFFFFFFFF),
        popupBg = Color(0xFF1A1A1A),
        popupText = Color(0xFFE0E0E0),
        commentText = Color(0xFF999999)
    )

    // ====== iPhone 深色 ======
    private fun iphoneDark() = ThemePalette(
        background = Color(0xFFA1A3A8),
        key = Color(0xFF666666),
        specialKey = Color(0xFF444444),
        keyText = Color(0xFFFFFFFF),
        candidateText = Color(0xFF33333C),
        accent = Color(0xFFFF9500),
        selectedText = Color(0xFF000000),
        container = Color(0xFF3D3F3F),
        functionKey = Color(0xFF8A8A8A),
        pressHighlight = Color(0xFFAAAAAA),
        accentKeyBg = Color(0xFFFF9500),
        accentKeyText = Color(0xFFFFFFFF),
        popupBg = Color(0xFF444444),
        popupText = Color(0xFFFFFFFF),
        commentText = Color(0xFF999999)
    )

    // ====== iPhone 浅色 ======
    private fun iphoneLight() = ThemePalette(
        background = Color(0xFFD1D5DB),
        key = Color(0xFFFAF7F7),
        specialKey = Color(0xFFACB3BB),
        keyText = Color(0xFF000000),
        candidateText = Color(0xFF000000),
        accent = Color(0xFFFF9500),
        selectedText = Color(0xFF000000),
        container = Color(0xFF000000),
        functionKey = Color(0xFFACB3BB),
        pressHighlight = Color(0xFFE0E5EA),
        accentKeyBg = Color(0xFFFF9500),
        accentKeyText = Color(0xFFFFFFFF),
        popupBg = Color(0xFFF0F2F5),
        popupText = Color(0xFF000000),
        commentText = Color(0xFF666666)
    )

    // ====== Android 深色 ======
    private fun androidDark() = ThemePalette(
        background = Color(0xFF14140F),
        key = Color(0xFF1E1E18),
        specialKey = Color(0xFF141410),
        keyText = Color(0xFFFFFAEB),
        candidateText = Color(0xFFFFFFFF),
        accent = Color(0xFF2980A6),
        selectedText = Color(0xFFFFFFFF),
        container = Color(0xFF0A0A07),
        functionKey = Color(0xFF141410),
        pressHighlight = Color(0xFF28281E),
        accentKeyBg = Color(0xFF2980A6),
        accentKeyText = Color(0xFFFFFFFF),
        popupBg = Color(0xFF1E1E18),
        popupText = Color(0xFFFFFAEB),
        commentText = Color(0xFF8C8A7A)
    )

    // ====== Android 浅色 ======
    private fun androidLight() = ThemePalette(
        background = Color(0xFFFAF3DE),
        key = Color(0xFFFFFFFF),
        specialKey = Color(0xFFBEBEB7),
        keyText = Color(0xFF1A1A1A),
        candidateText = Color(0xFF000000),
        accent = Color(0xFF0F62FE),
        selectedText = Color(0xFFFFFFFF),
        container = Color(0xFFFFFAEB),
        functionKey = Color(0xFFBEBEB7),
        pressHighlight = Color(0xFFE8E8E0),
        accentKeyBg = Color(0xFF0F62FE),
        accentKeyText = Color(0xFFFFFFFF),
        popupBg = Color(0xFFFFFFFF),
        popupText = Color(0xFF1A1A1A),
        commentText = Color(0xFF666666)
    )

    /**
     * The first eight colours are required; the rest default to null. Every palette defined in
     * this object supplies all of them.
     */
    data class ThemePalette(
        val background: Color,
        val key: Color,
        val specialKey: Color,
        val keyText: Color,
        val candidateText: Color,
        val accent: Color,
        val selectedText: Color,
        val container: Color,
        // 可选属性，默认为 null
        val functionKey: Color? = null,       // 功能键（⌫ ↵ 换行 空格）
        val pressHighlight: Color? = null,    // 按键高亮/按下态背景
        val accentKeyBg: Color? = null,       // 强调键（中/英切换）背景
        val accentKeyText: Color? = null,     // 强调键文字颜色
        val popupBg: Color? = null,           // 气泡预览背景
        val popupText: Color? = null,         // 气泡预览文字
        val commentText: Color? = null        // 候选词注释色
    )
}
