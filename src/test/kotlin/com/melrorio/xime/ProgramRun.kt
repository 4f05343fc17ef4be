package com.melrorio.xime

import android.view.View
import android.view.ViewGroup
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.ServiceHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle

/**
 * Not a test: the README's run command. Starts the program under Robolectric, the settings
 * activity and the input method service, and prints what each showed.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the settings list shows all of its entries at once.
@Config(qualifiers = "w411dp-h4000dp")
class ProgramRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("activity: ${activity.javaClass.name}, resumed, window content:")
        dump(activity.window.decorView, "  ")
        val root = findRoot(activity.window.decorView)
        if (root != null) {
            println("activity shows: ${texts(root)}")
            clickText(root, "更多设置")
            settle()
            println("after tapping 更多设置: ${texts(root)}")
        }

        // The service, started in an editor; one service runs, as its engine is the process's one session, which a second service's start would clear.
        val typing = ServiceHarness()
        val service = typing.service
        val input = service.onCreateInputView()
        println("service: ${service.javaClass.name}, created, input view:")
        if (input != null) dump(input, "  ") else println("  (none)")

        // The input view in a window, and a few taps on its keys, into the editor.
        val keyboard = findRoot(typing.showInputView())!!
        println("input view shows: ${texts(keyboard)}")
        for (key in listOf("n", "i", "h", "a", "o")) {
            clickText(keyboard, key)
            typing.settle()
            settle()
            // Robolectric runs no layout pass for a changed lazy list (the candidates) by itself.
            keyboard.measureAndLayoutForTest()
        }
        println("tapped n i h a o: candidates ${typing.candidates}")
        val first = typing.candidates.first()
        clickText(keyboard, first)
        typing.settle()
        settle()
        println("tapped $first: editor '${typing.editor.text}', associations ${typing.service.candidateState.value.associationCandidates.take(5)}")
    }

    private fun dump(view: View, indent: String) {
        println("$indent${view.javaClass.simpleName} ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
