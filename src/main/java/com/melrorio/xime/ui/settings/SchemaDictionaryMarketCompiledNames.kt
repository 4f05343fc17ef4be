package com.melrorio.xime.ui.settings

/*
 * The schema, dictionary and store screens' merged classes under the compiled names their callers use,
 * pointing at the classes the build holds them as.
 */

/** The schema package drawer's entry: its name row (id 0) or its count (other ids). */
typealias `SchemaSettingsScreenKt$PackageGroupDrawer$1$1$1$3$1` = PackageGroupDrawerLambda

/** The user dictionary screens' handlers that set a state to a fixed value. */
typealias UserDictScreenKtExternalSyntheticLambda6 = UserDictScreenLambda6

typealias UserDictScreenExternalSyntheticLambda6 = UserDictScreenLambda6

/** The user dictionary's top bar icons and labels (select all, and the other screens' bodies). */
typealias UserDictScreenExternalSyntheticLambda39 = UserDictScreenLambda39

/** The lazy lists' key and content-type functions (UserDictContentItemsDefault3's ids). */
typealias UserDictContentItemsLambda = UserDictContentItemsDefault3

typealias UserDictContentItemsContentType = UserDictContentItemsDefault3

/** The user dictionary and learning data top bars' titles. */
typealias `UserDictScreenKt$$ExternalSyntheticLambda21` = UserDictScreenExternalSyntheticLambda21

typealias UserDictScreenComposableLambda = UserDictScreenExternalSyntheticLambda21

/** The learning data top bar's actions (select all, delete the selection). */
typealias UserLearningDataTopBarActions = UserLearningDataScreenLambda11

/** The local schema screen's file picker launches (SchemaLocalLauncherAction's ids). */
internal typealias `SchemaLocalScreenKt$$ExternalSyntheticLambda7` = SchemaLocalLauncherAction

internal typealias SchemaLocalScreenKtExternalSyntheticLambda7 = SchemaLocalLauncherAction

internal typealias SchemaLocalScreenKtExternalSyntheticLambda40 = SchemaLocalScreenLambda40

internal typealias `SchemaLocalScreenKt$$ExternalSyntheticLambda40` = SchemaLocalScreenLambda40

/** The same launches as the smart prediction and keyboard screens name them, with their launcher of any contract. */
@Suppress("UNCHECKED_CAST")
internal fun SchemaLocalScreenLambda7(launcher: androidx.activity.compose.ManagedActivityResultLauncher<*, *>, classId: Int) =
    SchemaLocalLauncherAction(launcher as androidx.activity.compose.ManagedActivityResultLauncher<Any, *>, classId)

/** The store screens' handlers that set a state to a fixed value or flip it. */
typealias `MarketHubScreenKt$$ExternalSyntheticLambda15` = MarketHubScreenLambda15

/** The one-argument keys, labels and actions (MarketHubScreenLambda5's ids) as other screens name them. */
typealias MarketHubLambda5 = MarketHubScreenLambda5

typealias MarketHubScreenLambda = MarketHubScreenLambda5

/** The schema list's enabled (id 0) and other (id 1) rows, as the keyboard's schema list names them. */
typealias SchemaSettingsItems = SchemaListItemLambda

/** The user dictionary's texts and icons by count (UserDictScreenExternalSyntheticLambda19's ids; 1 is a cleanup interval in minutes). */
typealias UserDictScreenLambda19 = UserDictScreenExternalSyntheticLambda19

/**
 * The schema list as [SchemaSettingsContentLambda] calls it, from a plain function with the
 * composer: its first five callbacks (back, store, Rime folder, dictionary browser, imported
 * packages), the other four left to their defaults.
 */
fun SchemaSettingsContent(
    onBack: () -> Unit, onMarketClick: () -> Unit, onRimeFileBrowserClick: () -> Unit, onDictBrowserClick: () -> Unit,
    onImportedClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int,
) {
    com.melrorio.xime.compat.LibraryCall.static<Unit>(
        "com.melrorio.xime.ui.settings.SchemaScreensKt", "SchemaSettingsContent", onBack, onMarketClick,
        onRimeFileBrowserClick, onDictBrowserClick, onImportedClick, null, null, null, null, composer, changed, 0x1E0,
    )
}
