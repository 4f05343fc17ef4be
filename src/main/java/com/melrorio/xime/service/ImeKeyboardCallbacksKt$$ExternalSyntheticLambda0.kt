package com.melrorio.xime.service

/** The minified name of ImeKeyboardCallback, the keyboard callbacks that take two arguments. */
typealias `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0` = ImeKeyboardCallback
