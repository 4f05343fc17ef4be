/*
 * Invoked with no arguments, it adds tool to the toolbar order: only when tool.id is in
 * selectedIds and not yet in effectiveOrder does it pass onOrderChange the list that
 * addToToolbarFifo builds from that id and the current order, so an id never enters twice.
 */
package com.melrorio.xime.ui.keyboard

class MenuBarKtExternalSyntheticLambda37(
    val selectedIds: Set<String>,
    val tool: MenuTool,
    val effectiveOrder: List<String>,
    val onOrderChange: Function1<List<String>, Unit>,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                val id = tool.id
                if (selectedIds.contains(id) && !effectiveOrder.contains(id)) {
                    onOrderChange.invoke(addToToolbarFifo(id, effectiveOrder))
                }
            }
            else -> {
                val id = tool.id
                if (selectedIds.contains(id) && !effectiveOrder.contains(id)) {
                    onOrderChange.invoke(addToToolbarFifo(id, effectiveOrder))
                }
            }
        }
    }
}
