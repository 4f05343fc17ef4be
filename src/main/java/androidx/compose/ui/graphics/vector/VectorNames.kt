package androidx.compose.ui.graphics.vector

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias PathParserKt = com.melrorio.xime.compat.VectorBridge
typealias VectorKt = com.melrorio.xime.compat.VectorBridge
typealias `ImageVector$Builder` = com.melrorio.xime.compat.ImageVectorBuilderBridge
