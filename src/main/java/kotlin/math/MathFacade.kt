package kotlin.math

import androidx.compose.ui.graphics.vector.ImageVector

/** App members minification moved under this facade name: see the object this names. */
typealias MathKt = com.melrorio.xime.compat.MathBridge

/** The Filled.MoreVert icon (inline: see kotlin/text/Tr.kt on the kotlin packages). */
inline val moreVert: ImageVector
    get() = com.melrorio.xime.compat.MathBridge.getMoreVert()
