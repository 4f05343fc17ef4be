/*
 * Holds the candidate bar's data: candidates, nullable comment and image lists, and two flags.
 */
package com.melrorio.xime.ui.keyboard

data class CandidateBarContent(
    val candidates: List<XimeCandidate>,
    val comments: List<String?>,
    val images: List<String?>,
    val hasAnyMore: Boolean,
    val showLeftIcon: Boolean,
)
