/*
 * Calls CategoryChips for id 0 and SystemFontDrawer for any other id, passing the list, selection
 * string and callback through unchanged.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composable

/** Recomposition entry for CategoryChips (classId 0) or SystemFontDrawer. */
class MarketHubScreenLambda45(
    private val list: List<Any?>,
    private val s: String,
    private val function: (Any?) -> Unit,
    private val classId: Int
) : @Composable () -> Unit {
    /**
     * The List<Nothing> cast only satisfies the callees' parameter types and does not check the
     * elements.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                CategoryChips(list as List<Nothing>, s, function)
            }

            else -> {
                SystemFontDrawer(list as List<Nothing>, s, function)
            }
        }
    }
}
