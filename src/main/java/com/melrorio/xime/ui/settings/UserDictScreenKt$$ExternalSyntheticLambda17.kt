package com.melrorio.xime.ui.settings

/** The minified name of UserDictScreenKtExternalSyntheticLambda17. */
typealias `UserDictScreenKt$$ExternalSyntheticLambda17` = UserDictScreenKtExternalSyntheticLambda17
