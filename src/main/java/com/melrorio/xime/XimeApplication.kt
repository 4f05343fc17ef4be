package com.melrorio.xime

import android.app.Application
import com.melrorio.xime.i18n.I18n

/** The application: the one context that string lookups and long-lived managers use. */
class XimeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        I18n.context = this
    }
}
