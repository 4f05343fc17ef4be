package org.fenrorio

/**
 * Minification's name for the lazy-layout key index map that covers the items of a nearest range
 * (GapComposerLambda0.kt makes one from the range and the list's content).
 */
internal typealias UnsetAddrList = androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
