package com.melrorio.xime.service

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.melrorio.xime.compat.settle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.rime.RimeNative
import java.io.File

@RunWith(RobolectricTestRunner::class)
class XimeInputMethodServiceTest {

    @Test
    fun typedPinyinGivesCandidatesAndSpaceCommitsTheFirst() {
        val h = ServiceHarness()
        h.type("nihao")
        assertEquals("你好", h.candidates.first())
        assertEquals("nihao", h.service.candidateState.value.inputText)
        h.type("space")
        assertEquals("你好", h.editor.text)
        assertTrue(h.candidates.isEmpty())
        assertFalse(h.service.candidateState.value.isComposing)
    }

    @Test
    fun anInputThatFullSpellingsSplitTakesNoAbbreviation() {
        val h = ServiceHarness()
        // a then ni: the schema's abbreviation of ai and an to a spells nothing here, as on librime 1.8.5 (爱, 安 only where an abbreviation is needed: anm).
        h.type("ani")
        assertEquals(listOf("啊你", "啊"), h.candidates)
        h.type("space")
        assertEquals("啊你", h.editor.text)
    }

    @Test
    fun t9DigitsGiveCandidatesWithTheirSpelling() {
        val h = ServiceHarness()
        h.service.switchSchema("t9")
        h.settle()
        assertEquals("t9", h.service.uiState.value.currentSchemaId)
        // The shipped T9 schema spells each syllable in digits by its own speller/algebra, as librime reads it.
        h.type("64426")
        val state = h.service.candidateState.value
        assertEquals("你好", state.candidates.first())
        assertEquals("ni hao", state.comments.first())
        // The sentence put together for the whole input (你好, 哦) is spelled too, as librime's spelling_hints spell it.
        h.type("6")
        assertEquals("你好哦" to "ni hao o", h.candidates.first() to h.service.candidateState.value.comments.first())
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("你好哦", h.editor.text)
    }

    @Test
    fun theT9SplitKeyEndsASyllable() {
        val h = ServiceHarness()
        h.service.switchSchema("t9")
        h.settle()
        // 9426 is one syllable (xian); split after 94 it is two (xi or yi, then an).
        h.type("94", "1", "26")
        assertTrue(h.candidates.first(), h.candidates.first().endsWith("安"))
        // Split after 8, which spells no syllable alone (ta, tian...), the key leaves nothing to pick, as on librime.
        h.type("space", "8", "1")
        assertEquals("81", h.service.candidateState.value.inputText)
        assertEquals(emptyList<String>(), h.candidates)
    }

