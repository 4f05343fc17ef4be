package com.melrorio.xime.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

/**
 * 通过 OkHttp 支持重定向、代理前缀回退与真实进度的下载实现。
 */
object AppUpdateDownloader {

    val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()

    /**
     * 打开系统安装权限设置页面。
     */
    fun openInstallPermissionSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:${context.packageName}")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("AppUpdateDownloader", "open install settings failed: ${e.message}", e)
        }
    }

    /**
     * Downloads [url] (through [proxyPrefix], or the first of [PROXY_SOURCES], when [useProxy]) to
     * cache/updates/[fileName], reporting [DownloadProgress] until Completed or Failed. A collector
     * behind gets the latest state: the block's trySend never finds the flow full, so the end is not lost.
     */
    fun download(url: String, useProxy: Boolean, proxyPrefix: String?, context: Context, fileName: String): Flow<DownloadProgress> =
        callbackFlow { downloadFlowBlock(url, useProxy, proxyPrefix, context, fileName) }.conflate()
}
