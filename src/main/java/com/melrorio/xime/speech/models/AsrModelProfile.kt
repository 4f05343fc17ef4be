package com.melrorio.xime.speech.models

/** An on-device streaming transducer model: where to get it and which files make it up. */
data class AsrModelProfile(
    val id: String,
    val name: String,
    val description: String,
    val language: String,
    val size: String,
    val downloadUrl: String,
    val encoderFile: String,
    val decoderFile: String,
    val joinerFile: String,
    val tokensFile: String,
)
