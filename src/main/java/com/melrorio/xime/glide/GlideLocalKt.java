/*
 * Declares the composition local that carries the glide context.
 */
package com.melrorio.xime.glide;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;

import coil.ImageLoader$Builder$$ExternalSyntheticLambda2;

public abstract class GlideLocalKt {
    public static final DynamicProvidableCompositionLocal LocalGlideContext;

    static {
        ImageLoader$Builder$$ExternalSyntheticLambda2 imageLoader$Builder$$ExternalSyntheticLambda2 = new ImageLoader$Builder$$ExternalSyntheticLambda2(10);
        // With structural equality, readers update only when a newly provided value is not equal
        // to the old one. The lambda supplies the default value.
        LocalGlideContext = new DynamicProvidableCompositionLocal(androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy(), imageLoader$Builder$$ExternalSyntheticLambda2);
    }
}
