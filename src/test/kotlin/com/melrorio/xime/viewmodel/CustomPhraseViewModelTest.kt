/*
 * Tests CustomPhraseViewModel on a real custom_phrase.txt through loading, searching, deleting by
 * index and an out-of-range delete, polling the main looper for results.
 */
package com.melrorio.xime.viewmodel

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomPhraseViewModelTest {
    /**
     * Idles the main looper every 5 ms until the condition holds or five seconds pass; it never
     * fails by itself.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun deletingAPhraseRewritesTheFileAndKeepsTheSearch() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "rime/custom_phrase.txt").apply { parentFile!!.mkdirs() }
        file.writeText("# custom phrases\nxime\txm\t9\nhello\thl\nxiaomi\txm\n")
        val model = CustomPhraseViewModel(app)
        idleUntil { model._uiState.value.entries.size == 3 }
        // The uppercase query must still match entries whose code is xm.
        model._uiState.value = model._uiState.value.copy(searchQuery = "XM")

        // Index 0 is xime; the comment line is not an entry, since four lines load as three.
        model.deleteEntry(0)
        idleUntil { model._uiState.value.entries.size == 2 }

        assertEquals("# custom phrases\nhello\thl\nxiaomi\txm\n", file.readText())
        assertEquals(listOf("xiaomi"), model._uiState.value.filtered.map { it.word })
        model.deleteEntry(5)
        // Idles the full five seconds so that any work from the out-of-range delete lands before
        // checking.
        idleUntil { false }
        assertEquals(2, model._uiState.value.entries.size)
    }
}
