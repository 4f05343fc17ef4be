/*
 * Calls the PaddingBridge entry for Compose padding with an explicit defaults mask, and compares
 * the result with Modifier.padding built directly.
 */
package com.melrorio.xime.compat

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryCallTest {
    @Test
    fun defaultsMaskReachesTheLibraryUnchanged() {
        // Mask 2 leaves `vertical` at the library's default (0 dp) whatever value is passed.
        val padded = PaddingBridge.`padding_VpY3zN4$default`(Modifier, 16.0f, 5.0f, 2)
        // Equality with horizontal-only padding, together with inequality to padding that uses
        // both values, shows that the 5f never reached the library.
        assertEquals(Modifier.padding(horizontal = 16.dp), padded)
        assertNotEquals(Modifier.padding(16.dp, 5.dp), padded)
    }
}
