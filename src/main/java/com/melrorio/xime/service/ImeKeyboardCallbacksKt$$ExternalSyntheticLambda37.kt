package com.melrorio.xime.service

/**
 * The floating keyboard's drag (KeyboardCallbacks.onFloatingKeyboardDrag, [classId] 0): the keyboard
 * moves by the drag (px), kept within the host area of [hostHeightPx]. The offsets are whole dp,
 * so the part of a drag short of one dp is kept for the next.
 */
class `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda37`(
    @JvmField val hostHeightPx: Int,
    @JvmField val classId: Int,
    @JvmField val service: XimeInputMethodService,
) : (Any?, Any?) -> Unit {
    private var restX = 0f
    private var restY = 0f

    override fun invoke(dx: Any?, dy: Any?) {
        dx as Float
        dy as Float
        if (classId != 0) throw IllegalStateException("no callback body $classId")
        val density = service.resources.displayMetrics.density
        restX += dx / density
        restY += dy / density
        val stepX = restX.toInt()
        val stepY = restY.toInt()
        restX -= stepX
        restY -= stepY
        val ui = service.uiState.value
        service.uiState.value = ui.copy(
            floatingOffsetX = ui.floatingOffsetX + stepX,
            floatingOffsetY = service.floatingOffsetYWithin(hostHeightPx, ui.floatingOffsetY + stepY),
        )
    }
}
