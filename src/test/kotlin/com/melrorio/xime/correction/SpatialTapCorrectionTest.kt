/*
 * Builds a QWERTY key map by hand, feeds it and taps to KeyTapLogger, and checks how
 * CorrectionPriors reorders two candidates whose spellings differ only in the last letter, o or p.
 * Taps are reported in key-relative coordinates together with each key's bounds. With the priors
 * enabled and the GBOARD engine, the order follows where the last key was hit, while RIME or
 * disabled priors keep the order as given. KeyTapLogger and CorrectionPriors keep state across
 * tests, so setup clears taps and teardown restores the priors and the engine.
 */
package com.melrorio.xime.correction

import androidx.compose.ui.geometry.Rect
import com.melrorio.xime.service.XimeInputMethodService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpatialTapCorrectionTest {
    /**
     * Each row's left indent in pixels: with 108-pixel keys, 54 is half a key and 162 is one and a
     * half keys.
     */
    private val rows = listOf("qwertyuiop" to 0f, "asdfghjkl" to 54f, "zxcvbnm" to 162f)
    private val keyBounds = HashMap<Char, Rect>()

    @Before
    fun measureQwerty() {
        rows.forEachIndexed { row, (letters, indent) ->
            letters.forEachIndexed { col, letter ->
                val bounds = Rect(indent + col * 108f, row * 150f, indent + col * 108f + 108f, row * 150f + 150f)
                keyBounds[letter] = bounds
                // Geometry is recorded under the upper-case letter.
                KeyTapLogger.recordKeyGeometry(letter.uppercase(), bounds)
            }
        }
        // Space fills a full 1080-wide row below the three letter rows, from y 450 to 600.
        KeyTapLogger.recordKeyGeometry("space", Rect(0f, 450f, 1080f, 600f))
        KeyTapLogger.clearTaps()
    }

    @After
    fun reset() {
        KeyTapLogger.clearTaps()
        CorrectionPriors.INSTANCE.setEnabled(false)
        CorrectionPriors.engine = CorrectionEngine.RIME
    }

    /** Taps the centre of each key of [letters], each reported relative to its key as the keys do. */
    private fun tapCentres(letters: String) {
        for (letter in letters) {
            val bounds = keyBounds.getValue(letter)
            // A centre tap is (54, 75) within its key.
            KeyTapLogger.recordTap(letter.toString(), bounds.width / 2, bounds.height / 2, bounds, 2.75f)
        }
    }

    @Test
    fun candidatesFollowWhereTheKeysWereTapped() {
        val service = Robolectric.buildService(XimeInputMethodService::class.java).create().get()
        KeyTapLogger.init(service)
        CorrectionEngine.set(service, CorrectionEngine.GBOARD)
        CorrectionPriors.INSTANCE.setEnabled(true)
        val candidates = listOf("尼哈普", "你好")
        val spellings = listOf("nihap", "nihao")

        // The last tap lands on the o key, at its right edge next to p: the o spelling moves up.
        tapCentres("niha")
        val o = keyBounds.getValue('o')
        // o.width - 4 is 104, so the tap sits 4 px inside o's right edge, at x 968 on the
        // keyboard, next to p, which starts at 972.
        KeyTapLogger.recordTap("o", o.width - 4f, o.height / 2, o, 2.75f)
        assertEquals(listOf("你好", "尼哈普"), CorrectionPriors.INSTANCE.reorder(candidates, spellings))

        // Tapped in the middle of p, the p spelling keeps its place.
        KeyTapLogger.clearTaps()
        tapCentres("nihap")
        assertEquals(listOf("尼哈普", "你好"), CorrectionPriors.INSTANCE.reorder(candidates, spellings))
        // CorrectionEngine.set also stores the choice under correction_engine in kime_settings.
        assertEquals(1, service.getSharedPreferences("kime_settings", 0).getInt("correction_engine", 0))
    }

    @Test
    fun orderIsKeptWithTheRimeEngineOrWithCorrectionOff() {
        val candidates = listOf("尼哈普", "你好")
        val spellings = listOf("nihap", "nihao")
        tapCentres("nihao")

        CorrectionPriors.INSTANCE.setEnabled(true)
        CorrectionPriors.engine = CorrectionEngine.RIME
        // RIME keeps the given order even with the priors enabled.
        assertEquals(candidates, CorrectionPriors.INSTANCE.reorder(candidates, spellings))
        CorrectionPriors.engine = CorrectionEngine.GBOARD
        CorrectionPriors.INSTANCE.setEnabled(false)
        // GBOARD with the priors disabled also keeps the given order.
        assertEquals(candidates, CorrectionPriors.INSTANCE.reorder(candidates, spellings))
    }
}
