package androidx.activity

import androidx.navigationevent.NavigationEventDispatcher
import java.util.concurrent.Executor

/*
 * Names the activity's merged lambdas (ComponentActivity$$ExternalSyntheticLambda1) use in this
 * package.
 */

/** The activity's navigation event dispatcher, called by its JVM getter name. */
fun ComponentActivity.getNavigationEventDispatcher(): NavigationEventDispatcher = navigationEventDispatcher

/**
 * A reporter whose fully-drawn callback is [reportFullyDrawn]; the callback runs on the thread
 * that reports, as the activity's own executor is private to it.
 */
fun FullyDrawnReporter(reportFullyDrawn: kotlin.jvm.functions.Function0<Any?>): FullyDrawnReporter =
    FullyDrawnReporter(Executor { it.run() }) { reportFullyDrawn() }

/** CodeRange's little-endian writers by their JVM names (pcm16ToWav's local functions). */
fun org.lanroren.CodeRange.Companion.`pcm16ToWav$le16`(value: Int): ByteArray = le16(value)

fun org.lanroren.CodeRange.Companion.`pcm16ToWav$le32`(value: Int): ByteArray = le32(value)
