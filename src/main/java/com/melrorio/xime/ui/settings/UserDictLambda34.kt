package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.ktor.events.`Events$$ExternalSyntheticLambda0`
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import com.melrorio.xime.compat.items

/**
 * Callback bound to a state.
 * Class ids 0 to 3 store the given text, any other id fills a lazy list with the last ten items of the state.
 */
class UserDictLambda34(
    val state: MutableState<Any?>,
    val classId: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (classId) {
            0 -> state.value = value as String
            1 -> state.value = value as String
            2 -> state.value = value as String
            3 -> state.value = value as String
            else -> {
                val content = value as LazyListIntervalContent
                val list = (state.value as List<*>).takeLast(10)
                val keySelector = `Events$$ExternalSyntheticLambda0`(1)
                val size = list.size
                val key = `OverridingUtil$7`(5, keySelector, list)
                val contentType = UserDictContentItemsLambda(15, list)
                val itemContent = LogContentSectionItemsLambda(2, list)
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, itemContent, true))
            }
        }
    }
}
