package com.melrorio.xime.ui.keyboard

/** The minified name of MenuBarKtExternalSyntheticLambda3. */
typealias `MenuBarKt$$ExternalSyntheticLambda3` = MenuBarKtExternalSyntheticLambda3
