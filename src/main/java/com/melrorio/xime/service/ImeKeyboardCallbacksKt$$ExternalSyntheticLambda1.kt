package com.melrorio.xime.service

/** The minified name of ImeKeyboardCallbacksLambda, the keyboard callbacks that take no argument. */
typealias `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda1` = ImeKeyboardCallbacksLambda
