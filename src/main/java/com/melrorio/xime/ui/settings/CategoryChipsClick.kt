/*
 * Click handler that passes its stored category to onSelect; variants 0 and 1 call onSelect with
 * !!, the others skip a null one.
 */
package com.melrorio.xime.ui.settings

class CategoryChipsClick(
    private val variant: Int,
    private val category: String,
    private val onSelect: Function1<String, Unit>?,
) : Function0<Unit> {

    override fun invoke() {
        when {
            (variant != 0) -> if (variant != 1) onSelect?.invoke(category) else onSelect!!.invoke(category)
            else -> onSelect!!.invoke(category)
        }
    }
}
