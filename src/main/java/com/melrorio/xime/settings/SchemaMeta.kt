package com.melrorio.xime.settings

/** An installed schema as the schema list shows it: id, name, and the version and author its file gives ("" when none). */
data class SchemaMeta(
    val schemaId: String,
    val name: String,
    val version: String,
    val author: String,
)
