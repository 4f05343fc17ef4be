package com.melrorio.xime.data

/** A symbol of the symbol keyboard: the text a tap on it types. */
typealias Symbol = String
