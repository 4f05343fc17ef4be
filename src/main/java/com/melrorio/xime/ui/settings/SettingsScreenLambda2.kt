/*
 * Maps an integer screen id to one settings composable and wires that screen's navigation
 * callbacks. Each instance fixes its id and a shared NavHostController at construction. invoke
 * switches on the id, builds callback objects from the controller plus an integer code, and hands
 * them to the chosen content composable. Every callback is wrapped in remember keyed on the
 * controller, so recomposition reuses the same instance until a different controller is supplied.
 * Only id 8 reads the back stack entry, and any id outside 0 to 28 falls through to the storage
 * space screen.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// ==================== Settings Screen ====================

/** Navigation destination content; [id] selects which settings screen is shown. */
class SettingsScreenLambda2(private val controller: NavHostController, private val id: Int) {
  /**
   * Called as a destination's composable body. navBackStackEntry is read only in the id 8 branch.
   */
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry,
  ) {
    // The id picks exactly one branch. The integer passed with the controller to each callback
    // class is a separate code, not a screen id. The same number can appear with different classes
    // and mean different callbacks: SettingsScreenLambda81 with 9 under id 0, and
    // NavControllerLambda0 with 9 under id 2.
    when (id) {
      // Id 0 is the main list and wires seventeen callbacks, mixing SettingsScreenLambda81 and
      // NavControllerLambda0 instances. Each remember call site caches its own instance, so adding
      // or reordering entries does not share objects between them.
      0 ->
        SettingsMainContent(
          onNavigateToKeyEffectSettings =
            remember(controller) { SettingsScreenLambda81(controller, 9) },
          onNavigateToVibrationFeedback =
            remember(controller) { SettingsScreenLambda81(controller, 17) },
          onNavigateToLayoutDisplay =
            remember(controller) { NavControllerLambda0(controller, 1) },
          onNavigateToSmartPrediction =
            remember(controller) { NavControllerLambda0(controller, 2) },
          onNavigateToUserLearningData =
            remember(controller) { NavControllerLambda0(controller, 3) },
          onNavigateToCorrection = remember(controller) { NavControllerLambda0(controller, 4) },
          onNavigateToFuzzyPinyin = remember(controller) { NavControllerLambda0(controller, 5) },
          onNavigateToGrammarModel = remember(controller) { NavControllerLambda0(controller, 6) },
          onNavigateToSpeechToText = remember(controller) { NavControllerLambda0(controller, 7) },
          onNavigateToSchemaSelect = remember(controller) { NavControllerLambda0(controller, 8) },
          onNavigateToDictionaryHub =
            remember(controller) { SettingsScreenLambda81(controller, 10) },
          onNavigateToMarketHub =
            remember(controller) { SettingsScreenLambda81(controller, 11) },
          onNavigateToUserDict =
            remember(controller) { SettingsScreenLambda81(controller, 12) },
          onNavigateToCustomPhrase =
            remember(controller) { SettingsScreenLambda81(controller, 13) },
          onNavigateToSchemaDictBrowser =
            remember(controller) { SettingsScreenLambda81(controller, 14) },
          onNavigateToRimeFileBrowser =
            remember(controller) { SettingsScreenLambda81(controller, 15) },
          onNavigateToClipboard =
            remember(controller) { SettingsScreenLambda81(controller, 16) },
        )
      // Single-callback screens like this one receive only a back callback. Editing its integer
      // changes which SettingsScreenLambda50 code runs on back, not which screen this branch
      // shows.
      1 ->
        KeyEffectSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda50(controller, 19) },
        )
      2 ->
        LayoutDisplaySettingsContent(
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 9) },
        )
      // Id 3 uses two callback classes: SettingsScreenLambda134 with codes 15 to 18 for four
      // entries, and SettingsScreenLambda51 with code 11 for the user-history entry.
      3 ->
        SmartPredictionSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 15) },
          onNavigateToClipboardSync =
            remember(controller) { SettingsScreenLambda134(controller, 16) },
          onNavigateToUserHistory =
            remember(controller) { SettingsScreenLambda51(controller, 11) },
          onNavigateToAbout = remember(controller) { SettingsScreenLambda134(controller, 17) },
          onNavigateToBackup = remember(controller) { SettingsScreenLambda134(controller, 18) },
        )
      4 ->
        UserLearningDataContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda50(controller, 15) },
        )
      5 ->
        CorrectionSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 7) },
        )
      6 ->
        FuzzyPinyinSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 1) },
        )
      // Id 7 passes no back callback. Its two entries use different classes with the same code 0,
      // and they stay distinct objects because each remember call site caches separately.
      7 ->
        GrammarModelSettingsContent(
          onNavigateToGrammarParams = remember(controller) { SettingsScreenLambda50(controller, 0) },
          onNavigateToGrammarSource = remember(controller) { SettingsScreenLambda51(controller, 0) },
        )
      // Braces are needed here because this branch computes two values before emitting the screen.
      8 -> {
        // A null arguments bundle and a missing "language" key both yield an empty string.
        val language = navBackStackEntry.arguments?.getString("language") ?: ""
        // Reads the stored active language from the private "gram_model" preferences each time
        // this branch composes. An absent key returns the empty default.
        val savedLanguage = androidx.compose.ui.platform.LocalContext
          .current
          .getSharedPreferences("gram_model", android.content.Context.MODE_PRIVATE)
          .getString("active_language", "")
        // Treats a null stored value as empty before comparing. For example, argument "en" with
        // stored "en" gives true, and "en" with stored "fr" gives false. No argument with nothing
        // stored gives true, because both sides are empty.
        val isActive = language == (savedLanguage ?: "")
        // isActive is not remembered, so each recomposition of this branch recomputes it from the
        // current preference value.
        GrammarParamsScreen(
          language = language,
          isActive = isActive,
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 15) },
        )
      }
      // Id 9 wires a back callback plus three model-management entries. Codes 12 to 14 go to
      // SettingsScreenLambda50 and code 17 goes to SettingsScreenLambda51.
      9 ->
        SpeechToTextSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda50(controller, 12) },
          onNavigateToDeleteModels =
            remember(controller) { SettingsScreenLambda51(controller, 17) },
          onNavigateToDownloadModels =
            remember(controller) { SettingsScreenLambda50(controller, 13) },
          onNavigateToSwitchPunctuationModel =
            remember(controller) { SettingsScreenLambda50(controller, 14) },
        )
      // Id 10's entries are named like three of id 0's. They are built from SettingsScreenLambda81
      // codes 5 to 7, not the 12, 14 and 13 used there.
      10 ->
        DictionaryHubContent(
          onNavigateUserDict = remember(controller) { SettingsScreenLambda81(controller, 5) },
          onNavigateCustomPhrase =
            remember(controller) { SettingsScreenLambda81(controller, 6) },
          onNavigateSchemaDictBrowser =
            remember(controller) { SettingsScreenLambda81(controller, 7) },
        )
      // Id 11 wires seven callbacks. SettingsScreenLambda134 codes 27 to 29 serve back and the two
      // install entries, and SettingsScreenLambda51 codes 13 to 16 serve the browser and modify
      // entries.
      11 ->
        MarketHubContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 27) },
          onNavigateToRimeFileBrowser =
            remember(controller) { SettingsScreenLambda51(controller, 13) },
          onNavigateToSchemaDictBrowser =
            remember(controller) { SettingsScreenLambda51(controller, 14) },
          onNavigateToModifySchema =
            remember(controller) { SettingsScreenLambda51(controller, 15) },
          onNavigateToModifyConfig =
            remember(controller) { SettingsScreenLambda51(controller, 16) },
          onNavigateToInstallSchema =
            remember(controller) { SettingsScreenLambda134(controller, 28) },
          onNavigateToInstallDict =
            remember(controller) { SettingsScreenLambda134(controller, 29) },
        )
      // The back callbacks for ids 12, 14, 19 and 22 all come from NavControllerLambda0, each with
      // its own code.
      12 ->
        UserDictContent(
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 14) },
        )
      13 ->
        CustomPhraseSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda50(controller, 16) },
        )
      14 ->
        SchemaDictBrowserContent(
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 23) },
        )
      15 ->
        RimeFileBrowserContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 26) },
        )
      // Id 16 builds all four entries from NavControllerLambda0 with consecutive codes 19 to 22.
      16 ->
        ClipboardSettingsContent(
          onNavigateToClipboardSync = remember(controller) { NavControllerLambda0(controller, 19) },
          onNavigateToStorageSettings = remember(controller) { NavControllerLambda0(controller, 20) },
          onNavigateToObjectStorage = remember(controller) { NavControllerLambda0(controller, 21) },
          onNavigateToBackup = remember(controller) { NavControllerLambda0(controller, 22) },
        )
      // Ids 17 and 25 both render ClipboardSyncSettingsContent. They pass differently named
      // parameters built from different SettingsScreenLambda50 codes: 3 and 4 here, and 21 and 22
      // under id 25.
      17 ->
        ClipboardSyncSettingsContent(
          onNavigateToPairing = remember(controller) { SettingsScreenLambda50(controller, 3) },
          onNavigateToTransfer = remember(controller) { SettingsScreenLambda50(controller, 4) },
        )
      // Six entries use NavControllerLambda0 codes 25 to 29 and SettingsScreenLambda134 code 0.
      // onNavigateToInstallSchema is passed as null, so this screen gets no install-schema
      // callback from here.
      18 ->
        StorageOverviewContent(
          onNavigateToStorageSpace = remember(controller) { NavControllerLambda0(controller, 25) },
          onNavigateToClipboardStorage = remember(controller) { NavControllerLambda0(controller, 26) },
          onNavigateToSchemaStorage = remember(controller) { NavControllerLambda0(controller, 27) },
          onNavigateToUserDataStorage = remember(controller) { NavControllerLambda0(controller, 28) },
          onNavigateToBackupStorage = remember(controller) { NavControllerLambda0(controller, 29) },
          onNavigateToOssMarket = remember(controller) { SettingsScreenLambda134(controller, 0) },
          onNavigateToInstallSchema = null,
        )
      19 ->
        ObjectStorageSettingsContent(
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 16) },
        )
      // The fourth argument is passed by position as null, after three named callbacks from
      // SettingsScreenLambda134 codes 2 to 4.
      20 ->
        ObjectStorageClipboardContent(
          onNavigateToConfigEdit = remember(controller) { SettingsScreenLambda134(controller, 2) },
          onNavigateToSchemaSelect = remember(controller) { SettingsScreenLambda134(controller, 3) },
          onNavigateToRecords = remember(controller) { SettingsScreenLambda134(controller, 4) },
          null,
        )
      21 ->
        ObjectStorageBackupRecordsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda81(controller, 8) },
        )
      22 ->
        SchemaLocalContent(
          onNavigateBack = remember(controller) { NavControllerLambda0(controller, 13) },
        )
      // Ids 23 and 24 render the same composable. Only id 23 sets showManualBackup to true, and
      // the two branches draw their callbacks from different classes and codes.
      23 ->
        BackupSettingsContent(
          onNavigateToBackupList = remember(controller) { SettingsScreenLambda134(controller, 23) },
          onNavigateToSchedule = remember(controller) { SettingsScreenLambda134(controller, 24) },
          onNavigateToRestoreConflict =
            remember(controller) { SettingsScreenLambda134(controller, 25) },
          onNavigateToLanLogin = remember(controller) { SettingsScreenLambda51(controller, 12) },
          showManualBackup = true,
        )
      // showManualBackup is omitted here, so this branch takes whatever default the parameter
      // declares.
      24 ->
        BackupSettingsContent(
          onNavigateToBackupList = remember(controller) { SettingsScreenLambda81(controller, 1) },
          onNavigateToSchedule = remember(controller) { SettingsScreenLambda81(controller, 2) },
          onNavigateToRestoreConflict = remember(controller) { SettingsScreenLambda81(controller, 3) },
          onNavigateToLanLogin = remember(controller) { SettingsScreenLambda51(controller, 18) },
        )
      25 ->
        ClipboardSyncSettingsContent(
          onNavigateToDevicePairing = remember(controller) { SettingsScreenLambda50(controller, 21) },
          onNavigateToFileTransfer = remember(controller) { SettingsScreenLambda50(controller, 22) },
        )
      // Id 26 wires seven entries: six from SettingsScreenLambda50 codes 24 to 29, and the license
      // entry from SettingsScreenLambda81 code 0.
      26 ->
        AboutContent(
          onNavigateToVersionHistory = remember(controller) { SettingsScreenLambda50(controller, 24) },
          onNavigateToPrivacyPolicy = remember(controller) { SettingsScreenLambda50(controller, 25) },
          onNavigateToAcknowledgements = remember(controller) { SettingsScreenLambda50(controller, 26) },
          onNavigateToOpenSource = remember(controller) { SettingsScreenLambda50(controller, 27) },
          onNavigateToUpdate = remember(controller) { SettingsScreenLambda50(controller, 28) },
          onNavigateToOnboarding = remember(controller) { SettingsScreenLambda50(controller, 29) },
          onNavigateToOpenSourceLicense =
            remember(controller) { SettingsScreenLambda81(controller, 0) },
        )
      27 ->
        UpdateSettingsContent(
          onNavigateBack = remember(controller) { SettingsScreenLambda134(controller, 21) },
        )
      // Id 28 wires two SettingsScreenLambda50 callbacks. Any id not matched above, including
      // negative values and values over 28, reaches the else branch below. That branch shows
      // StorageSpaceScreen with SettingsScreenLambda50 codes 6 and 7.
      28 ->
        DeveloperContent(
          onNavigateToCrashReports = remember(controller) { SettingsScreenLambda50(controller, 17) },
          onNavigateToPerformance = remember(controller) { SettingsScreenLambda50(controller, 18) },
        )
      else ->
        StorageSpaceScreen(
          onNavigateToOnboarding = remember(controller) { SettingsScreenLambda50(controller, 6) },
          onNavigateToVersionHistory = remember(controller) { SettingsScreenLambda50(controller, 7) },
        )
    }
  }
}
