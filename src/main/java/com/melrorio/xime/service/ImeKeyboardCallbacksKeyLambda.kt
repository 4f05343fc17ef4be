package com.melrorio.xime.service

/** The service's one-argument keyboard callbacks (a key's text among them), as the key actions hold them. */
typealias ImeKeyboardCallbacksKeyLambda = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
