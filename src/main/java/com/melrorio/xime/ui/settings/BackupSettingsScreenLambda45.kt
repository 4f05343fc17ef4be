package com.melrorio.xime.ui.settings

/**
 * The developer screen's name for [BackupSettingsActionLambda] (`BackupSettingsScreenKt$$ExternalSyntheticLambda45`):
 * its id 0 clears the state and restarts the app.
 */
typealias BackupSettingsScreenLambda45 = BackupSettingsActionLambda
