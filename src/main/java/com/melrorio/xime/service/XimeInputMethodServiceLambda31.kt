package com.melrorio.xime.service

/** The minified name of DelayedAction, the service's posted actions by kind (6 and 7 show the engine's state). */
internal typealias XimeInputMethodServiceLambda31 = DelayedAction
