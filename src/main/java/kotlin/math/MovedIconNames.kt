package kotlin.math

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.graphics.vector.ImageVector

/** A Material icon that minification put under this package. */
val moreVert: ImageVector get() = Icons.Filled.MoreVert
