/*
 * Groups a named, identified list of symbols as one value.
 */
package com.melrorio.xime.data

data class SymbolCategory(
    val name: String,
    val id: String,
    val symbols: List<Symbol>
)
