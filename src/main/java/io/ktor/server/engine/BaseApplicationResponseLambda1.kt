/*
 * Routes calls through a single two-argument function object to one of seventeen bodies, picked by
 * an integer branch id fixed at construction. Branch 0 checks and copies HTTP response headers one
 * name at a time. Every other branch draws a piece of the settings screens with Compose. The
 * object holds two captured values, first and second, which each branch casts to the types it
 * needs. For the drawing branches the two call arguments are a Composer and its change flags,
 * which the private render helper forwards into a composable lambda. A value of the wrong type in
 * any slot fails with a ClassCastException when the object is invoked, not when it is built.
 */
package io.ktor.server.engine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.FontImporter
import com.melrorio.xime.settings.SchemaManifestManager
import com.melrorio.xime.settings.UpdateInfo
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingValue
import com.melrorio.xime.ui.settings.ImportedSchemesEntry
import com.melrorio.xime.ui.settings.ModelTrailingButton
import com.melrorio.xime.ui.settings.StorageLocationRow
import com.melrorio.xime.ui.settings.StorageOverviewState
import com.melrorio.xime.ui.settings.UpdateDownloadDialog
import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.LayoutMarketViewModel
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaLocalUiState
import com.melrorio.xime.viewmodel.SchemaLocalViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.ximegboard.R
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.server.cio.CIOApplicationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.collections.joinToString
import kotlin.jvm.internal.Ref
import kotlin.text.tr

/**
 * Two-argument function that runs one of several captured bodies, chosen by [classId].
 */
