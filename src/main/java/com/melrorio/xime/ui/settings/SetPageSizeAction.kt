package com.melrorio.xime.ui.settings

import android.content.Context
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.SettingsPreferences

/**
 * Applies the page size to the current schema if the Rime engine is initialized.
 * 若 Rime 引擎已初始化，则为当前方案设置翻页候选数量。
 */
fun setPageSizeAction(
    context: Context,
    newSize: Int,
) {
    // Without an initialized engine this does nothing; the new size is neither applied nor queued
    // for later.
    if (RimeEngine.isInitialized()) {
        val engine = RimeEngine.getInstance()
        engine.setPageSize(SettingsPreferences.getCurrentSchema(context), newSize)
    }
}
