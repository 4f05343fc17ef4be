package com.melrorio.xime.settings

/** A schema the keyboard's schema switcher offers, by id, with the name it shows. */
data class SchemaInfo(
    val schemaId: String,
    val name: String = schemaId,
)
