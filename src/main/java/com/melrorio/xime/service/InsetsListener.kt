/*
 * Copies the bottom and horizontal insets taken from each applied WindowInsets into the service's
 * pixel states, writing only changed values, then returns the view's own handling of the insets.
 */
package com.melrorio.xime.service

import android.view.View
import android.view.WindowInsets
import androidx.core.os.BuildCompat

internal class InsetsListener(private val service: XimeInputMethodService) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val newBottom = BuildCompat.Api30Impl.extractBottomInset(insets)
        val bottomPxState = service.bottomInsetPxState
        if (newBottom != bottomPxState.value) bottomPxState.value = newBottom
        // The landscape flag is true only when screen width in dp exceeds height, so a square
        // screen counts as portrait.
        val newHorizontal = BuildCompat.Api30Impl.extractHorizontalInsets(insets, service.resources.configuration.screenWidthDp > service.resources.configuration.screenHeightDp)
        val hInsetsState = service.horizontalInsetPxState
        if (newHorizontal != hInsetsState.value) hInsetsState.value = newHorizontal
        return v.onApplyWindowInsets(insets)
    }
}
