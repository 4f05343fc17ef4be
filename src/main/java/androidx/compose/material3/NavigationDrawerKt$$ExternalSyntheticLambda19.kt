package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A synthetic lambda class under its minified owner's name. Body 2 is a click that opens the
 * drawer, on the composition's coroutine scope.
 */
class `NavigationDrawerKt$$ExternalSyntheticLambda19`(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        if (classId != 2) throw IllegalArgumentException("lambda $classId")
        scope.launch { drawerState.open() }
    }
}
