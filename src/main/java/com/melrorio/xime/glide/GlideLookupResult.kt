package com.melrorio.xime.glide

/**
 * Result of looking up one glide spelling in Rime: nothing found, engine busy, a candidate list,
 * or an error. Busy and Empty are the two instances of one class.
 */
abstract class GlideLookupResult {
    typealias Candidates = `GlideLookupResult$Candidates`
    typealias Error = `GlideLookupResult$Error`

    companion object {
        val Busy: GlideLookupResult = `GlideLookupResult$Busy`.INSTANCE
        val Empty: GlideLookupResult = `GlideLookupResult$Busy`.`INSTANCE$1`

        fun Candidates(list: List<GlideCandidate>): GlideLookupResult = `GlideLookupResult$Candidates`(ArrayList(list))
    }
}
