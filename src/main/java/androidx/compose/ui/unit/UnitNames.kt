package androidx.compose.ui.unit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.ui.graphics.vector.ImageVector

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias DensityKt = com.melrorio.xime.compat.DensityIcons
typealias ConstraintsKt = com.melrorio.xime.compat.ConstraintsBridge

val iosShare: ImageVector get() = Icons.Filled.IosShare

/** The library's private DensityImpl, built through the public Density(density, fontScale). */
fun DensityImpl(density: Float, fontScale: Float): Density = Density(density, fontScale)
