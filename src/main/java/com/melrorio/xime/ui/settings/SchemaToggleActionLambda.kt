/*
 * Runs the view model's toggle or select action for one captured schema, chosen by classId when
 * invoked.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel

import kotlin.Function0

/**
 * 包装 `onToggle` / `onSelect` 的 [Function0] 子类，由 `SchemaListItemLambda`
 * 创建并记住（`SchemaSettingsViewModel::toggleSchema` /
 * `SchemaSettingsViewModel::selectSchema`）。
 *
 * classId: 0、2 = toggleSchema, 1、3 = selectSchema.
 */
class SchemaToggleActionLambda(
    val viewModel: SchemaSettingsViewModel,
    val schema: SchemaMeta,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            // Kinds 0 and 2 toggle; every other value, including 1 and 3, selects.
            0, 2 -> viewModel.toggleSchema(schema)
            else -> viewModel.selectSchema(schema)
        }
    }
}
