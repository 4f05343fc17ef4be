/*
 * Renders one of several small settings-screen Compose pieces, chosen by lambdaId and all driven
 * by one no-argument callback. invoke casts its two arguments to a composer and an Int change
 * mask. It then draws one of three things: an icon or text button wired to the callback, a top app
 * bar whose navigation icon is another instance of this class with a different id, or a whole
 * screen composable that receives the callback directly. Bar branches nest, so id 5 builds an
 * instance with id 7 and wraps it through rememberComposableLambda, and the same callback reaches
 * the inner icon button unchanged. Whatever branch runs, invoke returns Unit.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.ui.keyboard.MenuBarCallbackLambda
import com.melrorio.xime.compat.shouldExecute

// Composable content for the settings screens that only needs one callback; lambdaId picks the content.
class LogViewerScreenCallbackLambda(val lambdaId: Int, val function: Function0<Unit>) : Function2<Any?, Any?, Any?> {

    /**
     * Takes an extra leading Int that is neither stored nor read, then forwards lambdaId and
     * function to the primary constructor, so LogViewerScreenCallbackLambda(0, 5, f) behaves
     * exactly like LogViewerScreenCallbackLambda(5, f).
     */
    constructor(ignored: Int, lambdaId: Int, function: Function0<Unit>) : this(lambdaId, function)

    /**
     * Both parameters are untyped to fit Function2, and each branch casts them itself. A composer
     * of the wrong type or a non-Int changedArg therefore throws ClassCastException rather than
     * being ignored. lambdaId is fixed at construction, so one instance renders the same branch on
     * every call.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Ids 0 to 28 each have their own branch. Any other value, negative ones included, falls
        // to the else branch and draws an icon button.
        when (lambdaId) {
            0 -> {
                // Every branch that can skip casts to GapComposer, while the screen branches only
                // cast to the Composer interface.
                val composer = composerArg as GapComposer
                // changedArg is the caller's change mask, and only its two lowest bits are read
                // below.
                val changed = changedArg as Int
                // The mask's low bits decide whether content is emitted: for changed = 2 the call
                // receives 0 and false, and for changed = 3 it receives 1 and true. When
                // shouldExecute returns false, the else branch skips the group instead.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The remembered click handler is rebuilt only if the callback instance
                    // differs from the one recorded at this slot in the previous composition.
                    val functionChanged = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    // Empty marks a slot with nothing remembered yet, so the first composition
                    // always builds the handler. Later compositions reuse the stored object while
                    // the callback stays the same, handing TextButton an identical handler each
                    // time.
                    if (functionChanged || remembered === Composer.Companion.Empty) {
                        remembered = MenuBarCallbackLambda(27, function)
                        // updateRememberedValue writes to the slot that rememberedValue just read,
                        // so the two calls must stay paired and in this order.
                        composer.updateRememberedValue(remembered)
                    }
                    // Unlike every other button branch, this button's click handler is the
                    // remembered wrapper, not function itself.
                    CardKt.TextButton(remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$661288624`, composer, 805306368, 510)
                } else {
                    // Skipping moves the composer past this group's previously recorded content
                    // without running it again, so the earlier UI stays as it was.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Here the navigation icon is built from AboutScreenCallbackLambda with id 29
                    // rather than from this class. Only the surface color is read from the theme,
                    // and the other color arguments are 0L.
                    AppBarKt.TopAppBar_GHTll3U(`ComposableSingletons$AboutScreenKt`.`_lambda$_1928105377`, null,
                        Thread_jvmKt.rememberComposableLambda(1550814689,
                            AboutScreenCallbackLambda(29, function), composer), null, 0.0f,
                        null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                            0L, 0L, 0L, 0L, composer, 62), composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each icon branch reads its content from a fixed ComposableSingletons field,
                    // so nothing about the icon depends on the callback.
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1857667845`
                    // The callback goes straight to IconButton as its click handler. Ids 2, 3, 7,
                    // 9, 12, 15, 19 to 23, 25, 28 and the else branch differ only in the icon
                    // content they pass.
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`lambda$967910408`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = composerArg as Composer
                // Screen ids 4, 6, 11, 14, 24, 26 and 27 never read changedArg and do no skip
                // check. Each hands the callback and a fixed flag value from
                // Updater.updateChangedFlags to its screen composable.
                AboutScreenKt.HandwritingCaptureScreen(function, composer, Updater.updateChangedFlags(1))
            }
            5 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`_lambda$_1704366397`
                    // The icon is this class with id 7 wrapping the same callback, so pressing the
                    // bar's navigation button runs function. rememberComposableLambda keys the
                    // wrapper by the fixed number, so it is kept across recompositions.
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(-1055773627,
                        LogViewerScreenCallbackLambda(7, function), composer)
                    // LocalColorScheme is consumed twice below, once for surface and once for
                    // onSurface. Both reads come from the same composition local at the same
                    // point, so they see the same scheme.
                    val local = ColorSchemeKt.LocalColorScheme
                    // Compared with id 1, this bar also passes onSurface as the fourth color and
                    // uses 54 instead of 62 as the colors call's last argument.
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = composerArg as Composer
                // Passes the callback to KeyEffectSettingsContent unchanged and adds no state of
                // its own around the screen.
                AboutScreenKt.KeyEffectSettingsContent(function, composer, Updater.updateChangedFlags(1))
            }
            7 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1392920733`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`_lambda$_697244616`
                    // Pairs with id 9, whose icon button receives the same callback. Ids 10, 16,
                    // 17 and 18 follow this pattern with ids 12, 19, 20 and 21.
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(-1527898250,
                        LogViewerScreenCallbackLambda(9, function), composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`lambda$451172248`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`lambda$527929203`
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(-288118027,
                        LogViewerScreenCallbackLambda(12, function), composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = composerArg as Composer
                // Comes from SettingsScreenKt rather than AboutScreenKt, but follows the same
                // pass-through pattern as id 4.
                SettingsScreenKt.LayoutDisplaySettingsContent(function, composer, Updater.updateChangedFlags(1))
            }
            12 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1945815021`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1739344786`
                    // This is the only TextButton that receives function directly; id 0 passes a
                    // remembered wrapper instead.
                    CardKt.TextButton(function, null, false, null, null, null, content, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = composerArg as Composer
                // Renders the log viewer screen itself with the callback passed on unchanged. No
                // skip check happens here, so this call runs on every invocation of the branch.
                LogViewerScreenKt.LogViewerScreen(function, composer, Updater.updateChangedFlags(1))
            }
            15 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_104625760`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`lambda$2025702485`
                    // The inner instance uses id 19, an icon button, so the bar built here and the
                    // one for id 8 differ only in title, key and icon content.
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(522604179,
                        LogViewerScreenCallbackLambda(19, function), composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`lambda$617265523`
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(1265858293,
                        LogViewerScreenCallbackLambda(20, function), composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = `ComposableSingletons$AboutScreenKt`.`_lambda$_1406468827`
                    val navigationIcon = Thread_jvmKt.rememberComposableLambda(-757876057,
                        LogViewerScreenCallbackLambda(21, function), composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((composer.consume(local) as ColorScheme).surface, 0L,
                            0L, (composer.consume(local) as ColorScheme).onSurface, 0L, composer, 54), composer,
                        390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_458102859`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`lambda$928711187`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1095023163`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`lambda$1748032646`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`lambda$1639309161`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = composerArg as Composer
                // Like the other screen branches, this one calls the screen even when the caller's
                // mask would have let a button branch skip.
                SettingsScreenKt.ModelLocalContent(function, composer, Updater.updateChangedFlags(1))
            }
            25 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1590661975`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = composerArg as Composer
                // The call is split over two lines but has the same callback, composer and flag
                // arguments as id 27 below.
                SettingsScreenKt.ObjectStorageBackupRecordsContent(function, composer,
                    Updater.updateChangedFlags(1))
            }
            27 -> {
                val composer = composerArg as Composer
                SettingsScreenKt.ObjectStorageSettingsContent(function, composer, Updater.updateChangedFlags(1))
            }
            28 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1221622794`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for every id outside 0 to 28. Like the numbered icon branches, it
                // requires a GapComposer and an Int change mask.
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val content = `ComposableSingletons$AboutScreenKt`.`_lambda$_1224796041`
                    CardKt.IconButton(function, null, false, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch, including the skipping ones, ends here, so the caller gets Unit no matter
        // which content was drawn.
        return Unit
    }
}

/**
 * The name the market hub's and the tool panel's top bars use for this class: their ids 2, 25, 28
 * and 29 are its navigation icon buttons.
 */
typealias LogViewerScreenLambda12 = LogViewerScreenCallbackLambda
