package androidx.collection

import androidx.compose.runtime.Composer

/** Code sequences minification moved out of their callers (hash steps, string joins, node updates). */
object `IntIntPair$$ExternalSyntheticOutline0` {
    /** One data-class hash step: (hash of [value] + [hash]) times [factor]. */
    @JvmStatic
    fun m(value: Float, hash: Int, factor: Int): Int = (value.hashCode() + hash) * factor

    @JvmStatic
    fun m(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun m(hash: Int, factor: Int, value: Boolean): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun m(first: String, value: Any?, last: String): String = first + value + last

    @JvmStatic
    fun m(first: String, value1: Float, middle: String, value2: Float, last: String): String =
        first + value1 + middle + value2 + last

    /** Updater.set of a layout node's composite key hash: only when inserting or changed. */
    @JvmStatic
    fun <T> m(keyHash: Int, composer: Composer, block: (T, Int) -> Unit, sameComposer: Composer) {
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            sameComposer.apply(keyHash, block)
        }
    }

    /** The same, for a setter held under its synthetic type (Updater$$ExternalSyntheticLambda0). */
    @JvmStatic
    @JvmName("mOfNodeSetter")
    @Suppress("EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
    fun m(keyHash: Int, composer: Composer, block: Function2<androidx.compose.ui.node.ComposeUiNode, *, Unit>, sameComposer: Composer) {
        m<androidx.compose.ui.node.ComposeUiNode>(keyHash, composer, block as (androidx.compose.ui.node.ComposeUiNode, Int) -> Unit, sameComposer)
    }
}
