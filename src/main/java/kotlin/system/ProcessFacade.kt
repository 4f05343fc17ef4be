package kotlin.system

import androidx.compose.ui.graphics.vector.ImageVector

/** App members minification moved under this facade name: see the object this names. */
typealias ProcessKt = com.melrorio.xime.compat.ProcessBridge

/** The cached Filled.SaveAlt icon (inline: see kotlin/text/Tr.kt on the kotlin packages). */
inline var _saveAlt: ImageVector?
    get() = com.melrorio.xime.compat.ProcessBridge.saveAlt
    set(value) {
        com.melrorio.xime.compat.ProcessBridge.saveAlt = value
    }
