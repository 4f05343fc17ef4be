package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ximegboard.R
import kotlin.text.tr

/** The settings screens' composable slot lambdas that hold no state, under the compiler's holder names. */
object ComposableSingletons {
    object AboutScreenKt {
        // ==== About, developer and setup wizard ====
        /** Label of the button that clears a picked document. */
        @JvmField
        val `lambda$893069027`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_qingchu)) }


        // ==== Schemas, dictionaries and markets ====


        // ==== Appearance, input behaviour, prediction models and speech ====


        // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

    }
}

/** The same holder under its JVM name, as the compiled-style screens write it. */
typealias `ComposableSingletons$AboutScreenKt` = ComposableSingletons.AboutScreenKt
