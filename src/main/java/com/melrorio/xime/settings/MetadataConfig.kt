/*
 * Holds descriptive metadata for a settings document, serialized with kotlinx.serialization under
 * snake_case keys; every field has a default, so absent keys decode to those defaults.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * modified_time is kept as a plain string, with no time format checked here.
 */
@Serializable
data class MetadataConfig(
    @SerialName("app_name") val appName: String = "Xime",
    /** app_version 应用版本；默认为空。 */
    @SerialName("app_version") val appVersion: String = "",
    /** platform 运行平台。 */
    val platform: String = "android",
    /** config_version 结构版本号，默认 1。 */
    @SerialName("config_version") val configVersion: Int = 1,
    /** generator 生成器名。 */
    val generator: String = "",
    @SerialName("modified_time") val modifiedTime: String = "",
)
