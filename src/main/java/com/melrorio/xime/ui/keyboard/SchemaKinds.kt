package com.melrorio.xime.ui.keyboard

/** T9 schemas (the nine-key pad) have ids starting with "t9". */
fun isT9Schema(schemaId: String): Boolean = schemaId.startsWith("t9")

/** Stroke schemas (the five-stroke pad) have ids starting with "stroke". */
fun isStrokeSchema(schemaId: String): Boolean = schemaId.startsWith("stroke")

/** Handwriting schemas have ids starting with "handwriting"; Rime never gets them. */
fun isHandwritingSchema(schemaId: String): Boolean = schemaId.startsWith("handwriting")
