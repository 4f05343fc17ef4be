package com.melrorio.xime.service

import android.view.inputmethod.EditorInfo
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.CandidateBarState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentClipboardTest {
    @Test
    fun textCopiedJustBeforeAnEditorStartsIsOfferedInTheCandidateBar() {
        val h = ServiceHarness()
        assertTrue(h.candidates.isEmpty())
        assertFalse(h.service.candidateState.value.isShowingRecentClipboard)

        h.service.clipboardManager.addItem("HelloWorld!")
        h.awaitUntil("the copied text in the history") { h.service.clipboardManager.recentItems.isNotEmpty() }
        h.service.onStartInput(EditorInfo(), false)
        h.settle()

        val state = h.service.candidateState.value
        assertTrue(state.isShowingRecentClipboard)
        assertEquals(listOf("HelloWor..."), state.candidates)
        assertEquals("HelloWorld!", h.service.recentClipboardItemsState.value.single().text)
        assertEquals(listOf("HelloWorld!"), h.service.clipboardItemsState.value.map { it.text })
    }

    @Test
    fun aCopyMadeWhileTypingIsOfferedWithoutTheLettersTheEngineLetGo() {
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 5).commit()
        h.start()
        // At five a page, shi has more than a page of candidates: the offer takes their paging away with the letters.
        h.type("sh")
        assertTrue(h.service.candidateState.value.hasNextPage)
        // The h's job has left the service's jobs before its end reaches the main thread: once the engine thread has handed
        // that end on and the main thread has run it, the key loop waits for the i's job, which then needs no main thread.
        val handedOn = h.service.rimeEngine.jobExecutor!!.submit {}
        h.awaitUntil("the h's end handed on") { handedOn.isDone }
        h.settle()
        // The copy reaches the history while the i's job is on the engine, its results waiting for the main thread.
        h.service.keyRouter.handleKeyPress("i", false)
        h.awaitUntil("the i on the engine", idle = false) { h.service.rimeEngine.getInput() == "shi" }
        h.service.clipboardManager.addItem("HelloWorld!")
        h.awaitUntil("the copy in the history", idle = false) { h.service.clipboardManager.recentItems.isNotEmpty() }
        h.awaitUntil("the offer") { h.service.recentClipboardItemsState.value.isNotEmpty() }
        h.settle()
        assertEquals("", h.service.rimeEngine.getInput())
        assertEquals(CandidateBarState.ChineseCandidates("", listOf("HelloWor..."), emptyList(), false), CandidateBarState.of(h.service.candidateState.value, -1))
    }

    @Test
    fun aCopyMadeWhileTypingInTheEditorTakesTheLettersTheEngineLetGoOutOfIt() {
        SettingsPreferences.getPrefsPublic(RuntimeEnvironment.getApplication()).edit().putString("input_text_location", "input_box").commit()
        val h = ServiceHarness()
        h.type("wo", "space", "shi")
        assertEquals("我shi", h.editor.text)
        h.service.clipboardManager.addItem("HelloWorld!")
        h.awaitUntil("the offer") { h.service.candidateState.value.isShowingRecentClipboard }
        h.settle()
        assertEquals("我", h.editor.text)
    }

    @Test
    fun lettersTypedOverTheOfferOfARecentCopyStayWhenTheScreenTurns() {
        val h = ServiceHarness()
        h.offerRecentCopy("HelloWorld!")
        h.type("ni")
        // The screen turns: the system starts the input again in the same editor.
        h.service.onStartInput(EditorInfo(), true)
        h.settle()
        assertEquals("ni", h.service.rimeEngine.getInput())
        assertFalse(h.service.candidateState.value.isShowingRecentClipboard)
    }

    @Test
    fun anAssociationTappedAfterADeleteOverTheOfferOfARecentCopyIsWrittenNotTheCopy() {
        val h = ServiceHarness()
        // 你, copied and pasted before, is no recent copy any more.
        h.service.clipboardManager.addItem("你")
        h.awaitUntil("你 in the history") { h.service.clipboardManager.recentItems.isNotEmpty() }
        h.service.clipboardManager.markConsumed("你")
        h.awaitUntil("你 sent") { h.service.clipboardManager.recentItems.isEmpty() }
        h.editor.commitText("ab", 1)
        h.offerRecentCopy("HelloWorld!")
        h.type("delete")
        assertEquals("a", h.editor.text)
        // 你 chosen from the clipboard panel: the bar offers what may follow it, and the first of those is tapped.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 15)("你")
        h.settle()
        val association = h.service.candidateState.value.associationCandidates.first()
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 11)(0)
        h.settle()
        assertEquals("a你$association", h.editor.text)
    }

    @Test
    fun withSpaceCommittingAssociationsASpaceOverTheOfferOfARecentCopyTypesASpace() {
        val h = ServiceHarness()
        // 空格上屏联想候选 on: a space commits the first association the bar offers.
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("space_commit_association", true).commit()
        h.service.clipboardManager.addItem("HelloWorld!")
        h.awaitUntil("HelloWorld! in the history") { h.service.clipboardManager.recentItems.isNotEmpty() }
        h.offerRecentCopy("你")
        h.awaitUntil("both copies offered") { h.candidates.size == 2 }
        // 你 pasted from the offer: the bar offers HelloWorld! still, not what may follow 你.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 11)(h.candidates.indexOf("你"))
        h.awaitUntil("the other copy offered") { h.candidates == listOf("HelloWor...") }
        h.settle()
        h.type("space")
        assertEquals("你 ", h.editor.text)
    }

    @Test
    fun aCopyOlderThanTenSecondsIsNotOfferedWhenTheNextEditorStarts() {
        val h = ServiceHarness()
        h.service.clipboardManager.addItem("copied a while ago")
        h.awaitUntil("the copied text in the history") { h.service.clipboardManager.recentItems.isNotEmpty() }
        // The history does not change while the copy grows old.
        Thread.sleep(10_500)
        h.service.onStartInput(EditorInfo(), false)
        h.settle()
        assertFalse(h.service.candidateState.value.isShowingRecentClipboard)
    }

    @Test
    fun aCopyMadeBeforeTheKeyboardsFirstStartIsOfferedOnceItsEngineIsUp() {
        // A copy made just before the keyboard's service is made (its first use, or another keyboard left for it).
        val h = ServiceHarness(start = false)
        com.melrorio.xime.clipboard.ClipboardManager.instance!!.addItem("HelloWorld!")
        h.awaitUntil("the copied text in the history") { com.melrorio.xime.clipboard.ClipboardManager.instance!!.recentItems.isNotEmpty() }
        h.start()
        assertTrue(h.service.candidateState.value.isShowingRecentClipboard)
        assertEquals(listOf("HelloWor..."), h.candidates)
    }
}
