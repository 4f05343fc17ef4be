package com.melrorio.xime.ui.settings

/** The settings screens' composable slot lambdas that hold no state, under the compiler's holder names. */
object ComposableSingletons {
    object AboutScreenKt {
        // ==== About, developer and setup wizard ====


        // ==== Schemas, dictionaries and markets ====


        // ==== Appearance, input behaviour, prediction models and speech ====


        // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

    }
}

/** The same holder under its JVM name, as the compiled-style screens write it. */
typealias `ComposableSingletons$AboutScreenKt` = ComposableSingletons.AboutScreenKt
