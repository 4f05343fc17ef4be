package androidx.compose.foundation.lazy

import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import com.melrorio.xime.compat.LibraryCall

/**
 * The library's item provider for a lazy list, a class private to its file, made under its own
 * name for GapComposerLambda0.kt; the provider is the library's own, reached through its
 * constructor.
 */
internal fun LazyListItemProviderImpl(
    state: LazyListState,
    intervalContent: LazyListIntervalContent,
    itemScope: LazyItemScopeImpl,
    keyIndexMap: LazyLayoutKeyIndexMap,
): LazyListItemProvider = LibraryCall.construct(
    "androidx.compose.foundation.lazy.LazyListItemProviderImpl", state, intervalContent, itemScope, keyIndexMap,
)
