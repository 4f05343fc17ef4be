package com.melrorio.xime.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 方案索引的顶层结构
 *
 * @property indexVersion 索引格式版本号
 * @property updatedAt 更新时间
 * @property schemas 方案列表
 */
@Serializable
data class SchemasDirectIndex(
    @SerialName("index_version") val indexVersion: Int = 1,
    @SerialName("updated_at") val updatedAt: String = "",
    val schemas: List<SchemaEntry> = emptyList(),
)
