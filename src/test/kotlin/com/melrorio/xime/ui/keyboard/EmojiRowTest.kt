package com.melrorio.xime.ui.keyboard

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.LocalContext
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.ServiceHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmojiRowTest {

    @Test
    fun aTapOnAnEmojiCommitsIt() {
        val h = ServiceHarness()
        // onCommitText as the service takes it.
        val commit = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(h.service, 0)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TextEmojiRow(listOf("😀", "👍"), 8, LocalContext.current) { commit(it) } }
        settle()
        assertTrue(clickText(findRoot(activity.window.decorView)!!, "👍"))
        h.settle()
        assertEquals("👍", h.editor.text)
    }
}
