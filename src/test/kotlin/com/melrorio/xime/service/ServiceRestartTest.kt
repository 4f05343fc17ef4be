package com.melrorio.xime.service

import android.Manifest
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.AsrKeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** The system destroys the service and makes a new one in the same process. */
@RunWith(RobolectricTestRunner::class)
class ServiceRestartTest {
    @Test
    fun whatWasTypedInTheDestroyedKeyboardIsNotShownByTheNewOne() {
        // On the handwriting schema (its model not installed) the full keyboard types into the engine.
        SettingsPreferences.setCurrentSchema(RuntimeEnvironment.getApplication(), "handwriting")
        val first = ServiceHarness()
        first.type("shi")
        first.destroy()
        val second = ServiceHarness()
        assertEquals(emptyList<String>(), second.candidates)
        second.type("ni")
        assertEquals("你", second.candidates.first())
    }

    @Test
    fun aFullStopTypedFirstInTheNewKeyboardAfterADigitInTheDestroyedOneIsTheSchemasFullStop() {
        // As librime, a '.' right after a digit the engine passed on stays '.' (3.14); the input's end ends that.
        val first = ServiceHarness()
        first.type("3")
        first.destroy()
        val second = ServiceHarness()
        second.type(".")
        assertEquals("。", second.editor.text)
    }

    @Test
    fun lettersTypedInTheNewKeyboardStayWhenTheDestroyedOnesRimeJobEndsLate() {
        val first = ServiceHarness()
        val engine = first.service.rimeEngine
        // A Rime job of the first keyboard (an import, a deploy) still runs as the system destroys it and makes a new one: it ends
        // once the new keyboard's letters are in the engine, or after five seconds while the new keyboard's start waits for it.
        first.service.rimeDispatcher.dispatch(EmptyCoroutineContext, Runnable {
            val end = System.currentTimeMillis() + 5_000
            while (engine.getInput() != "ni" && System.currentTimeMillis() < end) Thread.sleep(5)
        })
        first.destroy()
        val second = ServiceHarness()
        second.type("ni")
        // The first keyboard's Rime thread has run its last jobs.
        (first.service.rimeDispatcher.executor as ExecutorService).awaitTermination(20, TimeUnit.SECONDS)
        second.type("space")
        assertEquals("你", second.editor.text)
    }

    @Test
    fun theMicrophoneOfAVoiceSessionStillListeningIsLetGoWhenTheKeyboardIsDestroyed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SettingsPreferences.setSttEnabled(app, true)
        SettingsPreferences.setAsrModel(app, "custom_openai", "")
        AsrKeyStore(SettingsPreferences.getPrefsPublic(app)).set("custom_openai", "sk-test")
        val reads = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
                sizeInBytes.also { reads.incrementAndGet(); Thread.sleep(5) }
        })
        try {
            val first = ServiceHarness()
            // The voice key: a sticky session listens until it is pressed again.
            ImeKeyboardCallbacksLambda(first.service, 3).invoke()
            first.awaitUntil("the microphone read") { reads.get() > 0 }
            first.destroy()
            val readsAtDestroy = reads.get()
            ServiceHarness().type("ni")
            assertEquals(readsAtDestroy, reads.get())
        } finally {
            ShadowAudioRecord.clearSource()
        }
    }
}
