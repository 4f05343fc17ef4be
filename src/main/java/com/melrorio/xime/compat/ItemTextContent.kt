/*
 * Draws one of three small composable bodies, chosen by classId when the object is built. value
 * holds what that body needs: a view model, a store plugin or a plain string. A wrong value type
 * fails only when the body is composed.
 */
package com.melrorio.xime.compat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.ximegboard.R
import kotlin.text.tr

/**
 * Composable bodies that minification merged under a library class's name
 * (kotlin/text/StringsKtNames.kt): 5 is the model detail's "not found" box with its retry, 8 a store
 * plugin's warning, 21 a user dictionary's name in the dictionary menu.
 */
class ItemTextContent(private val classId: Int, private val value: Any?) : @Composable () -> Unit {
    /**
     * classId and value are fixed when the object is built, so every recomposition draws the same
     * branch.
     */
    @Composable
    override fun invoke() {
        when (classId) {
            5 -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A value that is not a ModelManagementViewModel throws ClassCastException here,
                // during composition.
                val model = value as ModelManagementViewModel
                Text(tr(R.string.s_weizhaodaogaineirong), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                // The bound reference calls refreshModels on this same model on every tap.
                Button(onClick = model::refreshModels) { Text(tr(R.string.s_chongshi)) }
            }
            // Shows the plugin's warning text in the error color.
            8 -> Text(
                (value as MarketPlugin).warning,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(10.dp, 8.dp),
            )
            // Shows the dictionary name as given, with no styling.
            21 -> Text(value as String)
            else -> throw IllegalArgumentException("lambda $classId")
        }
    }
}
