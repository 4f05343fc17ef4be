@file:Suppress("EXPOSED_PARAMETER_TYPE")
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

/*
 * LazyListScope.item / items with the content as the files hold it, a ComposableLambdaImpl (which
 * the library calls as the composable function it is). A file reaches these through one import each.
 */

fun LazyListScope.item(key: Any?, contentType: Any?, content: androidx.compose.runtime.internal.ComposableLambdaImpl) =
    item(key, contentType, content.asFunctionType<@androidx.compose.runtime.Composable LazyItemScope.() -> Unit>())

@Suppress("UNCHECKED_CAST")
fun LazyListScope.items(
    count: Int, key: Any?, contentType: Any?, itemContent: androidx.compose.runtime.internal.ComposableLambdaImpl,
) = items(
    count, key as ((Int) -> Any)?, (contentType ?: { _: Int -> null }) as (Int) -> Any?,
    itemContent.asFunctionType<@androidx.compose.runtime.Composable LazyItemScope.(Int) -> Unit>(),
)

/**
 * A ComposableLambdaImpl is every arity at once, but a checked cast to a function type judges it by
 * the first Function interface it implements; an unchecked one leaves it whole for the library.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.asFunctionType(): T = this as T
