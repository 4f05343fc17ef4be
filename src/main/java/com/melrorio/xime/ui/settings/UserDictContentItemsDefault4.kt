/*
 * Composes one row of the user dictionary list per call. It takes the entry at the given index,
 * checks the shared uiState to see whether that entry is selected, and passes it to
 * UserDictEntryRow together with click and delete callbacks. The callbacks are kept in the
 * composer's remembered slots and rebuilt only when the entry or view model instance changes. The
 * delete callback also captures entryToDelete.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.viewmodel.UserDictUiState
import com.melrorio.xime.viewmodel.UserDictViewModel
import kotlin.reflect.jvm.internal.`KClassImpl$Data$$Lambda$22`
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Item content of the user dictionary list: one row per dictionary entry.
 */
class UserDictContentItemsDefault4 : Function4<Any?, Any?, Any?, Any?, Any?> {
    val items: List<*>
    val selectionMode: Boolean
    val viewModel: UserDictViewModel
    val uiState: MutableState<*>
    val entryToDelete: MutableState<*>

    constructor(items: List<*>, selectionMode: Boolean, viewModel: UserDictViewModel,
            uiState: MutableState<*>, entryToDelete: MutableState<*>) {
        this.items = items
        this.selectionMode = selectionMode
        this.viewModel = viewModel
        this.uiState = uiState
        this.entryToDelete = entryToDelete
    }

    override operator fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val itemScope = scopeArg as LazyItemScopeImpl
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        var dirty: Int
        // Bits 0x6 describe the scope argument. If the caller left them at zero, 0x4 is set when
        // the scope changed and 0x2 when it did not.
        if (changed and 0x6 == 0) {
            dirty = (if ((composer as GapComposer).changed(itemScope)) 0x4 else 0x2) or changed
        } else {
            dirty = changed
        }
        // Bits 0x30 work the same way for the index: 0x20 means changed and 0x10 means unchanged.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if ((composer as GapComposer).changed(index)) 0x20 else 0x10)
        }
        // The row is skipped only when the masked bits equal 0x92. With incoming flags 0x80 and an
        // unchanged scope and index, dirty is 0x92, so it skips. With flags 0, dirty is 0x12, so
        // the row runs.
        val shouldRun = (dirty and 0x93) != 146
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(dirty and 1, shouldRun)) {
            val entry = items[index] as DictEntry
            composer1.startReplaceGroup(-1539615575)
            // The selection key joins word and code with a tab, so word "a" and code "b" are
            // looked up as "a\tb".
            val isSelected = (uiState.value as UserDictUiState).selectedKeys
                    .contains(entry.word + "\t" + entry.code)
            val model = viewModel
            val invalid = composer1.changedInstance(model) or composer1.changedInstance(entry)
            // The two rememberedValue reads use consecutive slots, so their order must stay the
            // same on every composition or each read would get the other's callback.
            var clickAction = composer1.rememberedValue()
            val empty: NeverEqualPolicy = Composer.Companion.Empty
            if (invalid || clickAction === empty) {
                clickAction = `KClassImpl$Data$$Lambda$22`(18, model, entry)
                composer1.updateRememberedValue(clickAction)
            }
            val onClick = clickAction as Function0<*>
            val entryChanged = composer1.changedInstance(entry)
            var deleteAction = composer1.rememberedValue()
            if (entryChanged || deleteAction === empty) {
                deleteAction = `KClassImpl$Data$$Lambda$22`(19, entry, entryToDelete)
                composer1.updateRememberedValue(deleteAction)
            }
            val onDelete = deleteAction as Function0<*>
            UserDictScreenKt.UserDictEntryRow(entry, selectionMode, isSelected, onClick, onDelete, composer1, 0)
            composer1.end(false)
        } else {
            composer1.skipToGroupEnd()
        }
        return Unit
    }
}
