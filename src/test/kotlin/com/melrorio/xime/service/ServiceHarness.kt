package com.melrorio.xime.service

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import kotlinx.coroutines.Job
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An editor for the service: keeps its text and records each commit. */
class RecordingInputConnection(view: View) : BaseInputConnection(view, true) {
    val commits = ArrayList<String>()
    val keys = ArrayList<Int>()

    val text: String get() = editable.toString()

    override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
        commits.add(text.toString())
        return super.commitText(text, newCursorPosition)
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            keys.add(event.keyCode)
            when (event.keyCode) {
                KeyEvent.KEYCODE_DEL -> deleteSurroundingText(1, 0)
                KeyEvent.KEYCODE_ENTER -> super.commitText("\n", 1)
            }
        }
        return true
    }
}

/** The service from its start, bound to a [RecordingInputConnection] through its input start. */
class ServiceHarness(
    editorInfo: EditorInfo = EditorInfo().apply { packageName = "com.example.editor" },
    start: Boolean = true,
) {
    private val controller = Robolectric.buildService(XimeInputMethodService::class.java)
    val service: XimeInputMethodService = if (start) controller.create().get() else controller.get()
    val editor = RecordingInputConnection(View(service))

    private val editorInfo = editorInfo

    init {
        if (start) startInput()
    }

    /** Creates a service made with start = false: its engine starts now. */
    fun start() {
        controller.create()
        startInput()
    }

    private fun startInput() {
        XimeInputMethodService::class.java.superclass
            .getDeclaredMethod("doStartInput", InputConnection::class.java, EditorInfo::class.java, Boolean::class.java)
            .apply { isAccessible = true }
            .invoke(service, editor, editorInfo, false)
        awaitUntil("engine started") { service.keyRouter.engineReady() && service.uiState.value.currentSchemaId.isNotEmpty() }
    }

    val candidates: List<String> get() = service.candidateState.value.candidates

    /** Types each key of [keys] as the keyboard does, one key a character, and waits for the Rime jobs. */
    fun type(vararg keys: String) {
        for (key in keys) {
            if (key.length > 1 && key.all { it.isLetterOrDigit() } && key !in NAMED) key.forEach { service.keyRouter.handleKeyPress(it.toString(), false) }
            else service.keyRouter.handleKeyPress(key, false)
        }
        settle()
    }

    /** Runs the main looper until every queued Rime job has run and its follow-up shown. */
    fun settle() {
        // Only the service's two event loops stay running once the jobs are done.
        awaitUntil("rime jobs") { service.serviceScope.coroutineContext[Job]!!.children.count() <= 2 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
    }

    private companion object {
        val NAMED = setOf("space", "delete", "enter", "toggle_ascii", "page_up", "page_down")
    }
}
