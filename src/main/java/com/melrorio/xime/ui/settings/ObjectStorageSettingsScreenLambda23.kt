/*
 * Draws the text of the save or connection test button, picked by classId, and switches to
 * in-progress wording while the model reports saving or testing.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ximegboard.R
import kotlin.text.tr

/** Button labels: 0 = save, 1 = connection test. */
internal class ObjectStorageSettingsScreenLambda23(
    private val model: ObjectStorageSettingsViewModel,
    private val classId: Int
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // classId 0 gives the save label; any other value gives the test label, so callers pass 1
        // for it.
        when (classId) {
            0 -> {
                val label = if (model.saving) {
                    tr(R.string.config_saving)
                } else {
                    tr(R.string.os_save)
                }
                Text(text = label)
            }
            else -> {
                val label = if (model.testing) {
                    tr(R.string.config_testing)
                } else {
                    tr(R.string.config_test)
                }
                Text(text = label)
            }
        }
    }
}
