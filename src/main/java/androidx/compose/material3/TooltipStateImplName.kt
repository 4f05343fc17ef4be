package androidx.compose.material3

/**
 * The tooltip state as the files name it: Material3's own TooltipStateImpl is private to its file,
 * so the files reach it through the public TooltipState it implements (dismiss, show, isVisible).
 */
typealias TooltipStateImpl = TooltipState
