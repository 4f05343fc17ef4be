/*
 * Calls two overloads of `DeprecationLevel$EnumUnboxingLocalUtility`.m directly and checks their
 * effects through Robolectric. One overload writes a boolean into a named preferences file, which
 * is read back with a default of false so only a real write passes. The other shows a toast whose
 * text must equal the app string formatted with the given argument.
 */
package com.melrorio.xime.compat

import android.content.Context
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The outlines the settings switches and messages go through store the setting and show the text. */
@RunWith(RobolectricTestRunner::class)
class DeprecationLevelOutlinesTest {
    @Test
    fun switchesStoreTheirSettingAndMessagesShowTheAppString() {
        val context = RuntimeEnvironment.getApplication()
        `DeprecationLevel$EnumUnboxingLocalUtility`.m(context, "kime_settings", 0, "stt_enabled", true)
        assertTrue(context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).getBoolean("stt_enabled", false))

        `DeprecationLevel$EnumUnboxingLocalUtility`.m(R.string.s_yishanchu, arrayOf<Any>("a.txt"), context, 0)
        assertEquals(context.getString(R.string.s_yishanchu, "a.txt"), ShadowToast.getTextOfLatestToast())
    }
}
