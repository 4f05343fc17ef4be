/*
 * Tests UserDictViewModel against a ServiceHarness engine under Robolectric. Typing a syllable
 * first puts one learned entry into the user dictionary. Export then writes that entry to a file,
 * and importing a tab-separated table adds, reweights and removes entries. An import into a
 * dictionary name the engine does not have ends in an error state.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.net.Uri
import com.melrorio.xime.service.ServiceHarness
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDictViewModelTest {

    /**
     * The view model's loading runs off the test thread, so every read of uiState waits here until
     * all three busy flags are clear; reading before that could see an earlier state.
     */
    private fun UserDictViewModel.settled(h: ServiceHarness): UserDictUiState {
        h.awaitUntil("user dictionary screen") { uiState.value.let { !it.isLoading && !it.isBusy && !it.isLoadingEntries } }
        return uiState.value
    }

    @Test
    fun theUserDictionaryIsExportedAndACodeTableImportedIntoIt() {
        val h = ServiceHarness()
        // Committing 你 for "ni" makes the engine learn it into rime_ice, so the export below has
        // exactly that one line.
        h.type("ni", "space")
        val app = RuntimeEnvironment.getApplication() as Application
        val vm = UserDictViewModel(app)
        var state = vm.settled(h)
        assertEquals(listOf("rime_ice"), state.dicts)
        assertTrue(state.entries.any { it.word == "你" && it.code == "ni" })

        val out = File(app.cacheDir, "exported.txt")
        vm.exportTo("rime_ice", Uri.fromFile(out))
        state = vm.settled(h)
        assertFalse(state.isError)
        assertEquals("你\tni\t1\n", out.readText())

        // Of the four lines only the two holding a tab-separated code count: the "#" line and "no
        // code" are skipped, so the message expects 2.
        val table = File(app.cacheDir, "table.txt").apply { writeText("# mine\n尼豪\tni hao\t9\nno code\n你\tni\t-1\n") }
        vm.importFrom("rime_ice", Uri.fromFile(table))
        state = vm.settled(h)
        assertEquals("已导入 2 条词条", state.message)
        assertTrue(state.entries.any { it.word == "尼豪" && it.weight == 9 })
        // A negative weight takes the word out, as librime's import marks it deleted.
        assertFalse(state.entries.toString(), state.entries.any { it.word == "你" })
        // The engine offers the imported word first.
        h.type("nihao")
        assertEquals("尼豪", h.candidates.first())
    }

    @Test
    fun importingIntoADictionaryTheEngineLacksFails() {
        val h = ServiceHarness()
        val app = RuntimeEnvironment.getApplication() as Application
        val vm = UserDictViewModel(app)
        vm.settled(h)
        val table = File(app.cacheDir, "table.txt").apply { writeText("尼豪\tni hao\n") }
        vm.readEntries("missing")
        vm.importFrom("missing", Uri.fromFile(table))
        val state = vm.settled(h)
        assertTrue(state.isError)
        assertEquals("导入失败：missing", state.message)
    }
}
