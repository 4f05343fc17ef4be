package androidx.compose.ui.text.input

/** Names the compiled-style files use in this package. */
typealias `VisualTransformation$Companion` = VisualTransformation.Companion
