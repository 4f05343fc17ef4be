package com.melrorio.xime.compat

/**
 * The library's ImageVector under a name through which `ImageVector.Builder` reaches the companion's
 * Builder members (ValueClassCalls.kt) instead of the nested class, which has no `addPath$default`.
 */
typealias ImageVector = androidx.compose.ui.graphics.vector.ImageVector
