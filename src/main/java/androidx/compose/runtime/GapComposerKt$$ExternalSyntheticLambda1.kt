/*
 * Dispatches a composable call to the body that its id selects. Body 24 takes the back-stack entry
 * and the animated scope from its two captured fields and passes them, with the composer, to the
 * destination's four-argument content. It skips the group when the composer says that no run is
 * needed.
 */
package androidx.compose.runtime

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

/**
 * Composable content lambda whose body is chosen by `$r8$classId`. Case 24 (NavHost's
 * AnimatedContent) composes the shown entry's destination content in the AnimatedContent scope.
 */
class `GapComposerKt$$ExternalSyntheticLambda1`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        when (`$r8$classId`) {
            24 -> {
                // A value of 2 in the low two bits of changed lets the composer skip. For example,
                // changed = 2 gives false and changed = 1 gives true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val entry = `f$0` as NavBackStackEntry
                    @Suppress("UNCHECKED_CAST")
                    val content = (entry.destination as ComposeNavigator.Destination).content
                        as Function4<Any?, Any?, Any?, Any?, Any?>
                    // The trailing 0 passes no changed bits to the content.
                    content.invoke(`f$1` as AnimatedContentScope, entry, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> throw IllegalArgumentException("No content lambda " + `$r8$classId`)
        }
    }
}
