package com.melrorio.xime.ui.keyboard

/** A candidate on the expanded candidate page, known by its index among all of the engine's candidates. */
class CandidateEntry(val globalIndex: Int)
