/*
 * Shows an address for uploading a file from a browser, with an embedded server running for as
 * long as the sheet stays composed. The server is created and started inside a DisposableEffect
 * and stopped in its onDispose. It is handed a random key, which also appears as the k parameter
 * of the shown address. Each upload goes through install, or else a copy on the IO dispatcher.
 * onImported then runs on the main thread, and the resulting message is returned to the server. If
 * start throws, an error text replaces the address.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.net.wifi.WifiManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.WirelessImportServer
import com.ximegboard.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.tr

/**
 * 浏览器导入: while the sheet is shown the embedded server runs on the port setting, and the
 * address to open in a browser is shown; closing it stops the server. An uploaded file goes to
 * [install] (the opener's install from a file), else into the user folder; [onImported] follows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WirelessImportSheet(onDismiss: () -> Unit, onImported: () -> Unit, install: (suspend (File) -> String)? = null) {
    val context = LocalContext.current
    val port = remember(context) { WirelessImportServer.port(context) }
    // Created once for the sheet's lifetime, so recompositions keep the shown address and the
    // server's key the same.
    val key = remember { UUID.randomUUID().toString() }
    var error by remember { mutableStateOf<String?>(null) }
    // The server's callback is built once in the effect; these updated states let it call the
    // latest lambdas, not the ones from the first composition.
    val currentOnImported by rememberUpdatedState(onImported)
    val currentInstall by rememberUpdatedState(install)
    // Keyed on context, so the server is only restarted when the context changes.
    DisposableEffect(context) {
        val server = WirelessImportServer(context, key) { file ->
            val message = currentInstall?.invoke(file)
                ?: withContext(Dispatchers.IO) { WirelessImportServer.copyToUserFolder(context, file) }
            // onImported runs on the main thread, whatever thread the server invokes the callback
            // on.
            withContext(Dispatchers.Main) { currentOnImported() }
            message
        }
        // A failing start only sets error; the sheet still opens, showing the message instead of
        // the address.
        runCatching { server.start(port) }.onFailure { error = tr(R.string.wireless_import_failed, it.message) }
        onDispose { server.stop() }
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(tr(R.string.s_liulanqidaoru), style = MaterialTheme.typography.titleMedium)
            Text(
                error ?: "http://${localAddress(context)}:$port/?k=$key",
                style = MaterialTheme.typography.titleLarge,
                color = if (error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            )
            Text(tr(R.string.wireless_import_hint), style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(tr(R.string.s_guanbi)) }
        }
    }
}

/** The device's Wi-Fi address, or 127.0.0.1 when it has none. */
@Suppress("DEPRECATION")
private fun localAddress(context: Context): String {
    // Reads 0 when there is no WifiManager, no connection info, or no address, which gives the
    // loopback fallback.
    val ip = context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo?.ipAddress ?: 0
    return if (ip == 0) "127.0.0.1" else "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip ushr 24}"
}
