/*
 * Routes one user action on a local package to the view model, with the action picked by classId:
 * 0 installs, 1 deletes the downloaded copy unless the package is built in, 2 uninstalls, and any
 * other value uninstalls only while nothing is installing. Deletion and uninstall run as
 * coroutines in the view model's scope.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope

import com.melrorio.xime.settings.BuiltinPackages
import com.melrorio.xime.viewmodel.LocalPackageItem
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.ximegboard.R

import kotlinx.coroutines.launch

internal class SchemaLocalItemAction(private val model: SchemaLocalViewModel, private val item: LocalPackageItem,
    private val classId: Int) : () -> Unit {
    override fun invoke() {
        when(classId){
            0 -> model.installPackage(item, false)
            1 -> {
                // 内置方案不可删除
                if (item.packageId in BuiltinPackages.ALL) {
                    model.showToast(tr(R.string.s_neizhifanganbukeshanchu))
                } else {
                    model.viewModelScope.launch { model.deleteDownloaded(item) }
                }
            }
            2 -> model.viewModelScope.launch { model.uninstall(item) }

            else -> {
                // A non-null installingId means an install is under way, so in that case the
                // action does nothing.
                if (model.uiState.value.installingId == null) {
                    model.viewModelScope.launch { model.uninstall(item) }
                }
            }
        }

    }
}
