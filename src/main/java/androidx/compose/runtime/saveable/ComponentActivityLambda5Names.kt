package androidx.compose.runtime.saveable

/**
 * The library's private registry class, named by ComponentActivity$$ExternalSyntheticLambda5 as
 * the public type it implements (the lambda only calls performSave, which that type declares).
 */
typealias SaveableStateRegistryImpl = SaveableStateRegistry
