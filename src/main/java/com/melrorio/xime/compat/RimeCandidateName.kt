package com.melrorio.xime.compat

/** The engine's candidate under the package a keyboard file names it in. */
typealias RimeCandidate = com.melrorio.xime.rime.RimeCandidate
