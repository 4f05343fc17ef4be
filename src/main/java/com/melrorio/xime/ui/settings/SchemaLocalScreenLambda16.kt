/*
 * Runs one SchemaLocalViewModel action on click, chosen by classId. Cases 0 and 4 cancel a
 * conflicting install, while case 1 and any unlisted id reload the local packages. The other cases
 * read the current SchemaLocalUiState from model._uiState. Case 2 starts a built-in seed restore,
 * case 3 stores a new state copy and then installs the conflicting package, and case 5 starts a
 * coroutine for the conflicting package. Work that outlives the click is launched in the model's
 * viewModelScope.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.ViewModelKt
import com.melrorio.xime.settings.`SchemaManifestManager$createManifest$2`
import com.melrorio.xime.viewmodel.LocalPackageItem
import com.melrorio.xime.viewmodel.SchemaLocalUiState
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.viewmodel.`SchemaLocalViewModel$restoreBuiltinSeed$1`
import kotlinx.coroutines.JobKt

// classId selects which of the merged click handlers runs
class SchemaLocalScreenLambda16(val model: SchemaLocalViewModel, val classId: Int) : Function0<Unit> {
    override operator fun invoke() {
        when (this.classId) {
            0 -> model.cancelConflictInstall()
            1 -> model.loadLocalPackages()
            2 -> {
                // Nothing starts while installingId is set, so a restore cannot overlap a running
                // install.
                if ((model._uiState.value as SchemaLocalUiState).installingId == null) {
                    // Launched in viewModelScope, so the job is cancelled when the ViewModel is
                    // cleared.
                    JobKt.`launch$default`(
                        ViewModelKt.getViewModelScope(model),
                        null,
                        0,
                        `SchemaLocalViewModel$restoreBuiltinSeed$1`(model, null, 0),
                        3
                    )
                }
            }
            3 -> {
                val impl = model._uiState
                val conflictPackageId = (impl.value as SchemaLocalUiState).conflictPackageId
                if (conflictPackageId != null) {
                    // Linear search for the first package whose packageId equals the conflict id;
                    // first stays null if none matches.
                    var first: Any? = null
                    val iterator = (impl.value as SchemaLocalUiState).packages.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if ((next as LocalPackageItem).packageId == conflictPackageId) {
                            first = next
                            break
                        }
                    }
                    // If the conflicting package is no longer listed, the click does nothing, not
                    // even the state update.
                    val item = first as LocalPackageItem? ?: return
                    // Update the state atomically, then install the conflicting package
                    do {
                        // compareAndSet fails and the loop retries with a fresh value whenever
                        // another writer changed the state between the read and the write, so no
                        // concurrent update is lost.
                        val value = impl.value
                    } while (!impl.compareAndSet(
                            value,
                            SchemaLocalUiState.`copy$default`(
                                value as SchemaLocalUiState, null, false, null, 0, null,
                                null, emptyList<Any>(), false, 319
                            )
                        )
                    )
                    // Called only after the compare-and-set has succeeded.
                    model.installPackage(item, true)
                }
            }
            4 -> model.cancelConflictInstall()
            5 -> {
                val impl = model._uiState
                // Same guard as case 2: the action is ignored while an install is running.
                if ((impl.value as SchemaLocalUiState).installingId == null) {
                    val conflictPackageId = (impl.value as SchemaLocalUiState).conflictPackageId
                    if (conflictPackageId != null) {
                        val iterator = (impl.value as SchemaLocalUiState).packages.iterator()
                        var next: Any?
                        do {
                            if (!iterator.hasNext()) {
                                next = null
                                break
                            }
                            next = iterator.next()
                        } while ((next as LocalPackageItem).packageId != conflictPackageId)
                        val item = next as LocalPackageItem? ?: return
                        JobKt.`launch$default`(
                            ViewModelKt.getViewModelScope(model),
                            null,
                            0,
                            `SchemaManifestManager$createManifest$2`(model, conflictPackageId, item, null),
                            3
                        )
                    }
                }
            }
            else -> model.loadLocalPackages()
        }
    }
}
