@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.compat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.EmptyCoroutineContext

private const val RUNTIME = "androidx.compose.runtime."

/** The members of an Updater value that the source-style files call, through [UpdaterBridge]. */
class UpdaterScope<T>(private val composer: Composer) {
    fun <V> set(value: V, block: T.(V) -> Unit) = UpdaterBridge.set_impl(composer, value, block)

    fun reconcile() = UpdaterBridge.reconcile_impl(composer)

    /** Updater.reconcile with the caller's [block], run on the node. */
    fun reconcile(block: T.() -> Unit) = composer.apply<Unit, T>(Unit) { block() }
}

/** What the compiled-style files reach as androidx.compose.runtime.Updater (value class statics). */
object UpdaterBridge {
    /** Updater.set: applies [block] to the node when inserting or when [value] changed. */
    @JvmStatic
    fun <T, V> set_impl(composer: Composer, value: V, block: Function2<T, V, Unit>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /** Updater.set for a node setter held under its synthetic type, whose value type is not kept. */
    @JvmStatic
    @JvmName("setImplOfNodeSetter")
    fun set_impl(composer: Composer, value: Any?, block: Function2<ComposeUiNode, *, Unit>) {
        @Suppress("UNCHECKED_CAST")
        set_impl<ComposeUiNode, Any?>(composer, value, block as Function2<ComposeUiNode, Any?, Unit>)
    }

    /** Updater<T>(composer) as the source-style files make one. */
    operator fun <T> invoke(composer: Composer): UpdaterScope<T> = UpdaterScope(composer)

    /** Updater.reconcile with the layout node's deactivation check, the one the layouts pass. */
    @JvmStatic
    fun reconcile_impl(composer: Composer) {
        val check = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
        composer.apply<Unit, ComposeUiNode>(Unit) { check(this) }
    }

    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic
    fun <T> `mutableStateOf$default`(value: T): MutableState<T> = mutableStateOf(value)

    @JvmStatic
    fun createCompositionCoroutineScope(composer: Composer): CoroutineScope =
        LibraryCall.static(RUNTIME + "EffectsKt", "createCompositionCoroutineScope", EmptyCoroutineContext, composer)

    @JvmStatic
    fun CompositionLocalProvider(value: ProvidedValue<*>, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(RUNTIME + "CompositionLocalKt", "CompositionLocalProvider", value, content, composer, changed)
    }

    @JvmStatic
    fun CompositionLocalProvider(values: Array<out ProvidedValue<*>>, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(RUNTIME + "CompositionLocalKt", "CompositionLocalProvider", values, content, composer, changed)
    }

    /** The library declares State, but the state it hands back is a MutableState, and callers use it as one. */
    @JvmStatic
    fun <T> rememberUpdatedState(value: T, composer: Composer): MutableState<T> =
        LibraryCall.static(RUNTIME + "SnapshotStateKt", "rememberUpdatedState", value, composer, 0)

    @JvmStatic
    fun <T> collectAsState(flow: StateFlow<T>, composer: Composer): State<T> =
        LibraryCall.static(RUNTIME + "SnapshotStateKt", "collectAsState", flow, EmptyCoroutineContext, composer, 0, 1)

    @JvmStatic
    fun LaunchedEffect(composer: Composer, key: Any?, block: Function2<*, *, *>) {
        LibraryCall.static<Unit>(RUNTIME + "EffectsKt", "LaunchedEffect", key, block, composer, 0)
    }
}

/** What the compiled-style files reach as androidx.compose.runtime.internal.Thread_jvmKt. */
object ComposableLambdaBridge {
    /** rememberComposableLambda(key, tracked = true, block) of ComposableLambdaKt. */
    @JvmStatic
    internal fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambdaImpl =
        LibraryCall.static(RUNTIME + "internal.ComposableLambdaKt", "rememberComposableLambda", key, true, block, composer, 0)
}
