package com.melrorio.xime.ui.keyboard

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.compat.texts
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The compact bar shown for a hardware keyboard (a qwerty one, as the system reports it), on the service's input view. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp-qwerty")
class HardwareCandidateBarTest {

    @Test
    fun thePageArrowsFollowTheEnginesPages() {
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 5).commit()
        h.start()
        val view = h.showInputView()
        h.type("shi")
        settle()
        val root = findRoot(view)!!
        assertTrue(texts(root).toString(), "›" in texts(root))
        assertFalse("‹" in texts(root))
        assertFalse(texts(root).toString(), "q" in texts(root))
        h.type("page_down")
        settle()
        assertTrue(texts(root).toString(), "‹" in texts(root))
        // 实体键盘检测 switched off on the layout screen: the next input shows the keys.
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("hardware_keyboard_detection_enabled", false).commit()
        h.startInput()
        assertTrue(texts(root).toString(), "q" in texts(root))
    }

    @Test
    fun withSpaceCommittingAssociationsAHardwareSpaceAfterAWordTypesASpaceAsTheCompactBarOffersNone() {
        val h = ServiceHarness()
        val view = h.showInputView()
        // 空格上屏联想候选 on: a space commits the first association the bar offers.
        h.service.getSharedPreferences("kime_settings", 0).edit().putBoolean("space_commit_association", true).commit()
        fun press(code: Int) {
            KeyEvent(KeyEvent.ACTION_DOWN, code).let { if (!h.service.onKeyDown(code, it)) h.editor.sendKeyEvent(it) }
            h.settle()
            settle()
        }
        listOf(KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_SPACE).forEach(::press)
        assertFalse(texts(findRoot(view)!!).toString(), "好" in texts(findRoot(view)!!))
        press(KeyEvent.KEYCODE_SPACE)
        assertEquals("你 ", h.editor.text)
    }

    @Test
    fun inAPhoneFieldTheSystemBackKeyGoesToTheSystemAsTheCompactBarShowsNoNumberPanel() {
        val h = ServiceHarness(EditorInfo().apply { packageName = "com.example.editor"; inputType = InputType.TYPE_CLASS_PHONE })
        h.showInputView()
        // The field's number panel is not drawn beside a hardware keyboard: back is the system's (the input method's own, which hides the bar), the panel left as it is.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(h.service.onKeyDown(back.keyCode, back))
        assertEquals(KeyboardLayoutState.Number, h.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun anEditorsRequestShowsTheCompactBarBesideTheHardwareKeyboard() {
        val h = ServiceHarness()
        h.startInput()
        // An editor tapped asks for the keyboard (no SHOW_EXPLICIT), with the system's own show-beside-a-hardware-keyboard setting off;
        // the answer is also what the service says of its input view beside the hardware keyboard (onEvaluateInputViewShown).
        assertTrue(h.service.onShowInputRequested(0, false))
    }

    @Test
    fun theTenthCandidateIsNumberedZeroAsItsSelectionKey() {
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 10).commit()
        h.start()
        val view = h.showInputView()
        h.type("s")
        settle()
        val labels = texts(findRoot(view)!!).filter { it.firstOrNull()?.isDigit() == true }
        assertEquals(labels.toString(), "0 " + h.candidates[9], labels[9])
    }
}
