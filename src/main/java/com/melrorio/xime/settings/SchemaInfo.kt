package com.melrorio.xime.settings

/** A schema the keyboard's schema switcher offers, by id. */
data class SchemaInfo(
    val schemaId: String,
)
