package androidx.compose.ui.node

/*
 * R8's name for a merged comparator lambda (LayoutNode's Z-order comparator was its first body);
 * the files only compare with it, so the name stands for the Comparator it implements.
 */
typealias `LayoutNode$$ExternalSyntheticLambda3` = Comparator<Any?>
typealias LayoutNodeExternalSyntheticLambda3 = Comparator<Any?>
