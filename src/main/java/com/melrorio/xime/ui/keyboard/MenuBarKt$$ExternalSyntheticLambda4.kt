package com.melrorio.xime.ui.keyboard

/** The minified name of MenuBarKtExternalSyntheticLambda4. */
typealias `MenuBarKt$$ExternalSyntheticLambda4` = MenuBarKtExternalSyntheticLambda4
