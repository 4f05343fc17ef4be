package com.melrorio.xime.compat

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine body the files launch under a library class's name (see Material3Names.kt): body 2
 * closes the drawer once a choice in it was applied.
 */
class DrawerCloseAction(
    private val drawerState: DrawerState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (classId != 2) throw IllegalArgumentException("lambda $classId")
        drawerState.close()
    }
}
