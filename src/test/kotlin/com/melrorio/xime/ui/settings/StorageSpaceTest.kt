/*
 * Robolectric UI test: writes a 4096-byte file in a cache subfolder, clears the cache through two
 * taps in settings, then checks the file is gone.
 */
package com.melrorio.xime.ui.settings

import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class StorageSpaceTest {
    @Test
    fun clearingTheCacheEmptiesIt() {
        val steps = SettingsSteps()
        val cached = File(steps.activity.cacheDir, "thumbs/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        steps.tap("存储位置")
        steps.tap(tr(R.string.s_huancundaxiao))
        assertFalse(cached.exists())
        // An empty listing shows the thumbs subfolder was removed as well, not only its file.
        assertEquals(emptyList<String>(), steps.activity.cacheDir.list()!!.toList())
        // The folders are measured again.
        steps.close()
    }
}
