package androidx.compose.runtime

/** The library's derived state class, private to its file, named by GapComposerLambda0.kt as the public type it implements. */
internal typealias DerivedSnapshotState = DerivedState<*>
