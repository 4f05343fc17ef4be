package com.melrorio.xime.service

import android.os.Looper
import android.text.InputType
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class ImeKeyRouterTest {
    /** A service on an input started while its engine is still coming up: keys typed now are queued. */
    private fun serviceWhileTheEngineStarts() = ServiceHarness(start = false).apply {
        service.onCreate()
        startInput(awaitEngine = false)
    }

    /** Waits until the engine is up and the queued keys have been replayed. */
    private fun ServiceHarness.awaitTheReplay() {
        awaitEngine()
        awaitUntil("the engine") { service.keyRouter.engineReady() && !service.keyRouter.flushScheduled }
        settle()
    }

    @Test
    fun queuedKeysAreTypedOnceTheEngineStarts() {
        val h = ServiceHarness(start = false)
        "wo".forEach { h.service.keyRouter.handleKeyPress(it.toString(), false) }
        assertEquals(2, h.service.keyRouter.pendingKeys.size)
        h.start()
        h.awaitUntil("replayed keys") { h.service.keyRouter.pendingKeys.isEmpty() && h.candidates.isNotEmpty() }
        h.settle()
        assertEquals("我", h.candidates.first())
        assertEquals("wo", h.service.candidateState.value.inputText)
    }

    @Test
    fun keysQueuedInOneFieldAreNotTypedIntoTheNextOne() {
        val h = serviceWhileTheEngineStarts()
        listOf("w", "o", "space").forEach { h.service.keyRouter.handleKeyPress(it, false) }
        // The user goes to another field before the engine is up.
        h.service.onFinishInput()
        h.service.onStartInput(EditorInfo(), false)
        h.awaitTheReplay()
        assertEquals("", h.editor.text)
        assertEquals("", h.service.candidateState.value.inputText)
    }

    @Test
    fun keysTypedInTheNextFieldWaitTheirOwnTimeForTheEngine() {
        val h = ServiceHarness(start = false)
        // The engine's start waits on the Rime thread until the test lets it go.
        val held = CountDownLatch(1)
        h.service.rimeDispatcher.dispatch(EmptyCoroutineContext, Runnable { held.await() })
        h.service.onCreate()
        h.startInput(awaitEngine = false)
        h.service.keyRouter.handleKeyPress("w", false)
        // 0.6 s into the wait for the engine (40 polls 25 ms apart), the user goes to another field and types n i there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        h.service.onFinishInput()
        h.service.onStartInput(EditorInfo(), false)
        listOf("n", "i").forEach { h.service.keyRouter.handleKeyPress(it, false) }
        // The engine comes up 0.6 s after n i were typed: past the first field's wait, inside theirs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        held.countDown()
        val end = System.currentTimeMillis() + 30_000
        while (!h.service.keyRouter.engineReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        h.awaitTheReplay()
        assertEquals("ni", h.service.candidateState.value.inputText)
    }

    @Test
    fun aClearAllActionAfterQueuedLettersClearsThemAndKeepsTheText() {
        val h = serviceWhileTheEngineStarts()
        h.editor.commitText("你好", 1)
        // n i typed while the engine starts, then a key config's clear_all.
        listOf("n", "i").forEach { h.service.keyRouter.handleKeyPress(it, false) }
        h.service.dispatchKey("clear_all")
        h.awaitTheReplay()
        assertEquals("你好", h.editor.text)
        assertEquals("", h.service.candidateState.value.inputText)
    }

    @Test
    fun aClearAllActionAfterQueuedKeysThatCommitClearsTheTextWithThem() {
        val h = serviceWhileTheEngineStarts()
        h.editor.commitText("你好", 1)
        // w o space typed while the engine starts commit 我, then a key config's clear_all clears the text, 我 too, as unqueued.
        listOf("w", "o", "space").forEach { h.service.keyRouter.handleKeyPress(it, false) }
        h.service.dispatchKey("clear_all")
        h.awaitTheReplay()
        assertEquals("", h.editor.text)
    }

    @Test
    fun aToggleAsciiActionAfterQueuedLettersSwitchesOnceTheyAreTyped() {
        val h = serviceWhileTheEngineStarts()
        // n i typed while the engine starts, then a key config's toggle_ascii: their word goes first, then the letters go through.
        listOf("n", "i").forEach { h.service.keyRouter.handleKeyPress(it, false) }
        com.melrorio.xime.keyboard.KeyActionRegistry.byId["toggle_ascii"]!!.execute.invoke(com.melrorio.xime.keyboard.KeyActionContext(h.service), "")
        h.awaitTheReplay()
        h.type("a")
        assertEquals("你a", h.editor.text)
    }

    @Test
    fun theSpacesOfARepeatSpaceActionQueuedWhileTheEngineStartsGetNoDoubleSpacePunctuation() {
        val h = serviceWhileTheEngineStarts()
        // A key config's repeat_space of 3 (three spaces through dispatchKey) while the engine starts: replayed, they are still three spaces.
        repeat(3) { h.service.dispatchKey("space") }
        h.awaitTheReplay()
        assertEquals("   ", h.editor.text)
    }

    @Test
    fun aKeyTypedAsTheEngineComesUpFollowsTheKeysQueuedBeforeIt() {
        val h = ServiceHarness(start = false)
        h.service.onCreate()
        h.service.keyRouter.handleKeyPress("n", false)
        // The engine comes up while the main looper's clock stands, so the queue's next poll is not yet due.
        val end = System.currentTimeMillis() + 30_000
        while (!h.service.keyRouter.engineReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        h.service.keyRouter.handleKeyPress("i", false)
        h.settle()
        assertEquals("ni", h.service.candidateState.value.inputText)
    }

    @Test
    fun aPasswordEditorGetsNoAssociations() {
        val h = ServiceHarness(EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD })
        h.type("ni", "space")
        assertEquals("你", h.editor.text)
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
    }

    @Test
    fun aNumberPasswordFieldOffersNoLearnedDigitsAfterADigit() {
        val h = ServiceHarness(EditorInfo().apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD })
        h.service.getSharedPreferences("kime_settings", 0).edit().putBoolean("smart_prediction_enabled", true).commit()
        h.type("1", "2", "1")
        assertEquals("121", h.editor.text)
        // The pair 1→2 of this PIN is not offered as what follows the 1, nor in a field the user goes to next.
        assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
        h.startInput(info = EditorInfo())
        h.type("1")
        assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun aWordLearnedAfterAnEmojiIsOfferedAfterThatEmojiAlone() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", 0).edit().putBoolean("smart_prediction_enabled", true).commit()
        // The emoji pages' 🔔 and 🤔 end in the same UTF-16 unit (U+DD14): 你好 typed after 🔔 is learned after 🔔 alone.
        val emoji = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 0)
        emoji("🔔")
        h.type("nihao", "space")
        emoji("🤔")
        h.settle()
        assertEquals("🔔你好🤔" to emptyList<String>(), h.editor.text to h.service.candidateState.value.associationCandidates)
        emoji("🔔")
        h.settle()
        assertEquals("你好", h.service.candidateState.value.associationCandidates.firstOrNull())
    }

    @Test
    fun aSecondSpaceSoonAfterTheFirstTypesTheFullStop() {
        val h = ServiceHarness()
        h.type("space", "space")
        assertEquals("。", h.editor.text)
        h.service.lastSpaceCommitAt = 0L
        h.type("space")
        assertEquals("。 ", h.editor.text)
        // Switched off in the settings, two spaces stay spaces.
        h.service.getSharedPreferences("kime_settings", 0).edit().putBoolean("double_space_punctuation_enabled", false).commit()
        h.type("space")
        assertEquals("。  ", h.editor.text)
    }

    @Test
    fun inEnglishTwoSpacesTypeThePickedPunctuationToo() {
        val h = ServiceHarness()
        h.service.getSharedPreferences("kime_settings", 0).edit().putString("double_space_punctuation", ".").commit()
        h.type("toggle_ascii", "hi", "space", "space")
        assertTrue(h.service.uiState.value.isAsciiMode)
        assertEquals("hi.", h.editor.text)
    }

    @Test
    fun aSpaceAfterAnotherCommitIsNoSecondSpace() {
        val h = ServiceHarness()
        h.type("space", "1", "space")
        assertEquals(" 1 ", h.editor.text)
        // A space taken back by delete, or followed by a new line, leaves no space for a second one to replace.
        h.type("2", "space", "delete", "space", "enter", "space")
        assertEquals(" 1 2 \n ", h.editor.text)
    }

    @Test
    fun aSpaceSoonAfterOneInAnotherFieldIsNoSecondSpace() {
        val h = ServiceHarness()
        h.type("space")
        val other = RecordingInputConnection(android.view.View(h.service)).apply { commitText("ab", 1) }
        h.startInput(connection = other, info = EditorInfo())
        h.type("space")
        assertEquals("ab ", other.text)
    }

    @Test
    fun enterCommitsTheLettersAsTypedOrActsForTheEditor() {
        val h = ServiceHarness()
        h.type("nihao", "enter")
        assertEquals("nihao", h.editor.text)
        assertFalse(h.service.candidateState.value.isComposing)
        h.type("enter")
        assertEquals("nihao\n", h.editor.text)
        // So does a space on letters with no candidate.
        h.type("vvv", "space")
        assertEquals("nihao\nvvv", h.editor.text)
        assertFalse(h.service.candidateState.value.isComposing)

        // A search field gets its action and no new line; with IME_FLAG_NO_ENTER_ACTION (a multi-line field) enter is a new line.
        val search = ServiceHarness(EditorInfo().apply { imeOptions = EditorInfo.IME_ACTION_SEARCH })
        search.type("enter")
        assertEquals(listOf(EditorInfo.IME_ACTION_SEARCH), search.editor.editorActions)
        assertEquals("", search.editor.text)
        val multiLine = ServiceHarness(EditorInfo().apply { imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_ENTER_ACTION })
        multiLine.type("enter")
        assertEquals("\n", multiLine.editor.text)
        assertEquals(emptyList<Int>(), multiLine.editor.editorActions)
    }

    @Test
    fun aDelayedPredictionOffersWhatFollowsTheLastCommit() {
        val h = ServiceHarness()
        h.type("ni", "space")
        h.service.keyRouter.showAssociations(emptyList())
        DelayedAction(h.service, 0).run()
        val offered = h.service.candidateState.value.associationCandidates
        assertTrue(offered.isNotEmpty())
        h.service.keyRouter.showAssociations(emptyList())
        h.type("toggle_ascii")
        DelayedAction(h.service, 5).run()
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
    }
}
