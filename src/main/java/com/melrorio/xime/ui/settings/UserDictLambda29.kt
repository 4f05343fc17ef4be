package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.melrorio.xime.settings.DictEntry

/**
 * Composable content bound to a dictionary entry and two actions.
 * Class id 0 shows the delete dialog, any other id shows the phrase item.
 */
class UserDictLambda29(
    val entry: DictEntry,
    val primaryAction: () -> Unit,
    val secondaryAction: () -> Unit,
    unused: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> DeleteEntryDialog(entry, primaryAction, secondaryAction, composer, Updater.updateChangedFlags(385))
            else -> PhraseItem(entry, primaryAction, secondaryAction, composer, Updater.updateChangedFlags(1))
        }
    }
}
