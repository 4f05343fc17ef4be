package androidx.emoji2.viewsintegration

import android.view.inputmethod.InputConnectionWrapper

/**
 * The library's package-private input connection, named by androidx/transition/TransitionHelper.kt
 * only for its batch edits, as the public type it extends.
 */
typealias EmojiInputConnection = InputConnectionWrapper
