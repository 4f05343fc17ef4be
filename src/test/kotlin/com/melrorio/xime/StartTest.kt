/*
 * A smoke test: the application, the settings activity and the input method service must each
 * start under Robolectric without throwing.
 */
package com.melrorio.xime

import android.view.inputmethod.EditorInfo
import org.robolectric.RuntimeEnvironment
import com.melrorio.xime.service.XimeInputMethodService
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun applicationActivityAndServiceStart() {
        val app = RuntimeEnvironment.getApplication() as XimeApplication
        // The application's start makes the app's strings reachable through tr.
        assertEquals(app.getString(R.string.s_baocun), tr(R.string.s_baocun))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(!activity.isFinishing)

        // The service is only created and given an empty EditorInfo; getting past this line
        // without an exception is the whole check.
        val service = Robolectric.buildService(XimeInputMethodService::class.java).create().get()
        service.onStartInput(EditorInfo(), false)
    }
}
