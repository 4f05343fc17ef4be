package androidx.compose.animation

/*
 * The library's private transition classes, named by NavHostKt$$ExternalSyntheticLambda13 as the
 * public types they implement: the lambda only casts to them and reads their companions' None.
 */

typealias EnterTransitionImpl = EnterTransition

typealias ExitTransitionImpl = ExitTransition

typealias SizeTransformImpl = SizeTransform
