package com.melrorio.xime.ui.keyboard

/** T9 schemas (the nine-key pad) have ids starting with "t9". */
fun isT9Schema(schemaId: String): Boolean = schemaId.startsWith("t9")

/** Handwriting schemas have ids starting with "handwriting"; Rime never gets them. */
fun isHandwritingSchema(schemaId: String): Boolean = schemaId.startsWith("handwriting")
