/*
 * Bundles glide switches with an optional geometry registry and keyboard controller.
 */
package com.melrorio.xime.glide

data class GlideContext(
    val enabled: Boolean,
    val showTrail: Boolean,
    val registry: GlideGeometryRegistry?,
    val controller: GlideKeyboardController?,
)
