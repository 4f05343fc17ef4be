package com.melrorio.xime.settings

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Asks the release page of the repository named in the update settings ("update_repo_github",
 * else "update_repo_gitee", else the built-in default one on GitHub) for its latest release. The
 * API roots are settings too ("update_api_github", "update_api_gitee"), so a mirror or a local
 * server can stand in.
 */
object AppUpdateChecker {

    private const val DEFAULT_GITHUB_API = "https://api.github.com"
    private const val DEFAULT_GITEE_API = "https://gitee.com/api/v5"

    /**
     * The built-in default for an empty GitHub field, as the update card's hint
     * (UpdateSettingsScreenKtExternalSyntheticLambda4) names it.
     */
    private const val DEFAULT_GITHUB_REPO = "example-user/Xime-Gboardlike"

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The latest release when it is newer than [currentVersion], null when it is not; a failure
     * when no repository is set or the server can't be read.
     */
    suspend fun check(context: Context, currentVersion: String): Result<UpdateInfo?> = withContext(Dispatchers.IO) {
        runCatching {
            val prefs = SettingsPreferences.getPrefsPublic(context)
            val gitee = prefs.getString("update_repo_gitee", "").orEmpty().trim()
            val github = prefs.getString("update_repo_github", "").orEmpty().trim().ifEmpty { if (gitee.isEmpty()) DEFAULT_GITHUB_REPO else "" }
            val (source, url) = when {
                github.isNotEmpty() ->
                    "github" to prefs.getString("update_api_github", DEFAULT_GITHUB_API).orEmpty().trimEnd('/') + "/repos/$github/releases/latest"
                gitee.isNotEmpty() ->
                    "gitee" to prefs.getString("update_api_gitee", DEFAULT_GITEE_API).orEmpty().trimEnd('/') + "/repos/$gitee/releases/latest"
                else -> throw IllegalStateException("no update repository set")
            }
            val request = Request.Builder().url(url).header("User-Agent", "XimeGboard-Update").build()
            val text = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                response.body.string()
            }
            val release = JSONObject(text)
            val tag = release.getString("tag_name")
            val assets = release.optJSONArray("assets")
            val apkUrl = (0 until (assets?.length() ?: 0)).map { assets!!.getJSONObject(it).optString("browser_download_url") }
                .firstOrNull { it.endsWith(".apk", ignoreCase = true) }.orEmpty()
            // A release published without notes has "body": null, which optString would give as "null".
            val notes = if (release.isNull("body")) "" else release.optString("body")
            val info = UpdateInfo(
                tag.removePrefix("v"), tag, notes, release.optString("html_url"), apkUrl, source,
            )
            if (isNewer(info.versionName, currentVersion)) info else null
        }
    }

    /** Compares dotted numbers part by part, each less a leading "v": "1.10.0" is newer than "1.9.3", "v1.1" than "v1.0". */
    internal fun isNewer(candidate: String, current: String): Boolean {
        val a = candidate.removePrefix("v").split('.', '-').map { it.toIntOrNull() ?: 0 }
        val b = current.removePrefix("v").split('.', '-').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }
}
