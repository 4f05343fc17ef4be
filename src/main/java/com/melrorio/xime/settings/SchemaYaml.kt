package com.melrorio.xime.settings

import kotlinx.serialization.Serializable

/**
 * 方案 yaml 的顶层结构，只含 `schema` 节点。
 */
@Serializable
data class SchemaYaml(
    val schema: SchemaEntry,
)
