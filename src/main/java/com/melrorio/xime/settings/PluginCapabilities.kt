package com.melrorio.xime.settings

import kotlinx.serialization.Serializable

/** What a market plugin's tool panel and speech engine offer; either may be missing. */
@Serializable(with = PluginCapabilitiesSerializer::class)
data class PluginCapabilities(
    val tool: PluginToolCapability? = null,
    val speech: PluginSpeechCapability? = null,
) {
    /** As [PluginCapabilitiesSerializer] builds it; [seen] marks the keys the input had. */
    constructor(seen: Int, tool: PluginToolCapability?, speech: PluginSpeechCapability?) : this(tool, speech)
}

/** How a tool plugin shows itself (its `display` text; "" when not given). */
@Serializable(with = PluginToolCapabilitySerializer::class)
data class PluginToolCapability(
    val display: String = "",
) {
    /** As [PluginToolCapabilitySerializer] builds it: a missing display (null) is "". */
    constructor(display: String?, seen: Int) : this(display ?: "")
}

/** How a speech plugin recognises: its input mode ("streaming"...) and whether it gives partial results. */
@Serializable(with = PluginSpeechCapabilitySerializer::class)
data class PluginSpeechCapability(
    val inputMode: String = "",
    val supportsPartialResults: Boolean = false,
) {
    /** As [PluginSpeechCapabilitySerializer] builds it: a missing input mode (null) is "". */
    constructor(seen: Int, inputMode: String?, supportsPartialResults: Boolean) : this(inputMode ?: "", supportsPartialResults)
}

/** Where a market plugin version can be downloaded from. */
@Serializable
data class PluginDownloadUrl(
    val name: String = "",
    val url: String = "",
)
