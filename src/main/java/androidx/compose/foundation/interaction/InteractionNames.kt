package androidx.compose.foundation.interaction

/** The library's private source class, named by the files as the public type it implements. */
typealias MutableInteractionSourceImpl = MutableInteractionSource
