/*
 * Builds one horizontal row of keyboard keys in Compose, turning each key string into a swipeable
 * button with its label, hints, bubbles and gesture callbacks. For each key it looks up the
 * gesture entry for the active language in KeysConfigHelper, derives display text, swipe-up and
 * swipe-down hints, and the long-press item list, then wraps the caller's handlers in remembered
 * lambdas that capture those derived values. Everything except the callbacks is recomputed on
 * every recomposition from helper state, composition locals and one shared-preferences flag.
 * Landscape and portrait rows pass the same derived data to different button composables, sized by
 * per-index weights.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.DisplayMode
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SettingsPreferences

/**
 * Draws one key per entry of keys, in order. The caller's handlers receive plain strings:
 * keyPressHandler gets text to commit, swipeHandler gets a selection or a mode command such as
 * "sym" or "english", and the info handlers get the raw key. Weights are matched to keys by
 * position.
 */
@Composable
fun KeyboardRowContent(
    modifier: Modifier,
    keys: List<String>,
    isEnglish: Boolean,
    capitalizeKeys: Boolean,
    config: KeyboardRowConfig,

    // === 事件回调 ===
    keyPressHandler: (String) -> Unit,
    swipeHandler: (String) -> Unit,
    longPressHandler: (key: String, selection: String) -> Unit,
    infoHandler: (String) -> Unit,
    infoLongHandler: (String) -> Unit,

    // === 布局参数 ===
    isLandscape: Boolean = false,
    weights: List<Float>? = null,

    // === 额外内容 ===
    extraContent: @Composable (() -> Unit) = {}
) {
    // Keys start at the left edge and align to the top, so the row layout depends on the weights
    // and not on centering.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // These values are read once per row, outside the per-key loop, and are shared by every
        // key below.
        val context = LocalContext.current
        val keyboardTheme = SettingsPreferences.defaultKeyboardTheme
        // This is a direct shared-preferences read rather than Compose state, so changing the flag
        // does not by itself trigger a recomposition of the row.
        val hideKeyLabels = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).getBoolean("hide_key_labels", false)
        val showLetterHintSymbols = LocalShowLetterHintSymbols.current
        val doublePinyinFinals = LocalDoublePinyinFinals.current
        val letterCaseSetting = LocalLetterCaseSetting.current

        // The index is used only to pick this key's weight from weights.
        keys.forEachIndexed { index, key ->
        // 从 KeysConfigHelper 获取按键的上滑配置
        // keySwipeUpValue：label 优先；keySwipeUpRaw：value 优先；都为空时为 null
        val keySwipeUpValue: String?
        val keySwipeUpRaw: String?
        if (isEnglish) {
            // Gesture maps are keyed by the lowercased key, so "A" and "a" share one entry.
            // Without an entry, both values fall back to config.swipeUp, which can also be null.
            val gestureConfig = KeysConfigHelper._keyGestureConfigEn.value[key.lowercase()]
            val swipeUp = gestureConfig?.swipeUp

            // Example: a label of "α" with a value of "a" gives "α" here and "a" as the raw value.
            // An empty label with a value of "!" gives "!" for both.
            keySwipeUpValue = if (swipeUp != null) swipeUp.label.ifEmpty { swipeUp.value }.ifEmpty { null }
                else KeysConfigHelper.config.swipeUp[key.lowercase()]
            keySwipeUpRaw = if (swipeUp != null) swipeUp.value.ifEmpty { swipeUp.label }.ifEmpty { null }
                else KeysConfigHelper.config.swipeUp[key.lowercase()]
        } else {
            // This is the same derivation as the English branch, but it reads the non-English
            // gesture map.
            val gestureConfig = KeysConfigHelper._keyGestureConfig.value[key.lowercase()]
            val swipeUp = gestureConfig?.swipeUp

            keySwipeUpValue = if (swipeUp != null) swipeUp.label.ifEmpty { swipeUp.value }.ifEmpty { null }
                else KeysConfigHelper.config.swipeUp[key.lowercase()]
            keySwipeUpRaw = if (swipeUp != null) swipeUp.value.ifEmpty { swipeUp.label }.ifEmpty { null }
                else KeysConfigHelper.config.swipeUp[key.lowercase()]
        }
        // The action can be null even when an entry exists. The swipe-up callback below treats a
        // null action as a plain commit.
        val keySwipeUpGesture: GestureAction?
        if (isEnglish) {
            keySwipeUpGesture = (KeysConfigHelper._keyGestureConfigEn.value[key.lowercase()]?.swipeUp?.action)
        } else {
            keySwipeUpGesture = (KeysConfigHelper._keyGestureConfig.value[key.lowercase()]?.swipeUp?.action)
        }
        val keySwipeUpDisplay: DisplayMode
        val keySwipeUpBubble: Boolean
        if (isEnglish) {
            // A missing entry defaults to showing both the hint and the bubble.
            keySwipeUpDisplay = KeysConfigHelper._keyGestureConfigEn.value[key.lowercase()]?.swipeUp?.display ?: DisplayMode.BOTH
            keySwipeUpBubble = KeysConfigHelper._keyGestureConfigEn.value[key.lowercase()]?.swipeUp?.bubble ?: true
        } else {
            keySwipeUpDisplay = KeysConfigHelper._keyGestureConfig.value[key.lowercase()]?.swipeUp?.display ?: DisplayMode.BOTH
            keySwipeUpBubble = KeysConfigHelper._keyGestureConfig.value[key.lowercase()]?.swipeUp?.bubble ?: true
        }
        // In BUBBLE mode the on-key hint is blanked, while swipeUpBubbleText still carries the
        // value for the popup.
        val swipeUpHintText = if (keySwipeUpDisplay == DisplayMode.BUBBLE) "" else keySwipeUpValue
        val swipeUpBubbleText = if (keySwipeUpBubble) keySwipeUpValue else null

        // Swipe down uses its label for both the hint and the bubble. Its value is used only when
        // the gesture fires, unlike swipe up, whose display text falls back to the value.
        val keySwipeDownGesture: GestureAction? = KeysConfigHelper.getKeyGesture(key, isEnglish)?.swipeDown?.action
        val keySwipeDownValue: String? = KeysConfigHelper.getKeyGesture(key, isEnglish)?.swipeDown?.value
        // An empty label becomes null, so no swipe-down hint or bubble is shown unless a label is
        // set.
        val keySwipeDownLabel: String? = KeysConfigHelper.getKeyGesture(key, isEnglish)?.swipeDown?.label?.takeIf { it.isNotEmpty() }
        val keySwipeDownDisplay: DisplayMode = KeysConfigHelper.getKeyGesture(key, isEnglish)?.swipeDown?.display ?: DisplayMode.BOTH
        val keySwipeDownBubble = KeysConfigHelper.getKeyGesture(key, isEnglish)?.swipeDown?.bubble ?: true
        val swipeDownHintText = if (keySwipeDownDisplay == DisplayMode.BUBBLE) "" else keySwipeDownLabel
        val swipeDownBubbleText = if (keySwipeDownBubble) keySwipeDownLabel else null

        // Long press defaults to KEY mode. The bubble item list, and later its action map, are
        // built only in BUBBLE mode.
        val longPressDisplay: DisplayMode = KeysConfigHelper.getKeyGesture(key, isEnglish)?.longPress?.display ?: DisplayMode.KEY
        val longPressBubbleItems: List<String>? = if (longPressDisplay == DisplayMode.BUBBLE) {
            val lp = KeysConfigHelper.getKeyGesture(key, isEnglish)?.longPress
            if (lp != null) KeysConfigHelper.longPressDisplayItems(lp)?.takeIf { it.isNotEmpty() } else null
        } else null

        // 英文模式：上滑为提交（或未设置动作）时，上滑值作为长按列表的第一项
        val enSwipeUpGesture: GestureAction? = if (isEnglish) keySwipeUpGesture else null
        // Only English mode offers the swipe-up text as a long-press item, and only when swipe up
        // just commits text (COMMIT or no action). Blank values are dropped.
        val enSwipeUpValue: String? = if (isEnglish && (enSwipeUpGesture == null || enSwipeUpGesture == GestureAction.COMMIT)) keySwipeUpValue?.takeIf { it.isNotBlank() } else null

        // 英文模式下的长按项 = swipeUp(首) + longPress列表（去重）
        val finalLongPressBubbleItems: List<String>?
        val finalHasSwipeUpPoint: Boolean
        // Example: a swipe-up value of "1" with long-press items ["!","1","@"] gives ["1","!","@"]
        // and sets the swipe-up flag. If the list already starts with "1", or there is no bubble
        // list, the list stays as is and the flag is false.
        if (isEnglish && longPressBubbleItems != null && enSwipeUpValue != null && enSwipeUpValue.isNotBlank() && longPressBubbleItems.firstOrNull() != enSwipeUpValue) {
            finalLongPressBubbleItems = listOf(enSwipeUpValue) + longPressBubbleItems.filter { it != enSwipeUpValue }
            finalHasSwipeUpPoint = enSwipeUpValue != null && longPressBubbleItems.firstOrNull() != enSwipeUpValue
        } else {
            finalLongPressBubbleItems = longPressBubbleItems
            finalHasSwipeUpPoint = enSwipeUpValue != null && longPressBubbleItems != null && longPressBubbleItems.firstOrNull() != enSwipeUpValue
        }

        // swipeUp 作为第一个选项时使用 0
        val firstItemIsSwipeUp = finalHasSwipeUpPoint
        // When swipe up becomes the first item, the button receives 0 here instead of the
        // configured long-press networkCallback.
        val longPressButtonCallback = if (firstItemIsSwipeUp) 0 else (KeysConfigHelper.getKeyGesture(key, isEnglish)?.longPress?.networkCallback)
        // This maps each bubble item's text to the action it runs. It is null outside BUBBLE mode,
        // and the long-press handler then commits every chosen item as plain text.
        val finalLongpressKeyData: Map<String, KeyAction>? = if (longPressDisplay == DisplayMode.BUBBLE) {
            val base = KeysConfigHelper.getKeyGesture(key, isEnglish)?.longPress?.let { KeysConfigHelper.longPressActionMap(it) }
            if (finalHasSwipeUpPoint) {
                val baseMap = base ?: emptyMap()
                val swipeUpKey = enSwipeUpValue ?: ""
                // This is a COMMIT entry for the prepended item. Its value falls back from the raw
                // swipe-up value to the item text. With map plus, the right side wins, so it
                // replaces any base entry with the same key.
                val swipeUpKeyData = KeyAction(
                    action = GestureAction.COMMIT,
                    label = swipeUpKey,
                    value = (keySwipeUpRaw ?: "").ifEmpty { swipeUpKey }
                )
                // An empty base map yields a map holding only the prepended swipe-up entry.
                if (baseMap.isEmpty()) mapOf(swipeUpKey to swipeUpKeyData)
                else baseMap + mapOf(swipeUpKey to swipeUpKeyData)
            } else base
        } else null

        // 上滑提示：长按列表的第一项
        // 英文模式下优先使用上滑提示，其次长按项
        // 中文模式优先使用长按项，其次上滑提示
        val keyLongPressItem1 = KeysConfigHelper.getKeyGesture(key, isEnglish)?.longPress?.let { lp ->
            KeysConfigHelper.longPressDisplayItems(lp)?.firstOrNull()?.takeIf { it.isNotBlank() }
        }
        // Example: in English, a swipe-up hint of "1" and a first long-press item of "!" show "1".
        // In the other mode they show "!". A blank hint in English falls through to the long-press
        // item.
        val keyHintUp: String? = if (isEnglish) {
            (swipeUpHintText?.takeIf { it.isNotBlank() } ?: keyLongPressItem1)
        } else {
            keyLongPressItem1 ?: swipeUpHintText
        }

        // Tap text is the configured tap value, or else the first character of a multi-character
        // key, or else the key itself. It is then uppercased if capitalizeKeys is set. Example:
        // "abc" with no entry gives "a", or "A" when capitalized. The tap callback commits this
        // same string.
        val tapVal = ((if (isEnglish) KeysConfigHelper._keyGestureConfigEn.value else KeysConfigHelper._keyGestureConfig.value)[key.lowercase()]?.tap?.value?.takeIf { it.isNotEmpty() }
            ?: key.takeIf { it.length > 1 }?.first()?.toString()
            ?: key).let { if (capitalizeKeys) it.uppercase() else it }

        // label 用于中英文按键的显示
        val displayLabel: String = if (isEnglish) {
            // In English, the label is exactly the tap text, including the capitalization above.
            tapVal
        } else {
            // The non-English label ignores capitalizeKeys. A tap label containing any ASCII
            // letter is uppercased as a whole; otherwise the label is kept, and with no label the
            // uppercased key is used.
            val tapLabel = KeysConfigHelper._keyGestureConfig.value[key.lowercase()]?.tap?.label
            if (!tapLabel.isNullOrEmpty()) {
                if (tapLabel.any { it in 'a'..'z' || it in 'A'..'Z' }) tapLabel.uppercase() else tapLabel
            } else key.uppercase()
        }

        // Labels are hidden only for keys containing a letter or digit, so symbol-only keys stay
        // visible when the flag is on.
        val keyText = if (hideKeyLabels && key.any { it.isLetterOrDigit() }) "" else displayLabel

        // ===== 双拼模式：识别可双拼字母 =====
        // 单字符且为字母、且双拼映射可用时，hintUp = 对应韵母（无映射时为空）
        val doublePinyinHint: String? = if (doublePinyinFinals.isNotEmpty() && key.length == 1 && key[0].isLetter()) {
            // A letter with no final in the map gives an empty hint rather than null. This keeps
            // the double-pinyin path active and still overrides the long-press or swipe-up hint.
            doublePinyinFinals[key[0].lowercaseChar()] ?: ""
        } else null
        // 双拼模式下 hintUp 强制为韵母提示
        val hintUp: String? = doublePinyinHint ?: keyHintUp

        // ===== 上滑提示隐藏 =====
        // 关闭"显示字母提示符号"时，普通字母的上滑提示隐藏；
        // 双拼模式下保留韵母提示。
        val isPlainLetter = key.length == 1 && key[0].isLetter()
        // Order matters here. The hide-labels flag wins over everything; then a double-pinyin hint
        // keeps the hint visible even when letter hint symbols are turned off.
        val hideSwipeUpHint = when {
            hideKeyLabels && key.any { it.isLetterOrDigit() } -> true      // 按隐藏开关
            doublePinyinHint != null -> false                               // 双拼：保留韵母提示
            isPlainLetter && !showLetterHintSymbols -> true                 // 关闭提示符号：字母提示全藏
            else -> false
        }

        // 字母按大小写设置显示
        val isAlpha = key.length == 1 && key[0].isLetter()
        // This applies only to single-letter keys. Other keys keep displayLabel unchanged.
        val alphaDisplay: String = if (isAlpha) {
            // Example: with upperCase off, followShift on and shift off, "Q" shows as "q". With
            // shift on it shows as "Q".
            if (letterCaseSetting.upperCase || (letterCaseSetting.followShift && capitalizeKeys)) {
                displayLabel.uppercase()
            } else displayLabel.lowercase()
        } else {
            displayLabel  // 非字母保持原样
        }
        // Letters use the case-adjusted label unless labels are hidden. Every other key uses
        // keyText, which is empty when hidden.
        val keyTextForDisplay = if (!(hideKeyLabels && key.any { it.isLetterOrDigit() }) && isAlpha) {
            alphaDisplay
        } else {
            keyText
        }


        // 双拼韵母提示的字号至少 10sp
        val hintUpFontSize = if (doublePinyinHint != null) {
            // The swipe font size is raised to at least 10sp for double-pinyin finals. For
            // example, 8sp becomes 10sp and 12sp stays 12sp.
            maxOf(config.swipeFontSize.value, 10f).sp
        } else {
            config.swipeFontSize
        }

        // The key string serves as the remember key, so each key's cached callbacks follow its
        // text.
        val stableKey = key

        val keyGesture = KeysConfigHelper.getKeyGesture(key, isEnglish)
        // Left and right swipes count as configured only when their action is non-null. Otherwise
        // their callbacks below are null.
        val precomputedSwipeLeft: KeyAction? = keyGesture?.swipeLeft?.takeIf { sl -> sl.action != null }
        val precomputedSwipeRight: KeyAction? = keyGesture?.swipeRight?.takeIf { sr -> sr.action != null }
        val precomputedTap: KeyAction? = keyGesture?.tap

        // The callback is rebuilt whenever the tap text or any listed handler changes, so it never
        // sends a stale tapVal.
        val onPressCallback = remember(stableKey, tapVal, precomputedTap, keyPressHandler, swipeHandler, longPressHandler) {
            {
                keyPressHandler(tapVal)
            }
        }
            
        // 使用 remember 缓存手势回调，避免每次重组创建新的 lambda
        val swipeUpCallback = remember(stableKey, keySwipeUpGesture, keySwipeUpRaw, keyPressHandler, swipeHandler, longPressHandler) {
            // No swipe-up callback is created unless there is a gesture entry or a raw value from
            // the fallback map. The button then gets null for onSwipeUp.
            val swipeUpGesture = keyGesture?.swipeUp
            if (swipeUpGesture != null || keySwipeUpRaw != null) {
                { _: String ->
                    when (swipeUpGesture?.action ?: keySwipeUpGesture) {
                        // COMMIT sends the entry's value, treating an empty value as missing. It
                        // falls back to the raw swipe-up text and then to the key.
                        GestureAction.COMMIT -> keyPressHandler(swipeUpGesture?.value?.ifEmpty { null } ?: keySwipeUpRaw ?: stableKey)
                        GestureAction.SELECT -> swipeHandler(swipeUpGesture?.value ?: keySwipeUpRaw ?: "")
                        GestureAction.SWITCH_SYMBOL -> swipeHandler("sym")
                        GestureAction.ENGLISH -> swipeHandler("english")
                        GestureAction.NONE -> Unit
                        // A null action covers keys whose swipe-up text comes only from
                        // config.swipeUp, and commits that text, or the key itself.
                        null -> keyPressHandler(keySwipeUpRaw ?: stableKey)
                        else -> handleGestureLambda(swipeUpGesture!!, swipeUpGesture.value, swipeHandler, keyPressHandler, longPressHandler)
                    }
                }
            } else null
        }

        // remember 缓存 infoUp/infoDown 回调
        val infoUpCallback = remember(stableKey, infoHandler) { { infoHandler(stableKey) } }
        val infoDownCallback = remember(stableKey, infoLongHandler) { { infoLongHandler(stableKey) } }

        // 左右滑动只在配置了动作时才创建回调
        val swipeLeftCallback = if (precomputedSwipeLeft == null) {
            null
        } else {
            remember(precomputedSwipeLeft, swipeHandler, keyPressHandler, longPressHandler) {
                {
                    handleGestureLambda(precomputedSwipeLeft, precomputedSwipeLeft.value, swipeHandler, keyPressHandler, longPressHandler)
                }
            }
        }
        val swipeRightCallback = if (precomputedSwipeRight == null) {
            null
        } else {
            remember(precomputedSwipeRight, swipeHandler, keyPressHandler, longPressHandler) {
                {
                    handleGestureLambda(precomputedSwipeRight, precomputedSwipeRight.value, swipeHandler, keyPressHandler, longPressHandler)
                }
            }
        }

        // 下滑只在配置了动作时才创建回调
        val swipeDownCallback = if (keySwipeDownGesture != null) {
            // COMMIT falls back from value to label to the key. SELECT sends the value, or an
            // empty string when there is none.
            remember(stableKey, keyPressHandler, longPressHandler, swipeHandler, keySwipeDownGesture, keySwipeDownValue, keySwipeDownLabel) {
                { _: String ->
                    when (keySwipeDownGesture) {
                        GestureAction.COMMIT -> keyPressHandler(keySwipeDownValue ?: keySwipeDownLabel ?: stableKey)
                        GestureAction.SELECT -> swipeHandler(keySwipeDownValue ?: "")
                        GestureAction.SWITCH_SYMBOL -> swipeHandler("sym")
                        GestureAction.ENGLISH -> swipeHandler("english")
                        GestureAction.NONE -> Unit
                        else -> handleGestureLambda(keyGesture!!.swipeDown!!, keySwipeDownValue ?: "", swipeHandler, keyPressHandler, longPressHandler)
                    }
                }
            }
        } else null

        // remember 缓存长按回调
        val longPressCallback = remember(stableKey, finalLongpressKeyData, longPressHandler, swipeHandler, keyPressHandler) {
            // A chosen item that appears in the action map runs its action, including the
            // prepended swipe-up COMMIT entry. Any other item is committed as text.
            val handler: (String) -> Unit = { item ->
                // 本地 map 中存在该项 → 执行对应手势动作
                val localGesture = finalLongpressKeyData?.get(item)
                if (localGesture != null) {
                    handleGestureLambda(localGesture, localGesture.value, swipeHandler, keyPressHandler, longPressHandler)
                } else {
                    keyPressHandler(item)
                }
            }
            handler
        }

        // Both branches receive the same derived texts and callbacks. Only portrait passes a
        // button layout, a secondary label and an explicit null left hint, and it passes
        // extraContent as bottomContent.
        if (isLandscape) {
            // A missing or short weights list gives the remaining keys a weight of 1f.
            val resolvedWeight = weights?.getOrNull(index) ?: 1f
            SwipeableKeyButtonLandscape(
                modifier = Modifier.weight(resolvedWeight),
                text = keyTextForDisplay,
                onClick = onPressCallback,
                backgroundColor = config.keyBackgroundColor,
                textColor = config.keyTextColor,
                bubbleText = if (precomputedTap?.bubble ?: true) keyTextForDisplay else null,
                swipeUpBubbleText = swipeUpBubbleText,
                swipeDownBubbleText = swipeDownBubbleText,
                swipeUpHintText = if (hideSwipeUpHint) "" else hintUp,
                swipeDownHintText = if (hideKeyLabels && key.any { it.isLetterOrDigit() }) "" else swipeDownHintText,
                longpressButtonCallback = longPressButtonCallback,
                longPressItems = finalLongPressBubbleItems,
                fontSize = config.fontSize,
                hintUpFontSize = hintUpFontSize,
                onSwipeUp = swipeUpCallback,
                onSwipeDown = swipeDownCallback,
                onSwipeLeft = swipeLeftCallback,
                onSwipeRight = swipeRightCallback,
                onInfoUp = infoUpCallback,
                onInfoDown = infoDownCallback,
                onLongPressChipSelected = longPressCallback,
                extraContent = extraContent,
                shadowEnabled = config.shadowEnabled,
                shadowElevation = config.shadowElevation,
                shadowShapeRadius = config.shadowShapeRadius
            )
        } else {
            // The layout depends only on the language, yet it is fetched again for each key.
            val buttonLayout = KeysConfigHelper.getButtonLayout(isEnglish)
            SwipeableKeyButton(
                modifier = Modifier.weight(weights?.getOrNull(index) ?: 1f),
                text = keyTextForDisplay,
                onClick = onPressCallback,
                backgroundColor = config.keyBackgroundColor,
                textColor = config.keyTextColor,
                buttonLayout = buttonLayout,
                bubbleText = if (precomputedTap?.bubble ?: true) keyTextForDisplay else null,
                swipeUpBubbleText = swipeUpBubbleText,
                swipeDownBubbleText = swipeDownBubbleText,
                swipeDownHintText = if (hideKeyLabels && key.any { it.isLetterOrDigit() }) "" else swipeDownHintText,
                swipeUpHintText = if (hideSwipeUpHint) "" else hintUp,
                secondaryText = if (hideKeyLabels && key.any { it.isLetterOrDigit() }) displayLabel else null,
                onSwipeUp = swipeUpCallback,
                onSwipeDown = swipeDownCallback,
                onSwipeLeft = swipeLeftCallback,
                onSwipeRight = swipeRightCallback,
                bottomContent = extraContent,
                onInfoUp = infoUpCallback,
                onInfoDown = infoDownCallback,
                onLongPressChipSelected = longPressCallback,
                longPressItems = finalLongPressBubbleItems,
                longpressButtonCallback = longPressButtonCallback,
                fontSize = config.fontSize,
                hintUpFontSize = hintUpFontSize,
                shadowEnabled = config.shadowEnabled,
                shadowElevation = config.shadowElevation,
                shadowShapeRadius = config.shadowShapeRadius,
                leftHintText = null
            )
        }
        }
    }
}
