package com.melrorio.xime.ui.keyboard

/**
 * Chained action that invokes [inner] (if non-null) followed by [outer].
 */
class ChainedAction(
    private val inner: (() -> Unit)?,
    private val outer: (() -> Unit),
) : (() -> Unit) {
    override fun invoke() {
        // inner always runs before outer; a null inner is skipped.
        inner?.invoke()
        outer()
    }
}
