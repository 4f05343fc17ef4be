package com.melrorio.xime.compat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

/**
 * LazyListScope's default-argument bridge as the files call it, on the name of the list content
 * class (LazyListIntervalContent.`item$default`). Minification dropped the always-null contentType
 * argument and the trailing marker; the call goes to the library's bridge with them put back, so
 * the mask keeps its meaning.
 */
object LazyListContentBridge {
    fun `item$default`(scope: LazyListScope, key: Any?, content: Any, defaults: Int) {
        LibraryCall.static<Unit>("androidx.compose.foundation.lazy.LazyListScope", "item\$default", scope, key, null, content, defaults, null)
    }
}

/** LazyItemScope.fillParentMaxSize with both arguments at their defaults (Modifier, the whole viewport). */
object LazyItemScopeBridge {
    fun `fillParentMaxSize$default`(scope: LazyItemScope): Modifier = with(scope) { Modifier.fillParentMaxSize() }
}
