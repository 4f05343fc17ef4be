package androidx.navigation.internal

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.melrorio.xime.compat.item
import com.melrorio.xime.ui.settings.DeveloperScreenLambda0

/**
 * Contents of settings screens' lazy lists under the R8 name their callers use; [classId] selects
 * the list, the four captured values are that list's. Id 11 is the developer screen's: its options
 * card (DeveloperScreenLambda0 id 1).
 */
class `NavControllerImpl$$ExternalSyntheticLambda7`(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val classId: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?): Any? {
        val list = scope as LazyListScope
        when (classId) {
            11 -> list.item(
                null, null,
                ComposableLambdaImpl(
                    -1510403658,
                    true,
                    DeveloperScreenLambda0(
                        first as Function0<*>, second as Context, third as MutableState<Any?>, fourth as MutableState<Any?>, 1,
                    ),
                ),
            )
        }
        return Unit
    }
}
