/*
 * Builds the "About" section of the main settings list with a documentation row that opens a web
 * page in an outside app, and an about row that calls the onAboutClick callback from the
 * constructor. The content lambda draws both rows with a thin divider inset 56 dp between them.
 * The item lambda puts that content under a titled SettingsSection so it can go into a lazy list.
 */
package com.melrorio.xime.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.util._Lifecycles
import com.ximegboard.R
import kotlin.text.tr

/** "About" section of the main settings list: documentation link and about entry. */
class SettingsMainScreenLambda3(
    val context: Context,
    val onAboutClick: () -> Unit,
) {
    /** Rows shown inside the section card. */
    val content: @Composable ColumnScope.() -> Unit = {
        val openDocumentation = remember(context) {
            {
                // The click handler is remembered with context as its key, so it is rebuilt only
                // when the context changes. If no installed app can show the link, the exception
                // is caught and the tap does nothing instead of crashing.
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an Activity,
                    // and Android rejects starting an activity from a non-activity context without
                    // it.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://ime.example/wiki/"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: ActivityNotFoundException) {
                    // No app can open the link.
                }
                // The explicit Unit gives the lambda a () -> Unit result, matching the click
                // parameter of SettingsItem.
                Unit
            }
        }
        SettingsItem(
            _Lifecycles.getDescription(),
            tr(emptyArray<Any>(), R.string.s_shiyongwendang),
            "ime.example",
            openDocumentation,
            true,
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
        )
        SettingsItem(
            Icons.TwoTone.Info,
            tr(emptyArray<Any>(), R.string.s_guanyuxima),
            tr(emptyArray<Any>(), R.string.s_banbenxinxi_kaifazhe_lianxifangshi),
            onAboutClick,
            true,
        )
    }

    /** List item wrapping [content] in a titled section. */
    val item: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(tr(emptyArray<Any>(), R.string.s_guanyu)) {
            // The rows run inside the section's body, so they sit under the section title in one
            // card.
            content()
        }
    }
}
