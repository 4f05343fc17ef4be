package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.plugin.core.config.UiNode

/**
 * PanelTextField as the compiled-style restart lambda calls it, with the composer and the changed
 * mask: the composable (ToolPanelFields.kt) by its JVM signature.
 */
fun PanelTextField(node: UiNode, onInput: Function2<*, *, *>, onFocusChange: Function1<*, *>, composer: Composer, changed: Int) {
    LibraryCall.static<Any?>("com.melrorio.xime.ui.keyboard.ToolPanelFieldsKt", "PanelTextField", node, onInput, onFocusChange, composer, changed)
}

/** PanelSelectField as the compiled-style restart lambda calls it, by its JVM signature. */
fun PanelSelectField(node: UiNode, enabled: Boolean, onValueChange: Function1<*, *>, onFieldInput: Function2<*, *, *>, composer: Composer, changed: Int) {
    LibraryCall.static<Any?>(
        "com.melrorio.xime.ui.keyboard.ToolPanelFieldsKt", "PanelSelectField", node, enabled, onValueChange, onFieldInput, composer, changed,
    )
}
