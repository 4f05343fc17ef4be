package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/**
 * Composable content taking a dismiss action and a one-argument callback.
 * Class id 0 shows the add sheet, any other id shows the grammar model settings.
 */
class UserDictLambda31 : Function2<Composer, Int, Unit> {
    val classId: Int
    val onDismiss: () -> Unit
    val onAdd: (Any?) -> Unit

    constructor(onDismiss: () -> Unit, onAdd: (Any?) -> Unit, unused: Int) {
        classId = 1
        this.onDismiss = onDismiss
        this.onAdd = onAdd
    }

    constructor(onAdd: (Any?) -> Unit, onDismiss: () -> Unit, unused: Int) {
        classId = 0
        this.onAdd = onAdd
        this.onDismiss = onDismiss
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> UserDictAddSheet(Updater.updateChangedFlags(49), composer, onDismiss, onAdd)
            else -> GrammarModelSettingsContent(Updater.updateChangedFlags(1), composer, onDismiss, onAdd)
        }
    }
}
