package com.melrorio.xime.ui.settings

/** The minified name of StorageOverviewScreenKtExternalSyntheticLambda1. */
typealias `StorageOverviewScreenKt$$ExternalSyntheticLambda1` = StorageOverviewScreenKtExternalSyntheticLambda1
