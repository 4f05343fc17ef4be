package com.melrorio.xime.compat

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LazyListBridgesTest {
    @Test
    fun itemsAddedThroughTheDefaultBridgeShowInOrder() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            LazyColumn {
                // As the compiled-style files add list items: key and content type left to the mask.
                for (label in listOf("first", "second")) {
                    LazyListIntervalContent.`item$default`(this, null, ComposableLambdaImpl(label.hashCode(), true, TextRow(label)), 3)
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        collect(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode, texts)
        assertEquals(listOf("first", "second"), texts)
    }

    @Test
    fun indexedItemsWithoutKeysOrTypesShowEachIndex() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val rows = listOf("a", "b", "c")
        activity.setContent {
            LazyColumn {
                items(rows.size, null, null, ComposableLambdaImpl(1, true, IndexedTextRow(rows)))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        collect(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode, texts)
        assertEquals(rows, texts)
    }

    /** An indexed list row as the compiled-style files write one. */
    private class IndexedTextRow(private val rows: List<String>) : (Any?, Int, Composer, Int) -> Unit {
        override fun invoke(scope: Any?, index: Int, composer: Composer, changed: Int) {
            Material3Bridge.Text_Nvy7gAk(
                rows[index], null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
            )
        }
    }

    /** A list row as the compiled-style files write one: a Function3 of scope, composer and flags. */
    private class TextRow(private val label: String) : (Any?, Composer, Int) -> Unit {
        override fun invoke(scope: Any?, composer: Composer, changed: Int) {
            Material3Bridge.Text_Nvy7gAk(
                label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
            )
        }
    }
}
