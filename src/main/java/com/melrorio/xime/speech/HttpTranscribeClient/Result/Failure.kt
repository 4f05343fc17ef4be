/*
 * Failure result of an HTTP transcription, carrying only an error message.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")
package com.melrorio.xime.speech.HttpTranscribeClient.Result

data class Failure(val message: String)
