package androidx.compose.foundation.gestures

/**
 * The library's private DefaultScrollableState, built by TextFieldScrollLambda0 from a delta
 * lambda that answers its consumed delta as a boxed Float: the public ScrollableState(onDelta)
 * makes that same class.
 */
@Suppress("UNCHECKED_CAST")
fun DefaultScrollableState(onDelta: (Float) -> Any?): ScrollableState = ScrollableState(onDelta as (Float) -> Float)
