package com.melrorio.xime.viewmodel

/** A glided word's candidate under the package a keyboard file names it in. */
typealias GlideCandidate = com.melrorio.xime.glide.GlideCandidate
