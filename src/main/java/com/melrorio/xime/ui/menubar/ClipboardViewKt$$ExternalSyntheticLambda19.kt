package com.melrorio.xime.ui.menubar

/** The R8 names of the merged two-state update callback. */
typealias `ClipboardViewKt$$ExternalSyntheticLambda19` = ClipboardViewLambda19
typealias ClipboardViewKtExternalSyntheticLambda19 = ClipboardViewLambda19
