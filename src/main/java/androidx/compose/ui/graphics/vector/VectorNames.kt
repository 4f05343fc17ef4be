package androidx.compose.ui.graphics.vector

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias PathParserKt = com.melrorio.xime.compat.VectorBridge
typealias VectorKt = com.melrorio.xime.compat.VectorBridge
typealias `ImageVector$Builder` = com.melrorio.xime.compat.ImageVectorBuilderBridge

/* Path nodes under their JVM names; Close is read as its object through INSTANCE. */
typealias `PathNode$MoveTo` = PathNode.MoveTo
typealias `PathNode$RelativeLineTo` = PathNode.RelativeLineTo
typealias `PathNode$RelativeHorizontalTo` = PathNode.RelativeHorizontalTo
typealias `PathNode$RelativeVerticalTo` = PathNode.RelativeVerticalTo
typealias `PathNode$Close` = com.melrorio.xime.compat.PathNodeClose
