package com.melrorio.xime.settings

/**
 * 方案列表的树形分组结构
 */
class SchemaPackageGroups {
    /**
     * @property packageId 方案包 ID
     * @property displayName 方案包显示名
     * @property schemaIds 该方案包下的所有方案 ID
     * @property enabledCount 该方案包下已启用的方案数
     */
    data class Group(
        val packageId: String,
        val displayName: String,
        val schemaIds: List<String>,
        val enabledCount: Int,
    )
}
