/*
 * Lists the built-in ASR vendor presets in a fixed order and resolves a stored preset id back to
 * one of them. The first entry also serves as the default, so findOrDefault never returns null and
 * an unknown id yields that first preset.
 */
package com.melrorio.xime.speech

/**
 * 各供应商 ASR **入口**预设。
 */
object AsrPresetCatalog {

    /**
     * Order matters because the first preset is the default. The first entry has an empty
     * endpointPath, so endpoint() returns its base URL unchanged. The custom entry has an empty
     * baseUrl, so its host comes only from the user's input.
     */
    val all: List<AsrPreset> = listOf(
        AsrPreset(
            id = "aliyun_bailian",
            displayName = "阿里百炼（通义）",
            protocol = AsrEntryProtocol.DASHSCOPE_WS,
            baseUrl = "wss://dashscope.aliyuncs.com/api-ws/v1/inference/",
            endpointPath = "",
            defaultModel = "qwen-audio-3.1-asr-flash-streaming",
            modelOptions = listOf(
                "qwen-audio-3.1-asr-flash-streaming",
                "qwen-audio-3.1-asr-flash-message",
                "qwen-audio-3.0-asr-flash-streaming",
            ),
            keyHelp = "阿里云百炼控制台 → API-KEY",
        ),
        AsrPreset(
            id = "mimo",
            displayName = "MiMo",
            protocol = AsrEntryProtocol.OPENAI_CHAT_AUDIO,
            baseUrl = "https://api.xiaomimimo.com/v1",
            endpointPath = "chat/completions",
            defaultModel = "mimo-v2.5-asr",
            modelOptions = listOf("mimo-v2.5-asr"),
            keyHelp = "MiMo 控制台 → API Key（请求头使用 api-key）",
            authStyle = AuthStyle.API_KEY_AND_BEARER,
        ),
        AsrPreset(
            id = "minimax",
            displayName = "MiniMax",
            protocol = AsrEntryProtocol.OPENAI_TRANSCRIPTIONS,
            baseUrl = "https://api.minimaxi.com",   // 国内站；国际站 https://api.minimax.io
            endpointPath = "v1/speech_to_text",
            defaultModel = "asr-1.0",
            modelOptions = listOf("asr-1.0"),
            keyHelp = "MiniMax 开放平台 → API Key（国际站请把 Base URL 改为 https://api.minimax.io）",
        ),
        AsrPreset(
            id = "openai",
            displayName = "OpenAI",
            protocol = AsrEntryProtocol.OPENAI_TRANSCRIPTIONS,
            baseUrl = "https://api.openai.com/v1",
            endpointPath = "audio/transcriptions",
            defaultModel = "gpt-4o-transcribe",
            modelOptions = listOf("gpt-4o-transcribe", "gpt-4o-mini-transcribe", "whisper-1"),
            keyHelp = "platform.openai.com → API keys",
        ),
        AsrPreset(
            id = "custom_openai",
            displayName = "自定义（OpenAI 兼容）",
            protocol = AsrEntryProtocol.OPENAI_TRANSCRIPTIONS,
            baseUrl = "",
            endpointPath = "audio/transcriptions",
            defaultModel = "whisper-1",
            modelOptions = emptyList(),
            keyHelp = "填写兼容 OpenAI /audio/transcriptions 的服务地址与模型名；Key 可留空",
            requiresKey = false,
            baseUrlEditable = true,
        ),
    )

    /**
     * This is a getter that is evaluated on each access. With this list it returns the
     * aliyun_bailian preset, and reordering the list changes which preset is the default.
     */
    val default: AsrPreset get() = all.first()

    /**
     * Ids must match exactly and are case-sensitive. An empty or unlisted id falls back to
     * default. If ids ever repeated, the earliest entry would win.
     */
    fun findOrDefault(id: String): AsrPreset = all.firstOrNull { it.id == id } ?: default
}
