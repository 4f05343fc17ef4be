package com.melrorio.xime.compat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** What the files reach as kotlinx.coroutines.JobKt: launch with its defaults bridge. */
object JobBridge {
    /**
     * launch(context, start, block) on [scope]; bit 1 of [mask] takes the default context, bit 2
     * the default start. [start] is the unboxed CoroutineStart (its ordinal plus one).
     */
    @JvmStatic
    fun `launch$default`(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: Function2<*, *, *>,
        mask: Int,
    ): Job {
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend CoroutineScope.() -> Unit
        val coroutineContext = if (mask and 1 != 0) EmptyCoroutineContext else context!!
        val coroutineStart = if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start - 1]
        return scope.launch(coroutineContext, coroutineStart, body)
    }
}
