/*
 * Maps minified icon-owner names onto the project's icon bridge classes and offers four Material
 * icons as top-level getters, each returning the library's icon on every call without holding it
 * here.
 */
package coil.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.ui.graphics.vector.ImageVector

/** Owners that minification gave to Material icons (see com.melrorio.xime.compat.IconBridges). */
typealias _Lifecycles = com.melrorio.xime.compat.LifecyclesIcons
typealias _FileSystems = com.melrorio.xime.compat.FileSystemsIcons
typealias DrawableUtils = com.melrorio.xime.compat.DrawableUtilsIcons

/**
 * ArrowBack comes from the auto-mirrored set, so it flips in right-to-left layouts.
 */
val arrowBack: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
val deleteOutline: ImageVector get() = Icons.Filled.DeleteOutline

fun getKeyboard(): ImageVector = Icons.Filled.Keyboard
fun getCheck(): ImageVector = Icons.Filled.Check
