package com.melrorio.xime.ui.settings

import android.os.Build

/** What the about screen says of the device the app runs on. */
object AppInfo {
    /** The Android release, e.g. "15". */
    val androidVersion: String
        get() = Build.VERSION.RELEASE
}
