/*
 * Renders one of several Material 3 pieces, chosen by an integer id, with every piece wired to the
 * same click callback. The pieces are text buttons, icon buttons, top app bars, or screen-level
 * content composables. Each top app bar builds its navigation icon by creating a second instance
 * with another id and the same action, so the icon's click reaches the caller's callback. Both
 * fields are fixed at construction, so a given instance always renders the same piece.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * Shared composable content for the settings screens; [id] selects which piece is shown
 * and [action] is the callback handed to it.
 */
class UserDictScreenKtExternalSyntheticLambda17(
    private val id: Int,
    private val action: () -> Unit,
) {
    // The leading argument is ignored; the second one selects the content.
    constructor(ignored: Int, id: Int, action: () -> Unit) : this(id, action)

    /**
     * Must be called from a composable scope. The branch taken depends only on id, so
     * recomposition never switches an instance to a different piece.
     */
    @Composable
    fun Content() {
        // Any id outside 0 to 28, including a negative one, reaches the else branch and shows a
        // text button instead of failing. Adding a case means picking an unused id.
        when (id) {
            0 -> TextButton(onClick = action, content = `lambda$449567523`)
            1 -> IconButton(onClick = action, content = `ComposableSingletons$AboutScreenKt`.`_lambda$_22723327`)
            // Ids 2 and 3 render the same RimeFileBrowserContent with the same action, so either
            // id gives identical output.
            2 -> RimeFileBrowserContent(action)
            3 -> RimeFileBrowserContent(action)
            4 -> IconButton(onClick = action, content = `ComposableSingletons$AboutScreenKt`.`lambda$588950543`)
            // The navigation icon is a nested instance with id 7, which renders the IconButton of
            // case 7 below. Clicking that icon runs this bar's action. All bar cases use the
            // surface color for the container and onSurface for the title.
            5 -> TopAppBar(
                title = `ComposableSingletons$AboutScreenKt`.`lambda$532740999`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(7, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            6 -> SchemaDictBrowserContent(action)
            7 -> IconButton(onClick = action, content = `ComposableSingletons$AboutScreenKt`.`lambda$844186663`)
            8 -> IconButton(onClick = action, content = `ComposableSingletons$AboutScreenKt`.`_lambda$_33212584`)
            9 -> RestoreBuiltinCard(action)
            10 -> IconButton(onClick = action, content = `lambda$1227783767`)
            11 -> TextButton(onClick = action, content = `_lambda$_1612628709`)
            // Ids 12 and 13 pass the action into step composables rather than wrapping them in a
            // button. How each step uses the callback is up to that composable.
            12 -> EnableImeStep(action)
            13 -> SwitchToImeStep(action)
            // Same nesting as id 5: the bar for id 14 takes its navigation icon from id 15.
            14 -> TopAppBar(
                title = `_lambda$_1779864348`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(15, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            15 -> IconButton(onClick = action, content = `lambda$1192535428`)
            // The bar for id 16 pairs with id 17.
            16 -> TopAppBar(
                title = `_lambda$_37405980`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(17, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            17 -> IconButton(onClick = action, content = `_lambda$_2068466812`)
            18 -> IconButton(onClick = action, content = `_lambda$_123621502`)
            19 -> IconButton(onClick = action, content = `_lambda$_265327080`)
            // This bar points back to id 19, the case just above, so id 19 also works alone as a
            // standalone icon button.
            20 -> TopAppBar(
                title = `_lambda$_2076489032`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(19, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            // The bar for id 21 pairs with id 22.
            21 -> TopAppBar(
                title = `lambda$754272009`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(22, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            22 -> IconButton(onClick = action, content = `lambda$1782527913`)
            // The bar for id 23 pairs with id 24.
            23 -> TopAppBar(
                title = `_lambda$_1364992023`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(24, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            24 -> IconButton(onClick = action, content = `lambda$1424767113`)
            // The bar for id 25 skips 26 and uses id 27, because 26 renders UpdateSettingsContent
            // rather than a button.
            25 -> TopAppBar(
                title = `_lambda$_431571703`,
                navigationIcon = { UserDictScreenKtExternalSyntheticLambda17(27, action).Content() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
            // No bar uses id 26 as its navigation icon; it only hands the action to
            // UpdateSettingsContent.
            26 -> UpdateSettingsContent(action)
            27 -> IconButton(onClick = action, content = `lambda$442629545`)
            // Id 28 and the else branch are both text buttons but show different content lambdas.
            28 -> TextButton(onClick = action, content = `lambda$738386913`)
            else -> TextButton(onClick = action, content = `_lambda$_704665509`)
        }
    }
}
