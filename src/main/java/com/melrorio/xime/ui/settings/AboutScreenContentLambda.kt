/*
 * Packs the arguments of one of six composable bodies into seven untyped slots. When Compose calls
 * it with a composer and change flags, it casts the slots back and renders the body chosen by
 * classId: 0 and the default forward seven values to AboutContent or StorageOverviewContent, 1 and
 * 2 draw a TextButton, 3 draws SystemFontDrawer, and 4 draws a TopAppBar. Each constructor decides
 * which argument lands in which slot, so that order must match the casts of the body it selects.
 * Bodies 1 to 3 keep their click or selection callback in the composer's remembered slot and
 * rebuild it only when one of its key inputs changes.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda68`
import java.io.File
import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable lambda bodies shared by several settings screens; [classId] selects the body.
 */
class AboutScreenContentLambda private constructor(
    private val classId: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val captured5: Any?,
    private val captured6: Any?,
) : (Any?, Any?) -> Unit
{
    // Builds body 4. function becomes captured0, which body 4 reads as the back action. file
    // becomes captured1, the directory, and context becomes captured3. state, state1, state2 and
    // state3 fill captured2, captured4, captured5 and captured6, which body 4 reads as the current
    // directory, the native file list, the state it calls snackbarHostState, and the list state.
    constructor(
        file: File,
        state: MutableState<*>,
        function: () -> Any?,
        context: Context,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(
        classId = 4,
        captured0 = function,
        captured1 = file,
        captured2 = state,
        captured3 = context,
        captured4 = state1,
        captured5 = state2,
        captured6 = state3,
    )

    // Arguments go to captured0 to captured6 in order, and the caller's classId is kept. Bodies 1,
    // 2 and 3 read slots 4 and 6 as states, which matches fifthState and seventhState. Body 3
    // casts slot 6 further to ParcelableSnapshotMutableIntState, so a plain MutableState in that
    // slot throws ClassCastException.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifthState: MutableState<*>,
        sixth: Any?,
        seventhState: MutableState<*>,
        classId: Int,
    ) : this(
        classId = classId,
        captured0 = first,
        captured1 = second,
        captured2 = third,
        captured3 = fourth,
        captured4 = fifthState,
        captured5 = sixth,
        captured6 = seventhState,
    )

    // flags is accepted but not read; classId selects the body.
    constructor(
        function: () -> Any?,
        function1: () -> Any?,
        function2: () -> Any?,
        function3: () -> Any?,
        function4: () -> Any?,
        function5: () -> Any?,
        last: Any?,
        flags: Int,
        classId: Int,
    ) : this(
        classId = classId,
        captured0 = function,
        captured1 = function1,
        captured2 = function2,
        captured3 = function3,
        captured4 = function4,
        captured5 = function5,
        captured6 = last,
    )

    // arg must be the Composer and changedFlags an Int, or the casts throw ClassCastException.
    // Bodies 1 to 4 use the flags to decide whether to run. Bodies 0 and default only type-check
    // them and always call their target.
    override fun invoke(arg: Any?, changedFlags: Any?): Unit {
        // rememberedValue returns this marker for a slot that holds nothing yet. Bodies 1 to 3
        // compare against it by identity, so their callback is built on the first executed pass.
        val policy = Composer.Companion.Empty

        // The first constructor fixes classId to 4, but the other two pass any classId through.
        // Every id other than 0 to 4 reaches the default branch.
        when (classId) {
            0 -> {
                // The seven slots become AboutContent's seven click handlers in slot order. Each
                // cast checks only that the slot holds a no-argument function, so a value of
                // another kind fails here.
                @Suppress("UNCHECKED_CAST")
                val onBackClick = captured0 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onPersonalizeClick = captured1 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onSupportClick = captured2 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onPrivacyClick = captured3 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onGithubClick = captured4 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onGiteeClick = captured5 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onCheckUpdateClick = captured6 as () -> Unit
                val composer = arg as Composer
                // The incoming flags are cast only to check their type. AboutContent receives
                // Updater.updateChangedFlags(1), not the value passed in.
                changedFlags as Int
                AboutScreenKt.AboutContent(
                    onBackClick,
                    onPersonalizeClick,
                    onSupportClick,
                    onPrivacyClick,
                    onGithubClick,
                    onGiteeClick,
                    onCheckUpdateClick,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
            // Shows SystemFontDrawer. Slot 6 must hold the int-specialized state class, not just
            // any MutableState, or the cast below fails.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val items = captured0 as List<String>
                @Suppress("UNCHECKED_CAST")
                val context = captured1 as Context
                @Suppress("UNCHECKED_CAST")
                val scope = captured2 as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val drawerState = captured3 as DrawerState
                @Suppress("UNCHECKED_CAST")
                val selectedFontName = captured4 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val messageText = captured5 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val messageType = captured6 as ParcelableSnapshotMutableIntState
                val composer2 = arg as Composer
                val changed = changedFlags as Int
                // bl is false only when the low two bits of changed are exactly 0b10. For example,
                // changed = 2 gives bl = false and bit0 = 0, changed = 3 gives true and 1, and
                // changed = 0 gives true and 0. Both values go to shouldExecute, and its result
                // decides whether the body runs.
                val bl = (changed and 0b0011) != 0b0010
                // Any Composer that is not a GapComposer throws ClassCastException here, since
                // shouldExecute and the remember calls are made on the GapComposer.
                val gapComposer = composer2 as GapComposer
                val shouldExecute = gapComposer.shouldExecute(changed and 0b0001, bl)
                // When the body is skipped, skipToGroupEnd keeps the previous output of this
                // group. The function returns before reading any state.
                if (!shouldExecute) {
                    gapComposer.skipToGroupEnd()
                    return
                }
                // Throws if the selected-font state holds null or a non-String value. The state is
                // read on every executed pass.
                val fontName = selectedFontName.value as String
                // The non-short-circuit or makes every changed and changedInstance call run on
                // each pass, so each records its input in the composer. Only context, scope and
                // drawerState are keys. selectedFontName, messageText and messageType are captured
                // into the callback, but swapping one of those objects alone would not rebuild it.
                val changed2 = gapComposer.changedInstance(context) or
                    gapComposer.changedInstance(scope) or
                    gapComposer.changed(drawerState)
                var rememberedValue = gapComposer.rememberedValue()
                // Builds the callback on the first pass or when a key changed, then stores it.
                // Otherwise the stored instance is reused, so SystemFontDrawer gets the same
                // function object across recompositions.
                if (changed2 || rememberedValue === policy) {
                    rememberedValue = `KeyboardViewKt$$ExternalSyntheticLambda68`(
                        scope,
                        context,
                        selectedFontName,
                        messageText,
                        messageType,
                        drawerState,
                    )
                    gapComposer.updateRememberedValue(rememberedValue)
                }
                // The remembered value is cast to (String) -> Unit, the shape SystemFontDrawer
                // takes for the chosen font name.
                FontSettingsScreenKt.SystemFontDrawer(
                    items,
                    fontName,
                    rememberedValue as (String) -> Unit,
                    gapComposer,
                    0,
                )
            }
            // Draws a TextButton whose click callback captures the backup entry, scope, three
            // states, the snackbar host and the result state, in the order given to
            // ThemeEditorScreenKt$$ExternalSyntheticLambda12.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = captured0 as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val backupEntry = captured1 as RemoteBackupEntry
                @Suppress("UNCHECKED_CAST")
                val showImportDialog = captured2 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val importText = captured3 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val importFormat = captured4 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val snackbarHostState = captured5 as SnackbarHostState
                @Suppress("UNCHECKED_CAST")
                val lastImportResult = captured6 as MutableState<Any?>
                val composer2 = arg as Composer
                val changed = changedFlags as Int
                val bl = (changed and 0b0011) != 0b0010
                val gapComposer = composer2 as GapComposer
                val shouldExecute = gapComposer.shouldExecute(changed and 0b0001, bl)
                if (shouldExecute) {
                    // Only the scope and entry instances are keys, compared by identity. The three
                    // states, the snackbar host and the result state are captured but not keyed,
                    // so a different object there alone keeps the old callback.
                    val changed2 = gapComposer.changedInstance(scope) or
                        gapComposer.changedInstance(backupEntry)
                    var rememberedValue = gapComposer.rememberedValue()
                    // On the first pass or after a key change, a new callback is built with
                    // backupEntry as its first argument and stored; later passes reuse it.
                    if (changed2 || rememberedValue === policy) {
                        rememberedValue =
                            `ThemeEditorScreenKt$$ExternalSyntheticLambda12`(
                                backupEntry,
                                showImportDialog,
                                scope,
                                importText,
                                importFormat,
                                snackbarHostState,
                                lastImportResult,
                            )
                        gapComposer.updateRememberedValue(rememberedValue)
                    }
                    // The remembered callback becomes onClick, and a shared label lambda from
                    // ComposableSingletons$AboutScreenKt is the button content. The other
                    // arguments are passed as they stand.
                    CardKt.TextButton(
                        rememberedValue as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_167588976`,
                        gapComposer,
                        805306368,
                        510,
                    )
                    // Returning here means skipToGroupEnd below runs only when shouldExecute is
                    // false.
                    return
                }
                gapComposer.skipToGroupEnd()
                return
            }
            // Draws the same kind of button as body 1. Here slot 3 must be a String, not a state,
            // and the callback uses the same lambda class with scope first and a different set of
            // arguments.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val showExportDialog = captured0 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val scope = captured1 as CoroutineScope
                @Suppress("UNCHECKED_CAST")
                val context = captured2 as Context
                @Suppress("UNCHECKED_CAST")
                val exportText = captured3 as String
                @Suppress("UNCHECKED_CAST")
                val showSystemDict = captured4 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val snackbarHostState = captured5 as SnackbarHostState
                @Suppress("UNCHECKED_CAST")
                val lastExportResult = captured6 as MutableState<Any?>
                val composer2 = arg as Composer
                val changed = changedFlags as Int
                val bl = (changed and 0b0011) != 0b0010
                val gapComposer = composer2 as GapComposer
                val shouldExecute = gapComposer.shouldExecute(changed and 0b0001, bl)
                if (shouldExecute) {
                    // changed compares by equality and changedInstance by identity. As a result, a
                    // different export string or dialog state rebuilds the callback, while
                    // showSystemDict, snackbarHostState and lastExportResult are not keys.
                    val changed2 = gapComposer.changed(showExportDialog) or
                        gapComposer.changedInstance(scope) or
                        gapComposer.changedInstance(context) or
                        gapComposer.changed(exportText)
                    var rememberedValue = gapComposer.rememberedValue()
                    if (changed2 || rememberedValue === policy) {
                        rememberedValue =
                            `ThemeEditorScreenKt$$ExternalSyntheticLambda12`(
                                scope,
                                showExportDialog,
                                showSystemDict,
                                context,
                                exportText,
                                snackbarHostState,
                                lastExportResult,
                            )
                        gapComposer.updateRememberedValue(rememberedValue)
                    }
                    // Differs from body 1's TextButton call only in the label lambda.
                    CardKt.TextButton(
                        rememberedValue as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$1049571473`,
                        gapComposer,
                        805306368,
                        510,
                    )
                    return
                }
                gapComposer.skipToGroupEnd()
                return
            }
            // Draws a TopAppBar. Its title, navigation icon and actions are each passed through
            // rememberComposableLambda under a fixed key of their own. Slot 5 is cast to
            // MutableState here, matching the first constructor's state2.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onBackClick = captured0 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val dir = captured1 as File
                @Suppress("UNCHECKED_CAST")
                val currentDir = captured2 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val context = captured3 as Context
                @Suppress("UNCHECKED_CAST")
                val nativeFiles = captured4 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val snackbarHostState = captured5 as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val listState = captured6 as MutableState<Any?>
                val composer2 = arg as Composer
                val changed = changedFlags as Int
                val bl = (changed and 0b0011) != 0b0010
                val gapComposer = composer2 as GapComposer
                val shouldExecute = gapComposer.shouldExecute(changed and 0b0001, bl)
                if (shouldExecute) {
                    // The title block captures the directory, the current-directory state and the
                    // integer 1.
                    val title =
                        Thread_jvmKt.rememberComposableLambda(
                            -1222211409,
                            `RimeFileBrowserScreenKt$$ExternalSyntheticLambda39`(
                                dir,
                                currentDir,
                                1,
                            ),
                            gapComposer,
                        )
                    // The navigation icon block captures the back action, with 4 as the leading
                    // argument of UserDictScreenKt$$ExternalSyntheticLambda17.
                    val navigationIcon =
                        Thread_jvmKt.rememberComposableLambda(
                            1569657581,
                            `UserDictScreenKt$$ExternalSyntheticLambda17`(
                                4,
                                onBackClick,
                            ),
                            gapComposer,
                        )
                    // The actions block captures the directory, the context and four states, and
                    // is built anew on each executed pass.
                    val actions: ComposableLambdaImpl =
                        Thread_jvmKt.rememberComposableLambda(
                            1860098404,
                            `FuzzyPinyinScreenKt$$ExternalSyntheticLambda3`(
                                dir,
                                context,
                                nativeFiles,
                                snackbarHostState,
                                currentDir,
                                listState,
                            ),
                            gapComposer,
                        )
                    // The color scheme is read from LocalColorScheme twice. surface is passed as
                    // the first color of topAppBarColors and onSurface as the fourth; the 0L slots
                    // are passed as they stand.
                    val local = ColorSchemeKt.LocalColorScheme
                    AppBarKt.TopAppBar_GHTll3U(
                        title,
                        null,
                        navigationIcon,
                        actions,
                        0.0f,
                        null,
                        TabRowKt.topAppBarColors_5tl4gsc(
                            (gapComposer.consume(local) as ColorScheme).surface,
                            0L,
                            0L,
                            (gapComposer.consume(local) as ColorScheme).onSurface,
                            0L,
                            gapComposer,
                            54,
                        ),
                        gapComposer,
                        3462,
                        178,
                    )
                    return
                }
                // Reached only when shouldExecute is false, so none of the three lambdas are
                // rebuilt on a skipped pass.
                gapComposer.skipToGroupEnd()
                return
            }
            else -> {
                // The six callbacks and a view model go to StorageOverviewContent in slot order,
                // and the flags are handled as in body 0. Slot 6 must hold an
                // ObjectStorageOverviewViewModel, so any other classId that lands here with a
                // different slot layout throws.
                @Suppress("UNCHECKED_CAST")
                val onBackClick = captured0 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onNavigateToSettings = captured1 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onOpenSettings = captured2 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onCheckPermissions = captured3 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onCloudBackup = captured4 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onCloudCleanup = captured5 as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val viewModel = captured6 as ObjectStorageOverviewViewModel
                val composer = arg as Composer
                changedFlags as Int
                SettingsScreenKt.StorageOverviewContent(
                    onBackClick,
                    onNavigateToSettings,
                    onOpenSettings,
                    onCheckPermissions,
                    onCloudBackup,
                    onCloudCleanup,
                    viewModel,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
        }
    }
}
