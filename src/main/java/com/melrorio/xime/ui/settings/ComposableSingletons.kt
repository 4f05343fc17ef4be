package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ximegboard.R
import kotlin.text.tr

/** The settings screens' composable slot lambdas that hold no state, under the compiler's holder names. */
object ComposableSingletons {
    object AboutScreenKt {
        // ==== About, developer and setup wizard ====
        /** The about card's inner card: the Android release the app runs on. */
        @JvmField
        val `lambda$143615639`: @Composable ColumnScope.() -> Unit = {
            Text("Android ${AppInfo.androidVersion}", modifier = Modifier.padding(12.dp))
        }

        /** Label of the button that restarts the app (BackupSettingsActionLambda id 0). */
        @JvmField
        val `lambda$893069027`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_chongqiyingshi)) }

        /**
         * What the merged market list of DeveloperScreenLambda2.kt
         * (ids 25 and 28) shows in the middle of its space: a loading indicator, as the store's other
         * centre boxes with a slot that holds no state.
         */
        @JvmField
        val `lambda$1018296011`: @Composable () -> Unit = { CircularProgressIndicator() }

        @JvmField
        val `_lambda$_474013816`: @Composable () -> Unit = `lambda$1018296011`


        // ==== Schemas, dictionaries and markets ====
        /** The store's tab titles: schema packages, models, plugins and layouts. */
        @JvmField
        val `lambda$1974699152`: @Composable () -> Unit = { Text(tr(R.string.s_fangan)) }

        @JvmField
        val `_lambda$_22493319`: @Composable () -> Unit = { Text(tr(R.string.s_moxing)) }

        @JvmField
        val `_lambda$_1140673832`: @Composable () -> Unit = { Text(tr(R.string.s_chajian)) }

        @JvmField
        val `lambda$2036112951`: @Composable () -> Unit = { Text(tr(R.string.s_buju)) }

        /** What two of the store's lists show in the middle of their space: a loading indicator. */
        @JvmField
        val `lambda$1021825735`: @Composable () -> Unit = { CircularProgressIndicator() }

        @JvmField
        val `lambda$1357870228`: @Composable () -> Unit = `lambda$1021825735`

        /** The store details' buttons: retry when the package is not found, and cancel of a refused install. */
        @JvmField
        val `_lambda$_1932485121`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_chongshi)) }

        @JvmField
        val `lambda$91249229`: @Composable RowScope.() -> Unit = `_lambda$_1932485121`

        @JvmField
        val `lambda$1757529677`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_quxiao)) }

        /** Label of the dictionary screens' button that only calls the dialog's dismiss callback. */
        internal val cancelButtonLabel: @Composable RowScope.() -> Unit = `lambda$1757529677`

        /**
         * Labels of DeveloperScreenLambda7 id 2, a row of two buttons in the order of its two actions
         * (no file constructs it or names its actions): cancel (the cancel label
         * above, declared first so it is set), then confirm, as a dialog's row.
         */
        @JvmField
        val `_lambda$_797714391`: @Composable RowScope.() -> Unit = `lambda$1757529677`

        @JvmField
        val `_lambda$_579794848`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_queding)) }

        /** The local packages' conflict dialog buttons: uninstall the conflicting packages and install, and cancel. */
        @JvmField
        val `_lambda$_1595176664`: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_querenxiezaibinganzhuang)) }

        @JvmField
        val `lambda$563907430`: @Composable RowScope.() -> Unit = `lambda$1757529677`


        // ==== Appearance, input behaviour, prediction models and speech ====
        /** The colour picker's optional button (DeveloperScreenLambda7 id 5, as ThemeEditorScreenKt's ColorPickerDialog). */
        internal val followAccentLabel: @Composable RowScope.() -> Unit = { Text(tr(R.string.s_genzhuqiangdiaose)) }


        // ==== Plugins, backup and cloud storage, clipboard sync, storage, updates and logs ====

    }
}

/** The same holder under its JVM name, as the compiled-style screens write it. */
typealias `ComposableSingletons$AboutScreenKt` = ComposableSingletons.AboutScreenKt
