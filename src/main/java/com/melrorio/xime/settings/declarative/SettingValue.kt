package com.melrorio.xime.settings.declarative

/**
 * The live value of a [SettingSpec], used to drive dependent rows (e.g. a slider gated behind
 * a switch).
 */
sealed interface SettingValue {
    /**
     * Each wrapper matches a default type: Boolean for Switch, Int for Slider, String for Choice.
     */
    data class Flag(val value: Boolean) : SettingValue
    data class Number(val value: Int) : SettingValue
    data class Text(val value: String) : SettingValue
}
