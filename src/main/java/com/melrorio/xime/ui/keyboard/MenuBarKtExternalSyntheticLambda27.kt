/*
 * On each call with new layout coordinates, writes the center of a node, in root coordinates, into
 * a shared snapshot map under the captured index. Both classId branches run the same steps.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class MenuBarKtExternalSyntheticLambda27(
    val map: SnapshotStateMap<Int, Offset>,
    val index: Int,
    val classId: Int
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        when (classId) {
            0 -> {
                // Stores the center of the item in root coordinates
                val position = coordinates.localToRoot(Offset(0f, 0f))
                val halfWidth = coordinates.size.width / 2.0f
                val halfHeight = coordinates.size.height / 2.0f
                // Example: a node whose origin sits at root (100, 40) with size 60 by 20 is stored
                // as (130, 50). A later call for the same index overwrites the earlier entry.
                map[index] = position + Offset(halfWidth, halfHeight)
            }
            else -> {
                val position = coordinates.localToRoot(Offset(0f, 0f))
                val halfWidth = coordinates.size.width / 2.0f
                val halfHeight = coordinates.size.height / 2.0f
                map[index] = position + Offset(halfWidth, halfHeight)
            }
        }
    }
}
