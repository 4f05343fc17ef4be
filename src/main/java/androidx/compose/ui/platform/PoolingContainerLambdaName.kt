package androidx.compose.ui.platform

/**
 * The pooling-container listener that DisposeOnDetachedFromWindowOrReleasedFromPool installs (it
 * disposes the view's composition), named by GapComposerLambda0.kt under its synthetic class as
 * the public type it implements.
 */
typealias `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0` =
    androidx.customview.poolingcontainer.PoolingContainerListener
