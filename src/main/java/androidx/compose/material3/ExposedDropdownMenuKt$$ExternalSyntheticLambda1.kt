package androidx.compose.material3

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.settings.SettingsPreferences

/**
 * A synthetic lambda class under its minified owner's name: a clipboard retention chip was tapped.
 * The state takes its [minutes], they are stored where the clipboard manager reads the retention
 * time, and the entries older than that are purged at once.
 */
class `ExposedDropdownMenuKt$$ExternalSyntheticLambda1`(
    private val minutes: Int,
    private val context: Context,
    private val clipboardManager: ClipboardManager,
    private val state: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = minutes
        SettingsPreferences.getPrefsPublic(context).edit().putInt("clipboard_retention_minutes", minutes).apply()
        clipboardManager.purgeExpired()
    }
}
