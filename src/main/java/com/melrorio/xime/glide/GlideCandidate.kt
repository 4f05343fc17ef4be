/*
 * Holds one scored glide result: text, raw input, optional comment and spans.
 */
package com.melrorio.xime.glide

data class GlideCandidate(
    val id: String,
    val text: String,
    val rawInput: String,
    val comment: String = "",
    val spans: List<GlideCandidateSpan> = emptyList(),
    val score: Double,
)
