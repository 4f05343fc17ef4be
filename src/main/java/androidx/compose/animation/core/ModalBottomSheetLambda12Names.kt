package androidx.compose.animation.core

/**
 * The library's private Float converter, named by ModalBottomSheetKt$$ExternalSyntheticLambda12;
 * the library hands out the same object as Float.VectorConverter.
 */
val FloatToVector: TwoWayConverter<Float, AnimationVector1D> get() = Float.VectorConverter
