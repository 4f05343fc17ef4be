/*
 * Click action for one schema item: it calls onSchemaSelected with the captured schema's schemaId,
 * and each classId value makes the same call.
 */
package com.melrorio.xime.ui.menubar

import com.melrorio.xime.settings.SchemaInfo

class SchemaListViewSelectAction(private val onSchemaSelected: (String) -> Unit, private val info: SchemaInfo, private val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                onSchemaSelected(info.schemaId)
            }
            else -> {
                onSchemaSelected(info.schemaId)
            }
        }
    }
}
