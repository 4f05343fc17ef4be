/*
 * Content builder for the candidate bar's lazy list. It first adds one item per display candidate,
 * then one per association, each with its own key and content-type lambdas and a composable row
 * body. Candidate bodies are CandidateBarItemRow and association bodies are
 * CandidateBarAssociationRow. Each receives indices counted from 0 within its own list, which is
 * why the candidate row checks displayAssociation to know whether entries follow it.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.font.FontFamily
import coil.util.ContinuationCallback
import com.melrorio.xime.settings.SchemaManagerLambda
import com.melrorio.xime.ui.settings.LogFilesListItemsLambda
import kotlin.jvm.functions.Function1
import com.melrorio.xime.compat.items

class CandidateBarLambda9(
    val candidateTextSize: Int,
    val candidateFontFamily: FontFamily?,
    val commentFontFamily: FontFamily?,
    val callbacks: CandidateBarCallbacks,
    val state: CandidateBarState,
    val visuals: CandidateBarVisuals,
    val displayCandidates: List<*>,
    val displayAssociation: List<*>,
    val displayImages: List<*>,
    val displayComments: List<*>,
    val clipboardImageFileOf: Function1<Any?, Any?>?,
    val showDivider: Boolean,
    val showComments: Boolean,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any): Unit {
        val content = p1 as LazyListIntervalContent
        val candidateKey = SchemaManagerLambda(7)
        val candidates = displayCandidates
        val candidateCount = candidates.size
        val candidateKeys = LogFilesListItemsLambda(candidateKey, candidates, 3)
        val candidateTypes = LogFilesListItemsLambda(4, candidates)
        // displayCandidates fills both the items and displayCandidates parameters, so the shown
        // text and the hasNext test read the same list.
        val candidateRow = CandidateBarItemRow(candidateTextSize, candidateFontFamily, commentFontFamily, callbacks,
            state, visuals, candidates, displayImages, candidates, displayAssociation, clipboardImageFileOf,
            showDivider, showComments)
        // Candidates are added before associations, which fixes their order in the list: every
        // candidate comes first.
        content.items(candidateCount, candidateKeys, candidateTypes, ComposableLambdaImpl(2039820996, candidateRow, true))
        val associationKey = SchemaManagerLambda(8)
        val associations = displayAssociation
        val associationCount = associations.size
        val associationKeys = ContinuationCallback(10, associationKey, associations)
        val associationTypes = LogFilesListItemsLambda(5, associations)
        // associations likewise fills both items and displayAssociation. Comments for these
        // entries come from displayComments by association index, not from the state.
        val associationRow = CandidateBarAssociationRow(associations, state, callbacks, visuals, displayComments,
            candidateTextSize, candidateFontFamily, commentFontFamily, showDivider, associations)
        content.items(associationCount, associationKeys, associationTypes,
            ComposableLambdaImpl(2039820996, associationRow, true))
        return Unit
    }
}
