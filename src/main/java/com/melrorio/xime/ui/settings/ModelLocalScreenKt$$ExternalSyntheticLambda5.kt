package com.melrorio.xime.ui.settings

/** The minified name of ModelLocalScreenKtExternalSyntheticLambda5. */
typealias `ModelLocalScreenKt$$ExternalSyntheticLambda5` = ModelLocalScreenKtExternalSyntheticLambda5
