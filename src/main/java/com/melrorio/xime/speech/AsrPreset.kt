/*
 * Holds one vendor's ASR entry preset; endpoint() joins a caller-supplied or default base URL with
 * the entry path.
 */
package com.melrorio.xime.speech

/**
 * 一个入口级的 ASR 供应商预设。
 */
data class AsrPreset(
    val id: String,
    val displayName: String,
    @JvmField val protocol: AsrEntryProtocol,
    val baseUrl: String,
    val endpointPath: String,
    @JvmField val defaultModel: String,
    val modelOptions: List<String>,
    val keyHelp: String,
    val authStyle: AuthStyle = AuthStyle.BEARER,
    @JvmField val requiresKey: Boolean = true,
    val baseUrlEditable: Boolean = true,
) {
    /** 拼完整请求地址：Base URL（可自定义）+ 入口路径 */
    fun endpoint(baseUrl: String): String {
        // Blank input falls back to this preset's own baseUrl.
        val base = baseUrl.trim().ifBlank { this.baseUrl }.trim()
        if (endpointPath.isBlank()) return base
        // Exactly one slash joins the parts: "…/v1/" plus "/audio/transcriptions" gives
        // "…/v1/audio/transcriptions".
        return base.trimEnd('/') + "/" + endpointPath.trimStart('/')
    }
}
