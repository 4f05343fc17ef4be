package com.melrorio.xime.ui.keyboard

/** The minified name of MenuBarKtExternalSyntheticLambda1. */
typealias `MenuBarKt$$ExternalSyntheticLambda1` = MenuBarKtExternalSyntheticLambda1
