/*
 * Reacts to layout changes of a view, with the kind choosing both the type the target is cast to
 * and the response. Kind 0 records the host area height on the service and can leave floating
 * mode. Kind 1 asks a carousel to lay itself out again after a size change. Any other kind
 * reapplies popup window attributes. A target that does not match its kind fails on the cast.
 */
package com.melrorio.xime.service

import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager
import io.github.rosemoe.sora.widget.base.EditorPopupWindow

class XimeInputMethodServiceLayoutListener(private val kind: Int, private val target: Any) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int,
        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val service = target as XimeInputMethodService
                val newH = bottom - top
                // A zero or negative height is ignored, so a collapsed layout never overwrites the
                // stored height. State is written only when the height actually changes.
                if (newH > 0) {
                    val oldH = service.hostAreaHeightPxState.value
                    if (newH != oldH) {
                        service.hostAreaHeightPxState.value = newH
                        val ui = service.uiState.value
                        // A host area too small for the floating keyboard forces it back to docked mode.
                        if (ui.isFloatingMode && service.isHostConstrained) {
                            service.schemaController.toggleFloatingMode(0, false)
                        }
                    }
                }
            }

            1 -> {
                val lm = target as CarouselLayoutManager
                // Only a change in width or height counts; a view that moves without resizing is
                // skipped. Posting runs the request after the current layout pass.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    view.post { lm.requestLayout() }
                }
            }

            else -> {
                val popup = target as EditorPopupWindow
                // Attributes are reapplied only while the popup is showing.
                if (popup.window.isShowing) {
                    popup.applyWindowAttributes(false)
                }
            }
        }
    }
}
