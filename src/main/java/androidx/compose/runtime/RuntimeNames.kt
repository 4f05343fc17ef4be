@file:Suppress("EXPOSED_TYPEALIAS_EXPANDED_TYPE")
package androidx.compose.runtime

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias Updater = com.melrorio.xime.compat.UpdaterBridge
typealias `Composer$Companion` = Composer.Companion

/* Private state classes of the library, named by the files as the public types they implement. */
typealias ParcelableSnapshotMutableIntState = MutableIntState
typealias ParcelableSnapshotMutableFloatState = MutableFloatState

/** Minification typed Composer.Empty (a plain object) with this private policy's name. */
typealias NeverEqualPolicy = Any

/** A ComposeUiNode setter (SetMeasurePolicy, SetModifier...), typed by the files under a synthetic lambda class's name. */
typealias `Updater$$ExternalSyntheticLambda0` = Function2<androidx.compose.ui.node.ComposeUiNode, *, Unit>
