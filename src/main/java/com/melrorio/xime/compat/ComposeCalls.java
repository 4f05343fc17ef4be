package com.melrorio.xime.compat;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Composable library functions called by their JVM signature, for the bridges written in Kotlin
 * (the Compose compiler lets no plain Kotlin function call a composable one).
 */
public final class ComposeCalls {
    private ComposeCalls() {
    }

    /** Spacer(modifier) with a modifier the caller built from constants. */
    public static void spacer(Modifier modifier, Composer composer) {
        SpacerKt.Spacer(modifier, composer, 6);
    }
}
