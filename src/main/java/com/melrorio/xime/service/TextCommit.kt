package com.melrorio.xime.service

/** The editor side of voice commands: the [service] whose input connection they write through. */
class TextCommit(val service: XimeInputMethodService)
