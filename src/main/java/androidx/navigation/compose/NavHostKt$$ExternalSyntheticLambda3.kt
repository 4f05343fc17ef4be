/*
 * Renders the content of one back-stack entry inside the navigation animation. It uses the
 * transition state and the current back stack to decide which entry to show. That entry's content
 * is then wrapped in LocalOwnersProvider together with the saveable state holder. If no entry is
 * left, an empty group is emitted instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapComposerKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.navigation.NavBackStackEntry
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.`currentState$delegate`

class `NavHostKt$$ExternalSyntheticLambda3`(
    @JvmField val `f$0`: SeekableTransitionState<*>,
    @JvmField val `f$1`: NavBackStackEntry,
    @JvmField val `f$2`: Boolean,
    holder: SaveableStateHolderImpl,
    @JvmField val `f$4`: State<*>
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @JvmField val `f$3`: SaveableStateHolder = holder

    override fun invoke(
        scopeArg: Any?,
        entryArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val scope = scopeArg as AnimatedContentScopeImpl
        var entry: NavBackStackEntry? = entryArg as NavBackStackEntry?
        val composer = composerArg as Composer
        // True when the seekable transition's current state is the entry f$1.
        val isNotInterruptedBySetProgress: Boolean = `f$0`.`currentState$delegate`.value == `f$1`
        // If f$2 is set or that check holds, the given entry is used. Otherwise it is replaced by
        // the last equal element of the current back stack, which is null once the entry has left
        // the stack.
        entry = when {
            `f$2` || isNotInterruptedBySetProgress -> {
                entry
            }
            else -> {
                (`f$4`.value as List<*>).findLast { it -> entry == it } as NavBackStackEntry?
            }
        }
        val gapComposer = composer as GapComposer
        // The two branches open groups under different keys. Switching between having no entry and
        // having one therefore replaces the group instead of reusing its slots.
        if (entry == null) {
            gapComposer.startReplaceGroup(872360807)
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(-1218785318)
            val content: ComposableLambdaImpl = Thread_jvmKt.rememberComposableLambda(
                -1138044367,
                `GapComposerKt$$ExternalSyntheticLambda1`(24, entry, scope),
                gapComposer
            )
            NavHostKt.LocalOwnersProvider(entry, `f$3`, content, gapComposer, 384)
            gapComposer.end(false)
        }
        return Unit
    }
}
