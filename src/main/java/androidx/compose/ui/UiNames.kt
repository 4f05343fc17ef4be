/*
 * Maps compiled-style names onto bridges and companions, and offers composer modifier
 * materialization in two forms.
 */
package androidx.compose.ui

import androidx.compose.runtime.Composer

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias AbsoluteAlignment = com.melrorio.xime.compat.MaterializeBridge
typealias `Modifier$Companion` = com.melrorio.xime.compat.ModifierCompanionBridge
typealias `Alignment$Companion` = Alignment.Companion

fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

/**
 * This separate JVM name keeps the extension from clashing with the two-argument function above,
 * which has the same JVM signature.
 */
@JvmName("materializeModifierOf")
fun Composer.materializeModifier(modifier: Modifier): Modifier = materialize(modifier)
