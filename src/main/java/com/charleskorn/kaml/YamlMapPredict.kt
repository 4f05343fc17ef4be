package com.charleskorn.kaml

import com.melrorio.xime.association.AssociationManager

/** What may follow the texts last committed ([context], oldest first): up to [limit] association candidates. */
internal fun predict(limit: Int, context: List<*>): List<String> =
    if (AssociationManager.isInitialized) AssociationManager.getAssociations(context.joinToString(""), limit) else emptyList()
