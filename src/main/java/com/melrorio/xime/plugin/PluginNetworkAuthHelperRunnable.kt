/*
 * Defers a call to one of two PluginNetworkAuthHelper callbacks as a Runnable: each public
 * constructor tags its arguments with classId, and run dispatches on that tag, casting payload
 * back to the type that constructor took.
 */
package com.melrorio.xime.plugin

import android.content.Context

import com.melrorio.xime.plugin.core.model.PluginInfo

class PluginNetworkAuthHelperRunnable private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val first: String,
    private val second: String,
    private val context: Context,
    private val payload: Any
) : Runnable {

    constructor(flag: Boolean, first: String, second: String, context: Context, payload: String) : this(
        0, flag, first, second, context, payload
    )

    /**
     * Title and message are held in first and second, and the PluginInfo in payload.
     */
    constructor(flag: Boolean, context: Context, info: PluginInfo, title: String, message: String) : this(
        1, flag, title, message, context, info
    )

    override fun run() {
        when (classId) {
            0 -> PluginNetworkAuthHelper.authCallback(flag, first, second, context, payload as String)
            else -> PluginNetworkAuthHelper.pluginAuthCallback(flag, context, payload as PluginInfo, first, second)
        }
    }
}
