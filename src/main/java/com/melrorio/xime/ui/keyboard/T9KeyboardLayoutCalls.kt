package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * The T9 pad's file facade as the compiled-style callers name it (Kotlin does not see the file
 * class of T9KeyboardLayout.kt, so the name points at this object).
 */
typealias T9KeyboardLayoutKt = T9KeyboardLayoutCalls

/** The T9 pad's content draw lambda under its compiled name. */
typealias T9KeyboardLayoutKtExternalSyntheticLambda5 = T9KeyboardLayoutLambda5

/**
 * The T9 pad's composables (T9KeyboardLayout.kt) by their compiled names: each takes the
 * declared one's arguments, the composer and the caller's changed flags, and hands them on.
 */
object T9KeyboardLayoutCalls {
    @JvmStatic
    fun CandidateItem_ASZorg4(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "CandidateItem", arguments)

    @JvmStatic
    fun NineKeyButton_wZDg8yE(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "NineKeyButton", arguments)

    @JvmStatic
    fun ResetKey_gI4cVvE(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "ResetKey", arguments)

    @JvmStatic
    fun T9DigitKey_9Y_Vke8(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "T9DigitKey", arguments)

    /**
     * One side symbol of the candidates panel: a candidate item that never shows as selected; a
     * tap sends the symbol as a key, a long press hands it to the long-press handler.
     */
    @JvmStatic
    fun `T9KeyboardContent_0XmowRY$CandidatesPanel$lambda$11$SymbolRow`(
        onKey: (String) -> Unit, onKeyLongPress: (String) -> Unit, textColor: Long, backgroundColor: Long,
        selectedColor: Long, fontSize: Long, symbol: String, modifier: Modifier, composer: Composer,
    ) = CandidateItem_ASZorg4(symbol, { onKey(symbol) }, { onKeyLongPress(symbol) }, textColor, backgroundColor,
        selectedColor, modifier, fontSize, false, composer, 0)
}

/** The stroke pad's file facade as the compiled-style callers name it (StrokeKeyboardLayoutKt.kt). */
object StrokeKeyboardLayoutKt {
    @JvmStatic
    fun ResetKey_gI4cVvE(vararg arguments: Any?) = callDeclared(STROKE_KEYBOARD_LAYOUT, "ResetKey", arguments)
}

fun T9KeyboardLayout_Qf03gYw(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "T9KeyboardLayout", arguments)

fun T9KeyboardContent_0XmowRY(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "T9KeyboardContent", arguments)

fun T9KeyboardSwipeOverlay_l6YVrXM(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "T9KeyboardSwipeOverlay", arguments)

fun T9SpaceKey_UwwPDu8(vararg arguments: Any?) = callDeclared(T9_KEYBOARD_LAYOUT, "T9SpaceKey", arguments)

private const val T9_KEYBOARD_LAYOUT = "com.melrorio.xime.ui.keyboard.T9KeyboardLayoutKt"
private const val STROKE_KEYBOARD_LAYOUT = "com.melrorio.xime.ui.keyboard.StrokeKeyboardLayoutKtKt"

private val declaredComposables = ConcurrentHashMap<String, Method>()

/**
 * Calls the composable [name] of the file class [owner], whose JVM name is [name], with its
 * value-class hash when it takes one. The compiled callers pass one changed word where the declared composable may
 * take more (one per ten parameters): the missing ones are 0, "not known to be unchanged".
 */
internal fun callDeclared(owner: String, name: String, arguments: Array<out Any?>) {
    val method = declaredComposables.getOrPut("$owner#$name") {
        Class.forName(owner).declaredMethods.single { it.name == name || it.name.startsWith("$name-") }.apply { isAccessible = true }
    }
    val padded = Array(method.parameterCount) { index -> if (index < arguments.size) arguments[index] else 0 }
    try {
        method.invoke(null, *padded)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}
