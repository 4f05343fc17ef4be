package com.melrorio.xime.speech

/** The speech-to-text engines the settings can choose. */
enum class SttEngine {
    /** On-device streaming model. */
    BUILTIN_OFFLINE,

    /** A vendor's online entry (see [AsrPresetCatalog]). */
    BUILTIN_ONLINE,

    /** A speech plugin's backend. */
    PLUGIN,
}
