package com.melrorio.xime.speech

/** Where a voice session stands, as the voice keyboard shows it. */
enum class RecognitionState {
    IDLE,
    READY,
    LISTENING,
    PROCESSING,
    ERROR,
}
