package io.ktor.server.engine

import android.content.Context
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingValue
import com.melrorio.xime.ui.settings.setPageSizeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The page size picked on the layout screen (its items have stored it): given to the running engine
 * unless the schema in use keeps its own (`page_size_<schema>`).
 */
object RimeKeyboardSettings {
    fun run(keySize: Int, context: Context) {
        val prefs = SettingsPreferences.getPrefsPublic(context)
        if (!prefs.contains("page_size_" + SettingsPreferences.getCurrentSchema(context))) setPageSizeAction(context, keySize)
    }
}

/**
 * `BaseApplicationResponse$$ExternalSyntheticLambda1` (the first commit's merged holder,
 * `BaseApplicationResponseLambda1`, is left out) in the one form the build's callers take: id 3,
 * the layout screen's page size items' change once stored, which applies the size on
 * [Dispatchers.IO] in the screen's scope, as that holder's id 3 does. Any other id throws.
 */
@Suppress("FunctionName")
fun `BaseApplicationResponse$$ExternalSyntheticLambda1`(classId: Int, scope: CoroutineScope, context: Context): (SettingSpec, SettingValue) -> Unit {
    if (classId != 3) throw UnsupportedOperationException("lambda $classId")
    return { _, value ->
        scope.launch(Dispatchers.IO) { RimeKeyboardSettings.run(keySize = (value as SettingValue.Number).value, context = context) }
    }
}
