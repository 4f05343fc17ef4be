package androidx.compose.foundation.layout

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias OffsetKt = com.melrorio.xime.compat.PaddingBridge
typealias SizeKt = com.melrorio.xime.compat.SizeBridge
typealias ColumnKt = com.melrorio.xime.compat.LinearLayoutBridge
typealias RowKt = com.melrorio.xime.compat.LinearLayoutBridge
typealias BoxKt = com.melrorio.xime.compat.BoxBridge

fun `Arrangement$SpacedAligned`(space: Float, rtlMirror: Boolean, alignment: Any?): Arrangement.HorizontalOrVertical =
    com.melrorio.xime.compat.spacedAligned(space, rtlMirror, alignment)
