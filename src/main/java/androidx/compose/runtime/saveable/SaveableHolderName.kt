package androidx.compose.runtime.saveable

/**
 * The library's private holder of one rememberSaveable value, named by
 * KeyboardViewKtExternalSyntheticLambda70 as the public type it implements; the holder's own
 * state is reached in compat/saveableholder/SaveableHolderMembers.kt.
 */
typealias SaveableHolder<T> = SaverScope
