package androidx.compose.runtime

/** The synthetic lambda class under its JVM name; the first commit holds it as GapComposerLambda0. */
typealias `GapComposer$$ExternalSyntheticLambda0` = GapComposerLambda0
