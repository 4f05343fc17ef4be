package com.melrorio.xime.settings.declarative

/**
 * The live value of a [SettingSpec], used to drive dependent rows (e.g. a slider gated behind
 * a switch).
 */
sealed interface SettingValue {
    /** The variants under the names source callers use; the compiled-style callers name them by their JVM names. */
    typealias Flag = `SettingValue$Flag`
    typealias Number = `SettingValue$Number`
    typealias Text = `SettingValue$Text`
}

/**
 * Each wrapper matches a default type: Boolean for Switch, Int for Slider, String for Choice.
 */
data class `SettingValue$Flag`(@JvmField val value: Boolean) : SettingValue
data class `SettingValue$Number`(@JvmField val value: Int) : SettingValue
data class `SettingValue$Text`(@JvmField val value: String) : SettingValue
