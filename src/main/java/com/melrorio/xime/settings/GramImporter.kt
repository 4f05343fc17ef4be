package com.melrorio.xime.settings

/** Grammar model files (`*.gram`) the grammar settings offer. */
object GramImporter {

    /** A grammar model file: its file [name] and size. */
    data class GramFile(
        val name: String,
        val sizeBytes: Long,
    )
}
