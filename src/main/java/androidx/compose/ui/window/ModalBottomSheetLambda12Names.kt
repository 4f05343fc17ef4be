package androidx.compose.ui.window

/**
 * The library's private dialog class, named by ModalBottomSheetKt$$ExternalSyntheticLambda12 as
 * the public class it extends; its own updateParameters is reached by the bridge in
 * androidx/compose/material3/ModalBottomSheetLambda12Members.kt.
 */
typealias DialogWrapper = androidx.activity.ComponentDialog
