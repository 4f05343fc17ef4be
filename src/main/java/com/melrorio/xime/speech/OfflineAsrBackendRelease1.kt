/*
 * Thin suspend wrappers that forward stop, bind and release calls to the backend's asrClient, plus
 * applying the keep-engine-alive setting.
 */
package com.melrorio.xime.speech

import com.melrorio.xime.settings.SettingsPreferences

internal suspend fun OfflineAsrBackend.releaseStopAsr() = asrClient.stopAsr()

internal suspend fun OfflineAsrBackend.releaseEnsureBound() = asrClient.ensureBound()

internal suspend fun OfflineAsrBackend.releaseReleaseAsr() {
    asrClient.releaseAsr()
}

internal fun OfflineAsrBackend.releaseKeepAlive() {
    val enabled = SettingsPreferences.isSttKeepEngineAlive(context)
    // Best effort: any Exception from getting the service or setting the flag is swallowed.
    try {
        asrClient.requireService().setKeepModelAlive(enabled)
    } catch (_: Exception) {
        // 设置失败时忽略
    }
}
