/*
 * Stores the full argument list of a NavHost call that takes a NavGraph, and replays that call
 * when it is invoked with a composer.
 */
package androidx.navigation.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController

/**
 * The ten graph and transition arguments are forwarded unchanged and in order. f$11 and f$12 hold
 * the change mask and the default mask from the original call.
 */
class `NavHostKt$$ExternalSyntheticLambda2`(
    @JvmField val `f$0`: NavHostController,
    @JvmField val `f$1`: NavGraph,
    @JvmField val `f$2`: Modifier,
    @JvmField val `f$3`: Alignment,
    @JvmField val `f$4`: Function1<*, *>,
    @JvmField val `f$5`: Function1<*, *>,
    @JvmField val `f$6`: Function1<*, *>,
    @JvmField val `f$7`: Function1<*, *>,
    @JvmField val `f$8`: Function2<*, *, *>,
    @JvmField val `f$9`: Function2<*, *, *>,
    @JvmField val `f$11`: Int,
    @JvmField val `f$12`: Int,
    classId: Int
) : Function2<Any?, Any?, Any?> {

    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int = classId

    /**
     * Every class id runs the same call, so the id has no effect on behaviour here.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`) {
            0 -> {
                val composer = composerArg as Composer
                // The low bit is set on the stored mask before it is converted, so a stored 4
                // becomes 5. The default mask is converted as it is.
                val changedFlags = Updater.updateChangedFlags(`f$11` or 1)
                val defaultFlags = Updater.updateChangedFlags(`f$12`)
                NavHostKt.NavHost(
                    `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
                    composer, changedFlags, defaultFlags
                )
                Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changedFlags = Updater.updateChangedFlags(`f$11` or 1)
                val defaultFlags = Updater.updateChangedFlags(`f$12`)
                NavHostKt.NavHost(
                    `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
                    composer, changedFlags, defaultFlags
                )
                Unit
            }
            else -> {
                val composer = composerArg as Composer
                val changedFlags = Updater.updateChangedFlags(`f$11` or 1)
                val defaultFlags = Updater.updateChangedFlags(`f$12`)
                NavHostKt.NavHost(
                    `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
                    composer, changedFlags, defaultFlags
                )
                Unit
            }
        }
    }
}
