@file:Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")
/*
 * A restart callback that calls ModalBottomSheet_YbuCTN8 again with every argument captured from
 * the earlier call, taking only the composer from its caller.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

class `ModalBottomSheetKt$$ExternalSyntheticLambda16`(
    @JvmField val `f$0`: Function0<Unit>,
    @JvmField val `f$1`: Modifier,
    @JvmField val `f$2`: SheetState,
    @JvmField val `f$3`: Float,
    @JvmField val `f$4`: Boolean,
    @JvmField val `f$5`: Shape,
    @JvmField val `f$6`: Long,
    @JvmField val `f$7`: Long,
    @JvmField val `f$9`: Long,
    @JvmField val `f$10`: Function2<Composer, Int, Unit>?,
    @JvmField val `f$11`: Function2<Composer, Int, Unit>?,
    @JvmField val `f$12`: ModalBottomSheetProperties,
    @JvmField val `f$13`: ComposableLambdaImpl,
    @JvmField val `f$14`: Int,
    @JvmField val `f$16`: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) {
        // The incoming changed argument is ignored. The captured flags get their lowest bit set
        // and pass through updateChangedFlags, while f$16 is forwarded unchanged.
        val changedFlags = updateChangedFlags(this.`f$14` or 1)
        // The composer is cast from Any?, so a non-Composer argument throws ClassCastException.
        ModalBottomSheet_YbuCTN8(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$9`, this.`f$10`, this.`f$11`, this.`f$12`, this.`f$13`, composer as Composer, changedFlags, this.`f$16`)
    }
}
