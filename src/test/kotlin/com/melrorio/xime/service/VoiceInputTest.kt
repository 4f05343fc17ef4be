package com.melrorio.xime.service

import android.Manifest
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrModelManager
import com.melrorio.xime.speech.RecognitionState
import com.melrorio.xime.speech.SpeechPlugins
import com.melrorio.xime.speech.SttEngine
import com.melrorio.xime.stubs.AsrStubServer
import com.melrorio.xime.stubs.ToneCodec
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/**
 * Voice input in the input method service: the microphone (Robolectric's AudioRecord) plays
 * keypad tones, the engine chosen in the settings recognises them, and the text lands in the
 * editor the service is bound to.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceInputTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = AsrStubServer("sk-test").start()
    private lateinit var harness: ServiceHarness
    private lateinit var service: XimeInputMethodService
    private lateinit var editor: EditText
    private val editorTexts = ArrayList<String>()

    @Before
    fun startService() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SettingsPreferences.setSttEnabled(app, true)
        // One service a test, as in the program: its engine is the process's one session, which a second service's start would clear.
        harness = ServiceHarness()
        service = harness.service
        editor = EditText(app)
        editor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                editorTexts.add(s.toString())
            }
        })
        val info = EditorInfo()
        harness.startInput(connection = editor.onCreateInputConnection(info), info = info)
    }

    @After
    fun stop() {
        service.voiceRecognitionHandler.speechRecognitionManager?.release()
        ShadowAudioRecord.clearSource()
        server.close()
    }

    private fun chooseOnline(presetId: String, baseUrl: String) {
        SettingsPreferences.setAsrModel(app, presetId, "")
        SettingsPreferences.getPrefsPublic(app).edit().putString("asr_base_$presetId", baseUrl).apply()
        AsrKeyStore(SettingsPreferences.getPrefsPublic(app)).set(presetId, "sk-test")
    }

    /** Speaks [text] as tones into the microphone, stops, and waits for the editor to show [expected]. */
    private fun speak(text: String, expected: String = text) {
        val pcm = ToneCodec.encode(text)
        val played = AtomicBoolean(false)
        var offset = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                val n = minOf(sizeInBytes, pcm.size - offset)
                if (n <= 0) {
                    played.set(true)
                    audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                    return sizeInBytes
                }
                System.arraycopy(pcm, offset, audioData, offsetInBytes, n)
                offset += n
                return n
            }
        })
        val handler = service.voiceRecognitionHandler
        handler.startRecognition()
        awaitMain { played.get() }
        handler.speechRecognitionManager!!.stopRecognition()
        awaitMain { editor.text.toString() == expected || handler.lastError != null }
        assertEquals(null, handler.lastError)
        assertEquals(expected, editor.text.toString())
    }

    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dashScopeStreamingShowsPartialsThenCommitsTheSentence() {
        chooseOnline("aliyun_bailian", server.webSocketUrl)
        speak("2580")
        // Partial sentences went in as composing text before the final one was committed.
        assertTrue(editorTexts.toString(), editorTexts.contains("25"))
    }

    @Test
    fun transcriptionsEntryCommitsTheTranscript() {
        chooseOnline("custom_openai", server.httpBaseUrl)
        speak("147")
    }

    @Test
    fun chatAudioEntryCommitsTheReply() {
        chooseOnline("mimo", server.httpBaseUrl)
        speak("*0#")
    }

    @Test
    fun wrongKeyReportsTheServersRefusalAndCommitsNothing() {
        chooseOnline("openai", server.httpBaseUrl)
        AsrKeyStore(SettingsPreferences.getPrefsPublic(app)).set("openai", "sk-other")
        val handler = service.voiceRecognitionHandler
        val heard = AtomicBoolean(false)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            private val pcm = ToneCodec.encode("9")
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                System.arraycopy(pcm, 0, audioData, offsetInBytes, minOf(sizeInBytes, pcm.size))
                heard.set(true)
                return minOf(sizeInBytes, pcm.size)
            }
        })
        handler.startRecognition()
        // Stopped once the microphone was read: a session that heard nothing says so before it asks the entry.
        awaitMain { heard.get() }
        handler.speechRecognitionManager!!.stopRecognition()
        awaitMain { handler.lastError != null }
        assertEquals("HTTP 401：invalid api key", handler.lastError)
        assertEquals("", editor.text.toString())
    }

    @Test
    fun customEntryWithoutABaseUrlSaysTheAddressIsMissing() {
        chooseOnline("custom_openai", "")
        val heard = AtomicBoolean(false)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) = sizeInBytes.also { heard.set(true) }
        })
        val handler = service.voiceRecognitionHandler
        handler.startRecognition()
        awaitMain { heard.get() }
        handler.speechRecognitionManager!!.stopRecognition()
        awaitMain { handler.lastError != null }
        assertEquals("未填写请求地址", handler.lastError)
    }

    @Test
    fun dashScopeEntryWithABaseUrlTypedWithoutItsSchemeSaysSoAsItsError() {
        chooseOnline("aliyun_bailian", server.webSocketUrl.removePrefix("ws://"))
        // Held space starts voice input; the entry's address is no URL, which the session tells as its error.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 3)(true)
        val handler = service.voiceRecognitionHandler
        awaitMain { handler.lastError != null }
        assertTrue(handler.lastError.toString(), handler.lastError!!.contains("no scheme"))
    }

    @Test
    fun offlineEngineRecognisesWithTheInstalledModel() {
        SettingsPreferences.setSttEngine(app, SttEngine.BUILTIN_OFFLINE.name)
        val profile = AsrModelManager.profiles.first()
        SettingsPreferences.setAsrOfflineModel(app, profile.id)
        val dir = AsrModelManager(app).getModelDir(profile.id).apply { mkdirs() }
        listOf(profile.encoderFile, profile.decoderFile, profile.joinerFile, profile.tokensFile).forEach { File(dir, it).writeText("stand-in") }
        speak("3691")
        assertTrue(editorTexts.toString(), editorTexts.contains("36"))
        // The offline session says it is over after its final text: that is posted once the text is written.
        awaitMain { service.voiceRecognitionHandler.recognitionState == RecognitionState.IDLE }
    }

    @Test
    fun speechPluginRecognisesThroughTheJsRuntime() {
        // A speech plugin that counts the tones it hears: partial counts while audio comes in,
        // the total as the final text.
        val script = """
            let tones = 0, loud = 0;
            globalThis.plugin = { speech: {
              configure: () => true,
              start: () => { tones = 0; loud = 0; return true; },
              feed: (pcm) => {
                for (let i = 0; i + 640 <= pcm.length; i += 640) {
                  let sum = 0;
                  for (let j = i; j < i + 640; j += 2) sum += Math.abs(((pcm[j] | (pcm[j + 1] << 8)) << 16) >> 16);
                  if (sum / 320 > 800) { loud++; continue; }
                  if (loud >= 2) { tones++; host.asr.partial(String(tones)); }
                  loud = 0;
                }
              },
              stop: () => { host.asr.final(tones + " tones 𠮷"); return true; },
              cancel: () => true,
            } };
        """.trimIndent()
        SpeechPlugins.installAndChoose(app, "org.test.counter", script)
        speak("2580", expected = "4 tones 𠮷")
        assertTrue(editorTexts.toString(), editorTexts.contains("2"))
    }

    @Test
    fun aSpeechPluginThatThrowsAsItIsSetUpLeavesTheSessionToTheOnlineEngine() {
        chooseOnline("aliyun_bailian", server.webSocketUrl)
        SpeechPlugins.installAndChoose(app, "org.test.broken", "globalThis.plugin = { speech: { configure: () => { throw new Error('no model'); } } };")
        // As for a plugin whose set-up answers false: the online engine hears, the plugin's error is on its log.
        speak("2580")
        assertTrue(PluginErrorLog.getErrors("org.test.broken").isNotEmpty())
    }

    /** Runs [block] with the speech plugin [script] chosen for [h]'s service and the microphone giving [source]'s audio (silence by default). */
    private fun withSpeechPlugin(
        h: ServiceHarness,
        script: String,
        source: ShadowAudioRecord.AudioRecordSource = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) = sizeInBytes
        },
        block: () -> Unit,
    ) {
        SpeechPlugins.installAndChoose(app, "org.test.speech", script)
        ShadowAudioRecord.setSource(source)
        try {
            block()
        } finally {
            h.service.voiceRecognitionHandler.speechRecognitionManager?.release()
        }
    }

    @Test
    fun aPartialTextLeftByAnErrorAfterADigitMakesADotNextTheFullStop() {
        val h = harness.apply { startInput() }
        withSpeechPlugin(h, "globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => { host.asr.partial('好'); throw new Error('cut off'); }, stop: () => true, cancel: () => true } };") {
            h.type("3")
            // Held space starts voice input; the session ends as its error, its partial text left in the editor.
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 3)(true)
            h.awaitUntil("the error") { h.service.voiceRecognitionHandler.lastError != null }
            h.settle()
            h.type(".")
            assertEquals("3好。", h.editor.text)
        }
    }

    @Test
    fun anErrorAfterASentencesFinalLeavesTheLettersShownInTheInputBoxToTheEngine() {
        // The second chunk, on which the session fails, waits until the first sentence is written.
        val written = CountDownLatch(1)
        withAPluginWhoseSecondChunkWaits("host.asr.final('好')", failing, written) { h ->
            h.type("ni")
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 3)(true)
            // The sentence takes the letters' place; they show again after it, and stay the engine's when the session fails.
            h.awaitUntil("the sentence") { h.editor.text == "好ni" }
            written.countDown()
            h.awaitUntil("the error") { h.service.voiceRecognitionHandler.lastError != null }
            h.settle()
            h.service.keyRouter.selectCandidate(0)
            h.settle()
            assertEquals("好你", h.editor.text)
        }
    }

    /** A plugin's feed that fails. */
    private val failing = "throw new Error('cut off')"

    /** The microphone's second read waits: the session's recording goes on till then. */
    @Volatile private var secondChunkWaits = false

    /**
     * With the letters shown in the input box, runs [block] on the started service with a speech plugin doing [first]
     * on the first chunk and [then] on the second, read once [second] is counted down.
     */
    private fun withAPluginWhoseSecondChunkWaits(first: String, then: String, second: CountDownLatch, block: (ServiceHarness) -> Unit) {
        SettingsPreferences.getPrefsPublic(app).edit().putString("input_text_location", "input_box").commit()
        val h = harness.apply { startInput() }
        var reads = 0
        val microphone = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                if (++reads == 2) {
                    secondChunkWaits = true
                    second.await(10, TimeUnit.SECONDS)
                }
                return sizeInBytes
            }
        }
        withSpeechPlugin(
            h,
            "let n = 0; globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => { if (++n == 1) $first; else $then; }, stop: () => true, cancel: () => true } };",
            microphone,
        ) { block(h) }
    }

    @Test
    fun aVoiceResultAfterAPickTakesAwayThePicksAssociations() {
        val h = harness.apply { startInput() }
        withSpeechPlugin(h, "globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => {}, stop: () => { host.asr.final('明天见'); return true; }, cancel: () => true } };") {
            h.type("nihao", "space")
            assertTrue(h.service.candidateState.value.associationCandidates.isNotEmpty())
            // The voice key starts a session and a second press ends it: its text follows the pick.
            ImeKeyboardCallbacksLambda(h.service, 3).invoke()
            ImeKeyboardCallbacksLambda(h.service, 3).invoke()
            h.awaitUntil("the voice text") { h.editor.text == "你好明天见" }
            h.settle()
            assertEquals(emptyList<String>(), h.service.candidateState.value.associationCandidates)
        }
    }

    @Test
    fun aVoiceResultOfDigitsAfterAnOperatorGoesOnWithTheArithmeticInput() {
        val h = harness.apply { startInput() }
        // The editor tells the keyboard of each caret move its text makes, as on a device.
        h.editor.selectionsTo = h.service
        withSpeechPlugin(h, "globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => { host.asr.partial('2'); }, stop: () => { host.asr.final('23'); return true; }, cancel: () => true } };") {
            h.type("1", "+")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            ImeKeyboardCallbacksLambda(h.service, 3).invoke()
            h.awaitUntil("the partial text") { h.editor.text == "1+2" }
            ImeKeyboardCallbacksLambda(h.service, 3).invoke()
            h.awaitUntil("the voice text") { h.editor.text == "1+23" }
            h.settle()
            h.type("4")
            assertEquals("1+234" to "1+234 = 235", h.editor.text to h.candidates.firstOrNull())
        }
    }

    @Test
    fun aVoiceSessionStillListeningWhenTheKeyboardIsHiddenLetsTheMicrophoneGoAndWritesItsTextOnce() {
        chooseOnline("aliyun_bailian", server.webSocketUrl)
        val pcm = ToneCodec.encode("2580")
        val reads = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                val offset = reads.getAndIncrement() * sizeInBytes
                audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                if (offset < pcm.size) System.arraycopy(pcm, offset, audioData, offsetInBytes, minOf(sizeInBytes, pcm.size - offset))
                return sizeInBytes
            }
        })
        harness.showInputView()
        // Held space starts a sticky session, which listens until space is pressed again; the back key then hides the keyboard.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 3)(true)
        awaitMain { editorTexts.contains("2580") }
        harness.hideInputView()
        val readsAtHide = reads.get()
        awaitMain { editorTexts.size > 4 }
        assertEquals(readsAtHide, reads.get())
        assertFalse(service.uiState.value.isVoiceMode)
        // The sentence's final text takes the place of its partial text, shown when the keyboard went.
        assertEquals("2580", editor.text.toString())
    }

    @Test
    fun theTextOfAVoiceSessionStillListeningWhenAnotherFieldIsTappedStaysOutOfThatField() {
        val h = harness.apply { startInput() }
        withSpeechPlugin(h, "globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => { host.asr.partial('明天'); }, stop: () => { host.asr.final('明天见'); return true; }, cancel: () => true } };") {
            h.showInputView()
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 3)(true)
            h.awaitUntil("the partial text") { h.editor.text == "明天" }
            val other = RecordingInputConnection(android.view.View(h.service))
            h.startInput(connection = other, info = EditorInfo())
            assertEquals("", other.text)
        }
    }

    @Test
    fun anErrorOfAVoiceSessionCalledOffByAnotherFieldLeavesTheLettersShownThereToTheEngine() {
        // The second chunk, on which the session fails, is read late: once letters are typed in the field tapped meanwhile.
        val typed = CountDownLatch(1)
        withAPluginWhoseSecondChunkWaits("host.asr.partial('明天')", failing, typed) { h ->
            h.showInputView()
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 3)(true)
            h.awaitUntil("the partial text") { h.editor.text == "明天" && secondChunkWaits }
            val other = RecordingInputConnection(android.view.View(h.service))
            h.startInput(connection = other, info = EditorInfo())
            h.type("ni")
            typed.countDown()
            h.awaitUntil("the error") { h.service.voiceRecognitionHandler.lastError != null }
            h.settle()
            h.service.keyRouter.selectCandidate(0)
            h.settle()
            assertEquals("你", other.text)
        }
    }

    @Test
    fun theTextOfAVoiceSessionEndedByHidingTheKeyboardStaysOutOfAFieldTappedBeforeItCame() {
        // The sentence's last chunk is read late: once the user has tapped another field.
        val tapped = CountDownLatch(1)
        withAPluginWhoseSecondChunkWaits("host.asr.partial('明天')", "host.asr.final('明天见')", tapped) { h ->
            h.showInputView()
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 3)(true)
            h.awaitUntil("the partial text") { h.editor.text == "明天" && secondChunkWaits }
            h.hideInputView()
            val other = RecordingInputConnection(android.view.View(h.service))
            h.startInput(connection = other, info = EditorInfo())
            // The engine says the session is over after its final text.
            assertEquals(RecognitionState.PROCESSING, h.service.voiceRecognitionHandler.recognitionState)
            tapped.countDown()
            h.awaitUntil("the session's end") { h.service.voiceRecognitionHandler.recognitionState == RecognitionState.IDLE }
            assertEquals("", other.text)
        }
    }

    @Test
    fun aSpeechPluginThatThrowsOnTheAudioEndsTheSessionAsItsError() {
        SpeechPlugins.installAndChoose(
            app, "org.test.deaf",
            "globalThis.plugin = { speech: { configure: () => true, start: () => true, feed: () => { throw new Error('deaf'); }, stop: () => true, cancel: () => true } };",
        )
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) = sizeInBytes
        })
        val handler = service.voiceRecognitionHandler
        handler.startRecognition()
        awaitMain { handler.lastError != null }
        // The voice panel says 识别出错; the plugin's error is on its log.
        assertEquals(RecognitionState.ERROR, service.uiState.value.recognitionState)
        assertTrue(PluginErrorLog.getErrors("org.test.deaf").isNotEmpty())
    }
}
