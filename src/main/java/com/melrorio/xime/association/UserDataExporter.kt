package com.melrorio.xime.association

/** Reads the user's learned data for other parts of the app. */
object UserDataExporter {
    /** A word that followed another one, with how often it did. */
    data class Association(val text: String, val count: Int)

    /** English words the user typed after [word] (case ignored), most frequent first. */
    fun getEnglishAssociations(word: String, limit: Int): List<Association> {
        if (!AssociationManager.isInitialized) return emptyList()
        return AssociationManager.userEntries()
            .filter { it.order == 2 && it.tokens[0].equals(word, ignoreCase = true) && it.tokens[1].any { c -> c.isLetter() && c.code < 128 } }
            .map { Association(it.tokens[1].trim(), it.count) }
            .take(limit)
    }
}
