/*
 * Builds function objects from a receiver, its class, a method name and a JVM signature, then
 * invokes them on a Toggles instance that records each call with a tag for the overload it hit.
 * Both set overloads share a name, so only the signature can pick between the Boolean and String
 * versions.
 */
package com.melrorio.xime.compat

import io.ktor.server.engine.`EmbeddedServer$engine$1`
import kotlinx.coroutines.`JobKt__JobKt$invokeOnCompletion$1`
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merged method references call the method their name and JVM signature give. */
@RunWith(RobolectricTestRunner::class)
class MethodReferenceTest {
    class Toggles {
        /**
         * An ordered log of calls; the final assertion depends on the order of the calls.
         */
        var calls = mutableListOf<String>()
        fun set(value: Boolean) { calls += "set(Z)$value" }
        fun set(value: String) { calls += "set(String)$value" }
        fun refresh() { calls += "refresh" }
    }

    @Test
    fun referencesPickTheOverloadOfTheirSignature() {
        val toggles = Toggles()
        @Suppress("UNCHECKED_CAST")
        val onToggle = `JobKt__JobKt$invokeOnCompletion$1`(1, toggles, Toggles::class.java, "set", "set(Z)V", 0, 0, 5)
            as (Boolean) -> Unit
        onToggle(true)
        // Same name with a String descriptor: this call must reach set(String), not set(Boolean).
        `JobKt__JobKt$invokeOnCompletion$1`(1, toggles, Toggles::class.java, "set", "set(Ljava/lang/String;)V", 0, 0, 16)("a")
        // A zero-argument reference, invoked with no arguments.
        `EmbeddedServer$engine$1`(0, toggles, Toggles::class.java, "refresh", "refresh()V", 0, 0, 9)()
        assertEquals(listOf("set(Z)true", "set(String)a", "refresh"), toggles.calls)
    }
}
