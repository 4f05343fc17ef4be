package kotlin.system

import androidx.compose.ui.graphics.vector.ImageVector

/** The cached hand-built save icon that minification put under this package. */
var _saveAlt: ImageVector? = null
