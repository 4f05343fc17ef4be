package com.melrorio.xime.ui.settings

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import com.melrorio.xime.compat.toggleBeside
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SchemaManager
import com.ximegboard.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle
import java.io.File
import java.time.Duration
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class DeveloperScreenTest {
    /** On a keyboard started now, q held and let go on its long-press choice (@, from the Rime folder's key config): what the editor got. */
    private fun holdQOnANewKeyboard(context: Context): String {
        val keyboard = ServiceHarness()
        val config = File(SchemaManager.getRimeDir(context), "keys.yaml").apply { writeText("keys:\n  q:\n    long_press: { values: [\"@\"] }\n") }
        try {
            runBlocking { KeysConfigHelper.loadConfig(context) }
            val keys = findRoot(keyboard.showInputView())!!
            val q = centreOf(keys, "q")
            val time = SystemClock.uptimeMillis()
            (keys as View).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, q.x, q.y, 0))
            // Held past the long press's wait (250 ms by default), as KeyboardViewTest holds a key.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(600)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            keys.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, q.x, q.y, 0))
            keyboard.settle()
            return keyboard.editor.text.toString()
        } finally {
            config.delete()
            runBlocking { KeysConfigHelper.loadConfig(context) }
        }
    }

    /** The settings app started, its 更多设置 tapped. */
    private fun developerOptions(): Pair<MainActivity, RootForTest> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val root = findRoot(activity.window.decorView)!!
        assertTrue(clickText(root, "更多设置"))
        settle()
        return activity to root
    }

    /** The centre of the key showing [label]. */
    private fun centreOf(keys: RootForTest, label: String): Offset {
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::find)
            ?: node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        return find(keys.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
    }

    @Test
    fun keysTappedWithTheKeyTapLogOnAreEachRecordedWithoutWhatTheyType() {
        val (activity, root) = developerOptions()
        assertTrue(toggleBeside(root, tr(R.string.s_anjianzuobiaorizhi)))
        settle()
        val log = File(activity.filesDir, "logs/key_taps.log")
        fun logged() = log.takeIf { it.exists() }?.readLines().orEmpty()
        val recorded = logged().size
        // n has long-press choices (its tap ends the key's choice gesture), i has none (a plain tap).
        val config = File(SchemaManager.getRimeDir(activity), "keys.yaml").apply { writeText("keys:\n  n:\n    long_press: { values: [\"@\"] }\n") }
        try {
            runBlocking { KeysConfigHelper.loadConfig(activity) }
            val keyboard = ServiceHarness()
            val keys = findRoot(keyboard.showInputView())!!
            for (label in listOf("n", "i")) {
                val key = centreOf(keys, label)
                val time = SystemClock.uptimeMillis()
                (keys as View).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, key.x, key.y, 0))
                keys.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, key.x, key.y, 0))
                keyboard.settle()
            }
            assertEquals("ni", keyboard.service.candidateState.value.inputText)
            // One line a key press, its time, place and density: what the keys typed stays out (不含输入内容).
            val lines = logged().drop(recorded)
            assertEquals(lines.toString(), 2, lines.size)
            assertTrue(lines.toString(), lines.all { it.split('\t').size == 4 && it.split('\t').all { part -> part.toDoubleOrNull() != null } })
        } finally {
            config.delete()
            runBlocking { KeysConfigHelper.loadConfig(activity) }
            KeyTapLogger.enabled = false
        }
    }

    @Test
    fun moreSettingsOpensTheDeveloperOptionsAndBackReturns() {
        val (activity, root) = developerOptions()
        assertTrue(texts(root).toString(), tr(R.string.s_kaifazhexuanxiang) in texts(root))
        // The first commit's note on what the options are for heads them.
        assertTrue(texts(root).toString(), tr(R.string.s_kaifazhegongnengjinyongyushuju_9fa06) in texts(root))

        // The key tap log switch stores its setting and starts the logger.
        assertTrue(toggleBeside(root, tr(R.string.s_anjianzuobiaorizhi)))
        settle()
        val prefs = activity.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("key_tap_log", false) && KeyTapLogger.enabled)

        // A key held and let go on its long-press choice (the Rime folder's key config gives q one) is recorded.
        assertEquals("@", holdQOnANewKeyboard(activity))

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(texts(root).toString(), "键盘外观" in texts(root))
        // The record is one of the app's logs, which the log viewer lists (日志位置：…/logs).
        assertTrue(clickText(root, tr(R.string.s_rizhichakanqi)))
        settle()
        assertTrue(texts(root).toString(), "key_taps.log" in texts(root))

        // The app's process ends with the switch on: the next one's logger starts off, its switch still on; its keyboard records too.
        val log = File(activity.filesDir, "logs/key_taps.log")
        val recorded = log.readLines().size
        KeyTapLogger.enabled = false
        assertEquals("@", holdQOnANewKeyboard(activity))
        assertEquals(recorded + 1, log.readLines().size)
    }
}
