package com.melrorio.xime.ui.keyboard

/** One candidate as the candidate bar shows it: the text the engine offers. */
data class XimeCandidate(val text: String)
