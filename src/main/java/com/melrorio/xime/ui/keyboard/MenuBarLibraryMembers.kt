package com.melrorio.xime.ui.keyboard

import androidx.collection.MutableScatterMap
import androidx.room3.coroutines.ConnectionPoolImpl
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.internal.SavedStateRegistryImpl

/*
 * Library members that MenuBarKtExternalSyntheticLambda26 reads under their own names but that the
 * libraries keep private: the saved-state registry's implementation with its lock and providers,
 * and a connection pool's reader and writer pools. Reached by reflection under the same names.
 */

private val registryImplField by lazy {
    SavedStateRegistry::class.java.getDeclaredField("impl").apply { isAccessible = true }
}

private val registryLockField by lazy {
    SavedStateRegistryImpl::class.java.getDeclaredField("lock").apply { isAccessible = true }
}

private val registryProvidersField by lazy {
    SavedStateRegistryImpl::class.java.getDeclaredField("keyToProviders").apply { isAccessible = true }
}

private val poolReadersField by lazy {
    ConnectionPoolImpl::class.java.getDeclaredField("readers").apply { isAccessible = true }
}

private val poolWritersField by lazy {
    ConnectionPoolImpl::class.java.getDeclaredField("writers").apply { isAccessible = true }
}

/** The registry's implementation, which holds its providers. */
internal val SavedStateRegistry.impl: SavedStateRegistryImpl
    get() = registryImplField.get(this) as SavedStateRegistryImpl

/** The object the registry synchronizes its providers on. */
internal val SavedStateRegistryImpl.lock: Any
    get() = registryLockField.get(this)!!

/** The registered providers by key. */
@Suppress("UNCHECKED_CAST")
internal val SavedStateRegistryImpl.keyToProviders: MutableScatterMap<String, SavedStateRegistry.SavedStateProvider>
    get() = registryProvidersField.get(this) as MutableScatterMap<String, SavedStateRegistry.SavedStateProvider>

/** The pool of reader connections. */
internal val ConnectionPoolImpl.readers: ConnectionPoolPart
    get() = ConnectionPoolPart(poolReadersField.get(this)!!)

/** The pool of writer connections. */
internal val ConnectionPoolImpl.writers: ConnectionPoolPart
    get() = ConnectionPoolPart(poolWritersField.get(this)!!)

/** One of a connection pool's two pools (the library's own class is private to its file). */
internal class ConnectionPoolPart(private val pool: Any) {
    /** Appends the pool's state, as the library's timeout message lists it. */
    fun dump(builder: StringBuilder) {
        pool.javaClass.getDeclaredMethod("dump", StringBuilder::class.java)
            .apply { isAccessible = true }
            .invoke(pool, builder)
    }
}
