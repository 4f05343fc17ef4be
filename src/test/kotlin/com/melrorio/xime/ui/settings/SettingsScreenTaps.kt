package com.melrorio.xime.ui.settings

import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The settings app started as a user starts it, showing its main list. */
internal fun startSettingsApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** Taps the shown [text] (failing when nothing shows it) and returns the texts shown then. */
internal fun MainActivity.tap(text: String): List<String> {
    val root = findRoot(window.decorView) ?: error("no Compose content")
    assertTrue("$text not tappable in ${texts(root)}", clickText(root, text))
    ShadowLooper.idleMainLooper()
    return texts(root)
}

/** Goes back one screen. */
internal fun MainActivity.back() {
    onBackPressedDispatcher.onBackPressed()
    ShadowLooper.idleMainLooper()
}
