package androidx.navigation.compose

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import com.melrorio.xime.settings.SettingsPreferences

/**
 * A synthetic lambda class under its minified owner's name. Body 25 ends a drag of the clipboard
 * image size slider: the whole megabytes of [captured1] are stored as the clipboard image limit
 * that SettingsPreferences.getClipboardImageMaxMb reads. The service's view callback (id 5) is a
 * body no caller shows yet.
 */
class `NavHostKt$$ExternalSyntheticLambda7`(
    private val classId: Int,
    private val captured0: Any?,
    private val captured1: Any?,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            25 -> SettingsPreferences.getPrefsPublic(captured0 as Context).edit()
                .putInt("clipboard_image_max_mb", (captured1 as MutableFloatState).floatValue.toInt())
                .apply()
            else -> throw UnsupportedOperationException("lambda $classId")
        }
    }
}
