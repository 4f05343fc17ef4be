package com.melrorio.xime

import androidx.compose.runtime.MutableState

/**
 * The merged zero-argument state callbacks under the R8 name their callers use; a caller holding
 * the state as MutableState<*> hands it over as the lambda's MutableState<Any?>.
 */
@Suppress("UNCHECKED_CAST")
fun `MainActivity$$ExternalSyntheticLambda4`(state: MutableState<*>?, classId: Int): MainActivityLambda4 =
    MainActivityLambda4(state as MutableState<Any?>?, classId)

/** The same under the lambda class's own name, for callers that hold the state as MutableState<*>. */
@JvmName("mainActivityLambda4OfAnyState")
fun MainActivityLambda4(state: MutableState<*>?, classId: Int): MainActivityLambda4 = `MainActivity$$ExternalSyntheticLambda4`(state, classId)
