package androidx.compose.runtime.saveable

/** The library's private holder class, named by the files as the public type it implements. */
typealias SaveableStateHolderImpl = SaveableStateHolder
