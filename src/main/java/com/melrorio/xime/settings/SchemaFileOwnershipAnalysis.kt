/*
 * Groups strings into identical, overridable and blocking lists, printed together by toString.
 */
package com.melrorio.xime.settings

internal data class SchemaFileOwnershipAnalysis(val identical: List<String>, val overridable: List<String>, val blocking: List<String>) {
    override fun toString(): String = "Analysis(identical=$identical, overridable=$overridable, blocking=$blocking)"
}
