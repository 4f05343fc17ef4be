/*
 * Groups startup steps for the service: loading the keys config from a coroutine, posting lambda
 * 31 with codes 6 or 7 to the main handler, and loading the dark mode preference.
 */
package com.melrorio.xime.service

import com.melrorio.xime.settings.KeysConfigHelper

class InitRimeEngineTasks(private val service: XimeInputMethodService) {

    suspend fun loadKeysConfig() = KeysConfigHelper.loadConfig(service)

    fun postLambda31WithSix() {
        service.mainHandler.post(XimeInputMethodServiceLambda31(service, 6))
    }

    fun postLambda31WithSeven() {
        service.mainHandler.post(XimeInputMethodServiceLambda31(service, 7))
    }

    fun loadDarkModePreferenceTask() {
        service.loadDarkModePreference()
    }
}
