package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.compat.item
import com.melrorio.xime.settings.AppUpdateDownloader
import com.melrorio.xime.settings.DownloadProgress
import com.melrorio.xime.settings.`DownloadProgress$Completed`
import com.melrorio.xime.settings.`DownloadProgress$Failed`
import com.melrorio.xime.settings.`DownloadProgress$Progress`
import com.melrorio.xime.settings.UpdateInfo
import com.ximegboard.R
import kotlinx.coroutines.launch
import kotlin.text.tr

/**
 * 关于: the about card (AboutScreenLambda2 id 1) with the app's name and version, the device, the
 * update check and the link to the latest release, then the entries the graph hands in, under the
 * names its callers use: [onNavigateToVersionHistory] closes the screen, the others open the
 * privacy policy, the licenses, the log viewer, the developer options, the storage and the update
 * settings. An entry whose screen isn't in the graph gets null and isn't listed.
 */
@Composable
fun AboutContent(
    onNavigateToVersionHistory: () -> Unit,
    onNavigateToPrivacyPolicy: (() -> Unit)? = null,
    onNavigateToAcknowledgements: (() -> Unit)? = null,
    onNavigateToOpenSource: (() -> Unit)? = null,
    onNavigateToUpdate: (() -> Unit)? = null,
    onNavigateToOnboarding: (() -> Unit)? = null,
    onNavigateToOpenSourceLicense: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val handler = remember(context) { AndroidUriHandler(context) }
    val entries = listOf(
        R.string.s_yinsicelve to onNavigateToPrivacyPolicy,
        R.string.s_kaiyuanxukezheng to onNavigateToAcknowledgements,
        R.string.s_rizhichakanqi to onNavigateToOpenSource,
        R.string.s_kaifazhexuanxiang to onNavigateToUpdate,
        R.string.storage_local to onNavigateToOnboarding,
        R.string.update_settings_title to onNavigateToOpenSourceLicense,
    ).filter { it.second != null }
    SettingsScreenScaffold(tr(R.string.s_guanyu), onNavigateToVersionHistory) { padding ->
        LazyColumn(modifier = Modifier.padding(padding), contentPadding = PaddingValues(16.dp)) {
            item(null, null, ComposableLambdaImpl(-1903409540, true, AboutScreenLambda2(handler, context, 1)))
            items(entries.size) { index ->
                val (title, open) = entries[index]
                SettingsItem(Icons.AutoMirrored.Filled.KeyboardArrowRight, tr(title), "", open!!)
            }
        }
    }
}

/**
 * A newer release: its version and notes; 更新 downloads its package (named by its version, as
 * the downloader keeps a file it has) with the progress shown, then says it is downloaded, or why
 * it failed (更新 then tries again).
 */
@Composable
fun UpdateDownloadDialog(info: UpdateInfo?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var progress by remember { mutableStateOf<DownloadProgress?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(tr(R.string.s_banben_3, info?.versionName.orEmpty())) },
        text = {
            // The notes scroll: a release's notes can be longer than the dialog (UpdateInfo: "this text can be long").
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(info?.releaseNotes.orEmpty())
                when (val state = progress) {
                    is `DownloadProgress$Progress` ->
                        LinearProgressIndicator(progress = { state.fraction }, modifier = Modifier.fillMaxWidth().padding(top = 12.dp))
                    is `DownloadProgress$Completed` -> Text(tr(R.string.s_yixiazai), modifier = Modifier.padding(top = 12.dp))
                    is `DownloadProgress$Failed` ->
                        Text(tr(R.string.s_xiazaishibai, info?.apkUrl.orEmpty()), modifier = Modifier.padding(top = 12.dp))
                    else -> {}
                }
            }
        },
        confirmButton = {
            TextButton(
                // Offered while no download runs and none is done, as the first commit's dialog offers it: after a failure too.
                enabled = (progress == null || progress is `DownloadProgress$Failed`) && !info?.apkUrl.isNullOrEmpty(),
                onClick = {
                    progress = DownloadProgress.Progress(0f)
                    scope.launch {
                        AppUpdateDownloader.download(info!!.apkUrl, false, null, context, "update-${info.versionName}.apk").collect { progress = it }
                    }
                },
            ) { Text(tr(R.string.s_gengxin)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr(R.string.s_guanbi)) } },
    )
}
