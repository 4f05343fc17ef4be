package kotlin.collections

/** The library's private empty map, under its own name: see the object this names. */
typealias EmptyMap = com.melrorio.xime.compat.EmptyMapBridge
