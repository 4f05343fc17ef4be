package androidx.appcompat.view.menu

/**
 * Minification merged anonymous attach-state listeners (Compose's view-composition strategy's
 * among them) into this class; GapComposerLambda0.kt names such a listener by it. Named as the
 * public type it implements.
 */
typealias `StandardMenuPopup$2` = android.view.View.OnAttachStateChangeListener