    @Test
    fun aT9WordPickedLeavesTheWordsThatEndInsideTheKeysLeft() {
        val h = ServiceHarness()
        h.service.switchSchema("t9")
        h.settle()
        // 你好 picked from 你好吗's keys: the 62 left spells ma or na, and o then a, so 哦 is offered too, as on librime 1.8.5.
        h.type("6442662")
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("你好"))
        h.settle()
        assertEquals(listOf("那", "吗", "妈", "哪", "哦"), h.candidates)
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("哦"))
        h.settle()
        assertEquals(listOf("啊"), h.candidates)
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("你好哦啊", h.editor.text)
    }

    @Test
    fun aPinyinWordThatEndsInsideASyllableIsOfferedAndTheRestComposesOn() {
        val h = ServiceHarness()
        // After 现 for xian, the words for xi, whose an still spells, as librime 1.8.5 offers them (not 下: its n is an abbreviation).
        h.type("xian")
        assertEquals(listOf("现", "西", "息", "希"), h.candidates)
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        assertEquals("西an" to listOf("安"), h.service.candidateState.value.preeditCode to h.candidates)
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("西安", h.editor.text)
    }

    @Test
    fun aSentenceTakesTheWordPickedBeforeAsTheCandidatesRankIt() {
        val h = ServiceHarness()
        // 词 picked for ci ranks before 此, which weighs more: as on librime 1.8.5, the sentence for cishi takes it too.
        h.type("ci")
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        h.type("cishi")
        assertEquals(listOf("词是", "词", "此"), h.candidates)
        h.type("space")
        assertEquals("词词是", h.editor.text)
    }

    @Test
    fun aSentenceTakesTheLatestPickedWordAsTheCandidatesRankIt() {
        val h = ServiceHarness()
        // 十 then 实 picked for shi, once each: the bar offers 实 first, and as on librime 1.8.5 the sentence for xianzaishi takes it too.
        listOf("十", "实").forEach { h.type("shi"); h.service.keyRouter.selectCandidate(h.candidates.indexOf(it)); h.settle() }
        h.type("xianzaishi")
        assertEquals("现在实", h.candidates.first())
    }

    @Test
    fun aSentenceCommittedWholeIsLearnedAndOfferedForALongerInput() {
        val h = ServiceHarness()
        // 吃是, put together for chishi and taken by space, is learned whole: as on librime 1.8.5, chishide then offers it after its own sentence.
        h.type("chishi", "space", "chishide")
        assertEquals(listOf("吃是的", "吃是", "吃"), h.candidates)
    }

    @Test
    fun aSentenceHasTheFewestWordsThenTheGreatestWeightsOverEverySplitOfTheKeys() {
        val h = ServiceHarness()
        // As librime 1.8.5 puts them together: 行安 (xing an) outweighs 心感 (xin gan); luo, only inside longer words, splits as lu o;
        // and 吃中问题 is found where the longest word at each place (吃, 中文) leaves ti with none.
        h.type("xingan")
        assertEquals(listOf("行安", "行", "星", "心", "新", "信"), h.candidates)
        h.type("space", "luoshen")
        assertEquals(listOf("路哦身", "路"), h.candidates)
        h.type("space", "chizhongwenti")
        assertEquals(listOf("吃中问题", "吃"), h.candidates)
        h.type("space")
        assertEquals("行安路哦身吃中问题", h.editor.text)
    }

    @Test
    fun thePreeditSplitsTheKeysAsTheFirstCandidateSpellsThem() {
        val h = ServiceHarness()
        // As librime 1.8.5 shows it: the keys the first candidate takes, split as its syllables (行安: xing an, not the fewest-syllable
        // xin gan; 路哦绿 after 爱: lu o lv), the keys after them as typed (把 takes ba alone: baguan).
        h.type("xingan")
        assertEquals("xing an", h.service.candidateState.value.preeditCode)
        h.type("space", "ailuolv")
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        assertEquals("爱lu o lv", h.service.candidateState.value.preeditCode)
        h.type("space", "baguan")
        assertEquals("baguan" to listOf("把", "吧", "爸"), h.service.candidateState.value.preeditCode to h.candidates)
    }

    @Test
    fun anImportedSchemasPunctuationInRimesOwnFormsTypesItsSymbol() {
        val h = ServiceHarness()
        // The shipped pinyin schema's punctuator, which librime applies only with its processor in the engine.
        h.type("nihao", ",")
        assertEquals("你好，", h.editor.text)
        // A schema imported into the Rime folder whose punctuator uses Rime's {commit: …} and list-of-choices forms.
        val rimeDir = SchemaManager.getRimeDir(h.service)
        File(rimeDir, "punct.schema.yaml").writeText(
            "schema:\n  schema_id: punct\n  name: 标点\nengine:\n  processors: [speller, punctuator, selector, express_editor]\nspeller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba\ntranslator:\n  dictionary: rime_ice\n" +
                "punctuator:\n  half_shape:\n    ',': { commit: '，' }\n    '/': [ '、', '／' ]\n    '\"': { pair: [ '“', '”' ] }\n",
        )
        SchemaManager.setEnabledSchemas(h.service, listOf("rime_ice", "punct"))
        RimeNative.startup(rimeDir.path, rimeDir.path)
        h.service.switchSchema("punct")
        h.settle()
        h.type("nihao", ",", "/")
        assertEquals("你好，你好，、", h.editor.text)
        // A pair's marks alternate, as librime's: the opening one, then the closing one (after a word that it commits too).
        h.type("\"", "ni", "\"")
        assertEquals("你好，你好，、“你”", h.editor.text)
    }

    @Test
    fun aCapitalTypedWhileComposingCommitsTheFirstCandidateAndFollowsIt() {
        val h = ServiceHarness()
        h.type("wo", "A")
        assertEquals("我A", h.editor.text)
    }

    @Test
    fun deleteTakesBackLettersThenDeletesInTheEditor() {
        val h = ServiceHarness()
        h.type("wo", "space")
        assertEquals("我", h.editor.text)
        h.type("nih", "delete")
        assertEquals("ni", h.service.candidateState.value.inputText)
        assertEquals("你", h.candidates.first())
        h.type("delete", "delete")
        assertFalse(h.service.candidateState.value.isComposing)
        assertEquals("我", h.editor.text)
        h.type("delete")
        assertEquals("", h.editor.text)
    }

    @Test
    fun lettersTypedAfterAPickDeletedBackToItTakeThePickWithThem() {
        val h = ServiceHarness()
        // 你 picked for the ni of nih, then a typed: two deletes leave ni offering 你, as on librime, and the third n.
        h.type("nih")
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("你"))
        h.type("a", "delete", "delete")
        assertEquals("ni" to "你", h.service.candidateState.value.preeditCode to h.candidates.firstOrNull())
        h.type("delete")
        assertEquals("n", h.service.candidateState.value.inputText)
    }

    @Test
    fun aDeleteWithAssociationsShownDeletesInTheEditorAndTakesThemAway() {
        val h = ServiceHarness()
        h.type("ni", "space")
        assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
        h.type("delete")
        assertEquals("", h.editor.text)
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
        // The delete key's clear swipe takes them away as well.
        h.type("ni", "space")
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("", h.editor.text)
        assertTrue(h.service.candidateState.value.associationCandidates.isEmpty())
    }

    @Test
    fun anEnterWithAssociationsShownTakesThemAway() {
        val h = ServiceHarness()
        // 你好's associations (的, 吧) go with the line the enter ends (or the text the editor's send takes), as a space's commit takes them.
        h.type("nihao", "space", "enter")
        assertEquals("你好\n" to emptyList<String>(), h.editor.text to h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun typedInTheEditorLettersDeletedToTheLastLeaveIt() {
        SettingsPreferences.getPrefsPublic(RuntimeEnvironment.getApplication()).edit().putString("input_text_location", "input_box").commit()
        val h = ServiceHarness()
        val root = findRoot(h.showInputView())!!
        h.type("ni")
        assertEquals("ni", h.editor.text)
        // Shown in the editor, the letters are not on the candidate bar as well.
        root.measureAndLayoutForTest()
        assertTrue(texts(root).toString(), "ni" !in texts(root))
        h.type("delete", "delete")
        assertEquals("", h.editor.text)
        // A typed delimiter shows as typed, with no space added before it (as librime's preedit).
        h.type("ni", "'", "hao")
        assertEquals("ni'hao", h.editor.text)
    }

    @Test
    fun lettersTypedInTheEditorGoOnComposingWhenTheKeyboardComesBack() {
        SettingsPreferences.getPrefsPublic(RuntimeEnvironment.getApplication()).edit().putString("input_text_location", "input_box").commit()
        val h = ServiceHarness()
        h.showInputView()
        h.type("ni")
        // The back key hides the keyboard, and a tap on the editor shows it again.
        h.hideInputView()
        h.showInputView()
        h.type("hao", "space")
        assertEquals("你好", h.editor.text)
    }

    @Test
    fun clearingWhatIsTypedInTheEditorTakesItOut() {
        SettingsPreferences.getPrefsPublic(RuntimeEnvironment.getApplication()).edit().putString("input_text_location", "input_box").commit()
        val h = ServiceHarness()
        h.type("wo", "space", "ni")
        assertEquals("我ni", h.editor.text)
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("我", h.editor.text)
    }

    @Test
    fun pageDownAndUpMoveThroughTheCandidates() {
        val h = startedWithPagesOfFive()
        h.type("shi")
        val first = h.candidates
        assertEquals(5, first.size)
        assertTrue(h.service.candidateState.value.hasNextPage)
        h.type("page_down")
        val second = h.candidates
        assertTrue(second.isNotEmpty())
        assertTrue(second.none { it in first })
        assertTrue(h.service.candidateState.value.hasPrevPage)
        h.type("page_up")
        assertEquals(first, h.candidates)
        assertFalse(h.service.candidateState.value.hasPrevPage)
    }

    @Test
    fun afterATurnOfTheScreenTheCandidateTappedOnTheNextPageIsTheOneCommitted() {
        val h = startedWithPagesOfFive()
        h.type("shi", "page_down")
        val second = h.candidates
        assertEquals("世", second.first())
        // The screen turns: the system starts the input again in the same editor.
        h.service.onStartInput(android.view.inputmethod.EditorInfo(), true)
        h.settle()
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals(second.first(), h.editor.text)
    }

    @Test
    fun aWordPickedRightBeforeTheFieldChangesStaysLearned() {
        val h = ServiceHarness()
        // 十, the fourth for shi, picked just before the field changes (a message sent): the next field still offers it first.
        h.type("shi")
        assertEquals("十", h.candidates[3])
        h.service.keyRouter.selectCandidate(3)
        h.settle()
        h.startInput()
        h.type("shi")
        assertEquals("十", h.candidates.first())
    }

    @Test
    fun theWordsPickedBeforeRankByHowOftenAndHowLatelyTheyWerePicked() {
        val h = ServiceHarness()
        // As on librime 1.8.5: picked once each, the latest comes first; then 十 picked twice more stays before 实 picked after it.
        fun pick(words: List<String>) = words.forEach { h.service.keyRouter.selectCandidate(h.candidates.indexOf(it)); h.settle(); h.type("shi") }
        h.type("shi")
        pick(listOf("十", "实", "事"))
        assertEquals(listOf("事", "实", "十", "是", "时"), h.candidates.take(5))
        pick(listOf("十", "十", "实"))
        assertEquals(listOf("十", "实", "事"), h.candidates.take(3))
    }

    @Test
    fun theWordsOfACommitWithAWordOfTwoSyllablesRiseEach() {
        val h = ServiceHarness()
        // 十 and 中国 picked for shizhongguo: as on librime 1.8.5, the commit adds to each of its words' weights, and 十 comes first for shi.
        h.type("shizhongguo")
        listOf("十", "中国").forEach { h.service.keyRouter.selectCandidate(h.candidates.indexOf(it)); h.settle() }
        assertEquals("十中国", h.editor.text)
        h.type("shi")
        assertEquals("十", h.candidates.first())
    }

    @Test
    fun selectingACandidateCommitsItAndPartOfTheInputKeepsComposing() {
        val h = ServiceHarness()
        h.type("ta")
        val second = h.candidates[1]
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        assertEquals(second, h.editor.text)
        // Choosing a word for the start of the input leaves the rest composing.
        h.type("nihaoma")
        val index = h.candidates.indexOf("你好")
        h.service.keyRouter.selectCandidate(index)
        h.settle()
        assertEquals("你好ma", h.service.candidateState.value.preeditCode)
        h.type("space")
        assertTrue(h.editor.text.endsWith("你好吗") || h.editor.text.endsWith("你好妈"))
    }

    @Test
    fun theSyllableDelimiterSplitsTheSpellingAndTheChoiceCommitsIt() {
        val h = ServiceHarness()
        h.type("xi", "'", "an")
        assertEquals("西安", h.candidates.first())
        h.type("space")
        assertEquals("西安", h.editor.text)
        assertFalse(h.service.candidateState.value.isComposing)
        h.type("xi", "'", "an")
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("西"))
        h.settle()
        // The delimiter goes with the choice, as librime's (enter would commit 西an).
        assertEquals("西an", h.service.candidateState.value.preeditCode)
        // A delete right after the choice takes it back, as librime's does; space then takes the first candidate shown.
        h.type("delete")
        assertEquals("xi'an", h.service.candidateState.value.inputText)
        h.type("space")
        assertEquals("西安西安", h.editor.text)
        // A comma there, which the engine takes with its highlighted candidate, goes with the first one too.
        h.type("xi", "'", "an")
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("西"))
        h.type("delete", ",")
        assertEquals("西安西安西安，", h.editor.text)
    }

    @Test
    fun aCommittedCandidateRisesAndDeletingItUndoesWhatWasLearned() {
        val h = ServiceHarness()
        h.type("ta")
        val top = h.candidates.first()
        val third = h.candidates[2]
        h.service.keyRouter.selectCandidate(2)
        h.settle()
        h.type("ta")
        assertEquals(third, h.candidates.first())
        h.service.keyRouter.deleteCandidate(0)
        h.settle()
        assertEquals(top, h.candidates.first())
    }

    @Test
    fun theSecondOfTwoSameWordsOnTheBarIsTheOneLearnedAndDeleted() {
        // A custom phrase that is also the dictionary's word for its code: the bar shows the word twice, the phrase first.
        val h = ServiceHarness(start = false)
        File(h.service.filesDir, "rime/custom_phrase.txt").apply { parentFile?.mkdirs() }.writeText("你好\tnihao\t1\n")
        h.start()
        h.type("nihao")
        // The dictionary's word picked there is learned, and a long press on it takes that back.
        h.service.keyRouter.selectCandidate(1)
        h.settle()
        assertTrue(RimeNative.userDictText("rime_ice").contains("你好\tni hao"))
        h.type("nihao")
        h.service.keyRouter.deleteCandidate(1)
        h.settle()
        assertFalse(RimeNative.userDictText("rime_ice").contains("你好\tni hao"))
    }

    @Test
    fun deletingAWordNeverPickedOnTheNextPageShowsTheFirstPageAgain() {
        val h = startedWithPagesOfFive()
        h.type("shi", "page_down")
        // librime takes the delete of a dictionary word nothing was learned for too, and shows the candidates anew.
        h.service.keyRouter.deleteCandidate(0)
        h.settle()
        assertEquals(listOf("是", "时", "事", "十", "实"), h.candidates)
    }

    @Test
    fun aCommitPartlyMadeOfAGuessedSentenceIsNotLearnedUnderTheWordsSpelling() {
        val h = ServiceHarness()
        h.type("nihaomane")
        h.service.keyRouter.selectCandidate(h.candidates.indexOf("你好"))
        h.settle()
        // The rest, ma ne, has no word of its own: the first candidate is put together.
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        h.type("nihao")
        assertEquals("你好", h.candidates.first())
    }

    @Test
    fun asciiModeSwitchPassesKeysThroughAndBack() {
        val h = ServiceHarness()
        h.type("toggle_ascii")
        assertTrue(h.service.uiState.value.isAsciiMode)
        assertTrue(h.service.keyboardViewModel.isAsciiMode.value)
        h.type("hi")
        assertEquals("hi", h.editor.text)
        assertTrue(h.candidates.isEmpty())
        h.type("toggle_ascii", "ni")
        assertFalse(h.service.uiState.value.isAsciiMode)
        assertEquals("你", h.candidates.first())
    }

    @Test
    fun switchingToAsciiWhileComposingCommitsTheFirstCandidate() {
        val h = ServiceHarness()
        h.type("zhongguo", "toggle_ascii")
        assertEquals("中国", h.editor.text)
        assertTrue(h.service.uiState.value.isAsciiMode)
        assertFalse(h.service.candidateState.value.isComposing)
    }

    @Test
    fun switchingToAsciiAfterAChoiceWhoseRestHasNoCandidateCommitsTheChoiceWithTheRest() {
        val h = ServiceHarness()
        // As librime 1.8.5 on the shipped schema: 你 (the only candidate of nivvv) picked leaves 你vvv with none, which Return commits so.
        h.type("nivvv")
        h.service.keyRouter.selectCandidate(0)
        h.type("toggle_ascii")
        assertEquals("你vvv" to true, h.editor.text to h.service.uiState.value.isAsciiMode)
    }

    @Test
    fun aCommitBringsAssociationCandidates() {
        val h = ServiceHarness()
        h.type("ni", "space")
        assertEquals("你", h.editor.text)
        val associations = h.service.candidateState.value.associationCandidates
        assertTrue(associations.containsAll(listOf("好", "们")))
        h.service.keyRouter.selectCandidate(associations.indexOf("好"))
        h.settle()
        assertEquals("你好", h.editor.text)
    }

    @Test
    fun arithmeticInputGivesACalculatorCandidate() {
        val h = ServiceHarness()
        h.type("1", "2", "+", "3", ".", "5")
        assertEquals("12+3.5", h.editor.text)
        assertEquals("12+3.5 = 15.5", h.candidates.first())
        h.service.keyRouter.selectCandidate(0)
        h.settle()
        assertEquals("12+3.5 = 15.5", h.editor.text)
        assertTrue(h.candidates.isEmpty())
    }

    @Test
    fun aLeadingMinusIsTheFirstNumbersSign() {
        val h = ServiceHarness()
        h.type("-", "5", "+", "3")
        assertEquals("-5+3 = -2", h.candidates.first())
    }

    @Test
    fun anEnterEndsTheArithmeticInput() {
        val h = ServiceHarness()
        h.type("1", "+", "2", "enter")
        assertTrue(h.candidates.isEmpty())
        h.type("+", "4")
        // The new line holds +4: no candidate for 1+2+4.
        assertEquals("1+2\n+4", h.editor.text)
        assertTrue(h.candidates.isEmpty())
    }

    @Test
    fun aSpaceOrADeleteEndsTheArithmeticInput() {
        val h = ServiceHarness()
        h.type("3", "*", "4", "space")
        assertTrue(h.candidates.isEmpty())
        h.type("5", "*", "7", "delete", "8")
        // The editor ends in "5*8": no candidate for 5*78, which it does not show.
        assertTrue(h.candidates.isEmpty())
    }

    @Test
    fun aCaretTheUserMovesEndsTheArithmeticInput() {
        val h = ServiceHarness()
        h.type("1", "+", "2")
        // A moment later the user taps the editor between 1 and +: the system tells the keyboard of the caret's move.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        h.editor.setSelection(1, 1)
        h.service.onUpdateSelection(3, 3, 1, 1, -1, -1)
        h.settle()
        assertEquals(emptyList<String>(), h.candidates)
        h.type("5")
        // The editor shows 15+2: no candidate for 1+25, which it does not show.
        assertEquals("15+2", h.editor.text)
        assertEquals(emptyList<String>(), h.candidates)
    }

    @Test
    fun aCaretTheUserMovesTakesAwayTheAssociationsOfTheTextBeforeIt() {
        val h = ServiceHarness()
        h.type("nihao", "space")
        assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
        // A moment later the user taps the editor before 你好: 你好's 的 would be written there.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        h.editor.setSelection(0, 0)
        h.service.onUpdateSelection(2, 2, 0, 0, -1, -1)
        h.settle()
        assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
    }

    @Test
    fun theRepeatKeyAfterADigitGoesOnWithTheArithmeticInput() {
        val h = ServiceHarness()
        // The editor tells the keyboard of each caret move its text makes, as on a device.
        h.editor.selectionsTo = h.service
        h.type("1", "+", "2")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The key config's repeat writes the 2 again: the editor shows 1+22, so a 3 next offers the sum of 1+223.
        com.melrorio.xime.keyboard.KeyActionRegistry.byId["repeat"]!!.execute.invoke(com.melrorio.xime.keyboard.KeyActionContext(h.service), "")
        h.settle()
        h.type("3")
        assertEquals("1+223" to "1+223 = 224", h.editor.text to h.candidates.firstOrNull())
    }

    @Test
    fun aDotTypedWhereTheUserMovedTheCaretAwayFromTheDigitsIsAFullStop() {
        val h = ServiceHarness()
        h.type("1", "2")
        // A moment later the user taps the editor before the 12: a '.' there follows no digit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        h.editor.setSelection(0, 0)
        h.service.onUpdateSelection(2, 2, 0, 0, -1, -1)
        h.settle()
        h.type(".")
        assertEquals("。12", h.editor.text)
    }

    @Test
    fun clearingTheEditorEndsTheArithmeticInputAndADotAfterItIsAFullStop() {
        val h = ServiceHarness()
        h.type("1", "+", "2")
        h.service.dispatchKey("clear_all")
        h.settle()
        assertTrue(h.candidates.isEmpty())
        h.type("3")
        h.service.dispatchKey("clear_all")
        h.settle()
        h.type(".")
        assertEquals("。", h.editor.text)
    }

    @Test
    fun anUndoInARealEditorEndsTheArithmeticInputItTakesBack() {
        val h = ServiceHarness()
        // A real editor, whose undo takes back what was typed (the harness's editor only records the action).
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editText = android.widget.EditText(activity).also { activity.setContentView(it) }
        h.startInput(connection = editText.onCreateInputConnection(android.view.inputmethod.EditorInfo()))
        h.type("1", "+", "2")
        // The key config's undo (the swipe down on a) takes 1+2 out of the editor: its sum goes, and a '.' next is the full stop.
        com.melrorio.xime.keyboard.KeyActionRegistry.byId["undo"]!!.execute.invoke(com.melrorio.xime.keyboard.KeyActionContext(h.service), "")
        h.settle()
        assertEquals("", editText.text.toString())
        assertEquals(emptyList<String>(), h.candidates)
        h.type(".")
        assertEquals("。", editText.text.toString())
    }

    @Test
    fun aNumberPastedInARealEditorAfterAnOperatorGoesOnWithTheArithmeticInput() {
        val h = ServiceHarness()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editText = android.widget.EditText(activity).also { activity.setContentView(it); it.requestFocus() }
        h.startInput(connection = editText.onCreateInputConnection(android.view.inputmethod.EditorInfo()))
        h.service.getSystemService(android.content.ClipboardManager::class.java)!!.setPrimaryClip(android.content.ClipData.newPlainText("", "23"))
        h.awaitUntil("the copy offered") { h.service.candidateState.value.isShowingRecentClipboard }
        h.type("1", "+")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The key config's paste: the editor's caret moves past the 23 it writes, and the system tells the keyboard.
        com.melrorio.xime.keyboard.KeyActionRegistry.byId["paste"]!!.execute.invoke(com.melrorio.xime.keyboard.KeyActionContext(h.service), "")
        h.service.onUpdateSelection(2, 2, 4, 4, -1, -1)
        h.settle()
        h.type("4")
        assertEquals("1+234" to "1+234 = 235", editText.text.toString() to h.candidates.firstOrNull())
    }

    @Test
    fun clearingWithASelectionTakesItAndItsUndoPutsTheWholeTextBack() {
        val h = ServiceHarness()
        h.editor.commitText("你好世界", 1)
        h.editor.setSelection(2, 4)
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("", h.editor.text)
        h.service.dispatchKey("undo_clear")
        h.settle()
        assertEquals("你好世界", h.editor.text)
    }

    @Test
    fun aClearOfALongTextLeavesNoHalfOfAnEmojiBeforeIt() {
        val h = ServiceHarness()
        // The clear takes the last 1000 UTF-16 units before the cursor, which here begin inside 😀: the emoji stays whole.
        h.editor.commitText("x😀" + "a".repeat(999), 1)
        h.service.dispatchKey("clear_all")
        h.settle()
        assertEquals("x😀", h.editor.text)
        h.service.dispatchKey("undo_clear")
        h.settle()
        assertEquals("x😀" + "a".repeat(999), h.editor.text)
    }

    @Test
    fun anUndoOfAClearGoesOnWithTheArithmeticInputItPutsBack() {
        val h = ServiceHarness()
        h.editor.selectionsTo = h.service
        h.type("1", "+", "2")
        h.service.dispatchKey("clear_all")
        h.settle()
        h.service.dispatchKey("undo_clear")
        h.settle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The editor shows 1+2 again, so a 3 next offers the sum of 1+23.
        h.type("3")
        assertEquals("1+23" to "1+23 = 24", h.editor.text to h.candidates.firstOrNull())
    }

    @Test
    fun anUndoOfAClearInAnotherFieldWritesNothingThere() {
        val h = ServiceHarness()
        h.editor.commitText("我的密码", 1)
        h.service.dispatchKey("clear_all")
        h.settle()
        // An empty field of another app, as empty before the caret as the cleared one.
        val other = RecordingInputConnection(View(h.service))
        h.startInput(connection = other, info = android.view.inputmethod.EditorInfo())
        h.service.dispatchKey("undo_clear")
        h.settle()
        assertEquals("", other.text)
    }

    @Test
    fun hardwareKeysTypeThroughTheEngine() {
        val h = ServiceHarness()
        for (code in listOf(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_O)) {
            assertTrue(h.service.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)))
        }
        h.settle()
        assertEquals("我", h.candidates.first())
        h.service.onKeyDown(KeyEvent.KEYCODE_SPACE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))
        h.settle()
        assertEquals("我", h.editor.text)
        // The associations shown after the commit are cleared by the next space, as by the soft space key.
        assertTrue(h.service.onKeyDown(KeyEvent.KEYCODE_SPACE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)))
        h.settle()
        assertEquals("我 ", h.editor.text)
        // Not composing, with nothing shown, the space is the editor's own.
        assertFalse(h.service.onKeyDown(KeyEvent.KEYCODE_SPACE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)))
        assertNotEquals(0, h.editor.commits.size)
        // The last space's Rime job ends before the next test's set-up.
        h.settle()
    }

    @Test
    fun theKeyboardFollowsTheSystemIntoDarkMode() {
        val h = ServiceHarness()
        assertFalse(h.service.systemDarkState.value)
        turnSystemDark(h)
        assertTrue(h.service.systemDarkState.value)
        // The system's schedule (or its battery saver) turns it light again: its configuration changes, its dark mode setting does not.
        RuntimeEnvironment.setQualifiers("+notnight")
        h.service.onConfigurationChanged(h.service.resources.configuration)
        assertFalse(h.service.systemDarkState.value)
    }

    private fun turnSystemDark(h: ServiceHarness) {
        RuntimeEnvironment.setQualifiers("+night")
        val resolver = h.service.contentResolver
        Settings.Secure.putInt(resolver, "ui_night_mode", 2)
        resolver.notifyChange(Settings.Secure.getUriFor("ui_night_mode"), null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The service started with the layout screen's candidate page size at 5, so shi has a second page. */
    private fun startedWithPagesOfFive() = ServiceHarness(start = false).apply {
        SettingsPreferences.getPrefsPublic(service).edit().putInt("page_size", 5).commit()
        start()
    }

    /** The service started with the theme screen's [darkMode] chosen (0 浅色, 1 深色, 2 the system's). */
    private fun startedIn(darkMode: Int) = ServiceHarness(start = false).apply {
        SettingsPreferences.getPrefsPublic(service).edit().putInt("dark_mode", darkMode).commit()
        start()
    }

    /** The service's input view as it is drawn in a window. */
    private fun drawn(h: ServiceHarness, view: View = h.service.onCreateInputView().also { shown(it) }): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    private fun shown(view: View) {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        settle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHighlightedFirstCandidateShowsItsTextOnTheAccent() {
        val h = ServiceHarness()
        val view = h.service.onCreateInputView()
        shown(view)
        h.type("nihao")
        val root = findRoot(view)!!
        // Its strokes in white, as the themes' text on the accent is.
        assertTrue(pixelsOf(root, "你好", drawn(h, view)).any { it == 0xFFFFFFFF.toInt() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withDarkChosenTheClipboardPanelsSelectedTabIsReadable() {
        val h = startedIn(1)
        val view = h.service.onCreateInputView()
        shown(view)
        val root = findRoot(view)!!
        root.measureAndLayoutForTest()
        com.melrorio.xime.ui.menubar.tapIcon(root, "剪贴板")
        settle()
        // The selected tab's label is white on the tab's fill: the fill must be dark enough to read it.
        val bitmap = drawn(h, view)
        val fill = pixelsOf(root, "剪贴板", bitmap).groupingBy { it }.eachCount().maxBy { it.value }.key
        assertTrue(Integer.toHexString(fill), android.graphics.Color.luminance(fill) < 0.5f)
    }

    /** The pixels of [bitmap] under the node of [root] that shows [text]. */
    private fun pixelsOf(root: androidx.compose.ui.node.RootForTest, text: String, bitmap: Bitmap): List<Int> {
        root.measureAndLayoutForTest()
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull(::find) ?: node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val bounds = find(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot
        return (bounds.left.toInt() until bounds.right.toInt()).flatMap { x -> (bounds.top.toInt() until bounds.bottom.toInt()).map { y -> bitmap.getPixel(x, y) } }
    }
}
