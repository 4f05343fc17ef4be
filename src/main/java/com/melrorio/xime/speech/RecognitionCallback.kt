package com.melrorio.xime.speech

/**
 * One callback slot of an [AsrBackend]: ready, partial text, final text, state or error. The value
 * is a String for text and errors and a [RecognitionState] for state changes.
 */
fun interface RecognitionCallback {
    operator fun invoke(value: Any?)
}
