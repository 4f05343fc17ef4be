package com.melrorio.xime.ui.settings

/** The minified name of StorageOverviewScreenKtExternalSyntheticLambda0. */
typealias `StorageOverviewScreenKt$$ExternalSyntheticLambda0` = StorageOverviewScreenKtExternalSyntheticLambda0
