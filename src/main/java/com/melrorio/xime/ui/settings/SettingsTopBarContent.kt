/*
 * Supplies (Composer, Int) lambdas for settings headers. Two of them call CommentDisplayCard and
 * CodeDisplayCard again with canUndo's low bit set. The third composes a Material TopAppBar whose
 * title, navigation icon and actions slots are built from the captured view model and state, and
 * colors the bar from the current color scheme.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import com.melrorio.xime.ui.keyboard.ToolPanelComposableLambda
import com.melrorio.xime.viewmodel.UserLearningDataViewModel
import com.melrorio.xime.compat.shouldExecute

fun SettingsTopBarContent(title: String, showUndo: Boolean, showRedo: Boolean, onUndo: () -> Unit, modifier: Modifier, canUndo: Int): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.CommentDisplayCard(title, showUndo, showRedo, onUndo, modifier, composer, Updater.updateChangedFlags(canUndo or 1));
    };
}

fun CodeDisplayCardContent(title: String, showUndo: Boolean, showRedo: Boolean, onUndo: () -> Unit, modifier: Modifier, canUndo: Int): (Composer, Int) -> Unit {
    return { composer, _ ->
        SettingsScreenKt.CodeDisplayCard(title, showUndo, showRedo, onUndo, modifier, composer, Updater.updateChangedFlags(canUndo or 1));
    };
}

fun SettingsTopBarContent(title: Boolean, count: Int, viewModel: UserLearningDataViewModel, id: () -> Unit, exportLauncher: MutableState<*>, showMergeDialog: Boolean): (Composer, Int) -> Unit {
    return { composer, changed ->
        val gapComposer = composer as GapComposer;
        // Composes only when shouldExecute accepts the low bits of changed; otherwise
        // skipToGroupEnd keeps the bar composed before.
        if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Each slot is wrapped by rememberComposableLambda under its own fixed key, so the
            // same lambda object lives through recomposition while its captured values are
            // refreshed.
            val titleContent = Thread_jvmKt.rememberComposableLambda(-1659954135, UserDictScreenComposableLambda(count, 1, title), gapComposer);
            val navigationIcon = Thread_jvmKt.rememberComposableLambda(-1569893845, ToolPanelComposableLambda(title, viewModel, id, 10), gapComposer);
            val actions = Thread_jvmKt.rememberComposableLambda(794779860, UserLearningDataTopBarActions(title, viewModel, count, exportLauncher, showMergeDialog), gapComposer);
            val colorScheme = ColorSchemeKt.LocalColorScheme;
            // The container takes the scheme's surface and the title content takes onSurface, so
            // both follow the active color scheme.
            AppBarKt.TopAppBar_GHTll3U(titleContent, null, navigationIcon, actions, 0.0f, null,
                TabRowKt.topAppBarColors_5tl4gsc((gapComposer.consume(colorScheme) as ColorScheme).surface, 0L, 0L, (gapComposer.consume(colorScheme) as ColorScheme).onSurface, 0L, gapComposer, 54),
                gapComposer, 3462, 178);
        } else {
            gapComposer.skipToGroupEnd();
        }
    };
}
