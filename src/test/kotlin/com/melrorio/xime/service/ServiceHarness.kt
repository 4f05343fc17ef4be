package com.melrorio.xime.service

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import java.time.Duration
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo
import android.view.inputmethod.InputMethod
import com.melrorio.xime.clipboard.resetClipboardSingletons
import kotlinx.coroutines.Job
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An editor for the service: keeps its text and records each commit. */
class RecordingInputConnection(view: View) : BaseInputConnection(view, true) {
    val commits = ArrayList<String>()
    val keys = ArrayList<Int>()
    /** The keys sent with shift held (a selection growing). */
    val shiftedKeys = ArrayList<Int>()
    /** The editor menu actions asked for (android.R.id.undo, ...). */
    val menuActions = ArrayList<Int>()
    /** The editor actions asked for (EditorInfo.IME_ACTION_SEARCH, ...). */
    val editorActions = ArrayList<Int>()
    /** The content (an image) handed to the editor. */
    val contents = ArrayList<InputContentInfo>()

    val text: String get() = editable.toString()

    /** The service told of each caret move a commit or composing text makes, as the system tells a device's keyboard after the editor's change (null: not told). */
    var selectionsTo: XimeInputMethodService? = null

    private fun reportingSelection(edit: () -> Boolean): Boolean {
        val text = editable!!
        val (oldStart, oldEnd) = android.text.Selection.getSelectionStart(text) to android.text.Selection.getSelectionEnd(text)
        return edit().also {
            val (start, end) = android.text.Selection.getSelectionStart(text) to android.text.Selection.getSelectionEnd(text)
            val (cStart, cEnd) = getComposingSpanStart(text) to getComposingSpanEnd(text)
            selectionsTo?.let { s -> s.mainHandler.post { s.onUpdateSelection(oldStart, oldEnd, start, end, cStart, cEnd) } }
        }
    }

    override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
        commits.add(text.toString())
        return reportingSelection { super.commitText(text, newCursorPosition) }
    }

    override fun setComposingText(text: CharSequence, newCursorPosition: Int): Boolean =
        reportingSelection { super.setComposingText(text, newCursorPosition) }

    override fun commitContent(inputContentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        contents.add(inputContentInfo)
        return true
    }

    override fun performContextMenuAction(id: Int): Boolean {
        menuActions.add(id)
        return true
    }

    override fun performEditorAction(editorAction: Int): Boolean {
        editorActions.add(editorAction)
        return true
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            keys.add(event.keyCode)
            if (event.isShiftPressed) shiftedKeys.add(event.keyCode)
            when (event.keyCode) {
                // As an editor does, the character before the cursor goes whole (an emoji is two chars).
                KeyEvent.KEYCODE_DEL -> deleteSurroundingTextInCodePoints(1, 0)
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
    // Each service starts on an empty clipboard history of its own application, made at once: an earlier test's input
    // view, still composed, would otherwise make it anew for that test's app (and its stored copies) as the looper runs.
    private val controller = resetClipboardSingletons().let {
        com.melrorio.xime.clipboard.ClipboardManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        Robolectric.buildService(XimeInputMethodService::class.java)
    }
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

    /** The system destroys the service (after a crash or a settings change a new one is made in the same process). */
    fun destroy() {
        controller.destroy()
    }

    /** Starts the input anew in the editor, as when the user comes back to it ([awaitEngine] false: without waiting for the engine), or in [connection]'s (a real EditText's), or in an editor of [info]. */
    fun startInput(awaitEngine: Boolean = true, connection: InputConnection = editor, info: EditorInfo = editorInfo) {
        XimeInputMethodService::class.java.superclass
            .getDeclaredMethod("doStartInput", InputConnection::class.java, EditorInfo::class.java, Boolean::class.java)
            .apply { isAccessible = true }
            .invoke(service, connection, info, false)
        if (!awaitEngine) return
        awaitEngine()
        // The engine's start ends with its status shown on the main thread.
        settle()
    }

    /** Waits for the engine's start with the main looper's clock standing: keys typed meanwhile wait a second of that clock for it (FlushScheduler), on a slow machine too. */
    fun awaitEngine() = awaitUntil("engine started", clock = false) { service.keyRouter.engineReady() && service.uiState.value.currentSchemaId.isNotEmpty() }

    val candidates: List<String> get() = service.candidateState.value.candidates

    /** Copies [text] and starts the input anew, so the candidate bar offers the copy. */
    fun offerRecentCopy(text: String) {
        service.clipboardManager.addItem(text)
        awaitUntil("the copied text in the history") { service.clipboardManager.recentItems.isNotEmpty() }
        startInput(info = EditorInfo())
    }

    /** Shows the service's input view as the system does when the user taps the editor (an explicit request), in the service's own window, and gives that window's view. */
    fun showInputView(): View {
        // The window's token, as the system's attachToken gives it (the rest of that needs a display area Robolectric has not).
        if (service.window.window!!.attributes.token == null) service.window.javaClass.getDeclaredMethod("setToken", IBinder::class.java)
            .apply { isAccessible = true }.invoke(service.window, Binder())
        val ime = service.onCreateInputMethodInterface()
        ime.javaClass.methods.first { it.name == "showSoftInputWithToken" }.invoke(ime, InputMethod.SHOW_EXPLICIT, null, Binder(), null)
        com.melrorio.xime.compat.settle()
        return service.window.window!!.decorView
    }

    /** Hides the input view as the system does at the back key or the app's request (its window hidden, the input view finished). */
    fun hideInputView() {
        val ime = service.onCreateInputMethodInterface()
        ime.javaClass.methods.first { it.name == "hideSoftInputWithToken" }.invoke(ime, 0, null, Binder(), null)
        com.melrorio.xime.compat.settle()
    }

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
        // Only the service's two event loops (and the clipboard lists' collectors) stay running once the jobs are done.
        awaitUntil("rime jobs") { service.serviceScope.coroutineContext[Job]!!.children.count { it !== service.clipboardListsJob } <= 2 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for [condition]; with [idle] false the main looper does not run meanwhile (what is posted to it waits, in order), with [clock] false it runs with its clock standing (what is delayed waits). */
    fun awaitUntil(what: String, idle: Boolean = true, clock: Boolean = true, condition: () -> Boolean) {
        // Up to 30 s: a plugin engine's first start can take long on a loaded machine.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves with the wait, so delayed work (a flush poll) comes due.
            if (idle) shadowOf(Looper.getMainLooper()).run { if (clock) idleFor(Duration.ofMillis(5)) else idle() }
            if (condition()) return
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
    }

    private companion object {
        val NAMED = setOf("space", "delete", "enter", "toggle_ascii", "page_up", "page_down")
    }
}
