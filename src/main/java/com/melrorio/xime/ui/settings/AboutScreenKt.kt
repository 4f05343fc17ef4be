package com.melrorio.xime.ui.settings

/**
 * The settings composables and slot lambdas that the compiled-style screens call under the facade
 * name AboutScreenKt; members forward to their composables by JVM signature (compat/LibraryCall).
 */
object AboutScreenKt {
    // ==== About, developer and setup wizard ====


    // ==== Schemas, dictionaries and markets ====


    // ==== Appearance, input behaviour, prediction models and speech ====


    // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

}
