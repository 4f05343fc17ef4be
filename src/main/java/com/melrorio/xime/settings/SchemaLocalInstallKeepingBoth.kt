package com.melrorio.xime.settings

import com.melrorio.xime.viewmodel.LocalPackageItem
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The conflict's "keep both": installs [item] (the refused package, found by its conflictPackageId) while the
 * packages that claim its files stay installed; launched in the view model's scope, the
 * completion is not used.
 */
class SchemaLocalInstallKeepingBoth(
    private val model: SchemaLocalViewModel,
    @Suppress("UNUSED_PARAMETER") conflictPackageId: String,
    private val item: LocalPackageItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        model.installKeepingBoth(item)
        return Unit
    }
}

/** The R8 name under which the local packages screen launches it. */
typealias `SchemaManifestManager$createManifest$2` = SchemaLocalInstallKeepingBoth
