package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.AppUpdateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The about card's update check: while it runs the button is disabled; a newer release is kept
 * and its dialog shown. No newer release, or a source that can't be read, leaves the card as it is.
 */
@Suppress("UNCHECKED_CAST")
class AboutScreenLambda8(
    private val scope: CoroutineScope,
    private val checking: MutableState<*>,
    private val context: Context,
    private val updateInfo: MutableState<*>,
    private val showDialog: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        (checking as MutableState<Any?>).value = true
        scope.launch {
            val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            val found = AppUpdateChecker.check(context, current).getOrNull()
            checking.value = false
            if (found != null) {
                (updateInfo as MutableState<Any?>).value = found
                (showDialog as MutableState<Any?>).value = true
            }
        }
    }
}
