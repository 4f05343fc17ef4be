package com.melrorio.xime.speech

/** How the API key goes into the request headers. */
enum class AuthStyle {
    /** Authorization: Bearer key */
    BEARER,

    /** api-key: key, and Authorization: Bearer key as well */
    API_KEY_AND_BEARER,
}