class BaseApplicationResponseLambda1(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?
) : (Any?, Any?) -> Any? {
    /**
     * Builds the header-copy branch (id 0) with the Boolean flag as first and the response as
     * second; the content argument is kept for the Upgrade check.
     */
    constructor(ref: Ref.BooleanRef, content: OutgoingContent, response: BaseApplicationResponse) : this(0, ref, response) {
        this.content = content
    }

    private var content: OutgoingContent? = null

    /**
     * Takes the branch id from the fourth argument, so callers must pass the id there and not in
     * the third, Int-typed slot.
     */
    constructor(first: Any?, second: Any?, unused: Int, classId: Int) : this(classId, first, second)

    /**
     * p1 and p2 mean different things per branch: header name and value list for branch 0, setting
     * spec and value for branch 3, and a Composer plus change flags for every other branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any id not listed below, negative ids included, falls through to the update-dialog
        // branch at the end.
        when (classId) {
            // Handles one header name with all its values, so the caller is expected to invoke
            // this once per header.
            0 -> {
                // Written through the shared ref so the caller can see, after all headers are
                // processed, whether a Transfer-Encoding header was present.
                val hasTransferEncoding = first as Ref.BooleanRef
                val response = second as BaseApplicationResponse
                val name = p1 as String
                // Matching uses plain String equality, so a name that differs only in letter case
                // from these constants takes neither path and is copied as an ordinary header.
                if (name == HttpHeaders.TransferEncoding) {
                    hasTransferEncoding.element = true
                } else if (name == HttpHeaders.Upgrade) {
                    // An Upgrade header on non-upgrading content stops the whole copy with an
                    // exception, so headers handled earlier stay appended while later ones are never reached.
                    if (content !is OutgoingContent.ProtocolUpgrade) {
                        throw BaseApplicationResponse.InvalidHeaderForContent(HttpHeaders.Upgrade, "non-upgrading response")
                    }
                }
                (p2 as List<String>).forEach { value ->
                    (response as CIOApplicationResponse).headers.append(name, value, safeOnly = name != HttpHeaders.Upgrade)
                }
            }
            // Shows a font preview card where the same kind of sample text is drawn once with each
            // captured font family.
            1 -> {
                // The first family is used for the Latin letters and digits sample below.
                val fontFamily = first as FontFamily
                // The second family is used for the mixed-script sample line.
                val fontFamily2 = second as FontFamily
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            tr(arrayOf(), R.string.s_zitiyulan),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge
                        )
                        Spacer(Modifier.height(8.dp))
                        // The fixed string holds lower case, upper case and digits, so one line
                        // shows how the first family draws each character class.
                        Text(
                            "abcdefg ABCDEFG 12345",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleLarge,
                            fontFamily = fontFamily
                        )
                        Spacer(Modifier.height(6.dp))
                        // Drawn in the same titleLarge style as the line above, so the two
                        // families can be compared at the same size.
                        Text(
                            "XimeGboard 输入法 你好世界",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleLarge,
                            fontFamily = fontFamily2
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            tr(arrayOf(), R.string.s_zitiyulan_jiemian),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // A check button that, when tapped, makes this imported font the value held in the
            // shared selection state.
            2 -> {
                val imported = first as FontImporter.Imported
                val selected = second as MutableState<FontImporter.Imported?>
                (p1 as Composer).render(p2 as Int) {
                    // Writes the captured instance itself, so any composable that reads selected
                    // will recompose with this font.
                    IconButton(onClick = { selected.value = imported }) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                }
            }
            // The one drawing-free branch besides header copying: it applies a numeric setting off
            // the main thread.
            3 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                // The setting spec arrives in p1 but only the numeric value in p2 feeds the call
                // below.
                val item = p1 as SettingSpec
                val int = p2 as SettingValue.Number
                // Runs on Dispatchers.IO within the captured scope, so the work is cancelled along
                // with that scope and invoke returns before it finishes.
                scope.launch(Dispatchers.IO) {
                    RimeKeyboardSettings.run(
                        keySize = int.value,
                        context = context
                    )
                }
            }
            // Draws four fixed tabs tied to one shared index; the tab whose position equals the
            // index is shown as selected.
            4 -> {
                val selectedTab = first as MutableIntState
                // The titles list must hold at least four entries, because indexes 0 through 3 are
                // read directly and a shorter list throws IndexOutOfBoundsException.
                val tabTitles = second as State<List<String>>
                (p1 as Composer).render(p2 as Int) {
                    // Each tab both compares and writes its own constant index, so tapping tab 2
                    // sets the index to 2 and that tab becomes selected on the next recomposition.
                    Tab(
                        selected = selectedTab.intValue == 0,
                        onClick = { selectedTab.intValue = 0 },
                        text = { Text(tabTitles.value[0]) }
                    )
                    Tab(
                        selected = selectedTab.intValue == 1,
                        onClick = { selectedTab.intValue = 1 },
                        text = { Text(tabTitles.value[1]) }
                    )
                    Tab(
                        selected = selectedTab.intValue == 2,
                        onClick = { selectedTab.intValue = 2 },
                        text = { Text(tabTitles.value[2]) }
                    )
                    Tab(
                        selected = selectedTab.intValue == 3,
                        onClick = { selectedTab.intValue = 3 },
                        text = { Text(tabTitles.value[3]) }
                    )
                }
            }
            // Error view for the layout market: the message, then a retry button that asks the
            // view model to load again.
            5 -> {
                val viewModel = first as LayoutMarketViewModel
                val uiState = second as MutableState<LayoutMarketUiState>
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null errorMessage falls back to a generic resource string, so the text
                        // is never empty on account of a missing message.
                        Text(
                            text = uiState.value.errorMessage ?: tr(arrayOf(), R.string.s_jiazaishibai),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Retrying only calls reload; showing the new content is left to whatever
                        // observes the ui state.
                        Button(onClick = { viewModel.reload() }) {
                            Text(stringResource(R.string.s_chongshi))
                        }
                    }
                }
            }
            // Same error-and-retry layout as the branch above, but bound to the schema market view
            // model and state.
            6 -> {
                val viewModel = first as SchemaMarketViewModel
                val uiState = second as MutableState<SchemaMarketUiState>
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Reads uiState.value inside the composable, so a new error message leads
                        // to recomposition with the updated text.
                        Text(
                            text = uiState.value.errorMessage ?: tr(arrayOf(), R.string.s_jiazaishibai),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Button(onClick = { viewModel.reload() }) {
                            Text(stringResource(R.string.s_chongshi))
                        }
                    }
                }
            }
            // Same error-and-retry layout again, bound to the plugin market view model and state.
            7 -> {
                val viewModel = first as PluginMarketViewModel
                val uiState = second as MutableState<PluginMarketUiState>
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = uiState.value.errorMessage ?: tr(arrayOf(), R.string.s_jiazaishibai),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Button(onClick = { viewModel.reload() }) {
                            Text(stringResource(R.string.s_chongshi))
                        }
                    }
                }
            }
            // Passes the model item state and its action callback straight to ModelTrailingButton.
            8 -> {
                val state = first as ModelItemState
                val onActionClick = second as () -> Unit
                (p1 as Composer).render(p2 as Int) {
                    ModelTrailingButton(state, onActionClick)
                }
            }
            // A Copy button that puts the captured text on the system clipboard.
            9 -> {
                val context = first as Context
                val text = second as String
                (p1 as Composer).render(p2 as Int) {
                    // The clipboard service is looked up at tap time, not when the button is
                    // drawn.
                    TextButton(onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
                    }) {
                        // The label uses the platform's own copy string rather than an app
                        // resource.
                        Text(stringResource(android.R.string.copy))
                    }
                }
            }
            // Body of a warning about a plugin, showing its name, its source and, when present,
            // its description.
            10 -> {
                val info = first as PluginInfo
                // Only the first element of the pair is read; when it is null a fallback resource
                // string stands in for the source.
                val sourceState = second as Pair<String?, String?>
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The plugin name and the resolved source fill the two format arguments of
                        // one resource string.
                        Text(tr(arrayOf(info.name, sourceState.first ?: tr(arrayOf(), R.string.s_weizhilaiyuan)), R.string.s_chajian_weiguanfang))
                        Text(tr(arrayOf(), R.string.s_feiguanfangchajiankenengfangwe_08b02))
                        // An empty description leaves the whole line out, so no label appears with
                        // nothing after it.
                        if (info.description.isNotEmpty()) {
                            Text(
                                text = tr(arrayOf(info.description), R.string.s_miaoshu),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
            // Explains a scheme conflict and offers a retry that refreshes the local scheme view
            // model.
            11 -> {
                val uiState = first as MutableState<SchemaLocalUiState>
                val viewModel = second as SchemaLocalViewModel
                (p1 as Composer).render(p2 as Int) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The conflicting ids are joined with "、", so ids a and b appear as "a、b";
                        // an empty list gives an empty argument.
                        Text(
                            tr(arrayOf(uiState.value.conflictingSchemeIds.joinToString("、")), R.string.s_xiezai_chongtufangan)
                        )

                        Spacer(Modifier.height(8.dp))
                        Text(
                            tr(arrayOf(), R.string.s_yekeyifugaianzhuang),
                            style = MaterialTheme.typography.bodySmall
                        )

                        Spacer(Modifier.height(4.dp))
                        // The row fills the width and uses Arrangement.End, which pushes the retry
                        // button to the trailing edge.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Retry here calls refresh, not reload as the market branches do.
                            TextButton(
                                onClick = {
                                    viewModel.refresh()
                                }
                            ) {
                                Text(stringResource(R.string.s_chongshi))
                            }
                        }

                    }
                }
            }
            // Passes the click callback and modifier on to ImportedSchemesEntry.
            12 -> {
                val onClick = first as () -> Unit
                val modifier = second as Modifier
                (p1 as Composer).render(p2 as Int) {
                    ImportedSchemesEntry(onClick, modifier)
                }
            }
            // Uninstall button for the pending scheme ids, labelled with how many are pending.
            13 -> {
                val viewModel = first as SchemaSettingsViewModel
                val pendingIds = second as SnapshotStateList<String>
                (p1 as Composer).render(p2 as Int) {
                    // toList passes a copy, so changes to pendingIds after the tap do not alter
                    // the list the view model receives.
                    TextButton(
                        onClick = { viewModel.uninstall(pendingIds.toList()) },
                        enabled = pendingIds.isNotEmpty()
                    ) {
                        Text(pendingIds.size.toString())
                    }
                }
            }
            // Checklist of installed packages, where ticking a row adds its packageId to the
            // shared selection and unticking removes it.
            14 -> {
                val packages = first as List<SchemaManifestManager.MarketPackageInfo>
                val selected = second as SnapshotStateList<String>
                (p1 as Composer).render(p2 as Int) {
                    // An empty package list shows only a notice and no checklist.
                    if (packages.isEmpty()) {
                        Text(
                            tr(arrayOf(), R.string.s_meiyoukexiezaidefangan),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    } else {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                tr(arrayOf(), R.string.s_xuanzeyaoxiezaidefangan),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Spacer(Modifier.height(8.dp))
                            // One row per package; selection is stored by packageId, so two
                            // packages with the same id would tick and untick together.
                            packages.forEach { pkg ->
                                Row(
                                    modifier = Modifier.fillMaxWidth().clickable {
                                        // Tapping anywhere on the row toggles membership: an id
                                        // that is present is removed, and one that is absent is
                                        // added.
                                        if (pkg.packageId in selected) {
                                            selected.remove(pkg.packageId)
                                        } else {
                                            selected.add(pkg.packageId)
                                        }
                                    }.padding(vertical = 4.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The checkbox reflects membership and sets it directly from
                                    // the new checked value, rather than toggling.
                                    Checkbox(
                                        checked = pkg.packageId in selected,
                                        onCheckedChange = { checked ->
                                            if (checked) {
                                                // The add runs only when the box moves from
                                                // unchecked to checked, so the same id is not added
                                                // twice this way.
                                                selected.add(pkg.packageId)
                                            } else {
                                                selected.remove(pkg.packageId)
                                            }
                                        }
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                        Text(pkg.displayName, style = MaterialTheme.typography.bodyMedium)
                                        // The schema count and file count fill the resource
                                        // string; a non-empty version adds " · v" and the version,
                                        // and an empty one adds nothing.
                                        Text(
                                            tr(arrayOf(pkg.schemaCount, pkg.fileCount), R.string.s_geshurufangan_gewenjian) +
                                                    (if (pkg.version.isNotEmpty()) " · v${pkg.version}" else ""),
                                            color = MaterialTheme.colorScheme.outline,
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Passes the storage overview and the open-manager callback on to StorageLocationRow.
            15 -> {
                val overview = first as StorageOverviewState
                val onOpenStorageManager = second as () -> Unit
                (p1 as Composer).render(p2 as Int) {
                    StorageLocationRow(overview, onOpenStorageManager)
                }
            }
            else -> {
                // Catch-all branch: shows the update download dialog for the captured update info
                // and download callback.
                val info = first as UpdateInfo
                val onDownload = second as () -> Unit
                (p1 as Composer).render(p2 as Int) {
                    UpdateDownloadDialog(info, onDownload)
                }
            }
        }
        // Every branch that completes returns Unit; an exception from branch 0 or from a failed
        // cast propagates to the caller instead.
        return Unit
    }
}

/**
 * Runs a composable lambda with an explicit composer and change flags,
 * using the compiled (Composer, Int) form of composable lambdas.
 */
@Suppress("UNCHECKED_CAST")
private fun Composer.render(changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(this, changed)
}
