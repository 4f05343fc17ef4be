package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.text.font.FontFamily
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.textStylesOf
import com.melrorio.xime.ui.menubar.tapIcon
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.FontSlot
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.AppFonts
import com.ximegboard.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class FontSettingsTest {
    /** The font screen, where a font file of the user's ([name]) was imported. */
    private fun importedOnScreen(name: String): SettingsSteps {
        val steps = SettingsSteps()
        // A font file of the user's: a copy of a small one Robolectric's runtime carries.
        val bytes = javaClass.classLoader!!.getResourceAsStream("fonts/NotoSansOgham-Regular.ttf")!!.use { it.readBytes() }
        val font = File(steps.activity.cacheDir, name).apply { writeBytes(bytes) }
        steps.tap("主题")
        steps.tap(tr(R.string.s_ziti))
        steps.tap(tr(R.string.s_daoruziti))
        steps.pick(Uri.fromFile(font))
        steps.shownWhen { name in it.joinToString() }
        return steps
    }

    @Test
    fun aFontImportedOnScreenIsTheKeysFont() {
        val steps = importedOnScreen("handwritten.ttf")
        val prefs = steps.activity.getSharedPreferences("font_settings", 0)
        assertEquals("fonts/handwritten.ttf", prefs.getString(FontSlot.KEY.prefKey, null))
        // What the running keyboard draws its keys in, until the system's font is picked again.
        assertNotEquals(FontFamily.Default, AppFonts.getKeyFontFamily())
        steps.tap(tr(R.string.s_xitongmorenziti))
        steps.shownWhen { prefs.getString(FontSlot.KEY.prefKey, null) == "@system" }
        assertEquals(FontFamily.Default, AppFonts.getKeyFontFamily())
    }

    /** The fonts the texts under [root] showing [text] are drawn in. */
    private fun fontsOf(root: RootForTest, text: String): List<FontFamily?> = textStylesOf(root, text).map { it.fontFamily }

    @Test
    fun theFontPickedOnScreenDrawsTheCandidatesOnTheBarAndTheExpandedPage() {
        importedOnScreen("bar.ttf")
        // Five candidates a page, so that shi's seven have a next page and the bar its 更多.
        val h = ServiceHarness(start = false)
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 5).commit()
        h.start()
        val root = findRoot(h.showInputView())!!
        h.type("shi")
        root.measureAndLayoutForTest()
        val first = h.candidates.first()
        assertNotEquals(FontFamily.Default, AppFonts.getCandidateFontFamily())
        assertEquals(listOf(AppFonts.getCandidateFontFamily()), fontsOf(root, first))
        tapIcon(root, tr(R.string.s_gengduo))
        h.settle()
        root.measureAndLayoutForTest()
        assertEquals(listOf(AppFonts.getCandidateFontFamily(), AppFonts.getCandidateFontFamily()), fontsOf(root, first))
    }

    @Test
    fun theFontPickedOnScreenDrawsTheHardwareKeyboardsBar() {
        importedOnScreen("compact.ttf")
        val h = ServiceHarness()
        val root = findRoot(h.showInputView())!!
        h.service.uiState.value = h.service.uiState.value.copy(isCompact = true)
        h.type("shi")
        root.measureAndLayoutForTest()
        assertEquals(listOf(AppFonts.getCandidateFontFamily()), fontsOf(root, "1 " + h.candidates.first()))
    }

    @Test
    fun theFontPickedOnScreenDrawsTheCandidatesComments() {
        importedOnScreen("comment.ttf")
        val h = ServiceHarness()
        // One candidate a page, so the bar has more to expand; the bar's comments shown (the layout screen's switch).
        SettingsPreferences.getPrefsPublic(h.service).edit().putInt("page_size", 1).putBoolean("show_candidate_comments", true).commit()
        h.service.switchSchema("t9")
        h.settle()
        val root = findRoot(h.showInputView())!!
        // The T9 candidates' comments are their spellings.
        h.type("64426")
        root.measureAndLayoutForTest()
        assertEquals(listOf(AppFonts.getCommentFontFamily()), fontsOf(root, "ni hao"))
        assertNotEquals(FontFamily.Default, AppFonts.getCommentFontFamily())
        // The expanded page with its comments shown (the layout screen's switch).
        SettingsPreferences.getPrefsPublic(h.service).edit().putBoolean("show_expanded_candidate_comments", true).commit()
        tapIcon(root, tr(R.string.s_gengduo))
        h.settle()
        root.measureAndLayoutForTest()
        val fonts = fontsOf(root, "ni hao")
        assertTrue(fonts.toString(), fonts.size > 1 && fonts.all { it == AppFonts.getCommentFontFamily() })
    }
}
