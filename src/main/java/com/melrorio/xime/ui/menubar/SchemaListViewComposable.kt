/*
 * Composable lambda that passes its captured schemas, selected id, four colors, both callbacks and
 * modifier, with its composer, to SchemaListView__eVk6CI, using change flags computed by
 * Updater.updateChangedFlags from a fixed value.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.SchemaInfo
import okhttp3.Handshake

class SchemaListViewComposable(private val schemas: List<SchemaInfo>, private val selectedId: String, private val color1: Long, private val color2: Long, private val color3: Long, private val color4: Long, private val onSchemaSelected: (String) -> Unit, private val onBack: () -> Unit, private val modifier: Modifier, changed: Int) : (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        val updateChangedFlags: Int = Updater.updateChangedFlags(100663297)
        Handshake.Companion.SchemaListView__eVk6CI(schemas, selectedId, color1, color2, color3, color4, onSchemaSelected, onBack, modifier, p1, updateChangedFlags)
    }
}
