package okhttp3

/** The statics minification merged into Handshake.Companion: see the objects these name. */
typealias `Handshake$Companion` = com.melrorio.xime.compat.`Handshake$Companion`

typealias Handshake = com.melrorio.xime.compat.HandshakeOwner
