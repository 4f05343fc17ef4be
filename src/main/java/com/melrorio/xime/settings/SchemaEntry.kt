package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer

/** A schema as its YAML's `schema` node and the schema indexes describe it. */
data class SchemaEntry(
    val schemaId: String = "",
    val name: String = "",
    val version: String = "",
    val description: String? = null,
) {
    /** The decoder's constructor: bit i of [seen] is set when element i was read. */
    internal constructor(seen: Int, schemaId: String?, name: String?, version: String?, description: String?) : this(
        if (seen and 1 != 0) schemaId!! else "",
        if (seen and 2 != 0) name!! else "",
        if (seen and 4 != 0) version!! else "",
        if (seen and 8 != 0) description else null,
    )

    companion object {
        fun serializer(): KSerializer<SchemaEntry> = SchemaEntrySerializer
    }
}
