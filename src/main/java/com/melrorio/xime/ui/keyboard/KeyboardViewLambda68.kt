/*
 * Packs several unrelated one-argument callbacks into one class, with classId choosing which
 * branch invoke runs. Each branch reads the six Any? slots as the types it needs, so the slots
 * must be filled in the order that branch expects. The branches cover committing handwriting
 * results, placing Box children, dispatching key gestures, handling a picked backup folder,
 * choosing a clipboard sync plugin, applying a system font, and filling lazy lists for fuzzy
 * pinyin rules and schema settings. Every branch returns Unit.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import androidx.compose.foundation.`ClickableKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.DrawerState
import androidx.compose.material3.`NavigationDrawerKt$ModalNavigationDrawer$2$2$1$1`
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`

import coil.util.ContinuationCallback

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.FuzzyPinyinRules
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.settings.AboutScreenKt
import com.melrorio.xime.ui.settings.AboutLicensesItems
import com.melrorio.xime.ui.settings.BackupSettingsContent6Item
import com.melrorio.xime.ui.settings.BackupSettingsContent8Item
import com.melrorio.xime.ui.settings.FontSettingsScreenKt
import com.melrorio.xime.ui.settings.LogViewerLambda0
import com.melrorio.xime.ui.settings.LogFilesListItems
import com.melrorio.xime.ui.settings.MarketHubLambda5
import com.melrorio.xime.ui.settings.ModelLocalLambda5
import com.melrorio.xime.ui.settings.SchemaSettingsItems
import com.melrorio.xime.ui.settings.SystemFontOption
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.SchemaUiState

import io.ktor.server.engine.`ShutDownUrl$doShutdown$2`

import java.io.File
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.melrorio.xime.compat.alignment
import com.melrorio.xime.compat.item
import com.melrorio.xime.compat.items

class KeyboardViewLambda68 : Function1<Any?, Any?> {
    // Selects which of the bundled callbacks this instance runs.
    @JvmField val classId: Int
    /**
     * Slot names do not follow use order: the id 6 constructor, for example, puts the scope in
     * fourth and the context in fifth, and invoke reads them from those same slots.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val third: Any?
    @JvmField val sixth: Any?

    constructor(
        context: Context,
        enabledRules: MutableState<*>,
        optionState: MutableState<*>,
        infoText: String,
        extraText: String,
        scope: CoroutineScope,
    ) {
        // This constructor serves only the fuzzy pinyin list branch, id 6.
        classId = 6
        first = infoText
        second = enabledRules
        fourth = scope
        fifth = context
        third = optionState
        sixth = extraText
    }

    /**
     * The slots are untyped, so each cast is unchecked, and a slot holding the wrong type fails
     * with ClassCastException only when invoke runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Ids 0 to 6 have their own branch, and every other id, including negatives, falls to the
        // schema list branch.
        when (classId) {
            0 -> {
                val onCallbacks = first as KeyboardCallbacks
                val hwPreviousText = second as MutableState<String>
                val replaceCharsCount = third as MutableState<Int>
                val preeditLength = fourth as MutableState<Int>
                val hwCandidates = fifth as MutableState<List<*>>
                val hwOverlappedSegments = sixth as MutableState<List<*>>
                // The value is the segment list from the overlapped handwriting recognizer.
                val fullResults = value as List<OverlappedHandwritingRecognizer.Segment>
                // Takes each segment's first candidate and skips segments with no candidates, so
                // three segments where one is empty give a two-character string.
                val fullText = fullResults
                    .mapNotNull { it.candidates.firstOrNull()?.char }
                    .joinToString("")
                // An empty result leaves every state untouched, so the text from the previous pass
                // stays in place.
                if (fullText.isNotEmpty()) {
                    // Drops the characters the previous pass added, so the new result replaces
                    // them. For example, "ab你" with a count of 1 and a result of "你好" becomes
                    // "ab你好".
                    val strDropLast = hwPreviousText.value.dropLast(replaceCharsCount.value)
                    val newText = strDropLast + fullText
                    // The auto-commit callback always runs first, and newText is kept when it
                    // returns true or when there was no previous text; otherwise the stored text
                    // is cleared.
                    hwPreviousText.value =
                        if (onCallbacks.onHandwritingAutoCommit.invoke(newText, hwPreviousText.value) ||
                            hwPreviousText.value.isEmpty()
                        ) newText else ""
                    // Stores this result's length so the next pass drops exactly these characters.
                    replaceCharsCount.value = fullText.length
                    KeyboardViewKt.`KeyboardView$lambda$29$1$0$3$20`(preeditLength, fullText.length)
                    // Only the last segment's candidates are offered for choice.
                    hwCandidates.value = fullResults.last().candidates.map { it.char }
                    hwOverlappedSegments.value = emptyList<Any?>()
                }
                return Unit
            }
            // Places every measured child inside the Box using the measurable at the same index,
            // so placeables and measurables must share order and the measurable list must be at
            // least as long.
            1 -> {
                val placeables = first as Array<Placeable>
                val measurables = second as List<*>
                val measureScope = third as MeasureScope
                val boxWidth = fourth as Ref.IntRef
                // The width and height are read from the refs at placement time, so values written
                // during measurement are the ones used.
                val boxHeight = fifth as Ref.IntRef
                val measurePolicy = sixth as BoxMeasurePolicy
                val placementScope = value as Placeable.PlacementScope
                placeables.forEachIndexed { index, placeable ->
                    BoxKt.`_access$placeInBox`(
                        placementScope,
                        placeable,
                        measurables[index] as Measurable,
                        measureScope.layoutDirection,
                        boxWidth.element,
                        boxHeight.element,
                        measurePolicy.alignment,
                    )
                }
                return Unit
            }
            2 -> {
                val primaryText = first as String?
                val fallbackText = second as String?
                val action = third as GestureAction
                val onCommit = fourth as ((String) -> Unit)?
                val defaultCommit = fifth as ((String) -> Unit)?
                val onGesture = sixth as ((GestureAction, String) -> Unit)?
                val text = primaryText?.takeIf { it.isNotEmpty() } ?: fallbackText ?: ""
                // A commit goes to onCommit or else defaultCommit, and the !! throws if both are
                // null. Other actions go to onGesture and are dropped when it is null.
                if (action == GestureAction.COMMIT) {
                    (onCommit ?: defaultCommit)!!.invoke(text)
                } else {
                    onGesture?.invoke(action, text)
                }
                return Unit
            }
            3 -> {
                val scope = first as CoroutineScope
                val context = fifth as Context
                val snackbarHostState = sixth as SnackbarHostState
                val inProgress = second as MutableState<Boolean>
                val directoryState = third as MutableState<*>
                val messageState = fourth as MutableState<*>
                // A null Uri means no folder was chosen, and the branch does nothing.
                val uri = value as Uri?
                if (uri != null) {
                    try {
                        // Asks to keep read and write access to the folder past this session. A
                        // failure is swallowed, so the import or export still runs on the grant it
                        // already has.
                        context.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                        )
                    } catch (e: Throwable) {
                        // Going on without a persisted grant.
                    }
                    // Maps the tree document id to a file path, and any exception, such as from a
                    // Uri that is not a tree, gives null.
                    val file: File? = runCatching {
                        RimeStorage.pathFromDocumentId(DocumentsContract.getTreeDocumentId(uri))
                    }.getOrNull()
                    // When no path can be resolved, only a coroutine built from the snackbar host
                    // state runs, and the progress flag is left unchanged.
                    if (file == null) {
                        scope.launch(
                            block = BackupSettingsContent6Item(snackbarHostState, null, 1)
                                as suspend CoroutineScope.() -> Unit
                        )
                    } else {
                        // The flag is set on the calling thread before the IO work starts, and the
                        // IO block gets the same state to update.
                        inProgress.value = true
                        scope.launch(
                            Dispatchers.IO,
                            block = `ShutDownUrl$doShutdown$2`(
                                context, file, inProgress, directoryState, messageState, snackbarHostState, null, 9
                            ) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                return Unit
            }
            4 -> {
                val context = first as Context
                val scope = fifth as CoroutineScope
                val menuExpanded = second as MutableState<Boolean>
                val selectedPluginId = third as MutableState<String>
                val plugins = sixth as List<*>
                val syncStatus = fourth as MutableState<*>
                val pluginId = value as String
                // The menu always closes, even when the current plugin is picked again.
                menuExpanded.value = false
                // Picking the current id again does nothing more. A new id is stored in state,
                // saved to preferences, and then passed to a sync block on the IO dispatcher.
                if (pluginId != selectedPluginId.value) {
                    selectedPluginId.value = pluginId
                    SettingsPreferences.setClipboardSyncPluginId(context, pluginId)
                    scope.launch(
                        Dispatchers.IO,
                        block = BackupSettingsContent8Item(plugins, context, pluginId, syncStatus, null, 1)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            5 -> {
                val scope = first as CoroutineScope
                val context = fourth as Context
                val selectionState = second as MutableState<*>
                val previewState = third as MutableState<*>
                val revisionState = fifth as ParcelableSnapshotMutableIntState
                val drawerState = sixth as DrawerState
                val option = value as SystemFontOption
                // Marks the choice as a system file by prefix, so a path "/x.ttf" is stored as
                // "@sysfile:/x.ttf".
                FontSettingsScreenKt.`FontSettingsContent$applySelection`(
                    context, selectionState, previewState, revisionState, "@sysfile:" + option.path
                )
                // After the selection is applied, a coroutine built from the drawer state is
                // launched on the scope.
                scope.launch(
                    block = `NavigationDrawerKt$ModalNavigationDrawer$2$2$1$1`(drawerState, null, 2)
                        as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            6 -> {
                val infoText = first as String
                val enabledRules = second as MutableState<*>
                val scope = fourth as CoroutineScope
                val context = fifth as Context
                val optionState = third as MutableState<*>
                val extraText = sixth as String
                val content = value as LazyListIntervalContent
                // List order is the order of calls: one info item, then one row per entry of
                // FuzzyPinyinRules.ALL, then one footer item.
                val infoItem = InfoPanelLambda6(infoText, 4)
                content.item(null, null, ComposableLambdaImpl(-939888570, infoItem, true))
                val rules = FuzzyPinyinRules.ALL
                val ruleKey = MarketHubLambda5(4)
                val size = rules.size
                // The key and content-type builders get the same rules list, so index i in each
                // refers to the same rule.
                val keyCallback = ContinuationCallback(18, ruleKey, rules)
                val contentType = LogFilesListItems(16, rules)
                // Each rule row reads the enabled rules state, and the footer gets it too, along
                // with the context, option state, extra text and scope.
                val ruleItem = AboutLicensesItems(rules, enabledRules, 1)
                content.items(size, keyCallback, contentType, ComposableLambdaImpl(802480018, ruleItem, true))
                val footerItem = ModelLocalLambda5(context, optionState, enabledRules, extraText, scope)
                content.item(null, null, ComposableLambdaImpl(-11327171, footerItem, true))
                return Unit
            }
            else -> {
                val onBack = first as Function0<*>
                val uiState = second as MutableState<SchemaUiState>
                val context = third as Context
                val viewModel = fourth as SchemaSettingsViewModel
                val scope = fifth as CoroutineScope
                val drawerState = sixth as DrawerState
                val content = value as LazyListIntervalContent
                // The schema list is built in this order: header, an optional wubi item, a tool
                // item, a drawer item, the enabled section, a divider item, and then the disabled
                // section.
                val headerItem = `ClickableKt$$ExternalSyntheticLambda1`(4, onBack)
                content.item(null, null, ComposableLambdaImpl(6579803, headerItem, true))
                val currentSchema = uiState.value.currentSchema
                // A blank schema skips the check. Otherwise the lower-cased id is searched, so
                // "Wubi86" matches and "pinyin" does not.
                if (!currentSchema.isBlank() && currentSchema.lowercase(Locale.ROOT).contains("wubi", false)) {
                    val wubiItem = LogViewerLambda0(context, 2)
                    content.item(null, null, ComposableLambdaImpl(1044661152, wubiItem, true))
                }
                val toolItem = ToolPanelLambda7(26, uiState, viewModel)
                content.item(null, null, ComposableLambdaImpl(99371588, toolItem, true))
                val drawerItem = KeyboardViewLambda76(scope, drawerState, uiState, 23)
                content.item(null, null, ComposableLambdaImpl(1115591715, drawerItem, true))

                // Enabled schemas first, then the remaining visible ones.
                val enabledList = uiState.value.visibleSchemas.filter {
                    uiState.value.enabledSchemas.contains(it.schemaId)
                }
                // With no enabled schemas, a placeholder item is added and the items call that
                // follows adds zero rows.
                if (enabledList.isEmpty()) {
                    content.item(null, null, AboutScreenKt.`lambda$1263135305`)
                }
                val enabledKey = MarketHubLambda5(22)
                val enabledSize = enabledList.size
                val enabledKeys = `AndroidPopup_androidKt$SimpleStack$1$1$3`(enabledKey, enabledList, 5)
                val enabledTypes = `AndroidPopup_androidKt$SimpleStack$1$1$3`(6, enabledList)
                val enabledItems = SchemaSettingsItems(enabledList, context, viewModel, uiState, 0)
                content.items(enabledSize, enabledKeys, enabledTypes, ComposableLambdaImpl(802480018, enabledItems, true))
                // This item sits between the two sections and is added whether or not either
                // section is empty.
                content.item(null, null, AboutScreenKt.`lambda$2131811842`)

                val disabledList = uiState.value.visibleSchemas.filter {
                    !uiState.value.enabledSchemas.contains(it.schemaId)
                }
                if (disabledList.isEmpty()) {
                    // With no disabled schemas, a placeholder item is added in place of rows.
                    content.item(null, null, AboutScreenKt.`_lambda$_2015611864`)
                }
                val disabledKey = MarketHubLambda5(23)
                val disabledSize = disabledList.size
                val disabledKeys = `AndroidPopup_androidKt$SimpleStack$1$1$3`(disabledKey, disabledList, 7)
                val disabledTypes = `AndroidPopup_androidKt$SimpleStack$1$1$3`(8, disabledList)
                // The trailing 0 and 1 are the only arguments that differ between the enabled and
                // disabled row builders.
                val disabledItems = SchemaSettingsItems(disabledList, context, viewModel, uiState, 1)
                content.items(disabledSize, disabledKeys, disabledTypes, ComposableLambdaImpl(802480018, disabledItems, true))
                return Unit
            }
        }
    }

    /**
     * Fills the slots for the clipboard plugin branch, id 4.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        menuExpanded: MutableState<*>,
        selectedPluginId: MutableState<*>,
        plugins: List<*>,
        syncStatus: MutableState<*>,
    ) {
        classId = 4
        first = context
        fifth = scope
        second = menuExpanded
        third = selectedPluginId
        sixth = plugins
        fourth = syncStatus
    }

    /**
     * Lets the caller set the id and all six slots directly, which ids 0, 1, 2 and the schema list
     * branch need because they have no dedicated constructor here.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        classId: Int,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Fills the slots for the backup folder branch, id 3.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        snackbarHostState: SnackbarHostState,
        inProgress: MutableState<*>,
        directoryState: MutableState<*>,
        messageState: MutableState<*>,
    ) {
        classId = 3
        first = scope
        fifth = context
        sixth = snackbarHostState
        second = inProgress
        third = directoryState
        fourth = messageState
    }

    /**
     * Fills the slots for the system font branch, id 5.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        selectionState: MutableState<*>,
        previewState: MutableState<*>,
        revisionState: ParcelableSnapshotMutableIntState,
        drawerState: DrawerState,
    ) {
        classId = 5
        first = scope
        fourth = context
        second = selectionState
        third = previewState
        fifth = revisionState
        sixth = drawerState
    }
}
