package com.melrorio.xime.service

/** A T9 candidate chosen for the start of the digits: its [text] and the [pinyin] it spelled. */
data class T9PartialSegment(val text: String, val pinyin: String)
