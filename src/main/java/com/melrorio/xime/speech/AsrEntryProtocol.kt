package com.melrorio.xime.speech

/**
 * The request shape a preset's entry speaks. The order is part of the contract: the backends and
 * the connection tester switch on the ordinal, and ordinal 0 is the only streaming protocol.
 */
enum class AsrEntryProtocol {
    /** DashScope duplex WebSocket: run-task, binary PCM frames, finish-task. */
    DASHSCOPE_WS,

    /** OpenAI-style chat completions with the WAV inline as input_audio. */
    OPENAI_CHAT_AUDIO,

    /** OpenAI-style multipart upload to /audio/transcriptions. */
    OPENAI_TRANSCRIPTIONS,
}
