package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer

/** What a market plugin offers: a tool panel, a speech engine, or both. */
data class PluginCapabilities(
    val tool: PluginToolCapability? = null,
    val speech: PluginSpeechCapability? = null,
) {
    /** The decoder's constructor: bit i of [seen] is set when element i was read. */
    internal constructor(seen: Int, tool: PluginToolCapability?, speech: PluginSpeechCapability?) : this(
        if (seen and 1 != 0) tool else null,
        if (seen and 2 != 0) speech else null,
    )

    companion object {
        fun serializer(): KSerializer<PluginCapabilities> = PluginCapabilitiesSerializer
    }
}

/** A tool plugin and how its panel shows ([display]). */
data class PluginToolCapability(val display: String = "") {
    internal constructor(display: String?, seen: Int) : this(if (seen and 1 != 0) display!! else "")

    companion object {
        fun serializer(): KSerializer<PluginToolCapability> = PluginToolCapabilitySerializer
    }
}

/** A speech plugin: its input mode and whether it gives partial results. */
data class PluginSpeechCapability(
    val inputMode: String = "",
    val supportsPartialResults: Boolean = false,
) {
    internal constructor(seen: Int, inputMode: String?, supportsPartialResults: Boolean) : this(
        if (seen and 1 != 0) inputMode!! else "",
        if (seen and 2 != 0) supportsPartialResults else false,
    )

    companion object {
        fun serializer(): KSerializer<PluginSpeechCapability> = PluginSpeechCapabilitySerializer
    }
}
