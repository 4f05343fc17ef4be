package com.melrorio.xime.settings

/** One released version of a market package: its [version] and what [kind] of release it is. */
data class SchemeVersion(
    val kind: String,
    val version: String,
)
