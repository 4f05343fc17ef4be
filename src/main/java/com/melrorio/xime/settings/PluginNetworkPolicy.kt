/*
 * Serializable list of host strings plus a flag for custom hosts, and either may be omitted.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.Serializable

@Serializable
public data class PluginNetworkPolicy(
    public val hosts: List<String> = emptyList(),
    public val allowCustomHosts: Boolean = false,
)
