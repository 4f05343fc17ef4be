package com.melrorio.xime.model

/** What a model does: predict words, or recognise handwriting. */
enum class ModelCategory { PREDICTION, HANDWRITING }

/** A published version of a model. */
data class ModelVersion(
    val version: String,
    val files: List<ModelFile> = emptyList(),
)

/**
 * A model the app can download and run: its files (placed under files/models/[id]) and the
 * versions published for it; [version] names the one installed, when known.
 */
data class ModelInfo(
    val id: String,
    val name: String,
    val description: String = "",
    val category: ModelCategory = ModelCategory.PREDICTION,
    val files: List<ModelFile> = emptyList(),
    val versions: List<ModelVersion> = emptyList(),
    val version: String? = null,
    /** The package's size as the store states it ("12 MB"), empty when unknown. */
    val size: String = "",
) {
    /** The installed version when it is listed, else the newest (last) one. */
    fun resolvedVersion(): ModelVersion? = versions.firstOrNull { it.version == version } ?: versions.lastOrNull()
}
