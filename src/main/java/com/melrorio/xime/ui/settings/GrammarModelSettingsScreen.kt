/*
 * Lists the grammar models found as .gram files in the Rime folder, one section each, and marks
 * the one in use. The folder listing and the active language are read once, when the content
 * enters composition. Each row's summary comes from loadGrammarProfile and profileFieldTexts, and
 * a tap passes that row's language to onNavigateToGrammarSource.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.AutoFixHigh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.SchemaManager
import com.ximegboard.R
import kotlin.text.tr

/**
 * The grammar models (route `grammar_model`): each `<language>.gram` file in the Rime folder with
 * its parameters' summary, the one in use ("gram_model"'s active_language) marked; a tap opens its
 * parameters. The first parameter goes back, as the graph's caller (SettingsScreenLambda2) binds it.
 */
@Composable
fun GrammarModelSettingsContent(onNavigateToGrammarParams: () -> Unit, onNavigateToGrammarSource: (String) -> Unit) {
    val context = LocalContext.current
    // listFiles() returns null when the folder can't be read, and orEmpty turns that into an empty
    // list. Directories are skipped even if their name ends in .gram, and the names sort plainly,
    // so "en" comes before "fr".
    val languages = remember {
        SchemaManager.getRimeDir(context).listFiles().orEmpty().filter { it.isFile && it.name.endsWith(".gram") }
            .map { it.name.removeSuffix(".gram") }.sorted()
    }
    // Read only once, so a model switched elsewhere shows as active only after the screen is
    // composed again.
    val active = remember { context.getSharedPreferences("gram_model", Context.MODE_PRIVATE).getString("active_language", "") }
    SettingsScreenScaffold(tr(R.string.s_yufamoxing), onNavigateToGrammarParams) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item {
                Text(
                    tr(R.string.s_yufamoxing_shuoming),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // With no models, one placeholder row stands in for the sections, and the intro above
            // still shows.
            if (languages.isEmpty()) item { Text(tr(R.string.s_zanwumoxing)) }
            items(languages) { language ->
                val fields = remember(language) { profileFieldTexts(loadGrammarProfile(context, language)) }
                // Only the active language's title gets the enabled text appended, so an active
                // "en" reads "en · " followed by that text.
                SettingsSection(if (language == active) "$language · ${tr(R.string.s_yiqiyong)}" else language) {
                    // The summary takes entries 0, 2 and 3 of profileFieldTexts. These are the
                    // maximum collocation length, which is an Int's text so toInt() holds, then
                    // the collocation penalty and the non-collocation penalty. A whole penalty
                    // such as -12.0 shows as -12.
                    SettingsItem(
                        icon = Icons.TwoTone.AutoFixHigh,
                        title = tr(R.string.s_yufamoxing_canshu),
                        subtitle = tr(
                            arrayOf<Any?>(fields[0].toInt(), fields[2], fields[3]),
                            R.string.s_yufamoxing_canshu_zhaiyao,
                        ),
                        onClick = { onNavigateToGrammarSource(language) },
                        isFirst = true,
                    )
                }
            }
        }
    }
}
