package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.ximegboard.R
import kotlin.text.tr

/** One library the app ships, with its licence and where the licence's text is. */
data class LicenseItem(val name: String, val license: String, val url: String)

private const val APACHE_2 = "Apache License 2.0"
private const val APACHE_2_URL = "https://www.apache.org/licenses/LICENSE-2.0"

/** The libraries of the app's build (pom.xml), grouped by project. */
val licenseItems = listOf(
    LicenseItem("AndroidX, Jetpack Compose, Material Components", APACHE_2, APACHE_2_URL),
    LicenseItem("Kotlin, kotlinx.coroutines, kotlinx.serialization, kotlinx-io", APACHE_2, APACHE_2_URL),
    LicenseItem("OkHttp, Okio", APACHE_2, APACHE_2_URL),
    LicenseItem("Ktor", APACHE_2, APACHE_2_URL),
    LicenseItem("Coil", APACHE_2, APACHE_2_URL),
    LicenseItem("kaml, snakeyaml-engine", APACHE_2, APACHE_2_URL),
    LicenseItem("quickjs-kt", APACHE_2, APACHE_2_URL),
    LicenseItem("QuickJS", "MIT License", "https://opensource.org/license/mit"),
    LicenseItem("Gson", APACHE_2, APACHE_2_URL),
    LicenseItem("exp4j", APACHE_2, APACHE_2_URL),
    LicenseItem("Typesafe Config", APACHE_2, APACHE_2_URL),
    LicenseItem("sora-editor", "GNU LGPL 2.1", "https://www.gnu.org/licenses/old-licenses/lgpl-2.1.html"),
    LicenseItem("SLF4J", "MIT License", "https://opensource.org/license/mit"),
)

/** Opens the licence's text of [item]. */
fun openLicense(uriHandler: UriHandler, item: LicenseItem) = uriHandler.openUri(item.url)

/** A licence card's inside: the library's name and its licence. */
@Composable
fun LicenseCardContent(item: LicenseItem) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(item.name, style = MaterialTheme.typography.titleSmall)
        Text(item.license, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * 隐私政策: the privacy policy page, its title and back arrow. No file of the app holds the
 * policy's text, so the page has no body yet and no entry leads to it.
 */
@Composable
fun PrivacyPolicyContent(onBack: () -> Unit) {
    SettingsScreenScaffold(tr(R.string.s_yinsicelve), onBack) {}
}
