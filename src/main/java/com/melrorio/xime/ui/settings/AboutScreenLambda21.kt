/*
 * Builds the scrollable body that sits inside the about screen's scaffold. invoke takes the
 * scaffold's inner padding, applies it together with extra horizontal padding, and emits a
 * LazyColumn. The column's item builder is an AboutScreenLambda24 remembered across
 * recompositions, and every state and callback held in the fields is passed through to it.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidUriHandler
import coil.size.Dimension
import com.melrorio.xime.compat.shouldExecute

/** Scaffold body of the about screen: a padded LazyColumn whose items are built by [AboutScreenLambda24]. */
class AboutScreenLambda21(
    val context: Context,
    val updateInfoState: MutableState<*>,
    val checkingState: MutableState<*>,
    val dialogState: MutableState<*>,
    val progressState: MutableState<*>,
    val handler: AndroidUriHandler,
    val onSettings: Function0<*>,
    val onGuide: Function0<*>,
    val onFloatingWidget: Function0<*>,
    val onAbout: Function0<*>,
    val onLicenses: Function0<*>,
    val onPrivacyPolicy: Function0<*>,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is the padding from the enclosing scaffold, p2 the composer and p3 the change bitmask.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val paddingValues = p1 as PaddingValues
        val composer = p2 as GapComposer
        var changed = p3 as Int
        // When bits 1 and 2 are both 0, the caller has not said whether the padding changed, so
        // the composer compares it: 4 marks it changed and 2 marks it the same. From changed = 16,
        // a new padding gives 20, and 20 and 0x13 is 16, not 18, so the body runs. An equal
        // padding gives 18, so the second argument is false.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(paddingValues)) 4 else 2)
        }
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Fills the whole size, insets by the scaffold padding, then adds 16 dp of horizontal
            // padding. The arrangement on the next line spaces items 8 dp apart.
            val modifier = OffsetKt.`padding_VpY3zN4$default`(OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues),
                16.0f, 0.0f, 2)
            val arrangement = `Arrangement$SpacedAligned`(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
            // A change in the context, the handler, any callback or updateInfoState rebuilds the
            // builder. checkingState, dialogState and progressState are not compared. Any new
            // value captured by AboutScreenLambda24 needs its own changed check here, or the old
            // builder is kept.
            var keysChanged = composer.changedInstance(context) or composer.changedInstance(handler)
            keysChanged = keysChanged or composer.changed(onLicenses)
            keysChanged = keysChanged or composer.changed(onPrivacyPolicy)
            keysChanged = keysChanged or composer.changed(onSettings)
            keysChanged = keysChanged or composer.changed(onGuide)
            keysChanged = keysChanged or composer.changed(onFloatingWidget)
            keysChanged = keysChanged or composer.changed(updateInfoState)
            keysChanged = keysChanged or composer.changed(onAbout)
            var listContent = composer.rememberedValue()
            if (keysChanged || listContent === `Composer$Companion`.Empty) {
                listContent = AboutScreenLambda24(context, updateInfoState, checkingState, dialogState, progressState,
                    handler, onLicenses, onPrivacyPolicy, onSettings, onGuide, onFloatingWidget, onAbout)
                composer.updateRememberedValue(listContent)
            }
            Dimension.LazyColumn(modifier, null, null, arrangement, null, null, false, null,
                listContent as Function1<*, *>, composer, 24576, 494)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
