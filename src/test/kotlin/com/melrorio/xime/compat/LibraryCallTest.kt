package com.melrorio.xime.compat

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryCallTest {
    @Test
    fun defaultsMaskReachesTheLibraryUnchanged() {
        // Mask 2 leaves `vertical` at the library's default (0 dp) whatever value is passed.
        val padded = PaddingBridge.`padding_VpY3zN4$default`(Modifier, 16.0f, 5.0f, 2)
        assertEquals(Modifier.padding(horizontal = 16.dp), padded)
        assertNotEquals(Modifier.padding(16.dp, 5.dp), padded)
    }

    @Test
    fun compiledStyleTextComposesThroughTheBridge() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // As the compiled-style files call it: the masks say every other parameter is default, so
        // maxLines 0 and softWrap false given here must not reach the layout.
        activity.setContent {
            Material3Bridge.Text_Nvy7gAk(
                "bridged", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, currentComposer, 0, 0, 262142,
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        val texts = mutableListOf<String>()
        collect(root.semanticsOwner.unmergedRootSemanticsNode, texts)
        assertTrue(texts.toString(), "bridged" in texts)
    }
}
