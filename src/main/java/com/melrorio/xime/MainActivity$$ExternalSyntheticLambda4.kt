package com.melrorio.xime

/** The merged zero-argument state callbacks under the R8 name their callers use. */
typealias `MainActivity$$ExternalSyntheticLambda4` = MainActivityLambda4
