package androidx.compose.ui.node

/** Names the compiled-style files use in this package. */
internal typealias `ComposeUiNode$Companion` = ComposeUiNode.Companion
