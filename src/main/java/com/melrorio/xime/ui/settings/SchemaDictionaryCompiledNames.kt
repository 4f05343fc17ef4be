package com.melrorio.xime.ui.settings

/*
 * The schema and dictionary screens' merged classes under the compiled names their callers use,
 * pointing at the classes the build holds them as.
 */

/** The schema package drawer's entry: its name row (id 0) or its count (other ids). */
typealias `SchemaSettingsScreenKt$PackageGroupDrawer$1$1$1$3$1` = PackageGroupDrawerLambda

/** The user dictionary screens' handlers that set a state to a fixed value. */
typealias UserDictScreenKtExternalSyntheticLambda6 = UserDictScreenLambda6

typealias UserDictScreenExternalSyntheticLambda6 = UserDictScreenLambda6

/** The user dictionary and learning data top bars' titles. */
typealias `UserDictScreenKt$$ExternalSyntheticLambda21` = UserDictScreenExternalSyntheticLambda21
