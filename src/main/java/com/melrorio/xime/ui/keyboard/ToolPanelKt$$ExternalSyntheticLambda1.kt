package com.melrorio.xime.ui.keyboard

/** The minified name of ToolPanelKtExternalSyntheticLambda1. */
typealias `ToolPanelKt$$ExternalSyntheticLambda1` = ToolPanelKtExternalSyntheticLambda1
