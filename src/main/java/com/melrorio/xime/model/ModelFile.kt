/*
 * Pairs a model file's local file name with its download URL.
 */
package com.melrorio.xime.model

data class ModelFile(
    val name: String,
    val downloadUrl: String
)
