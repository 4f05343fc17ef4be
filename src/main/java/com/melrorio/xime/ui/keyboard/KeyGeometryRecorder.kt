/*
 * Records a key's bounds each time it is handed the key's layout coordinates and passes them to
 * KeyTapLogger. When glide is enabled and a registry exists, single-letter keys are also stored in
 * that registry with their rectangle.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideGeometryRegistry
import com.melrorio.xime.glide.GlideKey
import com.melrorio.xime.glide.GlideKeyRect

/**
 * classId is stored but never read.
 */
class KeyGeometryRecorder(
    private val glideContext: GlideContext,
    private val rawBoundsInRoot: MutableState<Rect>,
    private val label: State<String>,
    @Suppress("UNUSED_PARAMETER") private val classId: Int
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        // Bounds are taken relative to the root layout, so all keys share one coordinate space.
        // The log call runs on every invocation, before the glide check.
        rawBoundsInRoot.value = coords.findRootCoordinates().localBoundingBoxOf(coords)
        KeyTapLogger.recordKeyGeometry(label.value, rawBoundsInRoot.value)
        if (glideContext.enabled) {
            // Only one-character labels that lowercase to a through z qualify; longer labels,
            // digits and accented letters are skipped.
            val char = if (label.value.length == 1) {
                val c = label.value[0].lowercaseChar()
                if (c in 'a'..'z') c else null
            } else null
            if (char != null) {
                val registry: GlideGeometryRegistry? = glideContext.registry
                if (registry != null) {
                    // The id comes from the truncated left and top edges, so left 108.7 and top
                    // 240.2 give k_108_240. A key reported again at the same place overwrites its
                    // entry instead of adding one.
                    val keyId = "k_${rawBoundsInRoot.value.left.toInt()}_${rawBoundsInRoot.value.top.toInt()}"
                    val glideKey = GlideKey(
                        keyId = keyId,
                        representativeLetter = label.value.lowercase(),
                        rect = GlideKeyRect(
                            rawBoundsInRoot.value.left, rawBoundsInRoot.value.top,
                            rawBoundsInRoot.value.right, rawBoundsInRoot.value.bottom
                        )
                    )
                    // A key failing isValid is not stored, and any earlier entry under that id
                    // stays.
                    if (glideKey.isValid()) {
                        registry.keys.set(keyId, glideKey)
                    }
                }
            }
        }
    }
}
