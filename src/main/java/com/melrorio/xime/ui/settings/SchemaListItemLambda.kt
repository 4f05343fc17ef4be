/*
 * Renders one row of the schema list inside a lazy list by looking up the schema at the given
 * index and passing it to SchemaToggleItem. It first folds change flags for the item and the index
 * into the changed mask to decide whether the row can be skipped. It then remembers two
 * SchemaToggleActionLambda callbacks per row and derives installed, selected, package-label and
 * duplicate-name values from the shared uiState. Kind 0 passes true and computes the selection;
 * any other kind passes false, never marks the row selected and uses action kinds 2 and 3.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState

import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.SchemaUiState

import java.util.ArrayList

import kotlin.Function0
import kotlin.Function4
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * 方案列表 `items` 的 [Function4] 条目 lambda 体，捕获参数通过构造器传入。
 *
 * classId: 0 = 以 true 调用 SchemaToggleItem 并计算当前选中状态,
 *          其它 = 以 false 调用且不标记为选中.
 */
class SchemaListItemLambda(
    val items: ArrayList<SchemaMeta>,
    val context: Context,
    val viewModel: SchemaSettingsViewModel,
    val uiState: MutableState<SchemaUiState>,
    val classId: Int,
) : Function4<LazyItemScope?, Int?, Composer?, Int?, Unit> {

    override fun invoke(item: LazyItemScope?, index: Int?, composer: Composer?, changed: Int?) {
        val context = context
        val items = items
        val capturedValue2 = 4
        val state = uiState
        val viewModel = viewModel
        val layoutNode = Composer.Empty
        val i: Int
        // When bits 6 of changed carry no information about item, the composer is asked: a changed
        // item adds 4, an unchanged one adds 2; index is handled the same way with 32 or 16.
        if ((changed!! and 6) == 0) {
            i = changed or (if (composer!!.changed(item)) capturedValue2 else 2)
        } else {
            i = changed
        }
        val i3 = i
        val i2: Int
        if ((changed and 48) == 0) {
            i2 = i3 or (if (composer!!.changed(index!!)) 32 else 16)
        } else {
            i2 = i3
        }
        // Example: changed = 0 with item and index unchanged gives i2 = 2 | 16 = 18, and 18 and
        // 147 = 18, so valid is true; changed = 128 gives i2 = 146 and valid false.
        val valid = (i2 and 147) != 146
        val xor = i2 and 1
        val c = composer as GapComposer
        when (classId) {
            0 -> {
                if (!c.shouldExecute(xor, valid)) {
                    c.skipToGroupEnd(); return
                }
                // index must be non-null and within items or this throws; a null element also
                // throws at schema!! below.
                val schema = items.get(index!!)
                c.startReplaceGroup(-826660612)
                val schemaManager = SchemaManager
                // isSchemaCompiled is queried on every execution of this body, not remembered.
                val isInstalled = SchemaManager.isSchemaCompiled(context, schema!!.schemaId)
                val isSelected = schema.schemaId == state.value.currentSchema
                // Each callback is rebuilt when viewModel or schema is a different instance, or
                // when the slot still holds Composer.Empty on first composition; otherwise the
                // stored lambda is reused, so the child receives the same callback object.
                val changedInstance = c.changedInstance(viewModel) or c.changedInstance(schema)
                var rememberedValue = c.rememberedValue()
                if (changedInstance || rememberedValue === layoutNode) {
                    val lambda = SchemaToggleActionLambda(viewModel, schema, 0)
                    c.updateRememberedValue(lambda)
                    rememberedValue = lambda
                }
                val item2 = rememberedValue as Function0<Unit?>
                // The second remembered slot is read right after the first, so the two remembers
                // must stay in this order for the slots to line up on recomposition.
                val changedInstance2 = c.changedInstance(viewModel) or c.changedInstance(schema)
                var rememberedValue3 = c.rememberedValue()
                if (changedInstance2 || rememberedValue3 === layoutNode) {
                    val lambda2 = SchemaToggleActionLambda(viewModel, schema, 1)
                    c.updateRememberedValue(lambda2)
                    rememberedValue3 = lambda2
                }
                val item3 = rememberedValue3 as Function0<Unit?>
                // With a package filter, the label is that package's display name, falling back to
                // its id; without one, the schema's own package from schemaToPackage is used the
                // same way, and an unmapped schema gets null. Example: no filter, the id maps to
                // "p" and packageNames lacks "p", so the label is "p".
                val selectedPkg = state.value.selectedPackage
                val packageLabel = if (selectedPkg != null) {
                    state.value.packageNames.get(selectedPkg) ?: selectedPkg
                } else {
                    val defaultPkg = state.value.schemaToPackage.get(schema.schemaId)
                    if (defaultPkg != null) {
                        state.value.packageNames.get(defaultPkg) ?: defaultPkg
                    } else {
                        defaultPkg
                    }
                }
                // The duplicate-name flag is raised only in the unfiltered list; a selected
                // package suppresses it.
                val isDuplicateName = state.value.duplicateNameIds.contains(schema.schemaId)
                        && state.value.selectedPackage == null
                SettingsScreenKt.SchemaToggleItem(
                    schema, true, isInstalled, isSelected, item2, item3,
                    packageLabel, isDuplicateName, c, 48,
                )
                c.end(false)
            }
            else -> {
                if (!c.shouldExecute(xor, valid)) {
                    c.skipToGroupEnd(); return
                }
                val schema = items.get(index!!)
                c.startReplaceGroup(33394604)
                val schemaManager2 = SchemaManager
                val isInstalled2 = SchemaManager.isSchemaCompiled(context, schema!!.schemaId)
                // This kind never marks a row as selected.
                val isSelected2 = false
                val changedInstance3 = c.changedInstance(viewModel) or c.changedInstance(schema)
                var rememberedValue4 = c.rememberedValue()
                if (changedInstance3 || rememberedValue4 === layoutNode) {
                    // In SchemaToggleActionLambda, action kinds 2 and 3 map to the same toggle and
                    // select calls as kinds 0 and 1.
                    val lambda4 = SchemaToggleActionLambda(viewModel, schema, 2)
                    c.updateRememberedValue(lambda4)
                    rememberedValue4 = lambda4
                }
                val item4 = rememberedValue4 as Function0<Unit?>
                val changedInstance4 = c.changedInstance(viewModel) or c.changedInstance(schema)
                var rememberedValue5 = c.rememberedValue()
                if (changedInstance4 || rememberedValue5 === layoutNode) {
                    val lambda5 = SchemaToggleActionLambda(viewModel, schema, 3)
                    c.updateRememberedValue(lambda5)
                    rememberedValue5 = lambda5
                }
                val item5 = rememberedValue5 as Function0<Unit?>
                val selectedPkg2 = state.value.selectedPackage
                val packageLabel2 = if (selectedPkg2 != null) {
                    state.value.packageNames.get(selectedPkg2) ?: selectedPkg2
                } else {
                    val defaultPkg2 = state.value.schemaToPackage.get(schema.schemaId)
                    if (defaultPkg2 != null) {
                        state.value.packageNames.get(defaultPkg2) ?: defaultPkg2
                    } else {
                        defaultPkg2
                    }
                }
                val isDuplicateName2 = state.value.duplicateNameIds.contains(schema.schemaId)
                        && state.value.selectedPackage == null
                // Same call as kind 0, except that the second argument is false and the selection
                // is fixed.
                SettingsScreenKt.SchemaToggleItem(
                    schema, false, isInstalled2, isSelected2, item4, item5,
                    packageLabel2, isDuplicateName2, c, 3120,
                )
                c.end(false)
            }
        }
    }
}
