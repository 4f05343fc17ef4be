package com.melrorio.xime.correction

import android.content.Context

/**
 * Which tap corrector runs: [RIME] leaves corrections to the schema, [GBOARD] orders candidates by
 * where the keys were tapped (the spatial tap model). The choice is kept under "correction_engine"
 * in "kime_settings".
 */
object CorrectionEngine {
    const val RIME = 0
    const val GBOARD = 1

    fun set(context: Context, engine: Int) {
        context.getSharedPreferences("kime_settings", 0).edit().putInt("correction_engine", engine).apply()
        CorrectionPriors.engine = engine
    }
}
