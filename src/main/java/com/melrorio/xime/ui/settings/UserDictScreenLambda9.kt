/*
 * Backs two unrelated composable lambdas with one set of fields, selected by a classId that each
 * constructor fixes. With classId 0, invoke builds a Material 3 TopAppBar. Its title, navigation
 * icon and actions are remembered composable lambdas fed from the view model, selection state,
 * count, menu states and CSV launchers. With any other classId, invoke forwards a color scheme, a
 * modifier and six colors to ThemeKeyboardPreview. The untyped fields hold different kinds of
 * value per classId, so invoke casts them back according to the constructor that filled them.
 */
package com.melrorio.xime.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.ui.keyboard.`ToolPanelKt$$ExternalSyntheticLambda11`
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.compat.shouldExecute

/**
 * Shared composable lambda: classId 0 draws the user dictionary top app bar,
 * classId 1 draws the theme keyboard preview.
 */
class UserDictScreenLambda9 : Function2<Any?, Any?, Any?> {
    val classId: Int
    /**
     * Holds a UserDictViewModel when classId is 0 and a KeyboardColorScheme when it is 1. The
     * fields below likewise change from callbacks, menu states and launchers to a Modifier and
     * Colors.
     */
    val viewModel: Any
    val selectionMode: Boolean
    val onBack: Any
    val addLabel: Any
    val showImportMenu: Any
    val showExportMenu: Any
    val snackbarHostState: Any
    val csvExportLauncher: Any
    val csvImportLauncher: Any
    val canSelect: Boolean
    /**
     * For classId 0 this is the selected count given to the title and actions. For classId 1 it is
     * passed unchanged as the last preview argument.
     */
    val count: Int

    // The second-to-last int argument is not stored.
    constructor(scheme: KeyboardColorScheme, selectionMode: Boolean, modifier: Modifier,
            color: Color, color1: Color, color2: Color, color3: Color, color4: Color, color5: Color,
            canSelect: Boolean, changed: Int, count: Int) {
        this.classId = 1
        this.viewModel = scheme
        this.selectionMode = selectionMode
        this.onBack = modifier
        this.addLabel = color
        this.showImportMenu = color1
        this.showExportMenu = color2
        this.snackbarHostState = color3
        this.csvExportLauncher = color4
        this.csvImportLauncher = color5
        this.canSelect = canSelect
        this.count = count
    }

    override operator fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            0 -> {
                val model = viewModel as UserDictViewModel
                val function = onBack as Function0<*>
                val label = addLabel as String
                val importMenu = showImportMenu as MutableState<*>
                val exportMenu = showExportMenu as MutableState<*>
                val snackbarState = snackbarHostState as MutableState<*>
                val exportLauncher = csvExportLauncher as ManagedActivityResultLauncher<*, *>
                val importLauncher = csvImportLauncher as ManagedActivityResultLauncher<*, *>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Skips only when the low two bits are exactly 2: changed 2 skips, while 0, 1 or 3
                // compose the bar.
                val shouldRun = (changed and 3) != 2
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, shouldRun)) {
                    val selected = count
                    val mode = selectionMode
                    // Each of the three slot lambdas is remembered under its own fixed key. The
                    // title gets the selected count and selection mode, and the actions get
                    // everything the import, export and selection controls need.
                    val title: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(-1969370263,
                            `UserDictScreenKt$$ExternalSyntheticLambda21`(selected, 0, mode), composer1)
                    val navigationIcon: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(920405355,
                            `ToolPanelKt$$ExternalSyntheticLambda11`(mode, model, function, 9), composer1)
                    val actions: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(-257243628,
                            `UserDictScreenKt$$ExternalSyntheticLambda23`(mode, model, selected, label, importMenu,
                                    canSelect, exportMenu, snackbarState, exportLauncher, importLauncher), composer1)
                    // The theme ColorScheme is read from the composition local twice. Its surface
                    // color fills the first color slot of the bar colors and onSurface fills the
                    // fourth.
                    val local: StaticProvidableCompositionLocal = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(
                            title,
                            null,
                            navigationIcon,
                            actions,
                            0.0f, null,
                            TabRowKt.topAppBarColors_5tl4gsc((composer1.consume(local) as ColorScheme).surface, 0L,
                                    0L, (composer1.consume(local) as ColorScheme).onSurface, 0L, composer1, 54),
                            composer1, 3462, 178
                    )
                } else {
                    // When the flags allow skipping, skipToGroupEnd keeps the previously composed
                    // bar.
                    composer1.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // These casts match the first constructor, the only one that sets classId to 1.
                val scheme = viewModel as KeyboardColorScheme
                val modifier = onBack as Modifier
                val color = addLabel as Color
                val color1 = showImportMenu as Color
                val color2 = showExportMenu as Color
                val color3 = snackbarHostState as Color
                val color4 = csvExportLauncher as Color
                val color5 = csvImportLauncher as Color
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(385)
                // The preview is called on every invocation with no skip check of its own. Its
                // changed flags come from Updater.updateChangedFlags applied to a fixed value.
                ThemePreviewSheetKt.ThemeKeyboardPreview_AwTIheg(scheme, selectionMode, modifier, color, color1,
                        color2, color3, color4, color5, canSelect, composer, updateChangedFlags, count)
                Unit
            }
        }
    }

    constructor(selectionMode: Boolean, count: Int, viewModel: UserDictViewModel, onBack: Function0<*>,
            addLabel: String, showImportMenu: MutableState<*>, canSelect: Boolean,
            showExportMenu: MutableState<*>, snackbarHostState: MutableState<*>,
            csvExportLauncher: ManagedActivityResultLauncher<*, *>,
            csvImportLauncher: ManagedActivityResultLauncher<*, *>) {
        // Sets classId 0, so invoke takes the app bar branch and casts the fields back to the
        // types declared here.
        this.classId = 0
        this.selectionMode = selectionMode
        this.count = count
        this.viewModel = viewModel
        this.onBack = onBack
        this.addLabel = addLabel
        this.showImportMenu = showImportMenu
        this.canSelect = canSelect
        this.showExportMenu = showExportMenu
        this.snackbarHostState = snackbarHostState
        this.csvExportLauncher = csvExportLauncher
        this.csvImportLauncher = csvImportLauncher
    }
}
