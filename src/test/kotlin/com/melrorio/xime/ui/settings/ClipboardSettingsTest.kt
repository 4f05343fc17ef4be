/*
 * Drives the settings app's clipboard screen under Robolectric on a very tall window and checks
 * that the retention time, image size limit and entry count chosen there end up in
 * SettingsPreferences. Each test first taps into the clipboard screen, then works a chip, the
 * slider or the count field. typeTheCount types into the count field and then fires that field's
 * IME action, because the count is stored only once typing ends.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.settle
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ClipboardSettingsTest {
    @Test
    fun aRetentionTimePickedOnTheClipboardScreenIsStoredWhereTheHistoryReadsIt() {
        val activity = startSettingsApp()
        val shown = activity.tap(tr(R.string.s_jiantieban))
        assertTrue(shown.toString(), tr(R.string.s_jiantiebanbaoliuguize) in shown && tr(R.string.s_tupianzhanyong) in shown)
        // Each retention chip reads as whole hours or days, none as 0 hours.
        assertTrue(shown.toString(), tr(R.string.s_xiaoshi, 0) !in shown)

        activity.tap(tr(R.string.s_xiaoshi, 1))
        // Tapping the 1-hour chip stores 60, so retention is kept in minutes.
        assertEquals(60, SettingsPreferences.getClipboardRetentionMinutes(activity))
    }

    @Test
    fun theImageLimitSlidAndTheEntryCountTypedAreStoredWhereTheHistoryReadsThem() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_jiantieban))
        // Waits for the size label so the slider exists before slideTo moves it.
        steps.shownWhen { tr(R.string.s_danzhangzuidatiji) in it }
        steps.activity.slideTo(50f)
        assertEquals(50, SettingsPreferences.getClipboardImageMaxMb(steps.activity))

        // The count counts once typing is done.
        typeTheCount(steps, "40")
        assertEquals(40, SettingsPreferences.getClipboardMaxItems(steps.activity))
    }

    /** Types [count] into the most-entries field and ends the typing with the IME's done. */
    private fun typeTheCount(steps: SettingsSteps, count: String) {
        steps.type(tr(R.string.s_tiaoshu_danwei), count)
        // Searches depth first, trying children before the node itself, so the deepest node with
        // an IME action whose collected texts include the count label is returned.
        fun field(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { field(it) }
            ?: node.takeIf { it.config.getOrNull(SemanticsActions.OnImeAction) != null &&
                tr(R.string.s_tiaoshu_danwei) in mutableListOf<String>().also { shown -> collect(it, shown) } }
        // Invokes that action as the keyboard's done key would; settle then lets the store go
        // through.
        field(steps.roots.first().semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnImeAction].action!!.invoke()
        settle()
    }

    @Test
    fun anEntryCountTypedOutsideTheAllowedRangeLeavesTheStoredCountAsItWas() {
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_jiantieban))
        steps.shownWhen { tr(R.string.s_tiaoshu_danwei) in it }
        // Types 1000 over the count already stored, and the assert below expects that count, 100,
        // to be left unchanged.
        typeTheCount(steps, "1000")
        // 1000 is past the most entries a history keeps: the count stays the one stored before.
        assertEquals(100, SettingsPreferences.getClipboardMaxItems(steps.activity))
    }
}
